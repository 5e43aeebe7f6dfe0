/*
 * A course record with its location and hole groups in rows, kept as a Serializable object;
 * writing it also writes every HoleGroup in rows, which fails unless HoleGroup is itself
 * Serializable.
 */
package com.ixronex.app.course.resource;

import com.ixronex.app.holegroups.resource.HoleGroup;

import java.io.Serializable;
import java.util.ArrayList;

public class Course implements Serializable {

	/**
	 * Changing this value makes previously serialized Course objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String short_name;
	private int region_id;
	private int order_no;
	private String enabled;
	/**
	 * Coordinates and enabled are stored as received text; using them as numbers or flags needs
	 * parsing.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Starts empty so getRows returns a list until setRows is given null.
	 */
	private ArrayList<HoleGroup> rows = new ArrayList<HoleGroup>();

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

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public int getRegion_id() {
		return region_id;
	}

	public void setRegion_id(int region_id) {
		this.region_id = region_id;
	}

	public int getOrder_no() {
		return order_no;
	}

	public void setOrder_no(int order_no) {
		this.order_no = order_no;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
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

	public ArrayList<HoleGroup> getRows() {
		return rows;
	}

	public void setRows(ArrayList<HoleGroup> rows) {
		this.rows = rows;
	}
}
