/*
 * Serializable holder of an id, a name and a flow string; Account has a flow field too, next to
 * its own subject_id and subject_name.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

public class AccountSubjecte implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String flow;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}
}
