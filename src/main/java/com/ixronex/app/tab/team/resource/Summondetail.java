/*
 * Holds one summon record as an int summon_id and nine strings, with plain getters and setters.
 * The strings read null and the id reads 0 until set.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

public class Summondetail extends LibJson {

private int summon_id;
	
	private String team_name;
	
	private String match_name;
	
	private String memo;
	
	/**
	 * A plain string; no date parsing or validation happens in this class.
	 */
	private String match_day;
	
	private String link_name;
	
	/**
	 * Kept as a string, so leading zeros or a plus sign stay unchanged.
	 */
	private String link_mobile;
	
	/**
	 * A free string; no set of allowed values is enforced here.
	 */
	private String mstatus;
	
	private String message;
	
	/**
	 * Stored as given; nothing here links it to mstatus or message.
	 */
	private String reply_by;

	public int getSummon_id() {
		return summon_id;
	}

	public void setSummon_id(int summon_id) {
		this.summon_id = summon_id;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public String getMatch_name() {
		return match_name;
	}

	public void setMatch_name(String match_name) {
		this.match_name = match_name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMatch_day() {
		return match_day;
	}

	public void setMatch_day(String match_day) {
		this.match_day = match_day;
	}

	public String getLink_name() {
		return link_name;
	}

	public void setLink_name(String link_name) {
		this.link_name = link_name;
	}

	public String getLink_mobile() {
		return link_mobile;
	}

	public void setLink_mobile(String link_mobile) {
		this.link_mobile = link_mobile;
	}

	public String getMstatus() {
		return mstatus;
	}

	public void setMstatus(String mstatus) {
		this.mstatus = mstatus;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getReply_by() {
		return reply_by;
	}

	public void setReply_by(String reply_by) {
		this.reply_by = reply_by;
	}
	
	
}
