/*
 * Stand-in for UMImage of the UMeng share SDK (com.umeng.socialize.media), which no package registry
 * serves: an image to share, by resource id or URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public final int resId;
	public final String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}
}
