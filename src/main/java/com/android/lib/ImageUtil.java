package com.android.lib;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageUtil {
	/**
	 * Decodes a drawable resource with the memory-saving options of AsynImageLoader.readBitMap.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		return AsynImageLoader.readBitMap(context, resId);
	}
}
