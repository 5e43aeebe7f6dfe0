/*
 * Wraps a list of Member rows that starts empty; getRows returns the list itself, not a copy.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class Memberlist extends LibJson{

	private ArrayList<Member> rows = new ArrayList<Member>(); 

	public ArrayList<Member> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Member> rows) {
		this.rows = rows;
	}
	
}
