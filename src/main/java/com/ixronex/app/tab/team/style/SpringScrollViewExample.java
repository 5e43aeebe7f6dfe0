/*
 * FrameLayout that fills itself with the shared lib_app_fragment layout on a dark grey background
 * and shows its toolbar.
 */
package com.ixronex.app.tab.team.style;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.view.CustomToobar;
import com.ixronex.app.R;

public class SpringScrollViewExample extends FrameLayout {

	public SpringScrollViewExample(Context context) {
		super(context);
		ViewGroup rootview = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.lib_app_fragment, this, false);
		addView(rootview);
		setBackgroundColor(Color.argb(255, 50, 50, 50));

		getToobar().setVisibility(View.VISIBLE);
	}

	/**
	 * Looks the toolbar up by id on every call; the cast expects lib_app_toobar to be a
	 * CustomToobar.
	 */
	public CustomToobar getToobar() {
		CustomToobar toobarrelativeLayout = (CustomToobar) findViewById(R.id.lib_app_toobar);
		return toobarrelativeLayout;
	}

}
