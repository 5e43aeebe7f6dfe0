/*
 * Loads every country row from the ug_regions table into a list that the base task exposes as its
 * result. Unlike the other loaders here it takes no query parameters, and the second constructor
 * ignores its data argument.
 */
package com.ixronex.app.widget.listviewfragment.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.task.BaseTask;
import com.ixronex.app.tab.team.resource.Region;

import java.util.ArrayList;

/**
 * Team定位列表中，国家列表加载
 */
public class CountryLoadTask extends BaseTask
{

	/**
	 * 上下文环境
	 */
	private Context mContext = null;

	/**
	 * 返回的国家列表
	 */
	private ArrayList<Region> mGruopList = new ArrayList<Region>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CountryLoadTask(Context context)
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
	 * @param paramOnTaskResultListener
	 */
	public CountryLoadTask(Context context, Object data, OnTaskResultListener paramOnTaskResultListener)
	{
		super();
		this.mContext = context;

		// Same list object as result, so rows added in doInBackground are visible there.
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
		// If the table is missing, the list stays empty, yet the transaction is still marked
		// successful and the task returns true.
		if (dbhelper.isHas("ug_regions"))
		{
			mGruopList.addAll(dbhelper.getCountryRegions());
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		dbhelper.closeDatabase();

		return true;
	}
}
