/*
 * Plain record of one hole, read and written through getters and setters that do no checks.
 * HoleGroup keeps a list of these in its rows. Being Serializable, a Hole, and a HoleGroup holding
 * Holes, can go through Java serialization, for example as an Intent extra. The accessors keep the
 * underscored field names, as in getCourt_id for court_id, so anything that maps by field or
 * property name sees the same names.
 */
package com.ixronex.app.hole.resource;

import java.io.Serializable;

public class Hole implements Serializable {

	/**
	 * Fixed at 1, so Java serialization accepts data written before compatible changes such as
	 * added fields; it rejects the data only when this number differs.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int court_id;
	private int group_id;
	private String name;
	/**
	 * enabled is a String, not a boolean, and nothing here gives meaning to its values, so compare
	 * it as text.
	 */
	private String enabled;
	private int black;
	private int gold;
	private int blue;
	private int white;
	private int red;
	private int par;
	private int difficulty;
	private int index;
	/**
	 * Both coordinates are kept as text; parse them before doing any arithmetic.
	 */
	private String longitude;
	private String latitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCourt_id() {
		return court_id;
	}

	public void setCourt_id(int court_id) {
		this.court_id = court_id;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public int getBlack() {
		return black;
	}

	public void setBlack(int black) {
		this.black = black;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getBlue() {
		return blue;
	}

	public void setBlue(int blue) {
		this.blue = blue;
	}

	public int getWhite() {
		return white;
	}

	public void setWhite(int white) {
		this.white = white;
	}

	public int getRed() {
		return red;
	}

	public void setRed(int red) {
		this.red = red;
	}

	public int getPar() {
		return par;
	}

	public void setPar(int par) {
		this.par = par;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
