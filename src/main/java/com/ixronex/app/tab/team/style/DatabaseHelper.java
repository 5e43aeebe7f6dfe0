/*
 * Opens the SQLite file photup.db through OrmLite and creates the Account, Group and PhotoUpload
 * tables when the file is first made. It then hands out OrmLite DAOs with String ids for Group and
 * PhotoUpload.
 */
package com.ixronex.app.tab.team.style;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.app.tab.team.model.Account;
import com.ixronex.app.tab.team.model.Group;
import com.ixronex.app.tab.team.model.PhotoUpload;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The database of the photo posts: accounts, their groups and the chosen photos.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "photup.db";
	/**
	 * onUpgrade does nothing, so raising this number on its own leaves the existing tables exactly
	 * as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Account.class);
			TableUtils.createTable(connectionSource, Group.class);
			TableUtils.createTable(connectionSource, PhotoUpload.class);
		} catch (SQLException e) {
			// onCreate's signature cannot throw SQLException, so a failed table creation surfaces
			// as an unchecked exception while the database is being opened.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	public Dao<Group, String> getGroupDao() throws SQLException {
		return getDao(Group.class);
	}

	public Dao<PhotoUpload, String> getPhotoUploadDao() throws SQLException {
		return getDao(PhotoUpload.class);
	}
}
