/*
 * Holds an op_flag string and a list of Match rows; the list starts empty and getRows returns it
 * directly.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class MatchList extends LibJson{
	
	private String op_flag;
	
	private ArrayList<Match> rows = new ArrayList<Match>();

	public String getOp_flag() {
		return op_flag;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}

	public ArrayList<Match> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Match> rows) {
		this.rows = rows;
	}
	
	

}
