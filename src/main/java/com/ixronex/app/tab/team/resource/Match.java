/*
 * Holds one match: ids, type, name, time, memo and op_flag as Strings, with round and round_id as
 * ints; it extends LibJson and is Serializable.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.io.Serializable;

public class Match extends LibJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id and team_id are text while round_id is an int, so comparing them with int ids elsewhere
	 * needs a conversion.
	 */
	private String id;
	private String team_id;
	private String type;
	private String name;
	private String match_time;
	/**
	 * round and round_id are 0 when never set, which a caller cannot tell from a real 0.
	 */
	private int round;
	private int round_id;
	private String memo;
	/**
	 * op_flag is plain text; nothing in this class limits its values.
	 */
	private String op_flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMatch_time() {
		return match_time;
	}

	public void setMatch_time(String match_time) {
		this.match_time = match_time;
	}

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

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getOp_flag() {
		return op_flag;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}
}
