/*
 * Wraps a list of Region rows that starts empty; getRows hands back that same list.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class RegionList extends LibJson{

	private ArrayList<Region> rows = new ArrayList<Region>();

	public ArrayList<Region> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Region> rows) {
		this.rows = rows;
	}
	
	
}
