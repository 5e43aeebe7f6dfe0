/*
 * Wraps a list of Roundscoreconfirm_item rows that starts empty; getRows returns that list itself,
 * so changes made by callers stay visible.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class Roundscoreconfirm extends LibJson{

	private ArrayList<Roundscoreconfirm_item> rows = new ArrayList<Roundscoreconfirm_item>();

	public ArrayList<Roundscoreconfirm_item> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Roundscoreconfirm_item> rows) {
		this.rows = rows;
	}
	
}
