/*
 * Looks up regions in ug_regions in one of two modes, chosen by which Bundle values are present:
 * by level and name when no code is given, or by code and level when no name is given. Unlike the
 * other loaders, the helper returns a new list that replaces both mGruopList and result. Any other
 * mix of values leaves the initial empty list in place, and the task still returns true.
 */
package com.ixronex.app.widget.listviewfragment.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.task.BaseTask;
import com.ixronex.app.tab.team.resource.Region;

import java.util.ArrayList;

/**
 * Team定位列表中，州/郡的列表加载
 */
public class RegionLoadTask extends BaseTask
{
	/**
	 * 上下文环境
	 */
	private Context mContext = null;

	private String mCode = null;

	private String mLevel = null;

	private String mName = null;

	/**
	 * 返回的区域列表
	 */
	private ArrayList<Region> mGruopList = new ArrayList<Region>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public RegionLoadTask(Context context)
	{
		super();
		this.mContext = context;
		this.result = mGruopList;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param data
	 *            示例：{code="11", level="1", name="..."}
	 * @param paramOnTaskResultListener
	 */
	public RegionLoadTask(Context context, Object data, OnTaskResultListener paramOnTaskResultListener)
	{
		super();
		this.mContext = context;

		// Each of code, level and name stays null when its key is absent or when data is not a
		// Bundle.
		if (data != null && data instanceof Bundle)
		{
			Bundle bundle = (Bundle) data;
			this.mCode = bundle.getString("code");
			this.mLevel = bundle.getString("level");
			this.mName = bundle.getString("name");
		}

		this.result = mGruopList;

		setOnResultListener(paramOnTaskResultListener);

	}

	@Override
	protected Boolean doInBackground(Void... paramArrayOfParams)
	{
		// 打开数据库
		IxronexDBHelperManager dbhelper = IxronexDBHelperManager.getInstance(mContext);
		dbhelper.checkdbfirl();
		SQLiteDatabase db = dbhelper.openDatabase();
		db.beginTransaction();
		if (dbhelper.isHas("ug_regions"))
		{
			// With only level and name set, this branch runs; with code, level and name all set,
			// neither branch matches and the result is empty.
			if (TextUtils.isEmpty(mCode) && !TextUtils.isEmpty(mLevel) && !TextUtils.isEmpty(mName))
			{
				// Both fields are reassigned in one statement, so result keeps pointing at the
				// list that was actually filled.
				this.result = mGruopList = dbhelper.getRegion(mLevel, mName);
			}
			else if (!TextUtils.isEmpty(mCode) && !TextUtils.isEmpty(mLevel) && TextUtils.isEmpty(mName))
			{
				// This branch needs a code and a level and requires name to be empty.
				this.result = mGruopList = dbhelper.getRegionBycodelevel(mCode, mLevel);
			}

		}
		db.setTransactionSuccessful();
		db.endTransaction();
		dbhelper.closeDatabase();

		return true;
	}
}
