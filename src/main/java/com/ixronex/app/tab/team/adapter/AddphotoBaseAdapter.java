package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.app.R;
import com.ixronex.app.widget.PhotoItemLayout;

/**
 * The "add photo" cell after the post's photos: setCount(1) shows it, setCount(0) hides it once
 * the photo limit is reached. The post screen knows it by its id.
 */
public class AddphotoBaseAdapter extends BaseAdapter {

	private final Context mContext;
	private int mCount = 1;

	public AddphotoBaseAdapter(Context context) {
		mContext = context;
	}

	public void setCount(int count) {
		mCount = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			PhotoItemLayout item = new PhotoItemLayout(mContext);
			item.setId(R.id.iv_add_button);
			item.setBackgroundColor(0xFFDDDDDD);
			TextView plus = new TextView(mContext);
			plus.setText("+");
			plus.setTextSize(40);
			plus.setTextColor(0xFF666666);
			plus.setGravity(Gravity.CENTER);
			item.addView(plus);
			convertView = item;
		}
		return convertView;
	}
}
