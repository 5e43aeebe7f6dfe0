/*
 * A ClickableSpan that logs its text at error level and passes each click to an optional
 * NoLineClickSpanHandler.
 */
package com.android.lib.view;

import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {


	String text;

	NoLineClickSpanHandler noLineClickSpanHandler;

	public NoLineClickSpan(String text,NoLineClickSpanHandler h) {
		super();
		this.text = text;
		noLineClickSpanHandler = h;
	}
	

	@Override
	public void onClick(View widget) {
		Log.e("", text);
		if (noLineClickSpanHandler!=null) {
			noLineClickSpanHandler.onClick(widget);
		}
	}


}
