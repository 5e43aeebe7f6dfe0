package com.android.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.utilities.storage.StorageUtils;

/**
 * SQLiteOpenHelper whose database file lies at a path relative to the app's storage directory,
 * e.g. "/data/cache/data.db", the same file StorageUtils.getFilesSubDirectory gives for that path.
 */
public abstract class SDCardSQLiteOpenHelper extends SQLiteOpenHelper {

	public SDCardSQLiteOpenHelper(Context context, String path, CursorFactory factory, int version) {
		super(context, StorageUtils.getFilesSubDirectory(context, path).getAbsolutePath(), factory, version);
	}
}
