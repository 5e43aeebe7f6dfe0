package com.ixronex.app.selectimage.resource;

import java.util.ArrayList;

/**
 * The images of one folder: the folder's name and the images' paths.
 */
public class ImageGroup extends BaseModel {

	private String dirName;
	private ArrayList<String> images = new ArrayList<String>();

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public ArrayList<String> getImages() {
		return images;
	}
}
