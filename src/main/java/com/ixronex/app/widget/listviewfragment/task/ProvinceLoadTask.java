/*
 * Loads the provinces for a given code and level from ug_regions, optionally putting a
 * caller-supplied Region first. The list is published as result in the constructor and filled in
 * place later. Both level and code must be non-empty for any database work; otherwise the task
 * still returns true with the empty list.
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
 * Team定位列表中，省的列表加载
 */
public class ProvinceLoadTask extends BaseTask
{
	/**
	 * 上下文环境
	 */
	private Context mContext = null;

	private String mLevel = null;

	private String mCode = null;

	/**
	 * 省级区域对象
	 */
	private Region region = null;

	/**
	 * 返回的省列表
	 */
	private ArrayList<Region> mGruopList = new ArrayList<Region>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ProvinceLoadTask(Context context)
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
	 *            示例：{level="1", code="11",region=new Region(...)}
	 * @param paramOnTaskResultListener
	 */
	public ProvinceLoadTask(Context context, Object data, OnTaskResultListener paramOnTaskResultListener)
	{
		super();
		this.mContext = context;

		// Reads the Bundle keys level, code and region; a missing key leaves its field null.
		if (data != null && data instanceof Bundle)
		{
			Bundle bundle = (Bundle) data;
			this.mLevel = bundle.getString("level");
			this.mCode = bundle.getString("code");
			this.region = (Region) bundle.getSerializable("region");
		}

		this.result = mGruopList;

		setOnResultListener(paramOnTaskResultListener);

	}

	@Override
	protected Boolean doInBackground(Void... voids)
	{
		// For example, level="1" with code="11" runs the query, while an empty level skips the
		// database entirely.
		if (!TextUtils.isEmpty(mLevel) && !TextUtils.isEmpty(mCode))
		{
			// 打开数据库
			IxronexDBHelperManager dbhelper = IxronexDBHelperManager.getInstance(mContext);
			dbhelper.checkdbfirl();
			SQLiteDatabase db = dbhelper.openDatabase();
			db.beginTransaction();
			if (dbhelper.isHas("ug_regions"))
			{
				// The region is added at index 0, so it comes before every province in the list.
				if (region != null) mGruopList.add(region);
				// The helper takes code first and level second, the reverse of the order the
				// Bundle values are read in.
				mGruopList.addAll(dbhelper.getProvinceRegions(mCode, mLevel));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			// endTransaction must run before the helper closes the database it opened.
			dbhelper.closeDatabase();
		}

		return true;
	}
}
