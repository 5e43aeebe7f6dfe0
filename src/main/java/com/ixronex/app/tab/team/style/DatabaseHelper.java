package com.ixronex.app.tab.team.style;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.app.tab.team.model.Group;
import com.ixronex.app.tab.team.model.PhotoUpload;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite database of the photo feature: the photos picked or queued for upload, and the groups
 * of an account. Obtained through OpenHelperManager.getHelper(context, DatabaseHelper.class).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "photup.db";
	private static final int DATABASE_VERSION = 1;

	private Dao<PhotoUpload, String> mPhotoUploadDao;
	private Dao<Group, String> mGroupDao;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, PhotoUpload.class);
			TableUtils.createTable(connectionSource, Group.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The stored rows are only a cache of the picker's state, so an upgrade starts afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, PhotoUpload.class, true);
			TableUtils.dropTable(connectionSource, Group.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(db, connectionSource);
	}

	public synchronized Dao<PhotoUpload, String> getPhotoUploadDao() throws SQLException {
		if (mPhotoUploadDao == null) {
			mPhotoUploadDao = getDao(PhotoUpload.class);
		}
		return mPhotoUploadDao;
	}

	public synchronized Dao<Group, String> getGroupDao() throws SQLException {
		if (mGroupDao == null) {
			mGroupDao = getDao(Group.class);
		}
		return mGroupDao;
	}
}
