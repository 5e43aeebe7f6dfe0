/*
 * Loads a drawable resource, using the two-argument getDrawable with a null theme on API 21 and
 * later and the one-argument form on older releases.
 */
package com.ixronex.app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class DrawableUtil {

	@SuppressWarnings("deprecation")
	@TargetApi(value = 21) 
	public static Drawable getDrawable(Context context, int resourceId) {
		Drawable draw;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			draw = context.getResources().getDrawable(resourceId,null);
		} else {
			draw = context.getResources().getDrawable(resourceId);
		}
		return draw;
	}
	
}
