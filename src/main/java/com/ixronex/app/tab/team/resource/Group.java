/*
 * Serializable holder of one group: its id, name, start time as text, a hole id and name, and its
 * Member list.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	private int group_id;
	private String name;
	private String start_time;
	private int hole_id;
	private String hole_name;
	/**
	 * Starts empty so getMembers is non-null by default; setMembers stores the given list itself,
	 * and serializing a group needs every Member in it to be Serializable.
	 */
	private ArrayList<Member> members = new ArrayList<Member>();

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

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public int getHole_id() {
		return hole_id;
	}

	public void setHole_id(int hole_id) {
		this.hole_id = hole_id;
	}

	public String getHole_name() {
		return hole_name;
	}

	public void setHole_name(String hole_name) {
		this.hole_name = hole_name;
	}

	public ArrayList<Member> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<Member> members) {
		this.members = members;
	}
}
