/*
 * One page of team posts for a person: their linksman id, name, nickname and head url, plus the
 * posts. It extends LibJson and, unlike Teampost, is not Serializable itself.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class Teampostlist extends LibJson {

	private int linksman_id;
	private String name;
	private String nickname;
	private String head_url;
	/**
	 * Starts empty. setTeamposts keeps the given list, not a copy.
	 */
	private ArrayList<Teampost> teamposts = new ArrayList<Teampost>();

	public int getLinksman_id() {
		return linksman_id;
	}

	public void setLinksman_id(int linksman_id) {
		this.linksman_id = linksman_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public ArrayList<Teampost> getTeamposts() {
		return teamposts;
	}

	public void setTeamposts(ArrayList<Teampost> teamposts) {
		this.teamposts = teamposts;
	}
}
