/*
 * Serializable bean carrying a member name, hole name, integer handicap, course name and team
 * name. None of the setters check their input, so any string field can be null or empty and the
 * handicap can be any int.
 */
package com.ixronex.app.tab.scorecard.camera;

import java.io.Serializable;

public class Watermark  implements Serializable{
	/**
	 * Fixed stream version. Changing it makes previously serialized Watermark instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -479505310803379934L;
	private String membername;
	private String holename;
	/**
	 * Primitive int, so an unset handicap reads as 0 rather than null.
	 */
	private int handicap;	
	private String course_name;
	private String teamname;
	public String getMembername() {
		return membername;
	}
	public void setMembername(String membername) {
		this.membername = membername;
	}

	public String getHolename() {
		return holename;
	}
	public void setHolename(String holename) {
		this.holename = holename;
	}
	public int getHandicap() {
		return handicap;
	}
	public void setHandicap(int handicap) {
		this.handicap = handicap;
	}
	public String getCourse_name() {
		return course_name;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public String getTeamname() {
		return teamname;
	}
	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}
}
