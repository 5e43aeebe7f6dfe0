/*
 * Holds one activity record as plain fields with getters and setters and no other logic. The ids
 * and the two counts are ints that read 0 until set; the other fields are strings that read null
 * until set. The class is Serializable, so a whole instance can be written and read back with Java
 * serialization.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.io.Serializable;

public class Activity extends LibJson implements Serializable{

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
	 * to read back.
	 */
	private static final long serialVersionUID = -2534727651975051444L;
	
	private int activity_id;

	private int summon_id;
	
	private int activity_account_id;
	
	private String type;
	
	private String subject;
	
	private String content;
	
	private String statu;
	
	/**
	 * No check ties join_count to member_limit; both setters accept any int, including negative
	 * values.
	 */
	private int member_limit;
	
	private int join_count;
	
	/**
	 * Kept as one string; any inner structure is left to whoever reads it.
	 */
	private String linksman_list;
	
	private String join_status;
	
	/**
	 * A plain string; no date parsing or format check happens here.
	 */
	private String activity_launchtime;
	
	private String publisher_flag;

	public int getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public int getSummon_id() {
		return summon_id;
	}

	public void setSummon_id(int summon_id) {
		this.summon_id = summon_id;
	}

	public int getActivity_account_id() {
		return activity_account_id;
	}

	public void setActivity_account_id(int activity_account_id) {
		this.activity_account_id = activity_account_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	public int getMember_limit() {
		return member_limit;
	}

	public void setMember_limit(int member_limit) {
		this.member_limit = member_limit;
	}

	public int getJoin_count() {
		return join_count;
	}

	public void setJoin_count(int join_count) {
		this.join_count = join_count;
	}

	public String getLinksman_list() {
		return linksman_list;
	}

	public void setLinksman_list(String linksman_list) {
		this.linksman_list = linksman_list;
	}

	public String getJoin_status() {
		return join_status;
	}

	public void setJoin_status(String join_status) {
		this.join_status = join_status;
	}

	public String getActivity_launchtime() {
		return activity_launchtime;
	}

	public void setActivity_launchtime(String activity_launchtime) {
		this.activity_launchtime = activity_launchtime;
	}

	public String getPublisher_flag() {
		return publisher_flag;
	}

	public void setPublisher_flag(String publisher_flag) {
		this.publisher_flag = publisher_flag;
	}
	
	
		
	
}
