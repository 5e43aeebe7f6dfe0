/*
 * Holds one hole's score entry as a Serializable bean: a score_id and hole_id, the hole's name and
 * par, three optional counts, and text fields for result, status and the created and modified
 * times.
 */
package com.ixronex.app.tab.scorecard.resource;

import java.io.Serializable;

public class Scorehole implements Serializable {

	/**
	 * Fixed at 1 so serialized forms stay readable after compatible edits; changing a field's type
	 * still breaks reading older streams.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int score_id;
	private int hole_id;
	private String hole_name;
	private int par;
	/**
	 * summary, putt and handicap are boxed so an unset value stays null rather than 0; unboxing
	 * one of these getters' results into an int while it is null throws NullPointerException.
	 */
	private Integer summary;
	private Integer putt;
	private Integer handicap;
	private String result;
	private String status;
	private String created;
	private String modified;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getScore_id() {
		return score_id;
	}

	public void setScore_id(int score_id) {
		this.score_id = score_id;
	}

	public int getHole_id() {
		return hole_id;
	}

	public void setHole_id(int hole_id) {
		this.hole_id = hole_id;
	}

	public String getHole_name() {
		return hole_name;
	}

	public void setHole_name(String hole_name) {
		this.hole_name = hole_name;
	}

	public int getPar() {
		return par;
	}

	public void setPar(int par) {
		this.par = par;
	}

	public Integer getSummary() {
		return summary;
	}

	public void setSummary(Integer summary) {
		this.summary = summary;
	}

	public Integer getPutt() {
		return putt;
	}

	public void setPutt(Integer putt) {
		this.putt = putt;
	}

	public Integer getHandicap() {
		return handicap;
	}

	public void setHandicap(Integer handicap) {
		this.handicap = handicap;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}
}
