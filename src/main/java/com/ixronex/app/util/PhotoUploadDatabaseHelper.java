package com.ixronex.app.util;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.tab.team.style.DatabaseHelper;
import com.ixronex.app.tab.team.task.PhotupThreadRunnable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method takes the shared ORMLite helper and releases it in finally, so every getHelper call
 * is paired with one releaseHelper even when the query throws.
 */
public class PhotoUploadDatabaseHelper {

	/*==============================================================*/
	/*	DATABASE: Methods to query and store objects in the database */
	/*==============================================================*/
	
	/**
	 * Gets a list of the photos whose state is selected (state 1).
	 * @param context Context in which this is being called.
	 * @return Selected photos, or null if the query failed
	 */
	public static List<PhotoUpload> getSelected(Context context) {
		// Stays null if the query throws, because the SQLException is swallowed; callers must
		// check for null as well as empty.
		List<PhotoUpload> photos = null;
		DatabaseHelper helper = getHelper(context);
		try {
			Dao<PhotoUpload,String> dao = helper.getPhotoUploadDao();
			QueryBuilder<PhotoUpload, String> queryBuilder = dao.queryBuilder();
			Where<PhotoUpload, String> where = queryBuilder.where();
			where.eq("state", 1);
			PreparedQuery<PhotoUpload> preparedQuery = queryBuilder.prepare();
			photos = dao.query(preparedQuery);
		} catch (SQLException e) {
			
		} finally {
			OpenHelperManager.releaseHelper();
		}
		return photos;
	}

	/**
	 * Gets a list of the photos whose state is 2 or higher.
	 * @param context Context in which this is being called.
	 * @return Photos queued for or past upload, or null if the query failed
	 */
	public static List<PhotoUpload> getUploads(Context context) {
		List<PhotoUpload> photos = null;
		DatabaseHelper helper = getHelper(context);
		try {
			Dao<PhotoUpload,String> dao = helper.getPhotoUploadDao();
			QueryBuilder<PhotoUpload, String> queryBuilder = dao.queryBuilder();
			Where<PhotoUpload, String> where = queryBuilder.where();
			where.ge("state", 2);
			PreparedQuery<PhotoUpload> preparedQuery = queryBuilder.prepare();
			photos = dao.query(preparedQuery);
		} catch (SQLException e) {
			
		} finally {
			OpenHelperManager.releaseHelper();
		}
		return photos;
	}
	
	/**
	 * Deletes all photoUploads whose state is 1 or lower from the database.
	 * @param context Context in which this is being called
	 */
	public static void deleteAllSelected(final Context context) {
		// The delete runs later on the database executor, so the rows may still exist when this
		// method returns.
		IxroNexApplication.getApplication().getDatabaseThreadExecutorService().submit(new PhotupThreadRunnable() {
			@Override
			public void runImpl() {
				DatabaseHelper helper = getHelper(context);
				try {
					Dao<PhotoUpload,String> dao = helper.getPhotoUploadDao();
					DeleteBuilder<PhotoUpload, String> deleteBuilder = dao.deleteBuilder();
					Where<PhotoUpload, String> where = deleteBuilder.where();
					where.le("state", 1);
					PreparedDelete<PhotoUpload> preparedDelete = deleteBuilder.prepare();
					dao.delete(preparedDelete);
				} catch (SQLException e) {
					e.printStackTrace();
					
				} finally {
					OpenHelperManager.releaseHelper();
				}		
			}
		});
	}

	/**
	 * Deletes the photoUpload from the local database
	 * @param context Context in which this is called
	 * @param photoUpload PhotoUpload to remove
	 */
	public static void deleteFromDatabase(final Context context, final PhotoUpload photoUpload) {
		// Runs asynchronously; a failure is only printed and never reaches the caller.
		IxroNexApplication.getApplication().getDatabaseThreadExecutorService().submit(new PhotupThreadRunnable() {
			@Override
			public void runImpl() {
				DatabaseHelper helper = getHelper(context);
				try {
					Dao<PhotoUpload,String> dao = helper.getPhotoUploadDao();
					dao.delete(photoUpload);
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					OpenHelperManager.releaseHelper();
				}
			}
		});
	}

	/**
	 * Deletes the photoUploads from the local database
	 * @param context Context in which this is called
	 * @param list PhotoUploads to remove
	 */
	public static void deleteFromDatabase(final Context context, final List<PhotoUpload> list) {
		IxroNexApplication.getApplication().getDatabaseThreadExecutorService().submit(new PhotupThreadRunnable() {
			@Override
			public void runImpl() {
				DatabaseHelper helper = getHelper(context);
				try {
					Dao<PhotoUpload,String> dao = helper.getPhotoUploadDao();
					// Rows are deleted one at a time; an exception ends the loop, leaving the rest
					// of the list in the database.
					for (PhotoUpload  element : list) {
						dao.delete(element);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					OpenHelperManager.releaseHelper();
				}
			}
		});
	}
	
	/**
	 * Save the photoupload to the local device
	 * @param context Context in which this is called
	 * @param photoUpload Object to save
	 */
	public static void saveToDatabase(final Context context, final PhotoUpload photoUpload) {
		IxroNexApplication.getApplication().getDatabaseThreadExecutorService().submit(new PhotupThreadRunnable() {
			@Override
			public void runImpl() {
				DatabaseHelper helper = getHelper(context);
				try {
					Dao<PhotoUpload,String> dao = helper.getPhotoUploadDao();
					// Inserts or replaces by id; any SQLException is printed.
					dao.createOrUpdate(photoUpload);
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					OpenHelperManager.releaseHelper();
				}
			}
		});
	}

	/**
	 * Writes a group of photouploads to the database.
	 * @param context Context in which this is being called
	 * @param uploads PhotoUploads to save
	 * @param forceUpdate Forces the database to be updated, rather than checking if the 
	 * uploads require saving or not.
	 */
	public static void saveToDatabase(final Context context, final List<PhotoUpload> uploads, final boolean forceUpdate) {
		// Copied before submitting, so adding to or removing from the caller's list afterwards
		// doesn't change what the background task writes.
		final ArrayList<PhotoUpload> uploadsCopy = new ArrayList<PhotoUpload>();
		uploadsCopy.addAll(uploads);
		IxroNexApplication.getApplication().getDatabaseThreadExecutorService().submit(new PhotupThreadRunnable() {
			@Override
			public void runImpl() {
				DatabaseHelper helper = getHelper(context);
				try {
					final Dao<PhotoUpload,String> dao = helper.getPhotoUploadDao();
					final ArrayList<PhotoUpload> written = new ArrayList<PhotoUpload>();
					// All writes run inside one batch call; any exception, including one thrown
					// here, is caught and printed by the outer catch.
					dao.callBatchTasks(new Callable<Void>() {
						@Override 
						public Void call() throws Exception {
							for (PhotoUpload p : uploadsCopy) {
								// Without forceUpdate only uploads flagged as needing a save are
								// written. The flag is cleared only after the whole batch succeeds,
								// so a failed batch keeps it set for the next pass.
								if (forceUpdate || p.requiresSaving()) {
									dao.createOrUpdate(p);
									written.add(p);
								}
							}
							return null;
						}
					});
					for (PhotoUpload p : written) {
						p.resetSaveFlag();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					OpenHelperManager.releaseHelper();
				}
			}
		});
	}

	/*==============================================================*/
	/*	PRIVATE METHODS: Convenience methods to access the database  */
	/*==============================================================*/
	static DatabaseHelper getHelper(Context context) {
		return OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}
}
