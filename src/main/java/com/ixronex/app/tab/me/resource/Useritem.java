/*
 * A profile record on top of LibUseritem. It holds the id and login name, contact fields, names,
 * head image, gender, handicap as a float, two integer balances, identity document fields and a
 * region. Every field is read and set without checks, and clone is the only other behaviour.
 */
package com.ixronex.app.tab.me.resource;

import com.app.lib.resource.LibUseritem;

/**
 * The logged-in user. Cloneable, so an edit screen can change a copy and compare it with the original.
 */
public class Useritem extends LibUseritem implements Cloneable {

	/**
	 * This id is a String, while the other models here use int ids.
	 */
	private String id;
	private String login_name;
	private String email;
	private String mobile;
	private String nickname;
	private String realname;
	private String headimg;
	private String gender;
	private float handicap;
	private int creditbalance;
	private int coinbalance;
	private String id_type;
	private String id_number;
	private String idnumbers;
	private String wechat;
	private String region_id;
	private String region_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public float getHandicap() {
		return handicap;
	}

	public void setHandicap(float handicap) {
		this.handicap = handicap;
	}

	public int getCreditbalance() {
		return creditbalance;
	}

	public void setCreditbalance(int creditbalance) {
		this.creditbalance = creditbalance;
	}

	public int getCoinbalance() {
		return coinbalance;
	}

	public void setCoinbalance(int coinbalance) {
		this.coinbalance = coinbalance;
	}

	public String getId_type() {
		return id_type;
	}

	public void setId_type(String id_type) {
		this.id_type = id_type;
	}

	public String getId_number() {
		return id_number;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	public String getIdnumbers() {
		return idnumbers;
	}

	public void setIdnumbers(String idnumbers) {
		this.idnumbers = idnumbers;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	/**
	 * super.clone() is Object's field-by-field copy: the copy gets its own primitive values, such
	 * as handicap and the balances, and shares only immutable Strings, so a setter called on the
	 * copy leaves the original unchanged. LibUseritem's fields are copied the same way.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This class implements Cloneable, so Object.clone cannot throw here; the
			// AssertionError covers that case and keeps the checked exception out of clone's
			// signature.
			throw new AssertionError(e);
		}
	}
}
