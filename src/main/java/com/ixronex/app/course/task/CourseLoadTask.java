/*
 * Loads courses from the local database on a background thread into one list that is also the
 * task's result. The constructor arguments choose the query, and the reads run inside one
 * transaction between opening and closing the database.
 */
package com.ixronex.app.course.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixronex.app.course.resource.Course;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;

public class CourseLoadTask extends BaseTask {
	private Context mContext = null;
	private String mName;
	private String mId;
	private ArrayList<Course> mGruopList = new ArrayList<>();
	
	public CourseLoadTask(Context context){
		mContext = context;
		
		// The list reference is handed over now and filled later in doInBackground, so result
		// shows the loaded courses once the task has run.
		result = mGruopList;
	}
	
	public CourseLoadTask(Context context, OnTaskResultListener taskResultListener){
		mContext = context;
		
		result = mGruopList;
		
		setOnResultListener(taskResultListener);
	}
	
	public CourseLoadTask(Context context, String name, String id, OnTaskResultListener taskResultListener){
		mContext = context;
		
		mName = name;
		mId = id;
		
		result = mGruopList;
		
		setOnResultListener(taskResultListener);
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		IxronexDBHelperManager dbManager = IxronexDBHelperManager.getInstance(mContext);
		
		dbManager.checkdbfirl();
		
		SQLiteDatabase database = dbManager.openDatabase();
		database.beginTransaction();
		
		// With name "Lake" and id null this branch runs. With name "Lake" and id "7", neither test
		// matches, so all courses are loaded. A null query result adds nothing.
		if(!TextUtils.isEmpty(mName) && TextUtils.isEmpty(mId)){
			ArrayList<Course> gruopList = dbManager.getCourseByName(mName);
			if(gruopList != null){
				mGruopList.addAll(gruopList);
			}
		}else if(TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mId)){
			ArrayList<Course> gruopList = dbManager.getCourseByID(mId);
			if(gruopList != null){
				mGruopList.addAll(gruopList);
			}
		}else{
			ArrayList<Course> gruopList = dbManager.getAllCourses();
			if(gruopList != null){
				mGruopList.addAll(gruopList);
			}
		}
		
		// Marking success before endTransaction commits the transaction. The method then returns
		// true even when no course was found.
		database.setTransactionSuccessful();
		database.endTransaction();
		dbManager.closeDatabase();
		
		return true;
	}
}
