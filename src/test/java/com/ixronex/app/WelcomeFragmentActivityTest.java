/*
 * Launches the welcome activity as a user would and follows the first and second starts. On the
 * first start the splash logo shows, and a four-page guide starts nothing from its first page.
 * Going through the splash then leaves the region table seeded, with Guangdong's cities, and opens
 * the five-tab screen. On a second start the guide gets no adapter, and after 600 ms of idle the
 * tab activity is started without a click.
 */
package com.ixronex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.tab.index.IndexFragment;
import com.ixronex.app.tab.team.resource.Region;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A1: the program's start, as a user starts it (run alone, it prints what the tab screen shows).
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeFragmentActivityTest {

	@Rule
	public AppHost host = new AppHost();

	@Test
	public void firstRunShowsTheSplashAndTheGuideSeedsTheRegionsAndOpensTheTabs() throws Exception {
		WelcomeFragmentActivity welcome = host.launch();
		assertTrue(welcome.findViewById(R.id.app_welcome_logo).isShown());
		ViewPager guide = (ViewPager) welcome.findViewById(R.id.app_welcome_viewPager);
		// The guide's adapter must hold exactly four pages.
		assertEquals(4, guide.getAdapter().getCount());
		// only the last page leads on
		host.click(guide.getChildAt(0));
		// No started activity after the click on page 0 means that page does not lead on.
		assertNull(shadowOf(host.app).peekNextStartedActivity());

		IxronexTabFragmentActivity tabs = host.throughSplash();
		// The region table is read right after the splash, so this checks that the first start
		// seeded it; the database is opened only around the read.
		IxronexDBHelperManager db = IxronexDBHelperManager.getInstance(host.app);
		db.openDatabase();
		ArrayList<Region> cities = db.getCitysRegions("cn44");
		db.closeDatabase();
		// Index 1 of the cn44 cities is expected to carry this full name.
		assertEquals("广东省深圳市", cities.get(1).getFull_name());
		assertEquals(5, tabs.getTabHost().getTabWidget().getTabCount());
		assertNotNull(host.fragment(IndexFragment.class));
		System.out.println("The tab screen shows: " + AppHost.texts(tabs.getWindow().getDecorView()));

		// a second start goes by itself, without the guide
		host.launch();
		// A null adapter shows the second start never set up the guide pages.
		assertNull(((ViewPager) host.activity.findViewById(R.id.app_welcome_viewPager)).getAdapter());
		// The tab activity is only expected after the clock moves 600 ms, so nothing is checked
		// before this idle.
		host.idle(600);
		assertEquals(IxronexTabFragmentActivity.class.getName(), shadowOf(host.app).peekNextStartedActivity().getComponent().getClassName());
	}
}
