/*
 * Supplies a grid with exactly one cell, a dark square showing the camera drawable centred and
 * unscaled.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixronex.app.R;
import com.ixronex.app.widget.PhotoItemLayout;

/**
 * The single camera cell ahead of the picker's photos; the picker knows it by its id.
 */
public class CameraBaseAdapter extends BaseAdapter {

	private final Context mContext;

	public CameraBaseAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// Always one cell, whatever else the grid holds.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// No data sits behind the cell, so callers get null here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cell is built once; a recycled view is returned untouched, since every setting here
		// is fixed and position is always 0.
		if (convertView == null) {
			PhotoItemLayout item = new PhotoItemLayout(mContext);
			item.setId(R.id.iv_camera_button_layout);
			item.setBackgroundColor(0xFF333333);
			item.getImageView().setScaleType(ImageView.ScaleType.CENTER);
			item.getImageView().setImageResource(R.drawable.button_camera);
			convertView = item;
		}
		return convertView;
	}
}
