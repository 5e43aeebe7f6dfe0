/*
 * Central constants for storage paths and key strings. At class load it resolves a base directory
 * through getOwnCacheDirectory and appends fixed relative paths to it, so each dir_ field is an
 * absolute path under that base. getOwnCacheDirectory prefers the app's external files directory
 * and otherwise falls back to the internal cache directory.
 */
package com.app.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.android.lib.utilities.LibSharedApplication;

import java.io.File;

public class LibConfiguration {
	public static final boolean LOGS = true;
	public static final String Configuration_APP_SYSTEM_DBDirectoryNAME = "system";
	public static final String Configuration_APP_USER_INFO_KEY = "Q9F1GR7DA4D8B4Q1EF";
	public static final String Configuration_APP_USER_LOGIN_PASSWORD_KEY = "Q9S0B6QJ2F1P8P0O1S";
	public static final String Configuration_APP_USER_LOGIN_ACCOUNT_KEY = "FE842BD7GE1F7H4Q5D";
	private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
	public static final String dir_SD = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Evaluated during static initialization with the shared application as context; the context
	 * is dereferenced on every path through getOwnCacheDirectory, so this class must not load
	 * before LibSharedApplication.instance() returns a non-null context.
	 */
	public static final String dir_SD_ExternalFiles = getOwnCacheDirectory(
			LibSharedApplication.instance()).getAbsolutePath();
	
	public static final String approotdirectory = "/data";
	public static final String _cache = "data.db";
	
	public static final String cache = "/data/cache/";
	public static final String Apk = "/data/apk/";
	
	/**
	 * Static fields initialize in textual order, so this must stay below dir_SD_ExternalFiles or
	 * the concatenation would start with "null". Example: a base of /x gives /x/data/cache/.
	 */
	public static final String dir_cache = dir_SD_ExternalFiles
			+ LibConfiguration.cache;
	public static final String dir_apk = dir_SD_ExternalFiles
			+ LibConfiguration.Apk;
	
	public static final String Theme = "/data/portrait";
	public static final String banner = LibConfiguration.Theme + "/banner";
	public static final String cover = LibConfiguration.Theme + "/cover";
	public static final String head = approotdirectory + "/head";
	public static final String nomedia = approotdirectory + "/.nomedia";
	public static final String test = approotdirectory + "/test/";
	
	/**
	 * banner resolves to base + /data/portrait/banner, while dir_head and dir_nomedia sit under
	 * base + /data instead.
	 */
	public static final String dir_banner = dir_SD_ExternalFiles
			+ LibConfiguration.banner;
	public static final String dir_cover = dir_SD_ExternalFiles
			+ LibConfiguration.cover;
	public static final String dir_head = dir_SD_ExternalFiles + head;
	
	public static final String dir_nomedia = dir_SD_ExternalFiles + nomedia;
	
	public static final String _userheadname = "tmphead.png";
	
	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}
	
	public static File getOwnCacheDirectory(Context context) {
		File appCacheDir = null;
		// External files are chosen only when storage is mounted and the write permission is
		// granted to this process or its caller.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
			appCacheDir = new File(context.getExternalFilesDir(null).getAbsolutePath());
		}
		// && binds tighter than ||, so getCacheDir is used when no external directory was chosen,
		// or when the chosen one neither exists nor could be created.
		if (appCacheDir == null || !appCacheDir.exists() && !appCacheDir.mkdirs()) {
			appCacheDir = context.getCacheDir();
		}
		return appCacheDir;
	}
}
