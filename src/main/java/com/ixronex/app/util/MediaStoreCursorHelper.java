/*
 * Constants for querying the device's photos: the external images uri and a projection holding
 * only the _ID column.
 */
package com.ixronex.app.util;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * The query of the device photos.
 */
public class MediaStoreCursorHelper {

	public static final Uri MEDIA_STORE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	public static final String[] PHOTOS_PROJECTION = { MediaStore.Images.Media._ID };
}
