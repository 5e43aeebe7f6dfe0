/*
 * Serializable holder of a team's int id, name and role, the role kept as free text with no check
 * on its value.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

public class BelongsTeam implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String role;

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

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
