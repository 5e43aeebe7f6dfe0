package com.ixronex.app.tab.team.model;

/**
 * A media store bucket (photo album): its id and the name shown for it.
 */
public class MediaStoreBucket {

	private final String id;
	private final String name;

	public MediaStoreBucket(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
