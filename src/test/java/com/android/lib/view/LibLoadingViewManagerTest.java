/*
 * Drives LibLoadingViewManager on a Robolectric activity, with animate() advancing the main looper
 * by two seconds so show and hide animations can finish. The tests show that a hide requested
 * while the show animation runs is ignored. They also show that tapping the overlay dismisses it
 * only after canHideLoadingView(true).
 */
package com.android.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibLoadingViewManagerTest {

	private static void animate() {
		// Runs everything the main looper has due in the next 2000 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	@Test
	public void overlayShowsThenHidesAndIgnoresRequestsWhileAnimating() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LibLoadingViewManager manager = new LibLoadingViewManager(activity);
		assertEquals(View.GONE, manager.loadingView.getVisibility());

		manager.ShowLoadingView(null);
		manager.setPrompttextt("加载中");
		assertTrue(manager.isLoading());
		assertFalse(manager.isShowing());
		// This is called while showing is still animating; afterwards the overlay is loading and
		// shown, so this request had no effect.
		manager.hideLoadingView(null);
		animate();
		assertTrue(manager.isLoading());
		assertTrue(manager.isShowing());
		assertEquals("加载中", manager.prompttext.getText().toString());

		manager.hideLoadingView(null);
		animate();
		assertFalse(manager.isLoading());
		assertFalse(manager.isShowing());
	}

	@Test
	public void tapDismissesOnlyWhenAllowed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LibLoadingViewManager manager = new LibLoadingViewManager(activity);
		manager.ShowLoadingView(null);
		animate();
		// Before canHideLoadingView(true), a tap leaves the overlay up.
		manager.loadingView.performClick();
		animate();
		assertTrue(manager.isLoading());

		manager.canHideLoadingView(true);
		manager.loadingView.performClick();
		animate();
		assertFalse(manager.isLoading());
	}
}
