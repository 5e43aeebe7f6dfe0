package com.ixronex.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

	private static final AtomicInteger PHOTO_COUNTER = new AtomicInteger();

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A bitmap of the view as it is drawn now.
	 */
	public static Bitmap drawViewOntoBitmap(View view) {
		Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		view.draw(new Canvas(image));
		return image;
	}

	/**
	 * A new file in the camera folder, for a photo to be written to; each call names another file.
	 */
	public static File getCameraPhotoFile() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		return new File(dir, "ixronex_" + System.currentTimeMillis() + "_" + PHOTO_COUNTER.incrementAndGet() + ".jpg");
	}

	/**
	 * The file path of a media store or file uri, or null when it has none.
	 */
	public static String getPathFromContentUri(ContentResolver resolver, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	public static int getSpinnerItemResId() {
		return android.R.layout.simple_spinner_dropdown_item;
	}

	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
