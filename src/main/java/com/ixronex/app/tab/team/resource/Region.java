/*
 * A serializable record of one region: numeric id, a code, a level, short and full names, and an
 * order number, reached only through getters and setters.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

public class Region implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String code;
	private int level;
	private String name;
	private String full_name;
	/**
	 * Only stored; nothing in this class sorts regions by order_no or groups them by level.
	 */
	private int order_no;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public int getOrder_no() {
		return order_no;
	}

	public void setOrder_no(int order_no) {
		this.order_no = order_no;
	}
}
