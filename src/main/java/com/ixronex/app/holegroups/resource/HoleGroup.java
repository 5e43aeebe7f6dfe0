/*
 * A named group of holes for one court, with its Hole objects in rows. order_no and hole_count are
 * only stored: nothing here sorts groups or checks hole_count against rows.size(). Serializable
 * together with the Holes it holds.
 */
package com.ixronex.app.holegroups.resource;

import com.ixronex.app.hole.resource.Hole;

import java.io.Serializable;
import java.util.ArrayList;

public class HoleGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int court_id;
	private String name;
	private int order_no;
	private String enabled;
	private int hole_count;
	/**
	 * Starts empty, so getRows is not null until setRows stores null; setRows keeps the given list
	 * itself, so later changes to that list show here.
	 */
	private ArrayList<Hole> rows = new ArrayList<Hole>();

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getHole_count() {
		return hole_count;
	}

	public void setHole_count(int hole_count) {
		this.hole_count = hole_count;
	}

	public ArrayList<Hole> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Hole> rows) {
		this.rows = rows;
	}
}
