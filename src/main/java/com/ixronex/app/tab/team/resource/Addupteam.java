/*
 * Holds only an int id, which is 0 until set.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

public class Addupteam extends LibJson {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
