/*
 * Drives the team screens end to end under Robolectric. Most tests first put their preconditions
 * on the server through AppHost.callAs or uploadAs. They then start the program, log in and reach
 * the screen under test by taps and typing, and finally check both the texts on screen and what
 * the server reports afterwards. The static helpers team, teamTab and teamHome take the host or
 * user as arguments, so they can be called without an instance of this class. Fresh users come
 * from host.newUser, and every team name embeds the user string, so a contains check cannot match
 * a team made by another user. One test instead feeds a hand-built reply to JSONParser under a
 * comma-decimal default locale.
 */
package com.ixronex.app.tab.team;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.pictures.ImageBrowseFragment;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.match.MatchdeatilSingleFragment;
import com.ixronex.app.tab.team.member.TeammanagementFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Jobs E1-E16 of the team screens, each run from the launcher through the Team tab as a user runs it,
 * against the backend's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

	/**
	 * JUnit builds a new TeamJobsTest for each test method, so each test gets its own AppHost
	 * here. The tests reach the program, its views and its fragments through this host.
	 */
	@Rule
	public AppHost host = new AppHost();

	/** A team the user creates on the server (city 深圳), as a precondition; returns its id. */
	public static String team(String user, String name) throws Exception {
		// Creates the team through addupteam and returns the numeric id from the reply as a
		// String, the form the later server calls take. The brief, region, founding day and title
		// are fixed. e13 therefore expects 2015-05-01 in the edit form, and e6 expects a team made
		// here to show 广东省深圳市.
		return String.valueOf(AppHost.callAs(user, "addupteam", "team_name", name, "team_brief", "Weekend golfers", "team_region", "4",
				"team_establishday", "2015-05-01", "creater_title_id", "1").getInt("id"));
	}

	/** Starts the program, logs the user in and opens the Team tab. */
	public static TeamFragment teamTab(AppHost host, String user) throws Exception {
		// The order is start, then log in, then pick the tab at index 3. The fragment returned is
		// the TeamFragment the host finds once the tab is open.
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		host.tab(3);
		return host.fragment(TeamFragment.class);
	}

	/**
	 * Instance form of the static teamTab, bound to this test's host.
	 */
	TeamFragment teamTab(String user) throws Exception {
		return teamTab(host, user);
	}

	/** From the start to the home (feed) of one of the user's teams, tapped in "my teams". */
	public static TeamfeedlistFragment teamHome(AppHost host, String user, String team) throws Exception {
		// Taps the row whose text is the team's name in the segment the tab opens on, "my teams".
		// A member's tap leads to the team's feed, as e2 checks, so this path needs a team the
		// user belongs to.
		host.tapRow((ListView) host.view(teamTab(host, user), R.id.app_tab_team_listview), team);
		return host.fragment(TeamfeedlistFragment.class);
	}

	/** The texts of the list view with the id in the fragment. */
	String list(android.support.v4.app.Fragment f, int id) {
		// Gathers the texts under the view with that id. The assertions look for "[" + text + "]",
		// which shows that each text of the result is held in brackets.
		return AppHost.texts(host.view(f, id));
	}

	/** Switches the Team tab to its segment (0 my teams, 1 the team list). */
	void segment(TeamFragment teams, int index) {
		// Clicks the radio group's child at that index, so the index counts the group's buttons
		// from 0.
		host.click(((RadioGroup) host.view(teams, R.id.app_tab_team_segmentedradiogroup)).getChildAt(index));
	}

	/**
	 * Clicks the dropdown view by id and taps the row with the text in the shared list fragment
	 * that opens. Callers that set a province and a city pick the province first, then the city.
	 */
	void pick(int dropdown, String row) {
		host.click(host.view(dropdown));
		host.tapRow((ListView) host.view(R.id.controls_fragmentlistview_listview), row);
	}

	/** E3's form: name, brief, province and city, founding day and the first title, then "next". */
	CreateTeamFragment createTeam(String name) throws Exception {
		// The right toolbar button of the Team tab opens the create form.
		host.click(R.id.toobar_right_btn);
		CreateTeamFragment create = host.fragment(CreateTeamFragment.class);
		host.type(host.view(create, R.id.team_createteam_teamnameedit), name);
		host.type(host.view(create, R.id.team_createteam_teambrief), "Weekend golfers");
		pick(R.id.team_createteam_areadata_province, "广东");
		pick(R.id.team_createteam_areadata_city, "深圳");
		// pickDate takes the calendar month, 1 to 12. The match tests pick 2015, 6, 1 and read
		// back 2015-06-01.
		host.pickDate(host.view(create, R.id.team_createteam_time_value), 2015, 5, 1);
		// The first title in the group makes the creator show as [队长][创建者] on the roster, as e3
		// checks.
		host.click(((RadioGroup) host.view(create, R.id.team_createteam_createdbytitlelist)).getChildAt(0));
		host.click(host.view(create, R.id.team_createteam_next_step));
		// The form is returned so that a caller can still check it after a refused "next", as
		// e3ATeamNeedsAName does with isVisible.
		return create;
	}

	@Test
	public void e1MyTeamsThenTheTeamList() throws Exception {
		// Two users, so that "my teams" can be shown to hold only the user's own team while the
		// team list holds both.
		String me = host.newUser(), other = host.newUser();
		team(me, "Eagles " + me);
		team(other, "Hawks " + other);
		TeamFragment teams = teamTab(me);
		String mine = AppHost.texts(teams.getView());
		// The row's texts sit next to each other: the team name, then 张 followed by the user
		// string from index 9 on, then 1.
		assertTrue(mine, mine.contains("[Eagles " + me + "][张" + me.substring(9) + "][1]"));
		assertFalse(mine, mine.contains("Hawks " + other));
		// After switching to the team list, both the user's team and the other user's team appear
		// in it.
		segment(teams, 1);
		String all = AppHost.texts(teams.getView());
		assertTrue(all, all.contains("[Hawks " + other + "]") && all.contains("[Eagles " + me + "]"));
	}

	@Test
	public void e2AMemberOpensTheTeamHomeAndOthersTheTeamDetail() throws Exception {
		String me = host.newUser(), other = host.newUser();
		team(me, "Eagles " + me);
		team(other, "Hawks " + other);
		TeamFragment teams = teamTab(me);
		// A member's tap opens the team's feed and a non-member's tap opens the detail page. back
		// returns to the Team tab, so the same teams reference still works for the segment switch.
		host.tapRow((ListView) host.view(teams, R.id.app_tab_team_listview), "Eagles " + me);
		assertNotNull(host.fragment(TeamfeedlistFragment.class));
		host.back();
		segment(teams, 1);
		host.tapRow((ListView) host.view(teams, R.id.app_tab_team_listview), "Hawks " + other);
		assertNotNull(host.fragment(TeamsdetailFragment.class));
	}

	@Test
	public void e3CreateATeamAndSkipItsProfile() throws Exception {
		// Before any screen starts, the shadow's external storage state is set to mounted. Each
		// test here that goes through the create form, and e14's photo test, does this first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String me = host.newUser();
		teamTab(me);
		createTeam("Eagles " + me);
		assertNotNull(host.fragment(PerfectinformationFragment.class));
		// On the profile step, the right toolbar button skips the step and lands on the roster.
		host.click(R.id.toobar_right_btn);
		String roster = AppHost.texts(host.fragment(TeammanagementFragment.class).getView());
		assertTrue(roster, roster.contains("[张" + me.substring(9) + "][队长][创建者]"));
		// Reads the user's first team back from the server. The region comes back as province and
		// city joined with their suffixes: 广东省深圳市 for the picks 广东 and 深圳.
		JSONObject row = AppHost.callAs(me, "myteam", "start", "0", "count", "20").getJSONArray("rows").getJSONObject(0);
		assertEquals("Eagles " + me, row.getString("name"));
		assertEquals("广东省深圳市", row.getString("region_name"));
		assertEquals("y", row.getString("op_flag"));
	}

	@Test
	public void e3ATeamNeedsAName() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String me = host.newUser();
		teamTab(me);
		CreateTeamFragment create = createTeam("");
		// An empty name is refused with a dialog before anything is created: the form stays
		// visible and the user's totalcount is still 0.
		assertTrue(AppHost.dialogTexts().contains("[请输入球队名称！]"));
		assertTrue(create.isVisible());
		assertEquals("0", AppHost.callAs(me, "myteam", "start", "0", "count", "20").getString("totalcount"));
	}

	@Test
	public void e4CompleteTheNewTeamsProfile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String me = host.newUser();
		teamTab(me);
		createTeam("Eagles " + me);
		PerfectinformationFragment profile = host.fragment(PerfectinformationFragment.class);
		host.type(host.view(profile, R.id.team_perfectinformation_team_slogon_edit), "Fore!");
		host.type(host.view(profile, R.id.team_perfectinformation_team_vision_edit), "Par everywhere");
		host.type(host.view(profile, R.id.team_perfectinformation_team_notice_edit), "Sunday 8:00");
		host.type(host.view(profile, R.id.team_perfectinformation_team_weibourl_edit), "weibo.example/eagles");
		host.click(host.view(profile, R.id.team_perfectinformation_save));
		// Saving finishes only when the roster fragment appears, so the test waits for it before
		// reading the server.
		host.waitFor("the roster", () -> host.fragment(TeammanagementFragment.class) != null);
		// The form made the team, so its id is read from myteam, row 0, the user's only team.
		String id = AppHost.callAs(me, "myteam", "start", "0", "count", "20").getJSONArray("rows").getJSONObject(0).getString("id");
		JSONObject detail = AppHost.callAs(me, "teamdetail", "team_id", id);
		assertEquals("Fore!", detail.getString("slogon"));
		assertEquals("Par everywhere", detail.getString("vision"));
		assertEquals("Sunday 8:00", detail.getString("notice"));
		assertEquals("weibo.example/eagles", detail.getString("weibo"));
	}

	@Test
	public void e5SearchTeamsByNameAndCity() throws Exception {
		String me = host.newUser(), other = host.newUser();
		team(other, "Hawks " + other);
		TeamFragment teams = teamTab(me);
		segment(teams, 1);
		host.click(R.id.toobar_right_btn);
		SearchteamFragment search = host.fragment(SearchteamFragment.class);
		// The search combines the name typed here with the province and city picked below.
		host.type(host.view(search, R.id.et_search), "Hawks " + other);
		pick(R.id.team_searchteam_areadata_province, "广东");
		pick(R.id.team_searchteam_areadata_city, "深圳");
		host.click(host.view(search, R.id.team_searchteam_searchbtn));
		String found = AppHost.texts(host.view(search, R.id.team_searchteam_listview));
		assertTrue(found, found.contains("[Hawks " + other + "]"));
		// Only the city changes before the second search. A team made by team() shows 广东省深圳市, so
		// picking 广州 must drop it from the results. The assertion message carries all of the
		// search screen's texts.
		pick(R.id.team_searchteam_areadata_city, "广州");
		host.click(host.view(search, R.id.team_searchteam_searchbtn));
		assertFalse(AppHost.texts(search.getView()), AppHost.texts(host.view(search, R.id.team_searchteam_listview)).contains("Hawks " + other));
	}

	@Test
	public void e6AVisitorSeesTheTeamAndEnlargesItsLogo() throws Exception {
		String me = host.newUser(), other = host.newUser();
		String hawks = team(other, "Hawks " + other);
		// Sets a three-byte logo and the slogan in one upload call, so the detail page has a
		// slogan to show and a logo view to tap.
		AppHost.uploadAs(other, "editupteam", "logo[]", new byte[] { 1, 2, 3 }, "team_id", hawks, "team_slogon", "Fly high");
		TeamFragment teams = teamTab(me);
		segment(teams, 1);
		host.tapRow((ListView) host.view(teams, R.id.app_tab_team_listview), "Hawks " + other);
		TeamsdetailFragment detail = host.fragment(TeamsdetailFragment.class);
		String shown = AppHost.texts(detail.getView());
		assertTrue(shown, shown.contains("[Hawks " + other + "]") && shown.contains("[Fly high]") && shown.contains("[广东省深圳市]"));
		host.click(host.view(detail, R.id.team_teamsdetail_toplogo));
		assertNotNull(host.fragment(ImageBrowseFragment.class));
	}

	@Test
	public void e7ChallengeAnotherTeamFromTheTeamList() throws Exception {
		String me = host.newUser(), other = host.newUser();
		String hawks = team(other, "Hawks " + other);
		team(me, "Eagles " + me);
		TeamFragment teams = teamTab(me);
		segment(teams, 1);
		// The challenge button sits inside the other team's row, so the row view is found first
		// and the button is looked up in it by id.
		View row = host.row((ListView) host.view(teams, R.id.app_tab_team_listview), "Hawks " + other);
		host.click(row.findViewById(R.id.adapter_team_about_race));
		SummonFragment summon = host.fragment(SummonFragment.class);
		// The summon form lists the user's own team, Eagles, as the side sending the challenge.
		assertTrue(AppHost.texts(summon.getView()).contains("[Eagles " + me + "]"));
		host.type(host.view(summon, R.id.team_summon_matchs_name), "Spring cup");
		host.type(host.view(summon, R.id.team_summon_matchs_content), "18 holes, stroke play");
		// Only a time is picked here. The server's match_day is therefore checked only for ending
		// in 09:30:00.
		host.pickTime(host.view(summon, R.id.team_summon_match_start_time_value), 9, 30);
		host.click(R.id.toobar_right_btn);
		// The form closing marks that sending has finished, and only then is the server read.
		host.waitFor("the summon to close", () -> host.fragment(SummonFragment.class) == null);
		// The challenge lands as the newest item of the challenged team's feed, with action
		// launch_pksummon_target. Its object_id is the summon id that summondetail_target reads.
		JSONObject feed = AppHost.callAs(other, "teamfeedlist", "team_id", hawks, "start", "0", "count", "10").getJSONArray("rows").getJSONObject(0);
		assertEquals("launch_pksummon_target", feed.getString("action"));
		JSONObject detail = AppHost.callAs(other, "summondetail_target", "summon_team_id", feed.getString("object_id"));
		assertEquals("Spring cup", detail.getString("match_name"));
		assertTrue(detail.getString("match_day"), detail.getString("match_day").endsWith(" 09:30:00"));
		// The contact mobile sent with the challenge equals the sending user's own string.
		assertEquals(me, detail.getString("link_mobile"));
	}

	/** Team me challenges team other (a precondition); returns {my team id, their team id}. */
	static String[] summon(String me, String other) throws Exception {
		// Each team is made by its own user. Index 0 is the sending team and index 1 the
		// challenged team.
		String[] ids = { team(me, "Eagles " + me), team(other, "Hawks " + other) };
		// The summon is made directly on the server, the same request e7 sends from its form.
		AppHost.callAs(me, "addupsummon", "launch_team_id", ids[0], "target_team_id", ids[1], "match_name", "Spring cup", "match_day",
				"2025-05-01 09:30:00", "memo", "18 holes", "link_name", "Zhang", "link_mobile", me);
		return ids;
	}

	@Test
	public void e8ReviewASummonMyTeamSent() throws Exception {
		String me = host.newUser(), other = host.newUser();
		summon(me, other);
		TeamfeedlistFragment home = teamHome(host, me, "Eagles " + me);
		host.tapRow((ListView) host.view(home, R.id.team_home_listview), "Spring cup");
		String shown = AppHost.texts(host.fragment(SummondetailFragment.class).getView());
		assertTrue(shown, shown.contains("[Hawks " + other + "]") && shown.contains("[Spring cup]") && shown.contains("[18 holes]"));
		// A summon just sent shows the waiting status, whose text is taken from
		// Config_Match.Summondetail.wait.
		assertTrue(shown, shown.contains("[" + Config_Match.Summondetail.wait.value + "]"));
	}

	@Test
	public void e9AcceptASummonSentToMyTeamMakesAPkMatch() throws Exception {
		String me = host.newUser(), other = host.newUser();
		// The roles swap here: other sends and me receives. The user's team is therefore named
		// Hawks, and ids[1] is its id.
		String[] ids = summon(other, me);
		TeamfeedlistFragment home = teamHome(host, me, "Hawks " + me);
		host.tapRow((ListView) host.view(home, R.id.team_home_listview), "Spring cup");
		SummondetailtargetFragment target = host.fragment(SummondetailtargetFragment.class);
		assertTrue(AppHost.texts(target.getView()).contains("[Eagles " + other + "]"));
		host.type(host.view(target, R.id.team_summondetailtarget_inputmessage_value), "See you there");
		host.click(host.view(target, R.id.team_summondetailtarget_edit_agree_btn));
		host.waitFor("the summon to close", () -> host.fragment(SummondetailtargetFragment.class) == null);
		// settle lets the feed take in the reply before its texts are read.
		host.settle();
		// Accepting posts a 创建了比赛 item, followed by the match name, to the accepting team's feed.
		assertTrue(list(home, R.id.team_home_listview).contains("创建了比赛：Spring cup"));
		// The accepted summon becomes a match of type pk on the accepting team, carrying the
		// summon's name.
		JSONObject match = AppHost.callAs(me, "matchlist", "team_id", ids[1], "start", "0", "count", "10").getJSONArray("rows").getJSONObject(0);
		assertEquals("pk", match.getString("type"));
		assertEquals("Spring cup", match.getString("name"));
	}

	@Test
	public void e10TheTeamHomeShowsItsHeaderAndFeed() throws Exception {
		String me = host.newUser();
		String eagles = team(me, "Eagles " + me);
		AppHost.callAs(me, "editupteam", "team_id", eagles, "team_slogon", "Fore!");
		AppHost.callAs(me, "addupactivity", "activity_team", eagles, "activity_subject", "Picnic", "activity_type", "party",
				"activity_content", "Bring food", "activity_launchtime", "2025-05-01 10:00", "activity_memberlimit", "0");
		TeamfeedlistFragment home = teamHome(host, me, "Eagles " + me);
		String shown = list(home, R.id.team_home_listview);
		assertTrue(shown, shown.contains("[Eagles " + me + "]") && shown.contains("[Fore!]") && shown.contains("Picnic"));
		// The extra menu stays hidden until the more button is tapped.
		assertFalse(host.view(home, R.id.team_home_more_menus).isShown());
		host.click(host.view(home, R.id.team_home_more));
		assertTrue(host.view(home, R.id.team_home_more_menus).isShown());
	}

	@Test
	public void e10TheFeedLoadsItsNextPageBelowTheFirst() throws Exception {
		String me = host.newUser();
		String eagles = team(me, "Eagles " + me);
		// Eleven activities, one more than the first page's ten, so exactly one is left for the
		// second page.
		for (int i = 1; i <= 11; i++) {
			AppHost.callAs(me, "addupactivity", "activity_team", eagles, "activity_subject", "Outing " + i, "activity_type", "party",
					"activity_content", "", "activity_launchtime", "2025-05-01 10:00", "activity_memberlimit", "0");
		}
		final ListView feed = host.view(teamHome(host, me, "Eagles " + me), R.id.team_home_listview);
		host.waitForText(feed, "Outing 11");
		// The first page shows ten feed items plus two further rows of the list, 12 in getCount.
		// After the next page it is eleven items plus the same two, 13.
		assertEquals(1 + 10 + 1, feed.getCount());
		host.scrollToEnd(feed);
		// Scrolling to the end asks for the next page. The wait ends on any change of the count,
		// and the assertion after it then requires exactly one more row.
		host.waitFor("the next page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return feed.getCount() != 1 + 10 + 1;
			}
		});
		assertEquals(1 + 11 + 1, feed.getCount());
	}

	@Test
	public void e11AFeedItemOpensTheMatchOfAnAcceptedSummon() throws Exception {
		String me = host.newUser(), other = host.newUser();
		String[] ids = summon(other, me);
		// The newest item of the user's team feed is the received summon, and its object_id is
		// what replysummon takes. Accepting it here on the server makes the match.
		String summonTeam = AppHost.callAs(me, "teamfeedlist", "team_id", ids[1], "start", "0", "count", "1").getJSONArray("rows").getJSONObject(0)
				.getString("object_id");
		AppHost.callAs(me, "replysummon", "summon_team_id", summonTeam, "status", "accept");
		TeamfeedlistFragment home = teamHome(host, me, "Hawks " + me);
		// The row is found by 创建了比赛, the text of the feed item the accepted summon made.
		host.tapRow((ListView) host.view(home, R.id.team_home_listview), "创建了比赛");
		assertNotNull(host.fragment(MatchdeatilSingleFragment.class));
	}

	@Test
	public void e12AMembersViewOfTheTeamProfileOffersItsAdminTheEditLinks() throws Exception {
		String me = host.newUser();
		String eagles = team(me, "Eagles " + me);
		AppHost.callAs(me, "editupteam", "team_id", eagles, "team_slogon", "Fore!", "team_notice", "Sunday 8:00");
		TeamfeedlistFragment home = teamHome(host, me, "Eagles " + me);
		host.click(host.view(home, R.id.team_home_teamdetail));
		TeamdetailFragment detail = host.fragment(TeamdetailFragment.class);
		String shown = AppHost.texts(detail.getView());
		assertTrue(shown, shown.contains("[Eagles " + me + "]") && shown.contains("[Fore!]") && shown.contains("[Sunday 8:00]"));
		// The creator sees both edit links on the profile: the one for the information and the one
		// for the mark.
		assertTrue(host.view(detail, R.id.team_teamdetail_team_information_to_edit).isShown());
		assertTrue(host.view(detail, R.id.team_teamdetail_team_mark_to_edit).isShown());
	}

	@Test
	public void e12TheTeamProfileReadsTheAverageHandicapOnAPhoneThatWritesDecimalCommas() throws Exception {
		// the profile's reply as the server sends it; the server itself formats in the JVM's one locale
		Locale locale = Locale.getDefault();
		// GERMANY writes decimals with a comma. The finally block puts the previous default back
		// even when the assertion fails, so later tests run in the locale they expect.
		Locale.setDefault(Locale.GERMANY);
		try {
			// The reply is built by hand in the shape JSONParser.teamdetail reads: status, then
			// data with code and content. ave_handicap arrives as the string 12.5 with a dot and
			// must still be read as 12.5.
			Team team = JSONParser.teamdetail(new JSONObject("{\"status\":\"ok\",\"data\":{\"code\":200,\"content\":{\"ave_handicap\":\"12.5\"}}}"));
			// A delta of 0 demands exactly 12.5, which a double holds exactly.
			assertEquals(12.5, team.getAve_handicap(), 0);
		} finally {
			Locale.setDefault(locale);
		}
	}

	/**
	 * Reaches the profile through the team home's detail link, so the user's team must be named
	 * Eagles plus the user string.
	 */
	TeamdetailFragment teamProfile(String me) throws Exception {
		TeamfeedlistFragment home = teamHome(host, me, "Eagles " + me);
		host.click(host.view(home, R.id.team_home_teamdetail));
		return host.fragment(TeamdetailFragment.class);
	}

	@Test
	public void e13EditTeamInfo() throws Exception {
		String me = host.newUser();
		String eagles = team(me, "Eagles " + me);
		host.click(host.view(teamProfile(me), R.id.team_teamdetail_team_information_to_edit));
		EditTeaminfoFragment edit = host.fragment(EditTeaminfoFragment.class);
		host.type(host.view(edit, R.id.team_editteam_team_name), "Golden Eagles " + me);
		host.type(host.view(edit, R.id.team_editteam_team_vision), "Par everywhere");
		// The form is filled with the founding day that team() stored.
		assertEquals("2015-05-01", AppHost.text(host.view(edit, R.id.team_editteam_team_establishday)));
		// Only the city changes. The province stays as team() stored it, so the server then
		// reports 广东省广州市.
		pick(R.id.team_editteam_city, "广州");
		host.click(host.view(edit, R.id.team_editteam_team_address));
		// The address field opens the course list, where the row 深圳湾 is tapped.
		host.tapRow((ListView) host.view(R.id.scorecard_choosecourt_listview), "深圳湾");
		host.click(R.id.toobar_right_btn);
		JSONObject detail = AppHost.callAs(me, "teamdetail", "team_id", eagles);
		assertEquals("Golden Eagles " + me, detail.getString("name"));
		assertEquals("Par everywhere", detail.getString("vision"));
		assertEquals("广东省广州市", detail.getString("region_name"));
		// The founding day is never touched in the form and must survive the save unchanged.
		assertEquals("the founding day stays", "2015-05-01", detail.getString("establish_day"));
	}

	@Test
	public void e13AnotherProvinceNeedsItsCity() throws Exception {
		String me = host.newUser();
		team(me, "Eagles " + me);
		host.click(host.view(teamProfile(me), R.id.team_teamdetail_team_information_to_edit));
		EditTeaminfoFragment edit = host.fragment(EditTeaminfoFragment.class);
		// A new province with no city picked after it makes the save stop at a dialog asking for
		// the city.
		pick(R.id.team_editteam_province, "北京");
		host.click(host.view(edit, R.id.team_editteam_team_address));
		host.tapRow((ListView) host.view(R.id.scorecard_choosecourt_listview), "深圳湾");
		host.click(R.id.toobar_right_btn);
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("[请选择归属地城市！]"));
	}

	@Test
	public void e15ReadTheTeamConstitution() throws Exception {
		String me = host.newUser(), other = host.newUser();
		String eagles = team(me, "Eagles " + me);
		AppHost.callAs(me, "editupteam", "team_id", eagles, "team_constitution", "Article 1: play fair.");
		TeamfeedlistFragment home = teamHome(host, me, "Eagles " + me);
		host.click(host.view(home, R.id.team_home_teamconstitution));
		TeamConstitutionFragment read = host.fragment(TeamConstitutionFragment.class);
		assertEquals("Article 1: play fair.", AppHost.text(host.view(read, R.id.team_teamconstitution_textView)));
	}

	@Test
	public void e16EditTheTeamConstitution() throws Exception {
		String me = host.newUser();
		String eagles = team(me, "Eagles " + me);
		TeamfeedlistFragment home = teamHome(host, me, "Eagles " + me);
		host.click(host.view(home, R.id.team_home_teamconstitution));
		TeamConstitutionFragment read = host.fragment(TeamConstitutionFragment.class);
		// With no constitution stored, the page shows a placeholder that points to the 编辑 button.
		assertTrue(AppHost.texts(read.getView()).contains("[目前没有球队章程，点击右上角“编辑”添加]"));
		host.click(R.id.toobar_right_btn);
		EditTeamConstitutionFragment edit = host.fragment(EditTeamConstitutionFragment.class);
		host.type(host.view(edit, R.id.team_teamconstitution_edit), "Article 1: play fair.");
		host.click(R.id.toobar_right_btn);
		// The test waits for the editor to close, then settles, so that the same read fragment
		// shows the saved text without being opened again.
		host.waitFor("the editor to close", () -> host.fragment(EditTeamConstitutionFragment.class) == null);
		host.settle();
		assertEquals("Article 1: play fair.", AppHost.text(host.view(read, R.id.team_teamconstitution_textView)));
	}

	/** A photo the camera took: a JPEG in the media store's DCIM/Camera, as its file. */
	File pictureOnThePhone() throws Exception {
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "eagle.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		image.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
		// Inserts a row into the media store and queries its DATA column for the file path the
		// store gave it under DCIM/Camera.
		Cursor row = host.app.getContentResolver().query(host.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		// Only the media store row exists so far. The parent folder is made below, then the file
		// is written there.
		File picture = new File(row.getString(0));
		row.close();
		picture.getParentFile().mkdirs();
		// A 40 by 30 yellow bitmap written as a JPEG at quality 90. Its bytes are what the
		// uploaded logo must match.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.YELLOW);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return picture;
	}

	@Test
	public void e14ChangeTheTeamLogoToAPictureOnThePhone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = pictureOnThePhone();
		String me = host.newUser();
		String eagles = team(me, "Eagles " + me);
		host.click(host.view(teamProfile(me), R.id.team_teamdetail_team_mark_to_edit));
		EditTeamMarkFragment mark = host.fragment(EditTeamMarkFragment.class);
		host.click(host.view(mark, R.id.team_editteammark_logo_upload_photos));
		host.click(R.id.controls_selectimage_select);
		// The image group is tapped by the folder name Camera, taken from RELATIVE_PATH.
		host.tapRow((ListView) host.view(R.id.activity_sdcardimagegroupfragment_listview), "Camera");
		GridView grid = host.view(R.id.activity_sdcardimagelistfragment_gridview);
		// The first grid cell is tapped only after 600 ms of idling. getChildAt(0) is the only
		// picture in the Camera folder.
		host.idle(600);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		host.settle();
		host.click(R.id.toobar_right_btn);
		String logo = AppHost.callAs(me, "teamdetail", "team_id", eagles).getString("logo_url");
		assertTrue(logo, logo.startsWith(AppHost.server() + "/uploads/"));
		// The file served at logo_url must equal the JPEG file byte for byte.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), IOUtils.toByteArray(new URL(logo)));
	}

	@Test
	public void e14FinishingWithoutANewPictureKeepsTheTeamsImages() throws Exception {
		String me = host.newUser();
		String eagles = team(me, "Eagles " + me);
		// A logo and then a flag are uploaded first, so that there are two image URLs to compare
		// before and after the editor is finished with no picture chosen.
		AppHost.uploadAs(me, "editupteam", "logo[]", new byte[] { 1, 2, 3 }, "team_id", eagles);
		AppHost.uploadAs(me, "editupteam", "flag[]", new byte[] { 4, 5, 6 }, "team_id", eagles);
		JSONObject before = AppHost.callAs(me, "teamdetail", "team_id", eagles);
		host.click(host.view(teamProfile(me), R.id.team_teamdetail_team_mark_to_edit));
		host.click(R.id.toobar_right_btn);
		host.waitFor("the editor to close", () -> host.fragment(EditTeamMarkFragment.class) == null);
		JSONObject after = AppHost.callAs(me, "teamdetail", "team_id", eagles);
		assertEquals(before.getString("logo_url"), after.getString("logo_url"));
		assertEquals(before.getString("flag_url"), after.getString("flag_url"));
	}
}
