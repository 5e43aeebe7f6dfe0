/*
 * A serializable bean for one player of a team: numeric member and group ids, the group and team
 * names, and a guest flag, all read and written through plain getters and setters. Because it
 * implements Serializable, a whole Member can go through Java serialization.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

public class Member implements Serializable {

	/**
	 * This fixed id keeps serialized copies readable after compatible edits to the fields, as long
	 * as the number itself stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private int member_id;
	private String member_name;
	private int group_id;
	private String group_name;
	/**
	 * Kept as text exactly as received; nothing here checks its value.
	 */
	private String guest_flag;
	private String team_name;

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getGuest_flag() {
		return guest_flag;
	}

	public void setGuest_flag(String guest_flag) {
		this.guest_flag = guest_flag;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
}
