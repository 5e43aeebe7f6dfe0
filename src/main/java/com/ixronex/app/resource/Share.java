/*
 * Holds what is handed to the share board: title, description, link and image, each a plain string
 * with no checks. CameraActivity fills title, desc and img, using a local file path for img, and
 * leaves url unset.
 */
package com.ixronex.app.resource;

import java.io.Serializable;

public class Share implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String desc;
	private String url;
	private String img;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
