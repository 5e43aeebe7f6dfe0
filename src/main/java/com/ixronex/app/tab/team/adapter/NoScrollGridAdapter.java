/*
 * Shows the thumbnail of each Photo in a caller-owned list, one PhotoItemLayout per position, with
 * the image fetched through the shared ImageLoader.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixronex.app.tab.team.resource.Photo;
import com.ixronex.app.widget.PhotoItemLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The thumbnails of a post's photos, one square cell each; the cell's first child is the picture
 * the viewer opens from.
 */
public class NoScrollGridAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<Photo> mPhotos;

	public NoScrollGridAdapter(Context context, ArrayList<Photo> photos) {
		mContext = context;
		// The list is kept by reference, so later changes to it show up only after
		// notifyDataSetChanged.
		mPhotos = photos;
	}

	@Override
	public int getCount() {
		return mPhotos.size();
	}

	@Override
	public Photo getItem(int position) {
		return mPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to PhotoItemLayout, so the grid must only recycle views
		// this adapter made; any other type throws ClassCastException.
		PhotoItemLayout item = convertView != null ? (PhotoItemLayout) convertView : new PhotoItemLayout(mContext);
		ImageLoader.getInstance().displayImage(getItem(position).getThumb(), item.getImageView());
		return item;
	}
}
