/*
 * Stand-in for BadgeView of the android-viewbadger library (com.readystatesoftware.viewbadger),
 * which no package registry serves. Written from this app's callers: only the members they use.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;

/**
 * A small red count bubble. Built for a tab, it sits in the top right corner of that tab's view;
 * placed in a layout, it stays where the layout puts it. It starts hidden.
 */
public class BadgeView extends android.widget.TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Adds the badge into the tab view at the index, which must be a RelativeLayout or a
	 * FrameLayout.
	 */
	public BadgeView(Context context, TabWidget target, int index) {
		super(context);
		init();
		ViewGroup tab = (ViewGroup) target.getChildTabViewAt(index);
		ViewGroup.LayoutParams params;
		if (tab instanceof RelativeLayout) {
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params = rl;
		} else {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		}
		tab.addView(this, params);
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(8 * density);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int padding = (int) (4 * density);
		setPadding(padding, 0, padding, 0);
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
