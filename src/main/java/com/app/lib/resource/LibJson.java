package com.app.lib.resource;

/**
 * Base of every parsed server reply: the envelope's status ("ok" or "error"), data.code and the
 * data.content message, plus the paging total and the timestamp some lists carry.
 */
public class LibJson {
	public static final String JSON_OK = "ok";
	public static final String JSON_ERROR = "error";

	private String status;
	// -1 until a reply gives data.code: screens read -1 as "error with a plain message"
	private int data_code = -1;
	private String info;
	private String timestamp;
	private int totalcount;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getData_code() {
		return data_code;
	}
	public void setData_code(int data_code) {
		this.data_code = data_code;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public int getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
}
