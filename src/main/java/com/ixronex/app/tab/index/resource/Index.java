/*
 * The index response: it extends LibJson and carries four lists, ads, courses, individuals and
 * groups, all from this package. Each starts empty, so its getter returns an empty list until a
 * setter replaces it, and each setter keeps the exact list it is given.
 */
package com.ixronex.app.tab.index.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class Index extends LibJson {

	private ArrayList<Ad> ads = new ArrayList<Ad>();
	private ArrayList<Course> courses = new ArrayList<Course>();
	private ArrayList<Individual> individuals = new ArrayList<Individual>();
	private ArrayList<Group> groups = new ArrayList<Group>();

	public ArrayList<Ad> getAds() {
		return ads;
	}

	public void setAds(ArrayList<Ad> ads) {
		this.ads = ads;
	}

	public ArrayList<Course> getCourses() {
		return courses;
	}

	public void setCourses(ArrayList<Course> courses) {
		this.courses = courses;
	}

	public ArrayList<Individual> getIndividuals() {
		return individuals;
	}

	public void setIndividuals(ArrayList<Individual> individuals) {
		this.individuals = individuals;
	}

	public ArrayList<Group> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<Group> groups) {
		this.groups = groups;
	}
}
