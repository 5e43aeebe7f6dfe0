/*
 * LibJson subclass holding two ints, message and order_message; both stay 0 until their setters
 * are called.
 */
package com.ixronex.app.tab.me.resource;

import com.app.lib.resource.LibJson;

public class Messagecount extends LibJson {

	private int message;

	private int order_message;

	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}

	public int getOrder_message() {
		return order_message;
	}

	public void setOrder_message(int order_message) {
		this.order_message = order_message;
	}
}
