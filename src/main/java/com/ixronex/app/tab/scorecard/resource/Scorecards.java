/*
 * LibJson subtype wrapping a list of Scorecardinfo rows.
 */
package com.ixronex.app.tab.scorecard.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class Scorecards extends LibJson {
	/**
	 * Empty by default. The getter returns this same list and the setter keeps the caller's
	 * reference without copying.
	 */
	private ArrayList<Scorecardinfo> rows = new ArrayList<Scorecardinfo>();

	public ArrayList<Scorecardinfo> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Scorecardinfo> rows) {
		this.rows = rows;
	}
}
