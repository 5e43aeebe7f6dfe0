/*
 * Loads the account-subject rows matching a subject-flow value from the local database during the
 * task's background step and collects them in a list that the task exposes as its result. Both
 * constructors point result at that same list, so whoever reads result after doInBackground sees
 * the rows it appended.
 */
package com.ixronex.app.tab.team.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.task.BaseTask;
import com.ixronex.app.tab.team.resource.AccountSubjecte;

import java.util.ArrayList;

public class AccountsubjectelistTask extends BaseTask{
	private Context mContext=null;
	private ArrayList<AccountSubjecte> mGruopList = new ArrayList<AccountSubjecte>();
	private String mSubject_flow;

	public AccountsubjectelistTask(Context mContext) {
		this.mContext = mContext;
		// This constructor leaves mSubject_flow null and registers no result listener.
		result = mGruopList;
	}
	public AccountsubjectelistTask(Context mContext,String subject_flow, OnTaskResultListener resultListener) {
		this.mContext = mContext;
		mSubject_flow =subject_flow;
		result = mGruopList;
		setOnResultListener(resultListener);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		IxronexDBHelperManager manager = IxronexDBHelperManager.getInstance(mContext);
		manager.checkdbfirl();
		SQLiteDatabase db = manager.openDatabase();
		db.beginTransaction();
		ArrayList<AccountSubjecte> holeGroups = manager.getAccountsubjectelist(mSubject_flow);
		// A null or empty lookup leaves the list empty, and the method still returns true.
		if (holeGroups != null && holeGroups.size() > 0) {
			mGruopList.addAll(holeGroups);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		manager.closeDatabase();
		return true;
	}
}
