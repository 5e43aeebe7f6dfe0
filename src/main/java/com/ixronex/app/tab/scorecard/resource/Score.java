/*
 * Plain bean with four int values for one hole: a hole id, a handicap, a summary and a putt count.
 * All read as 0 until set, and no setter validates its input.
 */
package com.ixronex.app.tab.scorecard.resource;

public class Score {
	private int hole_id;
	private int handicap;
	private int summary;
	private int putt;

	public int getHole_id() {
		return hole_id;
	}

	public void setHole_id(int hole_id) {
		this.hole_id = hole_id;
	}

	public int getHandicap() {
		return handicap;
	}

	public void setHandicap(int handicap) {
		this.handicap = handicap;
	}

	public int getSummary() {
		return summary;
	}

	public void setSummary(int summary) {
		this.summary = summary;
	}

	public int getPutt() {
		return putt;
	}

	public void setPutt(int putt) {

		this.putt = putt;
	}

}
