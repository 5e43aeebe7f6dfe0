package com.ixronex.app.jobs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.SystemClock;
import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Under Robolectric the clock stands still while the main looper runs what is due, so a scroll
 * that re-posts itself until its Scroller ends (the pull-to-refresh header's autoRefresh) never
 * ends: each step of a running scroll here lets one frame (16 ms) pass, as a screen would.
 */
@Implements(Scroller.class)
public class FrameScroller {

	@RealObject
	private Scroller real;

	@Implementation
	protected boolean computeScrollOffset() {
		if (!real.isFinished()) {
			SystemClock.sleep(16);
		}
		return reflector(ScrollerReflector.class, real).computeScrollOffset();
	}

	@ForType(Scroller.class)
	interface ScrollerReflector {
		@Direct
		boolean computeScrollOffset();
	}
}
