/*
 * Robolectric tests of ACache as the app uses it. The first stores a screen animation config,
 * reads it back under "String" (the simple name of its finish class) and checks that remove
 * deletes it. The second checks that a string and a boolean each come back through their own
 * getter and not through the others.
 */
package com.android.lib.afinal.simplecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.lib.viewcontroller.animation.LibViewControllerAnimation;
import com.app.lib.viewcontroller.animation.LibViewControllerAnimation.LibAnimatedTypes;
import com.app.lib.viewcontroller.animation.LibViewControllerAnimation.ViewControllerDisplayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {
	/**
	 * Each ACache.get call here uses this same application context, so an entry written by one
	 * call is read by the next.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void screenAnimationConfigIsStoredUntilRemoved() {
		ViewControllerDisplayConfig config = new ViewControllerDisplayConfig();
		config.setFinishClass(String.class);
		config.setStartClass(Integer.class);
		config.setlibAnimatedTypes(LibAnimatedTypes.LibPushViewControllerAnimatedBottom);
		LibViewControllerAnimation.setClassAnimationConfig(context, config);

		ViewControllerDisplayConfig read = LibViewControllerAnimation.getClassAnimationConfig("String", ACache.get(context));
		assertEquals(Integer.class, read.getStartClass());
		assertEquals(LibAnimatedTypes.LibPushViewControllerAnimatedBottom, read.getlibAnimatedTypes());

		// remove reports true when it deleted an entry and false when nothing is left under the
		// key.
		assertTrue(ACache.get(context).remove("String"));
		assertFalse(ACache.get(context).remove("String"));
		assertNull(LibViewControllerAnimation.getClassAnimationConfig("String", ACache.get(context)));
	}

	@Test
	public void textAndFlagsKeepTheirType() {
		ACache cache = ACache.get(context);
		cache.put("umeng_token", "t-1");
		cache.put("dealWithCustomAction", true);
		assertEquals("t-1", cache.getAsString("umeng_token"));
		assertEquals(Boolean.TRUE, cache.getAsObject("dealWithCustomAction"));
		// A string entry yields null from getAsObject and getAsJSONObject; each getter gives back
		// only what was stored as its own kind.
		assertNull(cache.getAsObject("umeng_token"));
		assertNull(cache.getAsJSONObject("umeng_token"));

		// Putting again under the same key replaces the earlier value, here true with false.
		cache.put("dealWithCustomAction", Boolean.valueOf(false));
		assertEquals(Boolean.FALSE, cache.getAsObject("dealWithCustomAction"));
	}
}
