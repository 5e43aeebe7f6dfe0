/*
 * Stand-in for the ScrollBar interface of the "shizhefei" indicator library
 * (com.shizhefei.view.indicator.slidebar), which no package registry serves. Written from this
 * app's callers: only the members they use.
 */
package com.shizhefei.view.indicator.slidebar;

/**
 * The mark an indicator draws for its selected tab.
 */
public interface ScrollBar {

	/**
	 * Where the mark sits: CENTENT_BACKGROUND is centred behind the tab.
	 */
	enum Gravity {
		CENTENT_BACKGROUND
	}

	int getColor();

	/**
	 * Height in pixels; 0 is the tab's whole height.
	 */
	int getHeight();
}
