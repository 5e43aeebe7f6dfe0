/*
 * Holds one member's scorecard row: name, group and team names as text, a Share object and the
 * member's Scorehole entries, each behind a getter and setter.
 */
package com.ixronex.app.tab.scorecard.resource;

import com.app.lib.resource.LibJson;
import com.ixronex.app.resource.Share;

import java.util.ArrayList;

public class Memberscore extends LibJson {

	private String name;
	private String group_name;
	private String team_name;
	private Share share;
	/**
	 * Starts as an empty list, so the getter returns non-null by default, but setScoreholes can
	 * store any list, null included, and the getter hands out that same list.
	 */
	private ArrayList<Scorehole> scoreholes = new ArrayList<Scorehole>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public ArrayList<Scorehole> getScoreholes() {
		return scoreholes;
	}

	public void setScoreholes(ArrayList<Scorehole> scoreholes) {
		this.scoreholes = scoreholes;
	}
}
