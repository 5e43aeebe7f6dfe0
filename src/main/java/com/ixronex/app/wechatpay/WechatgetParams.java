/*
 * Holds seven string values, each read and written through a plain getter and setter with no
 * checks, so any value stays null until its setter is called.
 */
package com.ixronex.app.wechatpay;

import com.app.lib.resource.LibJson;

public class WechatgetParams extends LibJson {

	private String appId;
	private String partnerid;
	/**
	 * Field names mix spellings (partnerid, prepay_id, nonceStr); each accessor pair copies its
	 * field's spelling exactly, so renaming a field means renaming its getter and setter too.
	 */
	private String prepay_id;
	private String nonceStr;
	private String timeStamp;
	private String paySign;
	private String signType;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPaySign() {
		return paySign;
	}

	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}
}
