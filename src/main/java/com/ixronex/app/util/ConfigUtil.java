package com.ixronex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string settings of the app in their own preferences file. C_SELECTED_IMAGES holds the
 * images picked on the image selection screens, joined with commas.
 */
public class ConfigUtil {

	public static final String C_SELECTED_IMAGES = "selected_images";

	private static final String PREFS_NAME = "config";
	private final SharedPreferences mPrefs;

	private ConfigUtil(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A light wrapper over the context's preferences file, which the platform itself keeps once
	 * per process.
	 */
	public static ConfigUtil getInstance(Context context) {
		return new ConfigUtil(context);
	}

	/**
	 * Null when nothing is stored under the key.
	 */
	public String get(String key) {
		return mPrefs.getString(key, null);
	}

	public void save(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		mPrefs.edit().remove(key).commit();
	}
}
