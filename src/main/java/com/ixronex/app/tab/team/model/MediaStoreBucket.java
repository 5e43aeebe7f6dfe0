package com.ixronex.app.tab.team.model;

/**
 * A photo album of the media store. The id is the media store's bucket id, null for the album of
 * all photos; the name is what the album spinner shows.
 */
public class MediaStoreBucket {
	private final String mBucketId;
	private final String mBucketName;

	public MediaStoreBucket(String id, String name) {
		mBucketId = id;
		mBucketName = name;
	}

	public String getId() {
		return mBucketId;
	}

	public String getName() {
		return mBucketName;
	}

	@Override
	public String toString() {
		return mBucketName;
	}
}
