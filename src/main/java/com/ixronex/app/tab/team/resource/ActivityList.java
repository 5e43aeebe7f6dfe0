/*
 * Wraps a list of Activity rows that starts empty; getRows returns the list itself, not a copy.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class ActivityList extends LibJson{
	
	private ArrayList<Activity> rows = new ArrayList<Activity>();

	public ArrayList<Activity> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Activity> rows) {
		this.rows = rows;
	}

	

}
