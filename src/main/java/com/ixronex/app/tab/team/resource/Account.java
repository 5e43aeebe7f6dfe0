/*
 * Serializable holder of one account entry: an int id, a flow string, a subject id and name, a
 * deal time, a member name, an amount kept as text and a memo. It is not the Account that
 * AbstractFacebookObject takes, which resolves to the model package.
 */
package com.ixronex.app.tab.team.resource;

import java.io.Serializable;

public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String flow;
	private int subject_id;
	private String subject_name;
	private String deal_time;
	private String member_name;
	/**
	 * amount is a String, so any arithmetic needs parsing first, and nothing here checks that it
	 * is numeric.
	 */
	private String amount;
	private String memo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public int getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(int subject_id) {
		this.subject_id = subject_id;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getDeal_time() {
		return deal_time;
	}

	public void setDeal_time(String deal_time) {
		this.deal_time = deal_time;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
