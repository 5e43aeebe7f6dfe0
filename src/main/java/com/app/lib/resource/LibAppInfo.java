/*
 * Holds the update-check fields as the strings the parser sets; status, data code and message come
 * from LibJson.
 */
package com.app.lib.resource;

/**
 * Update-check reply: the published app name, APK name, version code and name, and release notes.
 */
public class LibAppInfo extends LibJson {
	private String appname;
	private String apkname;
	/**
	 * Kept as text, so comparing it numerically needs parsing first, which fails on null or
	 * non-numeric text.
	 */
	private String vercode;
	private String version;
	private String remark;

	public void setAppname(String appname) {
		this.appname = appname;
	}
	public void setApkname(String apkname) {
		this.apkname = apkname;
	}
	public void setVercode(String vercode) {
		this.vercode = vercode;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAppname() {
		return appname;
	}
	public String getApkname() {
		return apkname;
	}
	public String getVercode() {
		return vercode;
	}
	public String getVersion() {
		return version;
	}
	public String getRemark() {
		return remark;
	}
}
