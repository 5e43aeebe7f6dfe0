/*
 * Wraps a list of Group rows. Group here is this package's type, since model.Group is not
 * imported.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class Grouplist extends LibJson{
	
	
	private ArrayList<Group> rows = new ArrayList<Group>();

	public ArrayList<Group> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Group> rows) {
		this.rows = rows;
	}
	
}
