/*
 * Wraps a list of MatchMember rows that starts empty; getRows returns that same list, not a copy.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class MatchMemberlist extends LibJson{
	
	private ArrayList<MatchMember> rows = new ArrayList<MatchMember>();

	public ArrayList<MatchMember> getRows() {
		return rows;
	}

	public void setRows(ArrayList<MatchMember> rows) {
		this.rows = rows;
	}
	

}
