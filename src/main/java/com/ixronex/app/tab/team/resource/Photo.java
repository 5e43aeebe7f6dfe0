/*
 * Holds two strings for one picture, thumb and photo. It is Serializable so that a Teampost
 * holding a list of these can be serialized whole.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

public class Photo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String thumb;
	private String photo;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
