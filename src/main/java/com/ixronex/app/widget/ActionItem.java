package com.ixronex.app.widget;

/**
 * One entry of a TitlePopup: the text its button shows, handed back to the click listener.
 */
public class ActionItem {
	public CharSequence mTitle;

	public ActionItem(CharSequence title) {
		this.mTitle = title;
	}
}
