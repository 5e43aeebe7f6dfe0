/*
 * Binds each row of a media store cursor to a PhotoItemLayout: newView only creates the cell and
 * bindView fills it for the current row.
 */
package com.ixronex.app.tab.team.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.util.MediaStoreCursorHelper;
import com.ixronex.app.widget.PhotoItemLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The photos of the chosen album, one checkable cell each, over the picker loader's cursor.
 */
public class UsersPhotosCursorAdapter extends CursorAdapter {

	public UsersPhotosCursorAdapter(Context context, Cursor c) {
		// Flag 0 turns off auto-requery and the content observer, so new data arrives only when a
		// new cursor is swapped in.
		super(context, c, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return new PhotoItemLayout(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		PhotoItemLayout item = (PhotoItemLayout) view;
		// The row's _id is appended to the base uri, e.g. _id 42 gives that uri ending in /42; a
		// cursor without an _id column throws here.
		Uri uri = ContentUris.withAppendedId(MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI,
				cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
		// getSelection returns the one cached PhotoUpload per uri, so the cell matches a selection
		// made elsewhere.
		item.setPhotoSelection(PhotoUpload.getSelection(uri), true);
		ImageLoader.getInstance().displayImage(uri.toString(), item.getImageView());
	}
}
