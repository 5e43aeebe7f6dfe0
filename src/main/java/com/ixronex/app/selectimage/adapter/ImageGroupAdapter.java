package com.ixronex.app.selectimage.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.app.selectimage.resource.ImageGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of image folders: the folder's newest image, its name and how many images it holds.
 */
public class ImageGroupAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<ImageGroup> mGroups;

	/**
	 * A null list shows no rows.
	 */
	public ImageGroupAdapter(Context context, ArrayList<ImageGroup> groups, ListView listView) {
		mContext = context;
		// A given list is kept, not copied, so changes to it show after notifyDataSetChanged.
		mGroups = groups == null ? new ArrayList<ImageGroup>() : groups;
	}

	@Override
	public int getCount() {
		return mGroups.size();
	}

	@Override
	public ImageGroup getItem(int position) {
		return mGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 64dp in pixels, for example 128 px at density 2; the padding comes from it too, size/8
		// (16 px) around the row and size/4 (32 px) before the name.
		int size = (int) (64 * mContext.getResources().getDisplayMetrics().density);
		ImageView cover;
		TextView name;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(size / 8, size / 8, size / 8, size / 8);
			cover = new ImageView(mContext);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(cover, new LinearLayout.LayoutParams(size, size));
			name = new TextView(mContext);
			name.setTextSize(16);
			name.setTextColor(0xFF333333);
			name.setPadding(size / 4, 0, 0, 0);
			row.addView(name);
			convertView = row;
		}
		// Recycled rows are read back by child position, so the cover must stay child 0 and the
		// name child 1 in the row built above.
		LinearLayout row = (LinearLayout) convertView;
		cover = (ImageView) row.getChildAt(0);
		name = (TextView) row.getChildAt(1);
		ImageGroup group = getItem(position);
		name.setText(group.getDirName() + " (" + group.getImages().size() + ")");
		// get(0) needs every group to hold at least one path; ImageLoadTask creates a group only
		// while adding a path to it.
		ImageLoader.getInstance().displayImage("file://" + group.getImages().get(0), cover);
		return convertView;
	}
}
