/*
 * Gathers the score holes that the database reports as needing synchronization, marks each one
 * "doing" and writes it back with replaceIntoMember, all inside one transaction. Both constructors
 * point result at mScores, so the same list object is refilled on each run.
 */
package com.ixronex.app.tab.scorecard.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;

public class ScorecardSynchronizTask extends BaseTask {
	private Context mContext = null;

	/**
	 * This list is shared with result, so it is cleared and refilled rather than replaced.
	 */
	private ArrayList<Scorehole> mScores = new ArrayList<Scorehole>();
	public ScorecardSynchronizTask(Context context){
		this.mContext = context;
		result = mScores;
	}
	public ScorecardSynchronizTask(Context context,OnTaskResultListener onResultListener){
		this.mContext = context;
		this.result = mScores;
		this.setOnResultListener(onResultListener);
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		IxronexDBHelperManager dbhelper = IxronexDBHelperManager.getInstance(mContext);
		dbhelper.checkdbfirl();
		SQLiteDatabase database = dbhelper.openDatabase();
		database.beginTransaction();
		// Clearing first keeps repeated runs from piling up score holes from earlier runs.
		mScores.clear();
		ArrayList<Scorehole> scores = dbhelper.getMemberScoreholesForSynchronous();
		if(scores!=null&&scores.size()>0){
			for (int i = 0, count = scores.size(); i < count; i++) {
				Scorehole scorehole = scores.get(i);
				// The status is set before the write, so the stored row carries "doing".
				scorehole.setStatus("doing");
				dbhelper.replaceIntoMember(scorehole);
			}
			// The list is filled only after every row has been written back.
			mScores.addAll(scores);
			
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		dbhelper.closeDatabase();
		return true;
	}
}
