/*
 * A serializable record that pairs a numeric score id with a person's name and mobile number.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

public class Score implements Serializable {

	private static final long serialVersionUID = 1L;

	private int score_id;
	private String name;
	/**
	 * Stored as text, so leading zeros and plus signs stay exactly as received.
	 */
	private String mobile;

	public int getScore_id() {
		return score_id;
	}

	public void setScore_id(int score_id) {
		this.score_id = score_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
