/*
 * Serializable holder of one comment: its id, a linksman_id, a name, the content and a
 * delete_enable flag.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int linksman_id;
	private String name;
	private String content;
	/**
	 * delete_enable is a String rather than a boolean, so callers must compare its text, and it is
	 * null when never set.
	 */
	private String delete_enable;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLinksman_id() {
		return linksman_id;
	}

	public void setLinksman_id(int linksman_id) {
		this.linksman_id = linksman_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDelete_enable() {
		return delete_enable;
	}

	public void setDelete_enable(String delete_enable) {
		this.delete_enable = delete_enable;
	}
}
