/*
 * Loads the hole groups of one course from the local SQLite database, limited to given group ids
 * when any are passed, and attaches each group's holes to it. doInBackground fills the list that
 * the constructors already assigned to the inherited result field. All of its queries run inside
 * one transaction before the database is closed.
 */
package com.ixronex.app.holegroups.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.holegroups.resource.HoleGroup;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.task.BaseTask;

import java.util.ArrayList;

public class HoleGroupLoadTask extends BaseTask {
	private Context mContext = null;
	private String mCourse_id = null;
	private int[] mHolegroups_ids = null;
	private ArrayList<HoleGroup> mHoleGroups = new ArrayList<HoleGroup>();

	public HoleGroupLoadTask(Context mContext, String course_id,
			OnTaskResultListener oResultListener) {
		super();
		this.mContext = mContext;
		mCourse_id = course_id;
		result = mHoleGroups;
		setOnResultListener(oResultListener);
	}

	public HoleGroupLoadTask(Context mContext, String course_id,
			int[] holegroups_ids, OnTaskResultListener oResultListener) {
		super();
		this.mContext = mContext;
		mCourse_id = course_id;
		result = mHoleGroups;
		mHolegroups_ids = holegroups_ids;
		setOnResultListener(oResultListener);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		IxronexDBHelperManager oDBHelperManager = IxronexDBHelperManager
				.getInstance(mContext);
		oDBHelperManager.checkdbfirl();
		SQLiteDatabase oSQLiteDatabase = oDBHelperManager.openDatabase();
		oSQLiteDatabase.beginTransaction();
		// An empty or null course id matches neither branch, so the task still returns true with
		// an empty list.
		if (!TextUtils.isEmpty(mCourse_id)
				&& mHolegroups_ids == null) {
			ArrayList<HoleGroup> oHoleGroups = oDBHelperManager
					.getAllHoleGroup(mCourse_id);
			if (oHoleGroups != null && oHoleGroups.size() > 0) {
				mHoleGroups.addAll(oHoleGroups);
				// Each group gets its holes through its id as text. For example, groups 3 and 7
				// lead to getAllHole(course, "3") and getAllHole(course, "7"). The list was empty
				// before addAll, so only the groups just loaded are visited.
				for (HoleGroup oHoleGroup : mHoleGroups) {
					oHoleGroup.setRows(oDBHelperManager
							.getAllHole(mCourse_id,
									String.valueOf(oHoleGroup.getId())));
				}
			}
		} else if (!TextUtils.isEmpty(mCourse_id)
				&& mHolegroups_ids != null) {
			// This branch attaches rows the same way as the one above, but starts only from the
			// groups whose ids were passed in; a null or empty result adds nothing.
			ArrayList<HoleGroup> oHoleGroups = oDBHelperManager.getHoleGroup(
					mCourse_id, mHolegroups_ids);
			if (oHoleGroups != null && oHoleGroups.size() > 0) {
				mHoleGroups.addAll(oHoleGroups);
				for (HoleGroup oHoleGroup : mHoleGroups) {
					oHoleGroup.setRows(oDBHelperManager
							.getAllHole(mCourse_id,
									String.valueOf(oHoleGroup.getId())));
				}
			}
		}
		oSQLiteDatabase.setTransactionSuccessful();
		oSQLiteDatabase.endTransaction();
		oDBHelperManager.closeDatabase();
		return true;
	}
}
