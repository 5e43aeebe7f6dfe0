package com.ixronex.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs to itself and puts their indicators on the TabHost,
 * not in its TabWidget, where the app hangs its badges. These shadows, named in robolectric.properties,
 * take their place and let Android's TabHost and TabSpec run as they are.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Its tab spec's shadow likewise. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
