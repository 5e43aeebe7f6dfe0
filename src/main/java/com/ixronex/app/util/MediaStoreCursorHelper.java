package com.ixronex.app.util;

import android.net.Uri;
import android.provider.MediaStore.Images;

/**
 * The media store query of the photo picker: the external images and the columns its grid and
 * viewer read.
 */
public class MediaStoreCursorHelper {

	public static final Uri MEDIA_STORE_CONTENT_URI = Images.Media.EXTERNAL_CONTENT_URI;

	public static final String[] PHOTOS_PROJECTION = { Images.Media._ID, Images.Media.BUCKET_ID,
			Images.Media.DATE_ADDED };

	/**
	 * Content Uri of the photo in the cursor's current row.
	 */
	public static Uri photosCursorToUri(android.database.Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media._ID));
		return Uri.withAppendedPath(MEDIA_STORE_CONTENT_URI, String.valueOf(id));
	}
}
