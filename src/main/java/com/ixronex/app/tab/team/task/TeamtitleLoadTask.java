/*
 * Reads the team-title rows returned by getAllTeamtitle during the task's background step and
 * appends them to a list that both constructors set as the task's result, so the result and the
 * filled list are one object. The database is checked, opened, wrapped in a transaction around the
 * read and then closed, the same sequence the account-subject lookup uses.
 */
package com.ixronex.app.tab.team.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.task.BaseTask;
import com.ixronex.app.tab.team.resource.Teamtitle;

import java.util.ArrayList;

public class TeamtitleLoadTask extends BaseTask{
	private Context mContext=null;
	private ArrayList<Teamtitle> mGruopList = new ArrayList<Teamtitle>();



	public TeamtitleLoadTask(Context mContext) {
		this.mContext = mContext;
		result = mGruopList;
	}
	public TeamtitleLoadTask(Context mContext, OnTaskResultListener resultListener) {
		this.mContext = mContext;
		result = mGruopList;
		setOnResultListener(resultListener);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		IxronexDBHelperManager manager = IxronexDBHelperManager.getInstance(mContext);
		manager.checkdbfirl();
		SQLiteDatabase db = manager.openDatabase();
		db.beginTransaction();
		ArrayList<Teamtitle> holeGroups = manager.getAllTeamtitle();
		// A null result leaves the list empty.
		if (holeGroups != null && holeGroups.size() > 0) {
			mGruopList.addAll(holeGroups);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		manager.closeDatabase();
		return true;
	}
}
