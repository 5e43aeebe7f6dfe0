package com.ixronex.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixronex.app.tab.index.IndexFragment;
import com.ixronex.app.tab.scorecard.ScorecardFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A3 and A4: the update checks and the analytics calls run against their stand-ins (no update, nothing
 * sent) and leave the screens working.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndAnalyticsTest {

	@Rule
	public AppHost host = new AppHost();

	@Test
	public void theUpdateChecksFindNoUpdateAndLeaveTheHomeShowing() throws Exception {
		host.start();
		host.waitForText(host.fragment(IndexFragment.class).getView(), "[球场预定]");
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void pageTrackingOnEveryTabAndOnLeavingAndComingBackLeavesTheScreensWorking() throws Exception {
		host.start();
		host.tab(2);
		host.leaveAndReturn();
		assertTrue(host.fragment(ScorecardFragment.class).isResumed());
		host.tab(0);
		host.leaveAndReturn();
		host.waitForText(host.fragment(IndexFragment.class).getView(), "[球场预定]");
	}
}
