/*
 * Carries a Message together with a list index, the same pair that
 * MessagelistArrayAdapter.updatalist takes.
 */
package com.ixronex.app.tab.me.events;

import com.ixronex.app.tab.me.resource.Message;

public class ReadmessageEvents {

	private Message message;

	public ReadmessageEvents(Message message,int listposition) {
		this.message = message;
		this.listposition = listposition;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public int getListposition() {
		return listposition;
	}

	public void setListposition(int listposition) {
		this.listposition = listposition;
	}

	/**
	 * Declared after the methods but set in the constructor, so field order has no effect.
	 */
	private int listposition;
}
