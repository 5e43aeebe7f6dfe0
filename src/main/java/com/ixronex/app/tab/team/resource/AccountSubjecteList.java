/*
 * Wraps a list of AccountSubjecte rows that starts empty; getRows returns that list itself, so
 * changes made by callers show here.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class AccountSubjecteList extends LibJson{

	private ArrayList<AccountSubjecte> rows = new ArrayList<AccountSubjecte>();

	public ArrayList<AccountSubjecte> getRows() {
		return rows;
	}

	public void setRows(ArrayList<AccountSubjecte> rows) {
		this.rows = rows;
	}
	
}
