/*
 * One group in a score confirmation: group id, name and its members. Unlike most beans in this
 * package, it is not Serializable.
 */
package com.ixronex.app.tab.team.resource;

import java.util.ArrayList;

public class Roundscoreconfirm_item {

	private int group_id;
	private String name;
	/**
	 * Starts empty. setMembers keeps the caller's list, not a copy, so later changes to that list
	 * show up here.
	 */
	private ArrayList<Roundscoreconfirm_member> members = new ArrayList<Roundscoreconfirm_member>();

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Roundscoreconfirm_member> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<Roundscoreconfirm_member> members) {
		this.members = members;
	}
}
