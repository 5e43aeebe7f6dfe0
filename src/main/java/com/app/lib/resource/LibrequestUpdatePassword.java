/*
 * Holds the parsed reply to a password-update request on top of LibJson: how long the verification
 * stays valid, the minimum gap before another request (both in seconds), and the verification
 * code.
 */
package com.app.lib.resource;

public class LibrequestUpdatePassword extends LibJson {
	// ///////////////////////////////////////////////////////////////////////////
	// request update password
	// ///////////////////////////////////////////////////////////////////////////
	/** 请求失效验证时间（单位：秒） */
	private int expire;
	/** 重复请求时间间隔（单位：秒） */
	private int min_request_time;
	/** 验证码  */
	private String auth_code;

	public int getExpire() {
		return expire;
	}
	public void setExpire(int expire) {
		this.expire = expire;
	}
	public int getMin_request_time() {
		return min_request_time;
	}
	public void setMin_request_time(int min_request_time) {
		this.min_request_time = min_request_time;
	}
	
	public String getAuth_code() {
		return auth_code;
	}
	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}
}
