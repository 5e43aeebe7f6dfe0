package com.android.lib.utilities.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
	/**
	 * A file or folder under the app's external files directory, or under its internal files
	 * directory when external storage is not mounted. Its parent folders are created; the entry
	 * itself is not, since it may name a database file.
	 */
	public static File getFilesSubDirectory(Context context, String name) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalFilesDir(null);
		}
		if (root == null) {
			root = context.getFilesDir();
		}
		File file = new File(root, name);
		file.getParentFile().mkdirs();
		return file;
	}
}
