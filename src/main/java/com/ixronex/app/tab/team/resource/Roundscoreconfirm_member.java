/*
 * One member of a group in a score confirmation: id, name, confirm flag and guest flag, all held
 * as text.
 */
package com.ixronex.app.tab.team.resource;

public class Roundscoreconfirm_member {

	/**
	 * Held as text, while Member keeps member_id as an int, so matching the two needs a
	 * conversion.
	 */
	private String id;
	private String name;
	private String confirm_flag;
	private String guest_flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConfirm_flag() {
		return confirm_flag;
	}

	public void setConfirm_flag(String confirm_flag) {
		this.confirm_flag = confirm_flag;
	}

	public String getGuest_flag() {
		return guest_flag;
	}

	public void setGuest_flag(String guest_flag) {
		this.guest_flag = guest_flag;
	}
}
