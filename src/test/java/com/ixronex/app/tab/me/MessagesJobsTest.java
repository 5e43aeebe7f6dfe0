/*
 * Robolectric tests of the message list under the Me tab, run against the server replacement
 * through AppHost. sendMessages builds a user's messages with server calls made as a new captain.
 * Each test then starts the app and logs in, and messages() opens the list and waits for the first
 * page. The tests check paging with a load-more footer, a new login after the session cookies are
 * dropped, and the unread counts after a message is opened.
 */
package com.ixronex.app.tab.me;

import static com.ixronex.app.AppHost.PASSWORD;
import static com.ixronex.app.AppHost.text;
import static com.ixronex.app.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.ixronex.app.tab.me.message.MessagesFragment;
import com.ixronex.app.tab.me.resource.Message;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Message jobs L1 and L2 from the program's start: the paged list of my messages, and opening one,
 * which marks it read and lowers the unread counts.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

	@Rule
	public AppHost host = new AppHost();

	/**
	 * Sends the user count new messages the way the server makes them: a captain adds the user to a
	 * team (an invitation) and then reminds them of the membership fee (count - 1 times).
	 */
	static void sendMessages(AppHost host, String user, int count) throws Exception {
		// The captain is a second, new user, so every message reaches the user from someone else's
		// team.
		String captain = host.newUser();
		int team = AppHost.callAs(captain, "addupteam", "team_name", "Eagles " + captain, "team_brief", "", "team_region", "3",
				"team_establishday", "2015-05-01", "creater_title_id", "1").getInt("id");
		AppHost.callAs(captain, "addmemberup", "team_id", String.valueOf(team), "teammember_name", "队员", "teammember_mobile", user);
		JSONObject members = AppHost.callAs(captain, "teammemberlist", "team_id", String.valueOf(team));
		// The second row of the member list is taken as the added user's member row; its member_id
		// is what the fee reminders are sent to.
		String member = members.getJSONArray("rows").getJSONObject(1).getString("member_id");
		// The loop starts at 1 because the invitation is already one message: count 22 gives 1
		// invitation plus 21 reminders.
		for (int i = 1; i < count; i++) {
			AppHost.callAs(captain, "callmembershipfee", "member_id", member);
		}
	}

	/** From the Me tab of a logged-in user to the message list. */
	private ListView messages() {
		host.click(R.id.app_tab_me_mymessages);
		// The count includes the footer row, so more than 1 means at least one message has
		// arrived.
		host.waitFor("the first page", () -> host.<ListView> view(R.id.me_message_listview).getCount() > 1);
		host.settle();
		// The list is looked up inside MessagesFragment so another view with the same id cannot be
		// picked.
		return host.view(host.fragment(MessagesFragment.class), R.id.me_message_listview);
	}

	@Test
	public void readMyMessagesPageByPage() throws Exception {
		String user = host.newUser();
		sendMessages(host, user, 22);
		host.start();
		host.logIn(user, PASSWORD);
		ListView list = messages();

		// With 22 sent, the first page holds 20 plus the footer, so a second page remains.
		assertEquals(20 + 1, list.getCount());
		View more = host.view(R.id.list_item_for_footerview_loadmore_info);
		assertEquals(View.VISIBLE, more.getVisibility());
		// scrolled to the bottom, the list asks for the next page
		host.scrollToEnd(list);
		// The second page brings the last 2, for 22 messages plus the footer.
		host.waitFor("the second page", () -> list.getCount() == 22 + 1);
		host.settle();

		assertEquals(View.GONE, more.getVisibility());
		// Newest first: row 0 is a fee reminder and row 21, the oldest, is the invitation.
		assertTrue(((Message) list.getItemAtPosition(0)).getContent().startsWith("请缴纳球队Eagles "));
		assertTrue(((Message) list.getItemAtPosition(21)).getContent().contains("邀请您加入球队Eagles "));
	}

	@Test
	public void anExpiredSessionAsksForALoginAndThenShowsMyMessages() throws Exception {
		String user = host.newUser();
		sendMessages(host, user, 2);
		host.start();
		host.logIn(user, PASSWORD);
		// Clearing the cookie store drops the server session while the app still shows the user as
		// logged in.
		host.app.getNetInterfaces().getCookieStore().clear();
		host.click(R.id.app_tab_me_mymessages);
		host.waitFor("the login", () -> host.fragment(LoginFragment.class) != null);
		host.settle();
		LoginFragment login = host.fragment(LoginFragment.class);
		host.type(host.view(login, R.id.me_login_account_value), user);
		host.type(host.view(login, R.id.me_login_password_value), PASSWORD);
		host.click(host.view(login, R.id.me_login_loginbtn));

		// After the new login the list opens by itself with both messages plus the footer.
		host.waitFor("the messages", () -> host.<ListView> view(host.fragment(MessagesFragment.class), R.id.me_message_listview).getCount() == 2 + 1);
	}

	@Test
	public void openingAMessageMarksItReadAndLowersTheCounts() throws Exception {
		String user = host.newUser();
		sendMessages(host, user, 3);
		host.start();
		host.logIn(user, PASSWORD);
		// Three messages were sent, so the badge starts at 3.
		host.waitFor("the unread count", () -> text(host.view(R.id.app_tab_me_mymessages_badge)).equals("3"));
		ListView list = messages();
		View firstNew = list.getChildAt(0).findViewById(R.id.status);
		assertEquals(View.VISIBLE, firstNew.getVisibility());

		host.clickItem(list, 0);

		// A read row hides its status view as INVISIBLE, not GONE.
		host.waitFor("the message read", () -> list.getChildAt(0).findViewById(R.id.status).getVisibility() == View.INVISIBLE);
		host.settle();
		assertEquals(2, AppHost.callAs(user, "getnewmessagecount").getInt("message"));
		// The tab widget shows the new count as "[2]" among its texts.
		assertTrue(texts(host.tabs().getTabHost().getTabWidget()).contains("[2]"));
		host.back();
		assertEquals("2", text(host.view(R.id.app_tab_me_mymessages_badge)));
	}
}
