/*
 * Details of one round on one course: round number and id, status and day, course id and name, the
 * hole groups as an int array, and the list of Group entries playing it. It extends LibJson and is
 * Serializable. When it is serialized, ArrayList writes each Group in turn, so Group must be
 * serializable too.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Rounddetail extends LibJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Here the round is an int, while Round keeps its round label as text.
	 */
	private int round;
	private int round_id;
	private String round_status;
	private String round_day;
	private int course_id;
	private String course_name;
	/**
	 * Has no default, so it stays null until setHolegroups is called; read its length only after a
	 * null check.
	 */
	private int[] holegroups;
	/**
	 * Starts as an empty list, so getGroups returns null only if setGroups was given null.
	 * setGroups keeps the list it is passed, not a copy.
	 */
	private List<Group> groups = new ArrayList<Group>();

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getRound_id() {
		return round_id;
	}

	public void setRound_id(int round_id) {
		this.round_id = round_id;
	}

	public String getRound_status() {
		return round_status;
	}

	public void setRound_status(String round_status) {
		this.round_status = round_status;
	}

	public String getRound_day() {
		return round_day;
	}

	public void setRound_day(String round_day) {
		this.round_day = round_day;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public int[] getHolegroups() {
		return holegroups;
	}

	public void setHolegroups(int[] holegroups) {
		this.holegroups = holegroups;
	}

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}
}
