/*
 * One entry of a team's feed: who made it (id, head image, name), its text and creation time, and
 * the object it concerns, given as type, id and action. It is not Serializable.
 */
package com.ixronex.app.tab.team.resource;

public class Teamfeed {

	private String id;
	private String headimg;
	private String name;
	private String content;
	private String created;
	private String object_type;
	private String object_id;
	private String action;
	/**
	 * Typed as Object, so whatever was set comes back unchanged. A reader must check the type
	 * before casting; a wrong cast throws ClassCastException.
	 */
	private Object data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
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

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
