/*
 * Callback that a NoLineClickSpan passes each click to, along with the clicked widget.
 */
package com.android.lib.view;

import android.view.View;

public interface NoLineClickSpanHandler {
	public void onClick(View widget);
}
