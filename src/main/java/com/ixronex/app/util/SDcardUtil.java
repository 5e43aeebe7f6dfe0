package com.ixronex.app.util;

import android.os.Environment;

public class SDcardUtil {

	/**
	 * Check if an external storage device is available.
	 * @return true if an external storage device is available, false otherwise.
	 */
	public static boolean hasExternalStorage() {
		// Only MEDIA_MOUNTED counts, so read-only media reports false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
}
