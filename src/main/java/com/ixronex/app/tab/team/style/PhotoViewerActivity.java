package com.ixronex.app.tab.team.style;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.ixronex.app.photos.ImagePagerActivity;
import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.util.MediaStoreCursorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photos of the picker, opened at "extra_position": with "extra_mode"
 * MODE_SELECTED_VALUE the photos picked for the post, with MODE_ALL_VALUE the photos of the album
 * "extra_bucket_id" (all photos when it is null) in the picker's order.
 */
public class PhotoViewerActivity extends ImagePagerActivity {

	public static final int MODE_ALL_VALUE = 100;
	public static final int MODE_SELECTED_VALUE = 101;

	@Override
	protected List<String> getImageUrls() {
		ArrayList<String> urls = new ArrayList<String>();
		if (getIntent().getIntExtra("extra_mode", MODE_ALL_VALUE) == MODE_SELECTED_VALUE) {
			for (PhotoUpload upload : PhotoUploadController.getFromContext(this).getSelected()) {
				urls.add(upload.getOriginalPhotoUri().toString());
			}
			return urls;
		}
		String bucketId = getIntent().getStringExtra("extra_bucket_id");
		String selection = null;
		String[] selectionArgs = null;
		if (bucketId != null) {
			selection = "bucket_id = ?";
			selectionArgs = new String[] { bucketId };
		}
		Cursor cursor = getContentResolver().query(MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI,
				MediaStoreCursorHelper.PHOTOS_PROJECTION, selection, selectionArgs, "date_added desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				urls.add(ContentUris.withAppendedId(MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI,
						cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID))).toString());
			}
			cursor.close();
		}
		return urls;
	}

	@Override
	protected int getStartIndex() {
		return getIntent().getIntExtra("extra_position", 0);
	}
}
