package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

/**
 * Pairs a comment_count with a list of Comment items that starts empty; nothing ties the two, so
 * the count can differ from comments.size().
 */
public class Commentpost extends LibJson {

	private int comment_count;
	private ArrayList<Comment> comments = new ArrayList<Comment>();

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}
}
