/*
 * Holds the detail of one match round: descriptive text fields, status flags kept as Strings,
 * round and course ids, an int array of hole groups, a Share and two lists, groups and
 * belongsTeams. It extends LibJson and is Serializable, so writing an instance out needs every
 * non-null value it reaches, the Share and each Group's members included, to be Serializable as
 * well.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;
import com.ixronex.app.resource.Share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Matchdeatil_single extends LibJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String memo;
	private String sponsor;
	/**
	 * members is a single String here, separate from the Member lists inside groups; nothing keeps
	 * the two in step.
	 */
	private String members;
	private String match_time;
	private String rule;
	private String type;
	/**
	 * have_group, match_status, op_flag, show_close_button and round_status are text flags, so any
	 * check on them is a string comparison, and each is null when never set.
	 */
	private String have_group;
	private String match_status;
	private String op_flag;
	private String show_close_button;
	/**
	 * round, round_id and course_id are ints, 0 when never set.
	 */
	private int round;
	private int round_id;
	private String round_status;
	private String round_day;
	private int course_id;
	private String course_name;
	/**
	 * Null until set; the getter returns this same array, so a caller writing into it changes this
	 * object.
	 */
	private int[] holegroups;
	private Share share;
	/**
	 * Declared as List but created as an ArrayList; setGroups can store any List, and
	 * serialization then depends on that list's class.
	 */
	private List<Group> groups = new ArrayList<Group>();
	/**
	 * Starts empty, like groups, and the getter hands out the stored list itself.
	 */
	private ArrayList<BelongsTeam> belongsTeams = new ArrayList<BelongsTeam>();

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHave_group() {
		return have_group;
	}

	public void setHave_group(String have_group) {
		this.have_group = have_group;
	}

	public String getMatch_status() {
		return match_status;
	}

	public void setMatch_status(String match_status) {
		this.match_status = match_status;
	}

	public String getOp_flag() {
		return op_flag;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}

	public String getShow_close_button() {
		return show_close_button;
	}

	public void setShow_close_button(String show_close_button) {
		this.show_close_button = show_close_button;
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

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	public ArrayList<BelongsTeam> getBelongsTeams() {
		return belongsTeams;
	}

	public void setBelongsTeams(ArrayList<BelongsTeam> belongsTeams) {
		this.belongsTeams = belongsTeams;
	}
}
