package com.ixronex.app.selectimage.resource;

import java.util.ArrayList;

/**
 * One folder of images on the device: its name and the paths of its images, newest first.
 */
public class ImageGroup extends BaseModel {
	private final String mDirName;
	private final ArrayList<String> mImages = new ArrayList<String>();

	public ImageGroup(String dirName) {
		mDirName = dirName;
	}

	public String getDirName() {
		return mDirName;
	}

	public ArrayList<String> getImages() {
		return mImages;
	}

	/**
	 * The folder's cover: its first image.
	 */
	public String getFirstImgPath() {
		return mImages.isEmpty() ? null : mImages.get(0);
	}
}
