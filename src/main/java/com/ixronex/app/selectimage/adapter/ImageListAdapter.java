/*
 * Shows one folder's image paths as PhotoItemLayout cells and dims picked ones to half opacity.
 * The picked paths live in mSelectedImgs, which addImage toggles and getSelectedImgs hands out.
 */
package com.ixronex.app.selectimage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ixronex.app.widget.PhotoItemLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Square cells of the images of one folder, by path; addImage picks an image or, when it is
 * picked already, puts it back.
 */
public class ImageListAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<String> mImages;
	private final ArrayList<String> mSelectedImgs = new ArrayList<String>();

	public ImageListAdapter(Context context, ArrayList<String> images, GridView gridView) {
		mContext = context;
		mImages = images;
	}

	public void addImage(String path) {
		// List.remove returns true when the path was already picked, so one call both tests and
		// unpicks it; otherwise the path is appended, which keeps the list in pick order.
		if (!mSelectedImgs.remove(path)) {
			mSelectedImgs.add(path);
		}
		// Redraws the grid so the toggled cell's alpha changes.
		notifyDataSetChanged();
	}

	public ArrayList<String> getSelectedImgs() {
		// Returns the live list, not a copy: callers see later picks, and their changes show in
		// the grid.
		return mSelectedImgs;
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public String getItem(int position) {
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemLayout item = convertView != null ? (PhotoItemLayout) convertView : new PhotoItemLayout(mContext);
		String path = getItem(position);
		item.setAlpha(mSelectedImgs.contains(path) ? 0.5f : 1f);
		ImageLoader.getInstance().displayImage("file://" + path, item.getImageView());
		return item;
	}
}
