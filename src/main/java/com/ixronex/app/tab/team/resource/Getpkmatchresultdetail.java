/*
 * Holds a match result: the winning team id, a message, the match name, a Score, a list of Team
 * objects, a Share and a score card id, each behind a getter and setter.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;
import com.ixronex.app.resource.Share;

import java.util.ArrayList;

public class Getpkmatchresultdetail extends LibJson{

	/**
	 * Reads 0 until set, so an unset winner and a team id of 0 look the same.
	 */
	private int win_team_id;
	
	private String message;
	private String match_name;
	private Score score;
	private ArrayList<Team> teams = new ArrayList<Team>();
	private Share share;

public int getWin_team_id() {
		return win_team_id;
	}
	public void setWin_team_id(int win_team_id) {
		this.win_team_id = win_team_id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMatch_name() {
		return match_name;
	}
	public void setMatch_name(String match_name) {
		this.match_name = match_name;
	}
	public Score getScore() {
		return score;
	}
	public void setScore(Score score) {
		this.score = score;
	}
	public ArrayList<Team> getTeams() {
		return teams;
	}
	public void setTeams(ArrayList<Team> teams) {
		this.teams = teams;
	}
	public Share getShare() {
		return share;
	}
	public void setShare(Share share) {
		this.share = share;
	}
	/**
	 * Declared as Integer rather than int, so it stays null when never set, unlike the int id
	 * above.
	 */
	private Integer score_card_id;
	public Integer getScore_card_id() {
		return score_card_id;
	}
	public void setScore_card_id(Integer score_card_id) {
		this.score_card_id = score_card_id;
	}

}
