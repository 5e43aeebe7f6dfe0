/*
 * Stand-in for ColorBar of the "shizhefei" indicator library (com.shizhefei.view.indicator.slidebar),
 * which no package registry serves. Written from this app's callers: only the members they use.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * A plain block of colour as the selected tab's mark; the only gravity, CENTENT_BACKGROUND, puts
 * it centred behind the tab.
 */
public class ColorBar implements ScrollBar {

	private final int mColor;
	private final int mHeight;

	public ColorBar(Context context, int color, int height, Gravity gravity) {
		mColor = color;
		mHeight = height;
	}

	@Override
	public int getColor() {
		return mColor;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}
}
