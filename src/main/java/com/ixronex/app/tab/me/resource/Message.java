/*
 * One message in MessageList's rows: a title and content, the creation time as text, a URL, an
 * action, the integer pair object_type and object_id, and a read status from the nested enum.
 */
package com.ixronex.app.tab.me.resource;

public class Message {

	/**
	 * Read state of a message.
	 */
	public enum Status {
		StatusNew, StatusRead
	}

	private int id;
	private String title;
	private String content;
	private String created;
	private String url;
	private String action;
	private int object_type;
	private int object_id;
	/**
	 * No default, so status is null until set; a switch on a null enum throws
	 * NullPointerException.
	 */
	private Status status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public int getObject_type() {
		return object_type;
	}

	public void setObject_type(int object_type) {
		this.object_type = object_type;
	}

	public int getObject_id() {
		return object_id;
	}

	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
