/*
 * A serializable record of one team member: member and linksman ids, name, handicap, title,
 * operator, validity and its day, mobile, gender, and whether the mobile is shown. Every field is
 * a String, ids and handicap included, so values come in and go out exactly as text.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

public class Teammember implements Serializable {

	private static final long serialVersionUID = 1L;

	private String member_id;
	private String linksman_id;
	private String name;
	/**
	 * Stored as text. Arithmetic needs parsing, and Integer.parseInt or Float.parseFloat throws
	 * NumberFormatException on a blank or non-numeric value.
	 */
	private String handicap;
	private String title;
	private String operator;
	private String valid_day;
	private String valid;
	private String mobile;
	private String gender;
	/**
	 * Stored apart from mobile. getMobile returns the number whatever show_mobile holds, because
	 * this class hides nothing itself.
	 */
	private String show_mobile;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getLinksman_id() {
		return linksman_id;
	}

	public void setLinksman_id(String linksman_id) {
		this.linksman_id = linksman_id;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getValid_day() {
		return valid_day;
	}

	public void setValid_day(String valid_day) {
		this.valid_day = valid_day;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getShow_mobile() {
		return show_mobile;
	}

	public void setShow_mobile(String show_mobile) {
		this.show_mobile = show_mobile;
	}
}
