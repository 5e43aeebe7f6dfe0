/*
 * One lazily created instance wraps the private preferences file "config", reading and writing
 * strings by key. get returns null for a key that is absent.
 */
package com.ixronex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in the app's preferences.
 */
public class ConfigUtil {

	/** The selected images, each followed by a comma. */
	public static final String C_SELECTED_IMAGES = "selected_images";

	private static ConfigUtil instance;

	private final SharedPreferences preferences;

	private ConfigUtil(Context context) {
		// Uses the application context, so the static instance never keeps a reference to an
		// activity.
		preferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static synchronized ConfigUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigUtil(context);
		}
		return instance;
	}

	public String get(String key) {
		return preferences.getString(key, null);
	}

	public void save(String key, String value) {
		// commit writes synchronously and blocks the calling thread until the write is done.
		preferences.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}
