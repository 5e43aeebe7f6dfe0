/*
 * Holds system configuration parsed on top of LibJson: a hotline phone number and the addresses of
 * the about, terms and help pages, each exposed through a plain getter and setter pair.
 */
package com.app.lib.resource;

public class SystemConfig extends LibJson {
	/** 热线电话 */
	private String callcenter_phone;
	/** 关于我们 url */
	private String aboutus;
	/** 使用条款 url */
	private String clause;
	/** 帮助&反馈 url */
	private String usehelp;
	
	public String getCallcenter_phone() {
		return callcenter_phone;
	}
	public void setCallcenter_phone(String callcenter_phone) {
		this.callcenter_phone = callcenter_phone;
	}
	public String getAboutus() {
		return aboutus;
	}
	public void setAboutus(String aboutus) {
		this.aboutus = aboutus;
	}
	public String getClause() {
		return clause;
	}
	public void setClause(String clause) {
		this.clause = clause;
	}
	public String getUsehelp() {
		return usehelp;
	}
	public void setUsehelp(String usehelp) {
		this.usehelp = usehelp;
	}
}
