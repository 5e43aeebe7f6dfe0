/*
 * Starts the app through AppHost and checks its background work from the outside. It covers the
 * reference tables filled from the server and kept when the server can't be reached, and a
 * heartbeat two hours after login that clears the user once the cookie is gone. It also covers
 * unread invitations on the Me tab's badge and dashboard, push delivery and notification taps, and
 * the device token's registration. Server-side state is set up with AppHost.callAs, and
 * eventually() polls results because the work is asynchronous. tables() flattens the local data
 * into one string so a whole sync is compared with a single equals.
 */
package com.ixronex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.http.UDHttpClient;
import com.ixronex.app.AppHost;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.IxronexTabFragmentActivity;
import com.ixronex.app.R;
import com.ixronex.app.WelcomeFragmentActivity;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.holegroups.resource.HoleGroup;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.MeFragment;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * M1–M5: what the app does in the background (basic-data sync, heartbeat, unread counts, push,
 * device token), from the program's start against the backend's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	/**
	 * 2 × 60 × 60 × 1000 = 7,200,000 ms; the long literal keeps the product in long arithmetic.
	 */
	private static final long TWO_HOURS = 2 * 60 * 60 * 1000L;

	@Rule
	public AppHost host = new AppHost();

	@Test
	public void theStartFillsTheLocalCoursesTitlesSubjectsAndRegionsFromTheServer() throws Exception {
		host.start();

		// The expected text follows the tables() layout: each course as name, then
		// group/hole-count pairs, then titles, in and out subjects, and a province with its
		// cities.
		eventually("深圳湾高尔夫俱乐部: A场/9 B场/9 广州山景高尔夫球会: 东场/9 西场/9 | titles 队长 副队长 秘书长 队员 "
				+ "| in 赞助 会费 | out 场地费 餐费 其他 | 广东省: 广州市 深圳市", () -> tables());
	}

	@Test
	public void aSyncWithTheServerUnreachableLeavesTheTablesAndTheAppRuns() throws Exception {
		host.start();
		// This snapshot of the synced tables is compared after the failed sync.
		String synced = tables();
		// Reflection reads UDHttpClient's private httpClient field so the test can reach the
		// DefaultHttpClient's parameters.
		java.lang.reflect.Field http = UDHttpClient.class.getDeclaredField("httpClient");
		http.setAccessible(true);
		HttpParams client = ((DefaultHttpClient) http.get(host.app.getNetInterfaces().getHttpClient())).getParams();
		// Routing every request through a proxy on a closed local port makes each connection fail
		// without changing the app.
		client.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", closedPort()));
		try {
			// the program starts again: the splash asks for the basic data
			host.launch();
			host.throughSplash();
			host.settle();
			// Equal strings mean the failed sync left the local tables as they were.
			assertEquals(synced, tables());
			host.tab(4);
			assertNotNull(host.fragment(LoginFragment.class));
		} finally {
			// Removed in finally so the proxy never outlasts this test, even when an assertion
			// fails.
			client.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}

	@Test
	public void twoHoursAfterTheLoginAHeartbeatThatGets401ForgetsTheUser() throws Exception {
		String user = host.newUser();
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		// the session ends (the app's cookie is gone): the server answers the heartbeat with 401
		host.app.getNetInterfaces().getCookieStore().clear();
		// The clock moves to one minute short of two hours; the user must still be present, so the
		// heartbeat has not fired yet.
		host.idle(TWO_HOURS - 60000);
		host.settle();
		assertNotNull(host.app.getUserinfo());
		// The last minute completes exactly TWO_HOURS after the login.
		host.idle(60000);
		// The 401 answer arrives asynchronously, so the test polls instead of asserting once.
		host.waitFor("the heartbeat's 401", () -> host.app.getUserinfo() == null);
		host.tab(3);
		assertNotNull(host.fragment(LoginFragment.class));
	}

	@Test
	public void afterLoginTheUnreadCountShowsOnTheMeTabAndInTheMeDashboard() throws Exception {
		String user = host.newUser();
		// Two invitations give two unread messages, so the badge must read "2".
		invite(user);
		invite(user);
		host.start();
		host.logIn(user, AppHost.PASSWORD);

		eventually("2", () -> badge());
		eventually("[2]", () -> AppHost.texts(host.view(host.fragment(MeFragment.class), R.id.app_tab_me_mymessages_badge)));
	}

	@Test
	public void aPushRefreshesTheCountAndATapOnItsNotificationOpensTheMeTab() throws Exception {
		String user = host.newUser();
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		host.tab(0);
		// An empty string means the badge is hidden while there is no unread message.
		assertEquals("", badge());

		invite(user);
		UMessage msg = new UMessage();
		msg.builder_id = 1;
		msg.title = "球队邀请";
		msg.text = "您有新消息";
		// deliver() hands the message to the app as if a push had arrived.
		PushAgent.getInstance(host.app).deliver(msg);
		eventually("1", () -> badge());
		List<Notification> shown = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The newest notification must use the app's notification_view layout.
		assertEquals(R.layout.notification_view, shown.get(shown.size() - 1).contentView.getLayoutId());

		// This must come before the click: with the app listed as running, the tap opens the tab
		// screen directly, not the splash.
		appRunning();
		PushAgent.getInstance(host.app).click(msg);
		IxronexTabFragmentActivity tabs = (IxronexTabFragmentActivity) host.follow();
		host.settle();
		assertEquals(4, tabs.getTabHost().getCurrentTab());
		assertNotNull(host.fragment(MeFragment.class));
	}

	@Test
	public void aTapOnAPushNotificationWhenTheAppIsNotRunningStartsAtTheSplash() throws Exception {
		host.start();
		// Going back finishes the tab activity, and Robolectric's empty task list makes the app
		// count as not running.
		host.back();
		assertTrue(host.activity.isFinishing());

		PushAgent.getInstance(host.app).click(new UMessage());
		assertTrue(host.follow() instanceof WelcomeFragmentActivity);
		// Even through the splash, the tap must end on tab 4.
		assertEquals(4, host.throughSplash().getTabHost().getCurrentTab());
	}

	@Test
	public void afterLoginTheDeviceTokenIsRegisteredWithTheServer() throws Exception {
		String user = host.newUser();
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		String token = host.app.getAppCache().getAsString("umeng_token");
		assertNotNull(token);
		// The first broadcast the app sent must carry CALLBACK_RECEIVER_ACTION.
		assertEquals(IxroNexApplication.CALLBACK_RECEIVER_ACTION, shadowOf(host.app).getBroadcastIntents().get(0).getAction());
		eventually(token, () -> AppHost.serverUser(user).getString("token"));

		// the user's other phone takes the pushes; this one registers again when the program starts
		AppHost.callAs(user, "devicetoken", "token", "other-phone");
		host.launch();
		host.throughSplash();
		eventually(token, () -> AppHost.serverUser(user).getString("token"));
	}

	/**
	 * Waits until the app shows the expected value. settle() may end while a request is handed from
	 * one pool to the next, under a heavy load.
	 */
	private void eventually(String expected, Callable<String> actual) throws Exception {
		// waitFor polls for equality. If it gives up, assertEquals runs once more so the failure
		// shows the expected and actual values, not only a timeout.
		try {
			host.waitFor(expected, () -> expected.equals(actual.call()));
		} catch (AssertionError e) {
			assertEquals(expected, actual.call());
		}
	}

	/** Another user's team takes the user in: the server leaves the user an unread invitation. */
	private void invite(String user) throws Exception {
		// A fresh captain creates a team, then adds the invited user by passing the user string as
		// teammember_mobile.
		String captain = host.newUser();
		String team = AppHost.callAs(captain, "addupteam", "team_name", "Team " + captain, "team_brief", "", "team_region", "3",
				"team_establishday", "2015-05-01", "creater_title_id", "1").getString("id");
		AppHost.callAs(captain, "addmemberup", "team_id", team, "teammember_name", "张三", "teammember_mobile", user);
	}

	/** The Me tab's badge text, "" while hidden. */
	private String badge() {
		// Index 4 of the TabWidget is the Me tab; its BadgeView is a child of that tab view.
		ViewGroup tab = (ViewGroup) host.tabs().getTabHost().getTabWidget().getChildTabViewAt(4);
		for (int i = 0; i < tab.getChildCount(); i++) {
			View v = tab.getChildAt(i);
			if (v instanceof BadgeView) {
				return v.getVisibility() == View.VISIBLE ? AppHost.text(v) : "";
			}
		}
		// Reached only when the Me tab view has no BadgeView child.
		throw new AssertionError("no badge on the Me tab");
	}

	/** Android's task list shows the app's task (Robolectric's is empty: the app counts as not running). */
	private void appRunning() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Both the top and the base activity of the single task are set to the tab activity.
		task.topActivity = task.baseActivity = new ComponentName(host.app, IxronexTabFragmentActivity.class);
		shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	private static int closedPort() throws Exception {
		// Port 0 makes the system pick a free port; closing the socket leaves that port with no
		// listener.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	/** The local reference data: courses with their hole groups and hole counts, titles, subjects by flow, a province's cities. */
	private String tables() {
		// The database is opened for these reads and closed in finally even when a read throws.
		IxronexDBHelperManager db = IxronexDBHelperManager.getInstance(host.app);
		db.openDatabase();
		StringBuilder s = new StringBuilder();
		try {
			for (Course c : db.getAllCourses()) {
				s.append(c.getName()).append(':');
				for (HoleGroup g : db.getAllHoleGroup(String.valueOf(c.getId()))) {
					// Each hole group is written as name/count, where the count is the size of the
					// group's hole list, for example "A场/9".
					s.append(' ').append(g.getName()).append('/').append(db.getAllHole(String.valueOf(c.getId()), String.valueOf(g.getId())).size());
				}
				// Each course ends with a space, so the last one runs into "| titles" as "西场/9 |
				// titles".
				s.append(' ');
			}
			s.append("| titles");
			for (com.ixronex.app.tab.team.resource.Teamtitle t : db.getAllTeamtitle()) {
				s.append(' ').append(t.getName());
			}
			// The subjects are listed in a fixed order, "in" before "out".
			for (String flow : new String[] { "in", "out" }) {
				s.append(" | ").append(flow);
				for (com.ixronex.app.tab.team.resource.AccountSubjecte a : db.getAccountsubjectelist(flow)) {
					s.append(' ').append(a.getName());
				}
			}
			// The first level-2 row for cn44 gives the province name, which is followed by its
			// cities.
			s.append(" | ").append(db.getRegionBycodelevel("cn44", "2").get(0).getName()).append(':');
			for (com.ixronex.app.tab.team.resource.Region r : db.getCitysRegions("cn44")) {
				s.append(' ').append(r.getName());
			}
		} finally {
			db.closeDatabase();
		}
		return s.toString();
	}
}
