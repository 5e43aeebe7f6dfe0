/*
 * Mutable holder for an index and two int values, message and order_message, the same two fields
 * Messagecount has. All three stay 0 until set.
 */
package com.ixronex.app.tab.me.events;

public class UpdataBadgerEvents {

	private int index;

	private int message;
	private int order_message;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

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
