/*
 * LibJson subclass holding expire, min_request_time and auth_code. The two ints default to 0 and
 * auth_code to null until set.
 */
package com.ixronex.app.tab.me.resource;

import com.app.lib.resource.LibJson;

public class RequestRegister_item extends LibJson {

	private int expire;

	private int min_request_time;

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
