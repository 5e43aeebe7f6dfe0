/*
 * A serializable summary of one round: its numeric id, plus the round label, course names, status
 * and day, all kept as the strings received.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

public class Round implements Serializable {

	private static final long serialVersionUID = 1L;

	private int round_id;
	private String round;
	/**
	 * A single string, which this class never splits into separate courses.
	 */
	private String course_names;
	private String status;
	private String day;

	public int getRound_id() {
		return round_id;
	}

	public void setRound_id(int round_id) {
		this.round_id = round_id;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public String getCourse_names() {
		return course_names;
	}

	public void setCourse_names(String course_names) {
		this.course_names = course_names;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
