/*
 * Wraps a list of Round rows that starts empty and is returned by getRows without copying.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class RoundList extends LibJson{
	private ArrayList<Round> rows = new ArrayList<Round>();

	public ArrayList<Round> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Round> rows) {
		this.rows = rows;
	}
	
	

}
