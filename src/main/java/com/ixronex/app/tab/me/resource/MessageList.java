/*
 * Holds a JSON response's list of Message rows; rows starts empty, and setRows keeps the exact
 * list it is given.
 */
package com.ixronex.app.tab.me.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class MessageList extends LibJson {

	private ArrayList<Message> rows = new ArrayList<Message>();

	public ArrayList<Message> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Message> rows) {
		this.rows = rows;
	}
}
