package com.ixronex.app.tab.team.events;

/**
 * Posted when the camera has saved a photo; url is the path of the file.
 */
public class CameraTablephotoEvents {

	private final String url;

	public CameraTablephotoEvents(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
