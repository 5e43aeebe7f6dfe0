/*
 * Loads the cities under one province code from the ug_regions table, optionally headed by a
 * parent Region passed in the Bundle. The constructor hands the list object to the base task's
 * result field, and doInBackground fills that same list in place, so readers of result see the
 * rows without any reassignment. Nothing is queried unless a non-empty code was supplied.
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
 * Team定位列表中，市的列表加载
 */
public class CityLoadTask extends BaseTask
{
	/**
	 * 上下文环境
	 */
	private Context mContext = null;

	private String mCode = null;

	/**
	 * 省级区域对象
	 */
	private Region region = null;

	/**
	 * 返回的城市列表
	 */
	private ArrayList<Region> mGruopList = new ArrayList<Region>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CityLoadTask(Context context)
	{
		super();
		this.mContext = context;
		// result and mGruopList are the same object, so later addAll calls show up through result.
		this.result = mGruopList;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param data
	 *            示例：{code="11",region=new Region(...)}
	 * @param paramOnTaskResultListener
	 */
	public CityLoadTask(Context context, Object data, OnTaskResultListener paramOnTaskResultListener)
	{
		super();
		this.mContext = context;

		// A null or non-Bundle argument leaves mCode null, so the task later returns true with an
		// empty list.
		if (data != null && data instanceof Bundle)
		{
			Bundle bundle = (Bundle) data;
			this.mCode = bundle.getString("code");
			this.region = (Region) bundle.getSerializable("region");
		}

		this.result = mGruopList;

		setOnResultListener(paramOnTaskResultListener);

	}

	@Override
	protected Boolean doInBackground(Void... voids)
	{
		if (!TextUtils.isEmpty(mCode))
		{
			// 打开数据库
			IxronexDBHelperManager dbhelper = IxronexDBHelperManager.getInstance(mContext);
			dbhelper.checkdbfirl();
			SQLiteDatabase db = dbhelper.openDatabase();
			db.beginTransaction();
			if (dbhelper.isHas("ug_regions"))
			{
				// The passed region goes to index 0, ahead of the queried cities: a region plus 5
				// cities gives 6 entries.
				if (region != null) mGruopList.add(region);
				mGruopList.addAll(dbhelper.getCitysRegions(mCode));
			}
			db.setTransactionSuccessful();
			// The transaction is ended on the open handle before the helper closes the database.
			db.endTransaction();
			dbhelper.closeDatabase();
		}

		return true;
	}
}
