package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

/**
 * Serializable holder of one member in a match, with the member's team id, name and logo; every
 * field is a String.
 */
public class MatchMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private String member_id;
	private String name;
	/**
	 * handicap is text here, unlike the Integer handicap on Scorehole, so moving a value between
	 * them needs parsing.
	 */
	private String handicap;
	/**
	 * guest_flag is also text; nothing here checks its value, and it is null until set.
	 */
	private String guest_flag;
	private String team_id;
	private String team_name;
	private String team_logo;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHandicap() {
		return handicap;
	}

	public void setHandicap(String handicap) {
		this.handicap = handicap;
	}

	public String getGuest_flag() {
		return guest_flag;
	}

	public void setGuest_flag(String guest_flag) {
		this.guest_flag = guest_flag;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public String getTeam_logo() {
		return team_logo;
	}

	public void setTeam_logo(String team_logo) {
		this.team_logo = team_logo;
	}
}
