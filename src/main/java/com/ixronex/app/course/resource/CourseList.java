/*
 * Holds a JSON response's list of Course rows; rows starts empty, and setRows keeps the exact list
 * it is given.
 */
package com.ixronex.app.course.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class CourseList extends LibJson {

	private ArrayList<Course> rows = new ArrayList<Course>();

	public ArrayList<Course> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Course> rows) {
		this.rows = rows;
	}
}
