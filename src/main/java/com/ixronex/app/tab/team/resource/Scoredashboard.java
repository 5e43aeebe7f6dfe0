/*
 * Groups a match id, a round id, a score card id and a recorder id as ints with the title, type,
 * round_status, scoreabled, has_recorder and op_flag strings, a list of Team objects and a Share.
 * It only stores values through getters and setters, and no field is checked against another.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;
import com.ixronex.app.resource.Share;

import java.util.ArrayList;

public class Scoredashboard extends LibJson{

	/**
	 * The int ids read 0 until set, so an unset id cannot be told apart from an id of 0.
	 */
	private int match_id;
	
	private int round_id;
	
	private String title;
	
	private String type;
	
	private String round_status;
	
	private int score_card_id;
	
	private String scoreabled;
	
	private String has_recorder;
	
	/**
	 * Set independently of has_recorder; nothing here keeps the two consistent.
	 */
	private int recorder_id;
	
	private String op_flag;

	/**
	 * Starts empty, so getTeams returns a list unless setTeams was given null.
	 */
	private ArrayList<Team> teams = new ArrayList<Team>();

	public int getMatch_id() {
		return match_id;
	}

	public void setMatch_id(int match_id) {
		this.match_id = match_id;
	}

	public int getRound_id() {
		return round_id;
	}

	public void setRound_id(int round_id) {
		this.round_id = round_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRound_status() {
		return round_status;
	}

	public void setRound_status(String round_status) {
		this.round_status = round_status;
	}

	public int getScore_card_id() {
		return score_card_id;
	}

	public void setScore_card_id(int score_card_id) {
		this.score_card_id = score_card_id;
	}

	public String getScoreabled() {
		return scoreabled;
	}

	public void setScoreabled(String scoreabled) {
		this.scoreabled = scoreabled;
	}

	public String getHas_recorder() {
		return has_recorder;
	}

	public void setHas_recorder(String has_recorder) {
		this.has_recorder = has_recorder;
	}

	public int getRecorder_id() {
		return recorder_id;
	}

	public void setRecorder_id(int recorder_id) {
		this.recorder_id = recorder_id;
	}

	public String getOp_flag() {
		return op_flag;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}

	public ArrayList<Team> getTeams() {
		return teams;
	}

	public void setTeams(ArrayList<Team> teams) {
		this.teams = teams;
	}
	
	/**
	 * Stays null until setShare is called.
	 */
	private Share share;

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}
	
	
}
