/*
 * Stores and loads an account's groups through ORMLite's group DAO, which it gets from
 * DatabaseHelper. Reading filters rows by acc_id and sorts them by name. Saving removes that
 * account's rows and then inserts the given list, all inside one callBatchTasks call. Both static
 * methods borrow the helper from OpenHelperManager and release it in finally, so every getHelper
 * call is paired with a release.
 */
package com.ixronex.app.tab.team.model;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.ixronex.app.tab.team.style.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "group")
public class Group extends AbstractFacebookObject  {
	
	static final String LOG_TAG = "Group";
	
	public static final String GRAPH_FIELDS = "id,name";
	
	/**
	 * ORMLite needs a no-argument constructor to build Group objects from query results.
	 */
	Group() {
	}
	
	public Group(JSONObject json_obj, Account account) throws JSONException {
		super(json_obj,account);
	}
	
	public static List<Group> getFromDatabase(Context context, Account account) {
		
		DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		String accountId = account.getId();
		List<Group> groups = null;
		
		try {
			Dao<Group,String> dao = helper.getGroupDao();
			// If the query throws SQLException, the method returns null instead of a list, because
			// groups keeps its initial value.
			groups = dao.query(dao.queryBuilder().orderBy("name", true).where().eq("acc_id", accountId).prepare());
			
		} catch (SQLException e) {
			
		} finally {
			OpenHelperManager.releaseHelper();
		}
	
		return groups;
	}
	
	public static void saveToDatabase(Context context, 
			 final List<Group> groups, final Account account) {
		
		DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		final String accountId = account.getId();
		 
		try {
			 final Dao<Group,String> dao = helper.getGroupDao();
			 // Replace all stored groups of this account in one batch
			 dao.callBatchTasks(new Callable<Void>(){
				 public Void call() throws Exception {
					 
					DeleteBuilder<Group,String> db = dao.deleteBuilder();
					db.where().eq("acc_id", accountId);
					dao.delete(db.prepare());
					for (Group group : groups) {
						dao.create(group);
					}
					return null;
				 }
			 });
		} catch (Exception e) {
			// Any failure, including one thrown inside the batch, is only logged, and the method
			// then returns normally.
			Log.e(LOG_TAG, "Saving groups failed", e);
		} 
		finally {
			OpenHelperManager.releaseHelper();
		}
	}
}
