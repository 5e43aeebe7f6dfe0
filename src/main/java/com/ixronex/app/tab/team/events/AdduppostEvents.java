package com.ixronex.app.tab.team.events;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * State of one background post upload, and the converted photo files it sends; delete removes
 * those files once the upload has ended.
 */
public class AdduppostEvents {

	public enum Status {
		init, start, success, failure
	}

	private Status status;
	private String errorMessage;
	private final List<String> filepaths = new ArrayList<String>();

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void addFilepath(String filepath) {
		filepaths.add(filepath);
	}

	public void delete() {
		for (String filepath : filepaths) {
			new File(filepath).delete();
		}
		filepaths.clear();
	}
}
