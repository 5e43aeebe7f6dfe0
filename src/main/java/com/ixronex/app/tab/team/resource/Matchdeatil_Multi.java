/*
 * Holds one match's details with plain getters and setters: an int id and round, several strings,
 * a list of Round objects and a Share. The fields are declared between the accessors, which Java
 * allows in any order. The class is Serializable, so writing an instance needs a non-null Share
 * and each Round in rounds to be serializable at run time; otherwise Java serialization throws
 * NotSerializableException.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;
import com.ixronex.app.resource.Share;

import java.io.Serializable;
import java.util.ArrayList;

public class Matchdeatil_Multi extends LibJson implements Serializable{

	/**
	 * Fixed version id for Java serialization; changing it stops instances saved earlier from
	 * being read back.
	 */
	private static final long serialVersionUID = 1014010632550036725L;

	private int id;

	private String name;

	private String memo;

	private String sponsor;

	private String members;

	private String match_time;

	private String rule;

	/**
	 * Nothing keeps round equal to rounds.size(); the two are set independently.
	 */
	private int round;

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

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getMatch_time() {
		return match_time;
	}

	public void setMatch_time(String match_time) {
		this.match_time = match_time;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public String getHave_group() {
		return have_group;
	}

	public void setHave_group(String have_group) {
		this.have_group = have_group;
	}

	/**
	 * Stored as a string that this class does not parse into a boolean; the same holds for
	 * show_close_button.
	 */
	private String have_group;

	private String match_status;

	public String getMatch_status() {
		return match_status;
	}

	public void setMatch_status(String match_status) {
		this.match_status = match_status;
	}

	private String op_flag;

	public String getOp_flag() {
		return op_flag;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}

	private ArrayList<Round> rounds = new ArrayList<Round>();

	public ArrayList<Round> getRounds() {
		return rounds;
	}

	public void setRounds(ArrayList<Round> rounds) {
		this.rounds = rounds;
	}

	private String show_close_button;
	
	
	public String getShow_close_button() {
		return show_close_button;
	}

	public void setShow_close_button(String show_close_button) {
		this.show_close_button = show_close_button;
	}

	private Share share;

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}
	
}
