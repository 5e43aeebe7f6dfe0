/*
 * One ad entry in Index's ads: id, title, type, param, url and image URL. Every field except id is
 * a String, and nothing is checked. Unlike Hole and Share, it is not Serializable.
 */
package com.ixronex.app.tab.index.resource;

public class Ad {

	private int id;
	private String title;
	private String type;
	private String param;
	private String url;
	private String imageurl;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
