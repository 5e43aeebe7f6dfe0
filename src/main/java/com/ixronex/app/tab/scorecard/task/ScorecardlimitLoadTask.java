/*
 * Loads one page of scorecards, from offset mStart with size mCount, both passed to
 * getlimitScorecards as strings. The page and the caller's timestamp are returned together in a
 * SparseArray that the constructor already set as result. The timestamp is handed back unchanged
 * next to the page.
 */
package com.ixronex.app.tab.scorecard.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;

public class ScorecardlimitLoadTask extends BaseTask {
	private Context mContext = null;
	private int mStart;
	private int mCount;
	private Long mcurrentTimeMillis;
	/**
	 * Key 0 holds the timestamp and key 1 holds the scorecard list.
	 */
	private SparseArray<Object> sparseArray = new SparseArray<Object>();
	public ScorecardlimitLoadTask(Context context,int start,int count,Long currentTimeMillis,OnTaskResultListener onResultListener){
		this.mContext = context;
		this.mStart = start;
		this.mCount = count;
		this.mcurrentTimeMillis = currentTimeMillis;
		this.result =  sparseArray;
		this.setOnResultListener(onResultListener);
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		IxronexDBHelperManager dbhelper = IxronexDBHelperManager.getInstance(mContext);
		dbhelper.checkdbfirl();
		SQLiteDatabase database = dbhelper.openDatabase();
		database.beginTransaction();
		// Key 0 is set on every run, even when no page is found.
		sparseArray.put(0,mcurrentTimeMillis);
		ArrayList<Scorecardinfo> scorecardinfos =dbhelper.getlimitScorecards(String.valueOf(mStart),String.valueOf(mCount));
		// When the lookup returns null, key 1 stays absent and sparseArray.get(1) returns null.
		if(scorecardinfos!=null){
			sparseArray.put(1, scorecardinfos);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		dbhelper.closeDatabase();
		return true;
	}
}
