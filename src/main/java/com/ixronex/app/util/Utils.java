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

/**
 * Helpers of the photo and post screens.
 */
public class Utils {

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * A picture of the view as it is drawn now; the view must have been laid out.
	 */
	public static Bitmap drawViewOntoBitmap(View view) {
		Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(image);
		view.draw(canvas);
		return image;
	}

	/**
	 * A new, not yet existing JPEG file in the pictures folder of the external storage, named by
	 * the time; each call gives another name.
	 */
	public static synchronized File getCameraPhotoFile() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ixronex");
		dir.mkdirs();
		long time = System.currentTimeMillis();
		File file = new File(dir, "IMG_" + time + ".jpg");
		while (file.exists()) {
			file = new File(dir, "IMG_" + (++time) + ".jpg");
		}
		return file;
	}

	/**
	 * The file path of a file Uri, or of a media store content Uri through its data column; null
	 * when the content Uri has no row.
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

	/**
	 * Row layout of the album spinner.
	 */
	public static int getSpinnerItemResId() {
		return android.R.layout.simple_spinner_item;
	}

	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
