/*
 * Drives the tab screen through the AppHost rule and checks which fragment each tab index shows.
 * Tabs 0 to 2 show their content at once, while tabs 3 and 4 show a LoginFragment until logIn.
 * After login, Me shows the user's golfer name and Team lists the team the user created before the
 * start. The second test checks that the selected tab and its fragment come back after the
 * activity is recreated.
 */
package com.ixronex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixronex.app.tab.index.IndexFragment;
import com.ixronex.app.tab.kendi.KendiFragment;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.MeFragment;
import com.ixronex.app.tab.scorecard.ScorecardFragment;
import com.ixronex.app.tab.team.TeamFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A2: switching between the five tabs; Team and Me need a login and then show the user's own teams and
 * profile.
 */
@RunWith(RobolectricTestRunner.class)
public class IxronexTabFragmentActivityTest {

	@Rule
	public AppHost host = new AppHost();

	@Test
	public void tabsSwitchAndTheGatedOnesShowTheLoginUntilTheUserLogsIn() throws Exception {
		// The team is created with callAs before host.start(), so it already exists when the Team
		// tab first loads after the login.
		String user = host.newUser();
		AppHost.callAs(user, "addupteam", "team_name", "Eagles " + user, "team_brief", "", "team_region", "3",
				"team_establishday", "2015-05-01", "creater_title_id", "1");
		host.start();

		assertNotNull(host.fragment(IndexFragment.class));
		host.tab(1);
		assertNotNull(host.fragment(KendiFragment.class));
		// A null IndexFragment shows the switch replaces the previous tab's fragment instead of
		// keeping it alongside.
		assertNull(host.fragment(IndexFragment.class));
		host.tab(2);
		assertNotNull(host.fragment(ScorecardFragment.class));
		host.tab(3);
		assertNotNull(host.fragment(LoginFragment.class));
		assertNull(host.fragment(TeamFragment.class));
		host.tab(4);
		assertNotNull(host.fragment(LoginFragment.class));
		assertNull(host.fragment(MeFragment.class));

		// The login happens while tab 4 is current, so the null LoginFragment that follows shows
		// the gated tab swaps its content without being selected again.
		host.logIn(user, AppHost.PASSWORD);
		assertNull(host.fragment(LoginFragment.class));
		// The expected name is "golfer" followed by the user string with its first seven
		// characters dropped.
		assertTrue(AppHost.texts(host.fragment(MeFragment.class).getView()).contains("[golfer" + user.substring(7) + "]"));
		host.tab(3);
		assertTrue(AppHost.texts(host.fragment(TeamFragment.class).getView()).contains("[Eagles " + user + "]"));
		host.tab(0);
		assertNotNull(host.fragment(IndexFragment.class));
	}

	@Test
	public void theChosenTabAndItsContentComeBackWhenTheDeviceTurns() throws Exception {
		host.start();
		host.tab(2);
		host.recreate();
		// After recreate() the host must still have tab 2 selected, and only the Scorecard
		// fragment may be present, not the Index one.
		assertEquals(2, host.tabs().getTabHost().getCurrentTab());
		assertNotNull(host.fragment(ScorecardFragment.class));
		assertNull(host.fragment(IndexFragment.class));
	}
}
