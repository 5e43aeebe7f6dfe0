/*
 * One post on the team wall: its id and author (linksman id, name, head url), content and creation
 * time, an is_up marker with the counts of ups and comments, a delete-enabled marker, and the
 * attached photos and comments. It is Serializable, so every element of both lists must be
 * serializable for the post to serialize.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;
import java.util.ArrayList;

public class Teampost implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int linksman_id;
	private String name;
	private String head_url;
	private String content;
	private String created;
	private String is_up;
	/**
	 * Independent of is_up: setting is_up leaves this count unchanged, and the count is not
	 * updated on its own.
	 */
	private int up_count;
	/**
	 * Nothing ties this count to comments.size(), so a post can report 12 comments while holding
	 * only 3.
	 */
	private int comment_count;
	private String delete_enable;
	/**
	 * Both lists start empty, so their getters return null only if a setter was given null. The
	 * setters keep the caller's list rather than a copy.
	 */
	private ArrayList<Photo> photos = new ArrayList<Photo>();
	private ArrayList<Comment> comments = new ArrayList<Comment>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getIs_up() {
		return is_up;
	}

	public void setIs_up(String is_up) {
		this.is_up = is_up;
	}

	public int getUp_count() {
		return up_count;
	}

	public void setUp_count(int up_count) {
		this.up_count = up_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public String getDelete_enable() {
		return delete_enable;
	}

	public void setDelete_enable(String delete_enable) {
		this.delete_enable = delete_enable;
	}

	public ArrayList<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<Photo> photos) {
		this.photos = photos;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}
}
