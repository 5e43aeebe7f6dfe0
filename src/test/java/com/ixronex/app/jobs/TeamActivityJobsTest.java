/*
 * Robolectric tests that drive the app's team-activity screens through AppHost. Each test first
 * sets up users, teams, memberships and activities with direct server calls (AppHost.callAs). It
 * then starts the app, logs in and navigates to a screen. It checks both the shown texts and the
 * server's own answers, so a passing test means the screen and the stored data agree. The static
 * helpers take the host as a parameter, so they work without an instance of this class.
 */
package com.ixronex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.TeamFragment;
import com.ixronex.app.tab.team.activity.ActivityDetailsFragment;
import com.ixronex.app.tab.team.activity.ActivitylistFragment;
import com.ixronex.app.tab.team.activity.CreateActivitieFragment;
import com.ixronex.app.tab.team.activity.EditActivitieFragment;
import com.ixronex.app.tab.team.activity.MyactivitylistFragment;
import com.ixronex.app.tab.team.resource.Activity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H1–H5: a team's activities from the team home, creating one, joining and cancelling, editing and
 * closing one, and the user's own activities across teams from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamActivityJobsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own host; every helper below
	 * goes through it.
	 */
	@Rule
	public AppHost host = new AppHost();

	/** A new team of the user's own (its creator and administrator); returns its id. */
	static String team(String owner) throws Exception {
		// The id is read as a string because that is the form the later calls pass as team_id.
		return AppHost.callAs(owner, "addupteam", "team_name", "Eagles " + owner, "team_brief", "", "team_region", "3",
				"team_establishday", "2015-05-01", "creater_title_id", "1").getString("id");
	}

	/** A new user whom the owner adds to the team, named "李" and the mobile's last two digits. */
	static String member(AppHost host, String owner, String team) throws Exception {
		String user = host.newUser();
		// The screens checked below show "张" plus this same suffix for joined members, not this
		// "李" member name.
		AppHost.callAs(owner, "addmemberup", "team_id", team, "teammember_name", "李" + user.substring(9), "teammember_mobile", user);
		return user;
	}

	/** Starts the program, logs the user in and opens the home of the user's first team from the Team tab. */
	static void teamHome(AppHost host, String user) throws Exception {
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		host.tab(3);
		// Row 0 is the first team in the list; each user who reaches this helper in these tests
		// belongs to a single team.
		host.clickItem(host.<ListView>view(host.fragment(TeamFragment.class), R.id.app_tab_team_listview), 0);
	}

	/** An open activity of the team ("约球", launched 2026-05-01 08:00) the user creates on the server; returns its id. */
	private static String activity(String user, String team, String subject, int limit) throws Exception {
		// A limit of 0 is what the create screen's label calls no limit; h3 passes 1 so that one
		// more joiner is refused.
		AppHost.callAs(user, "addupactivity", "activity_team", team, "activity_subject", subject, "activity_type", "play",
				"activity_content", "18 holes", "activity_launchtime", "2026-05-01 08:00:00", "activity_memberlimit", String.valueOf(limit));
		// The list is newest first (the paging test checks this), so row 0 of the "all" range is
		// the activity just created.
		return AppHost.callAs(user, "activitylist", "team_id", team, "range", "all").getJSONArray("rows").getJSONObject(0).getString("id");
	}

	/** Opens the team's activity list ("球队活动") from its home, as the user. */
	private ActivitylistFragment activities(String user) throws Exception {
		teamHome(host, user);
		host.click(R.id.team_home_more);
		// The activity list is opened from the home's "more" control, so the two clicks must come
		// in this order.
		host.click(R.id.team_home_activitylist);
		return host.fragment(ActivitylistFragment.class);
	}

	private String details() {
		// Read again after each click, so each assertion sees the detail screen as it is after
		// that click.
		return AppHost.texts(host.fragment(ActivityDetailsFragment.class).getView());
	}

	@Test
	public void h1ListsTheTeamsActivitiesAllInitiatedByMeAndJoined() throws Exception {
		String owner = host.newUser(), team = team(owner), other = member(host, owner, team);
		activity(owner, team, "Spring cup", 0);
		// The owner starts Spring cup but only joins Night golf, which the other member started;
		// this lets the "initiated" and "joined" segments each show one of the two.
		AppHost.callAs(owner, "joinupactivity", "activity_id", activity(other, team, "Night golf", 0));

		ActivitylistFragment list = activities(owner);
		String shown = host.waitForText(list.getView(), "Spring cup");
		// The default segment shows both, Night golf first because it is newer.
		assertTrue(shown, shown.contains("[约球][报名中][Night golf][18 holes][约球][报名中][Spring cup][18 holes]"));
		View segments = host.view(list, R.id.team_activitylist_segmentedradiogroup);
		// Segment ids 1 and 2 choose the initiated-by-me and joined lists.
		host.click(segments.findViewById(1));
		shown = host.waitForText(list.getView(), "Spring cup");
		assertFalse(shown, shown.contains("Night golf"));
		host.click(segments.findViewById(2));
		shown = host.waitForText(list.getView(), "Night golf");
		assertFalse(shown, shown.contains("Spring cup"));
	}

	@Test
	public void h1ScrollingToTheEndAddsTheNextPageToTheFirst() throws Exception {
		String owner = host.newUser(), team = team(owner);
		// Twelve activities, so the whole list only shows once the next page has been appended.
		for (int i = 1; i <= 12; i++) {
			activity(owner, team, "Round " + i, 0);
		}
		ListView list = host.view(activities(owner), R.id.team_activitylist_listview);
		host.waitForText(list, "Round 12");
		// Selecting the last position brings the load-more footer on screen before it is tapped.
		list.setSelection(list.getCount() - 1);
		host.settle();
		// A tap on the load-more footer row opens nothing.
		list.performItemClick(list.getChildAt(list.getChildCount() - 1), list.getCount() - 1, list.getItemIdAtPosition(list.getCount() - 1));
		host.settle();
		host.scrollToEnd(list);
		StringBuilder rows = new StringBuilder();
		// getAdapter() returns the wrapping adapter, and its count includes the footer, so the
		// footer count is subtracted. Starting at 0 assumes the list has no header.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.append(((Activity) list.getAdapter().getItem(i)).getSubject()).append(',');
		}
		// With 12 rows, the first and last two subjects confirm newest-first order across both
		// pages; the count check on the next line rules out a page appended twice.
		assertTrue(rows.toString(), rows.toString().startsWith("Round 12,Round 11,") && rows.toString().endsWith("Round 2,Round 1,"));
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void h2CreatesAnActivityWithItsTypeLimitAndLaunchTime() throws Exception {
		String owner = host.newUser(), team = team(owner);
		ActivitylistFragment list = activities(owner);
		host.click(R.id.toobar_right_btn);
		CreateActivitieFragment create = host.fragment(CreateActivitieFragment.class);
		assertEquals("人数限制(0代表不限制人数):", AppHost.text(host.view(create, R.id.team_sponsored_activity_memberlimit_title)));
		// The limit field starts at 0, matching the label's "no limit" meaning.
		assertEquals("0", AppHost.text(host.view(create, R.id.team_sponsored_activity_memberlimit)));
		// Button id 3 of the type group is the one the server stores as "party" and the list shows
		// as "聚会".
		host.click(host.view(create, R.id.team_sponsored_activityType).findViewById(3));
		host.type(host.view(create, R.id.team_sponsored_activity_subject), "Club dinner");
		host.type(host.view(create, R.id.team_sponsored_activity_content), "After the round");
		// Typed as "012" and stored as 12, so the leading zero is dropped when the number is read.
		host.type(host.view(create, R.id.team_sponsored_activity_memberlimit), "012");
		// Month 6 comes back as "-06-", so pickDate takes months counted from 1.
		host.pickDate(host.view(create, R.id.team_sponsored_activity_launchtime_start_date), 2026, 6, 3);
		host.pickTime(host.view(create, R.id.team_sponsored_activity_launchtime_start_time), 19, 30);
		host.click(R.id.toobar_right_btn);

		String id = AppHost.callAs(owner, "activitylist", "team_id", team, "range", "my").getJSONArray("rows").getJSONObject(0).getString("id");
		JSONObject detail = AppHost.callAs(owner, "activitydetail", "activity_id", id);
		assertEquals("party Club dinner After the round 12 2026-06-03 19:30:00", detail.getString("type") + " " + detail.getString("subject") + " "
				+ detail.getString("content") + " " + detail.getInt("member_limit") + " " + detail.getString("launch_time"));
		// The list refreshes only after the server replies on the app's threads, so this waits
		// rather than reading at once.
		host.waitForText(list.getView(), "[聚会][报名中][Club dinner][After the round]");
	}

	@Test
	public void h2AnActivityWithAnEmptyTitleIsNotSent() throws Exception {
		String owner = host.newUser(), team = team(owner);
		activities(owner);
		host.click(R.id.toobar_right_btn);
		host.type(host.view(host.fragment(CreateActivitieFragment.class), R.id.team_sponsored_activity_content), "After the round");
		host.click(R.id.toobar_right_btn);
		// Nothing is sent: the prompt shows in a dialog and the server still reports a total count
		// of "0".
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("[请输入活动名称！]"));
		assertEquals("0", AppHost.callAs(owner, "activitylist", "team_id", team, "range", "all").getString("totalcount"));
	}

	@Test
	public void h3JoinsAndCancelsAndAFullActivityRefusesOneMore() throws Exception {
		String owner = host.newUser(), team = team(owner), user = member(host, owner, team), third = member(host, owner, team);
		// A limit of one joiner, so the third member's join fills the activity.
		String id = activity(owner, team, "Two ball", 1);

		host.clickItem(host.<ListView>view(activities(user), R.id.team_activitylist_listview), 0);
		// "[1人][0人]" are the limit and the number joined; "未报名" means this user has not joined.
		assertTrue(details(), details().contains("[报名中][约球][Two ball][2026-05-01][08:00:00][18 holes][1人][0人][未报名]"));
		host.click(R.id.team_activitydetail_activity_join_btn);
		String name = "张" + user.substring(9);
		assertTrue(details(), details().contains("[1人][1人][" + name + "][已报名]"));
		host.click(R.id.team_activitydetail_activity_cancle_join_btn);
		assertTrue(details(), details().contains("[1人][0人][未报名]"));
		assertEquals(0, AppHost.callAs(owner, "activitydetail", "activity_id", id).getInt("join_count"));

		// The third member joins on the server while the detail screen still shows 0 joined, so
		// the tap that follows is refused by the server's full count rather than by the screen.
		AppHost.callAs(third, "joinupactivity", "activity_id", id);
		host.click(R.id.team_activitydetail_activity_join_btn);
		assertTrue(AppHost.texts(host.activity.getWindow().getDecorView()).contains("[报名人数已满]"));
		// Only the third member is listed, so the refused join stored nothing.
		assertEquals("张" + third.substring(9), AppHost.callAs(owner, "activitydetail", "activity_id", id).getString("linksman_list"));
	}

	@Test
	public void h4EditsAndClosesMyActivity() throws Exception {
		String owner = host.newUser(), id = activity(owner, team(owner), "Range day", 0);
		host.clickItem(host.<ListView>view(activities(owner), R.id.team_activitylist_listview), 0);
		host.click(R.id.team_activitydetail_activity_edit_btn);
		EditActivitieFragment edit = host.fragment(EditActivitieFragment.class);
		assertEquals("Range day", AppHost.text(host.view(edit, R.id.team_editactivitie_activity_subject)));
		// The time field shows seconds, in the same form as the stored launch time.
		assertEquals("08:00:00", AppHost.text(host.view(edit, R.id.team_editactivitie_activity_launchtime_start_time)));
		host.type(host.view(edit, R.id.team_editactivitie_activity_subject), "Range night");
		host.pickTime(host.view(edit, R.id.team_editactivitie_activity_launchtime_start_time), 20, 0);
		host.click(R.id.toobar_right_btn);
		// The save reply arrives on the app's threads, so the details are read only after this
		// wait.
		host.idle(1000);
		host.settle();
		assertTrue(details(), details().contains("[Range night][2026-05-01][20:00:00]"));

		host.click(R.id.team_activitydetail_activity_close_btn);
		assertTrue(details(), details().contains("[已关闭]"));
		// A closed activity hides both its edit and join buttons.
		assertFalse(host.view(R.id.team_activitydetail_activity_edit_btn).isShown());
		assertFalse(host.view(R.id.team_activitydetail_activity_join_btn).isShown());
		JSONObject detail = AppHost.callAs(owner, "activitydetail", "activity_id", id);
		// Closing changes only the status; the edited subject stays and the type is still "play".
		assertEquals("close Range night play", detail.getString("status") + " " + detail.getString("subject") + " " + detail.getString("type"));
	}

	@Test
	public void h5ListsMyActivitiesAcrossTeams() throws Exception {
		String user = host.newUser(), other = host.newUser(), otherTeam = team(other);
		// The user joins the other team as a member, so that team's activity can be joined and
		// listed under the Me tab.
		AppHost.callAs(other, "addmemberup", "team_id", otherTeam, "teammember_name", "王五", "teammember_mobile", user);
		activity(user, team(user), "My outing", 0);
		AppHost.callAs(user, "joinupactivity", "activity_id", activity(other, otherTeam, "Their cup", 0));

		host.start();
		host.logIn(user, AppHost.PASSWORD);
		// The Me tab's events entry is clicked straight after login, with no tab switch first.
		host.click(R.id.app_tab_me_events);
		MyactivitylistFragment mine = host.fragment(MyactivitylistFragment.class);
		String shown = host.waitForText(mine.getView(), "My outing");
		assertFalse(shown, shown.contains("Their cup"));
		// Here the default list shows the activities the user started, and segment 1 shows the
		// ones the user joined.
		host.click(host.view(mine, R.id.team_activitylist_segmentedradiogroup).findViewById(1));
		shown = host.waitForText(mine.getView(), "Their cup");
		assertFalse(shown, shown.contains("My outing"));
		host.clickItem(host.<ListView>view(mine, R.id.team_activitylist_listview), 0);
		// Row 0 is Their cup, the only activity in the joined list, and its details show the user
		// as joined.
		assertTrue(details(), details().contains("[Their cup]") && details().contains("[已报名]"));
	}
}
