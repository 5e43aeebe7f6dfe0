/*
 * Lists the PhotoUpload items the shared PhotoUploadController reports as selected, drawing each
 * from its original content uri in a PhotoItemLayout.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.tab.team.style.PhotoUploadController;
import com.ixronex.app.widget.PhotoItemLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The photos picked for the post, in picking order, read from the PhotoUploadController on every
 * refresh; with showCheckbox each cell can also be taken out of the selection.
 */
public class SelectedPhotosBaseAdapter extends BaseAdapter {

	private final Context mContext;
	private final boolean mShowCheckbox;
	private final PhotoUploadController mController;

	public SelectedPhotosBaseAdapter(Context context, boolean showCheckbox) {
		mContext = context;
		mShowCheckbox = showCheckbox;
		// The controller is looked up once and then read on every getCount and getItem call, so no
		// copy of the selection is kept here.
		mController = PhotoUploadController.getFromContext(context);
	}

	@Override
	public int getCount() {
		return mController.getSelectedCount();
	}

	@Override
	public PhotoUpload getItem(int position) {
		return mController.getSelected().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The instanceof check covers null and foreign views alike by building a fresh cell for
		// them.
		PhotoItemLayout item = convertView instanceof PhotoItemLayout ? (PhotoItemLayout) convertView
				: new PhotoItemLayout(mContext);
		PhotoUpload upload = getItem(position);
		// Rebound on every call because a recycled cell may still show another photo's selection.
		item.setPhotoSelection(upload, mShowCheckbox);
		ImageLoader.getInstance().displayImage(upload.getOriginalPhotoUri().toString(), item.getImageView());
		return item;
	}
}
