/*
 * Loads the holes of one course from the local SQLite database and exposes them through the
 * inherited result field. A constructor stores the course id, any hole-group ids and the listener.
 * doInBackground then picks a query by whether group ids were given, appends what it returns to
 * the shared holes list, ends the transaction and closes the database.
 */
package com.ixronex.app.hole.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;

public class HolesLoadTask extends BaseTask {
	private Context mContext = null;
	private String mCourse_id = null;
	private int[] mHolegroups_ids = null;
	/**
	 * Created once and assigned to result in every constructor, so whatever reads result sees this
	 * same list, which stays empty until doInBackground fills it.
	 */
	private ArrayList<Hole> holes = new ArrayList<Hole>();

	/**
	 * Sets no course id and no listener here, so doInBackground finds the id empty and leaves the
	 * list empty.
	 */
	public HolesLoadTask(Context mContext) {
		super();
		this.mContext = mContext;
		result = holes;
	}

	public HolesLoadTask(Context mContext, String course_id,
			OnTaskResultListener oResultListener) {
		super();
		this.mContext = mContext;
		mCourse_id = course_id;
		result = holes;
		setOnResultListener(oResultListener);
	}

	public HolesLoadTask(Context mContext, String course_id,
			int[] Holegroups_id, OnTaskResultListener oResultListener) {
		super();
		this.mContext = mContext;
		mCourse_id = course_id;
		mHolegroups_ids = Holegroups_id;
		result = holes;
		setOnResultListener(oResultListener);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		IxronexDBHelperManager oDBHelperManager = IxronexDBHelperManager
				.getInstance(mContext);
		oDBHelperManager.checkdbfirl();
		SQLiteDatabase oSQLiteDatabase = oDBHelperManager.openDatabase();
		oSQLiteDatabase.beginTransaction();
		// With group ids the query is narrowed to those groups; a null return from either query is
		// skipped, leaving the list empty while the task still returns true.
		if (!TextUtils.isEmpty(mCourse_id) && mHolegroups_ids == null) {
			ArrayList<Hole> oHoles = oDBHelperManager.getHoles(mCourse_id);
			if (oHoles != null) {
				holes.addAll(oHoles);
			}
		} else if (!TextUtils.isEmpty(mCourse_id) && mHolegroups_ids != null) {
			ArrayList<Hole> oHoles = oDBHelperManager.getHoles(mCourse_id,
					mHolegroups_ids);
			if (oHoles != null) {
				holes.addAll(oHoles);
			}
		}
		oSQLiteDatabase.setTransactionSuccessful();
		oSQLiteDatabase.endTransaction();
		oDBHelperManager.closeDatabase();
		return true;
	}
}
