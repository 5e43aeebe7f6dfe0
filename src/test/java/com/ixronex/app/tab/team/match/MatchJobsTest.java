package com.ixronex.app.tab.team.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.scorecard.ScoringNetFragment;
import com.ixronex.app.tab.team.TeamFragment;
import com.ixronex.app.tab.team.TeamfeedlistFragment;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Team matches (jobs G1–G24), each from the program's start through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MatchJobsTest {

	@Rule
	public AppHost host = new AppHost();

	private String user;
	private String team;

	/** A new user with a team of his own; the program started and logged in. */
	private void admin() throws Exception {
		user = host.newUser();
		team = "Eagles " + user;
		AppHost.callAs(user, "addupteam", "team_name", team, "team_brief", "", "team_region", "3", "team_establishday", "2015-05-01",
				"creater_title_id", "1");
		host.start();
		host.logIn(user, AppHost.PASSWORD);
	}

	/** Team tab → the team → 更多 → 比赛. */
	private MatchlistFragment matches() {
		host.tab(3);
		host.clickRow((ListView) host.view(host.fragment(TeamFragment.class), R.id.app_tab_team_listview), team);
		host.click(host.view(host.fragment(TeamfeedlistFragment.class), R.id.team_home_more));
		host.click(host.view(host.fragment(TeamfeedlistFragment.class), R.id.team_home_matchlist));
		return host.fragment(MatchlistFragment.class);
	}

	/** The team's id on the server. */
	private String teamId() throws Exception {
		return AppHost.callAs(user, "myteam", "start", "0", "count", "1").getJSONArray("rows").getJSONObject(0).getString("id");
	}

	/** A match of the team made on the server (a precondition, not the job); returns its id. */
	private String match(String name, int rounds) throws Exception {
		AppHost.callAs(user, "addupmatch", "team_id", teamId(), "match_name", name, "match_memo", "", "match_time", "2015-06-01",
				"match_round", String.valueOf(rounds), "match_rule", "stroke", "course_id", "1", "hole_group_ids", rounds == 1 ? "11,12" : "");
		return AppHost.callAs(user, "matchlist", "team_id", teamId()).getJSONArray("rows").getJSONObject(0).getString("id");
	}

	@Test
	public void g1BrowseTheTeamsMatchesAsItsAdmin() throws Exception {
		admin();
		match("Spring Cup", 1);
		match("Autumn Tour", 3);
		MatchlistFragment list = matches();
		String shown = AppHost.texts(list.getView());
		assertTrue(shown, shown.contains("[Autumn Tour]") && shown.contains("[Spring Cup]"));
		assertTrue(host.view(list, R.id.toobar_right_btn).isShown());
	}

	@Test
	public void g2CreateASingleRoundMatchOnACourse() throws Exception {
		admin();
		matches();
		host.click(R.id.toobar_right_btn);
		CreateMatchFragment create = host.fragment(CreateMatchFragment.class);
		host.type(host.view(create, R.id.team_creatematch_matchs_name), "Club Open");
		host.pickDate(host.view(create, R.id.team_creatematch_date), 2015, 6, 1);
		host.pickTime(host.view(create, R.id.team_creatematch_time), 8, 30);
		host.click(host.view(create, R.id.team_creatematch_match_course_choosecourse));
		host.clickRow((ListView) host.view(R.id.scorecard_choosecourt_listview), "深圳湾高尔夫俱乐部");
		host.click(host.view(create, R.id.toobar_right_btn));
		host.idle(1000);
		host.settle();
		String shown = AppHost.texts(host.fragment(MatchlistFragment.class).getView());
		assertTrue(shown, shown.contains("[Club Open]"));
		JSONObject row = AppHost.callAs(user, "matchlist", "team_id", teamId()).getJSONArray("rows").getJSONObject(0);
		JSONObject detail = AppHost.callAs(user, "matchdeatil_single", "match_id", row.getString("id"));
		assertEquals("2015-06-01 08:30:00 1 [11,12]", row.getString("match_time") + " " + row.getInt("round") + " " + detail.getJSONArray("holegroups"));
	}

	@Test
	public void g2CreateAMatchForATeamActivity() throws Exception {
		admin();
		AppHost.callAs(user, "addupactivity", "activity_team", teamId(), "activity_subject", "Club Day", "activity_type", "match", "activity_content",
				"", "activity_launchtime", "2015-06-01 08:00");
		for (int i = 1; i <= 10; i++) {
			AppHost.callAs(user, "addupactivity", "activity_team", teamId(), "activity_subject", "Day " + i, "activity_type", "match",
					"activity_content", "", "activity_launchtime", "2015-06-02 08:00");
		}
		matches();
		host.click(R.id.toobar_right_btn);
		CreateMatchFragment create = host.fragment(CreateMatchFragment.class);
		host.click(host.view(create, R.id.team_creatematch_activity));
		ListView activities = (ListView) host.view(R.id.team_matchactivitylist_listview);
		host.scrollToEnd(activities);
		assertEquals(11, activities.getAdapter().getCount() - activities.getFooterViewsCount());
		host.clickRow(activities, "Club Day");
		assertEquals("Club Day", AppHost.text(host.view(create, R.id.team_creatematch_matchs_name)));
		host.pickDate(host.view(create, R.id.team_creatematch_date), 2015, 6, 1);
		host.click(host.view(create, R.id.team_creatematch_match_course_choosecourse));
		host.clickRow((ListView) host.view(R.id.scorecard_choosecourt_listview), "深圳湾高尔夫俱乐部");
		host.click(host.view(create, R.id.toobar_right_btn));
		host.idle(1000);
		host.settle();
		assertTrue(shown(MatchlistFragment.class).contains("[Club Day]"));
	}

	@Test
	public void g2AMatchNeedsAName() throws Exception {
		admin();
		matches();
		host.click(R.id.toobar_right_btn);
		host.click(host.view(host.fragment(CreateMatchFragment.class), R.id.toobar_right_btn));
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("请输入比赛名称！"));
		assertEquals(1, AppHost.callAs(user, "matchlist", "team_id", teamId()).getInt("totalcount") + 1);
	}

	/** Adds players to the match on the server (a precondition); returns their match member ids. */
	private List<String> players(String matchId, String... names) throws Exception {
		for (String name : names) {
			AppHost.callAs(user, "addupmatchmember", "match_id", matchId, "name", name, "mobile", "", "guest_flag", "y", "handicap", "10");
		}
		List<String> ids = new ArrayList<String>();
		JSONArray rows = AppHost.callAs(user, "memberlist", "match_id", matchId).getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			ids.add(rows.getJSONObject(i).getString("member_id"));
		}
		return ids;
	}

	/** The round id of the match's current round. */
	private String roundId(String matchId) throws Exception {
		return AppHost.callAs(user, "matchinfo", "match_id", matchId).getString("round_id");
	}

	/** A tee group of the players in the match's current round, made on the server (a precondition). */
	private void group(String matchId, String memberIds) throws Exception {
		AppHost.callAs(user, "addupgroup", "round_id", roundId(matchId), "start_time", "2015-06-01 08:00:00", "start_hole_id", "101",
				"member_ids", memberIds);
	}

	/** The match row in the list → its screen. */
	private void open(String name) {
		host.clickRow((ListView) host.view(host.fragment(MatchlistFragment.class), R.id.team_matchlist_listview), name);
	}

	/** All the window shows (the loading overlay with a reply's message too). */
	private String screen() {
		return AppHost.texts(host.activity.getWindow().getDecorView());
	}

	private String shown(Class<? extends Fragment> screen) {
		return AppHost.texts(host.fragment(screen).getView());
	}

	@Test
	public void g3AMatchOpensTheScreenOfItsStatusAndRounds() throws Exception {
		admin();
		match("Tour", 2);
		String done = match("Done Cup", 1);
		AppHost.callAs(user, "finishmatch", "match_id", done);
		String doing = match("Live Cup", 1);
		group(doing, players(doing, "Lee").get(0));
		AppHost.callAs(user, "startmatchround", "round_id", roundId(doing));
		match("Wait Cup", 1);
		matches();
		String[][] routes = { { "Tour", "MatchdeatilMultiFragment" }, { "Done Cup", "MatchEndFragment" }, { "Live Cup", "MatchPKingFragment" },
				{ "Wait Cup", "MatchdeatilSingleFragment" } };
		for (String[] route : routes) {
			open(route[0]);
			Fragment front = host.activity.getSupportFragmentManager().findFragmentById(R.id.lib_app_viewcontroller);
			assertEquals(route[0], route[1], front.getClass().getSimpleName());
			host.back();
		}
	}

	@Test
	public void g4ASingleRoundMatchNotStartedShowsItsHeadAndGroupsAndShares() throws Exception {
		admin();
		String id = match("Spring Cup", 1);
		group(id, players(id, "Lee", "Kim").get(0));
		matches();
		open("Spring Cup");
		String shown = shown(MatchdeatilSingleFragment.class);
		assertTrue(shown, shown.contains("[Spring Cup]") && shown.contains("[深圳湾高尔夫俱乐部]") && shown.contains("[2]") && shown.contains("Lee"));
		host.click(host.view(host.fragment(MatchdeatilSingleFragment.class), R.id.toobar_right_btn));
		List<BaseShareContent> shared = UMServiceFactory.getUMSocialService("com.umeng.share").shared;
		assertTrue(shared.get(shared.size() - 1).title.contains("Spring Cup"));
	}

	@Test
	public void g5EditASingleRoundMatch() throws Exception {
		admin();
		String id = match("Spring Cup", 1);
		matches();
		open("Spring Cup");
		host.click(R.id.team_matchdeatilsingle_headerview_to_edit);
		EditSinglematchFragment edit = host.fragment(EditSinglematchFragment.class);
		host.type(host.view(edit, R.id.team_editsinglematch_matchs_name), "Summer Cup");
		host.click(((ViewGroup) host.view(edit, R.id.team_editsinglematch_holegroup_flowlayout)).getChildAt(1));
		host.pickTime(host.view(edit, R.id.team_editsinglematch_time), 9, 30);
		host.click(host.view(edit, R.id.toobar_right_btn));
		host.idle(1000);
		host.settle();
		assertTrue(shown(MatchdeatilSingleFragment.class).contains("[Summer Cup]"));
		JSONObject detail = AppHost.callAs(user, "matchdeatil_single", "match_id", id);
		assertEquals("Summer Cup [11] 2015-06-01 09:30:00", detail.getString("name") + " " + detail.getJSONArray("holegroups") + " "
				+ detail.getString("match_time"));
	}

	@Test
	public void g6RemoveAPlayerFromTheEntryList() throws Exception {
		admin();
		String id = match("Spring Cup", 1);
		players(id, "Lee", "Kim");
		matches();
		open("Spring Cup");
		host.click(R.id.team_matchdeatilsingle_headerview_look_over);
		ListView list = host.view(host.fragment(MatchMemberlistFragment.class), R.id.team_matchmemberlist_listview);
		host.clickInRow(list, "Kim", R.id.adapter_matchmemberlist_delete);
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("Kim?"));
		host.clickInDialog("确定");
		String shown = shown(MatchMemberlistFragment.class);
		assertTrue(shown, shown.contains("Lee") && !shown.contains("Kim"));
		assertEquals(1, AppHost.callAs(user, "memberlist", "match_id", id).getJSONArray("rows").length());
	}

	@Test
	public void g7AddAPlayerByHand() throws Exception {
		admin();
		String id = match("Spring Cup", 1);
		matches();
		open("Spring Cup");
		host.click(R.id.team_matchdeatilsingle_headerview_look_over);
		host.click(host.view(host.fragment(MatchMemberlistFragment.class), R.id.toobar_right_btn));
		AddMatchmemberFragment add = host.fragment(AddMatchmemberFragment.class);
		host.type(host.view(add, R.id.team_addmatchmember_name_vaule), "Park");
		host.type(host.view(add, R.id.team_addmatchmember_mobile_vaule), "13900000009");
		host.type(host.view(add, R.id.team_addmatchmember_handicap_vaule), "12");
		host.click(host.view(add, R.id.team_addmatchmember_confirm));
		host.idle(1000);
		host.settle();
		assertTrue(shown(MatchMemberlistFragment.class).contains("Park"));
		JSONObject row = AppHost.callAs(user, "memberlist", "match_id", id).getJSONArray("rows").getJSONObject(0);
		assertEquals("Park 12", row.getString("name") + " " + row.getString("handicap"));
	}

	@Test
	public void g8WithoutHoleGroupsTheEntryListOffersTheMatchsEditScreen() throws Exception {
		admin();
		AppHost.callAs(user, "addupmatch", "team_id", teamId(), "match_name", "Spring Cup", "match_memo", "", "match_time", "2015-06-01",
				"match_round", "1", "match_rule", "stroke", "course_id", "1", "hole_group_ids", "");
		players(AppHost.callAs(user, "matchlist", "team_id", teamId()).getJSONArray("rows").getJSONObject(0).getString("id"), "Lee");
		matches();
		open("Spring Cup");
		host.click(R.id.team_matchdeatilsingle_headerview_look_over);
		host.click(host.view(host.fragment(MatchMemberlistFragment.class), R.id.team_matchmemberlist_footerview_addgroupbtn));
		host.clickInDialog("马上设置");
		assertNotNull(host.fragment(EditSinglematchFragment.class));
	}

	@Test
	public void g8CreateATeeTimeGroup() throws Exception {
		admin();
		String id = match("Spring Cup", 1);
		players(id, "Lee", "Kim", "Park");
		matches();
		open("Spring Cup");
		host.click(R.id.team_matchdeatilsingle_headerview_match_group_add);
		AddgroupFragment add = host.fragment(AddgroupFragment.class);
		host.pickDate(host.view(add, R.id.team_addgroup_headerview_start_date), 2015, 6, 1);
		host.pickTime(host.view(add, R.id.team_addgroup_headerview_start_time), 8, 30);
		host.click(host.view(add, R.id.team_addgroup_headerview_start_hole));
		host.clickRow((ListView) host.view(R.id.controls_fragmentlistview_listview), "1");
		ListView list = host.view(add, R.id.team_addgroup_listview);
		host.clickText(list, "Lee");
		host.clickText(list, "Park");
		host.click(host.view(add, R.id.toobar_right_btn));
		host.idle(1000);
		host.settle();
		assertTrue(shown(MatchdeatilSingleFragment.class).contains("Park"));
		JSONObject group = AppHost.callAs(user, "roundgrouplist", "round_id", roundId(id)).getJSONArray("rows").getJSONObject(0);
		assertEquals("2015-06-01 08:30:00 2", group.getString("start_time") + " " + group.getJSONArray("member_list").length());
	}

	@Test
	public void g9EditThenDeleteATeeGroup() throws Exception {
		admin();
		String id = match("Spring Cup", 1);
		List<String> ids = players(id, "Lee", "Kim");
		group(id, ids.get(0) + "," + ids.get(1));
		matches();
		open("Spring Cup");
		host.clickRow((ListView) host.view(R.id.team_matchdeatilsingle_listview), "Lee Kim");
		host.click(R.id.team_groupdeatil_footerview_button);
		EditgroupFragment edit = host.fragment(EditgroupFragment.class);
		host.clickText(host.view(edit, R.id.team_editgroup_listview), "Kim");
		host.click(host.view(edit, R.id.toobar_right_btn));
		host.idle(1000);
		host.settle();
		JSONObject group = AppHost.callAs(user, "roundgrouplist", "round_id", roundId(id)).getJSONArray("rows").getJSONObject(0);
		assertEquals(1, group.getJSONArray("member_list").length());

		host.click(R.id.team_groupdeatil_footerview_button);
		host.click(R.id.team_editgroup_footerfiew_deletebutton);
		assertTrue(AppHost.dialogTexts().contains("您确定删除该分组吗？"));
		host.clickInDialog("确定");
		host.idle(1000);
		host.settle();
		assertEquals(0, AppHost.callAs(user, "roundgrouplist", "round_id", roundId(id)).getJSONArray("rows").length());
		assertFalse(shown(MatchdeatilSingleFragment.class).contains("Lee"));
	}

	@Test
	public void g10StartARoundMakesACardPerGroupAndAScoreRowPerPlayer() throws Exception {
		admin();
		String id = match("Spring Cup", 1);
		List<String> ids = players(id, "Lee", "Kim", "Park");
		group(id, ids.get(0) + "," + ids.get(1));
		group(id, ids.get(2));
		matches();
		open("Spring Cup");
		host.click(R.id.team_matchdeatilsingle_footerfiew_startmatchbutton);
		assertTrue(AppHost.dialogTexts().contains("您确定提交开赛吗？"));
		host.clickInDialog("确定");
		host.idle(1000);
		host.settle();
		assertNotNull(host.fragment(MatchPKingFragment.class));
		JSONArray players = AppHost.callAs(user, "scoredashboard", "round_id", roundId(id)).getJSONArray("member_list");
		assertEquals(3, players.length());
		assertEquals(2, AppHost.callAs(user, "roundscoreconfirm", "round_id", roundId(id)).getJSONArray("rows").length());
	}

	@Test
	public void g10ARoundWithNoGroupDoesNotStart() throws Exception {
		admin();
		String id = match("Spring Cup", 1);
		players(id, "Lee");
		matches();
		open("Spring Cup");
		host.click(R.id.team_matchdeatilsingle_footerfiew_startmatchbutton);
		host.clickInDialog("确定");
		assertTrue(screen().contains("[请先分组]"));
		assertEquals("wait", AppHost.callAs(user, "matchinfo", "match_id", id).getString("status"));
	}

	/** A round of the multi-round match on the course's hole groups, made on the server (a precondition). */
	private String round(String matchId, String course, String holeGroups, String day) throws Exception {
		AppHost.callAs(user, "addupround", "match_id", matchId, "course_id", course, "hole_group_ids", holeGroups, "round_day", day);
		JSONArray rounds = AppHost.callAs(user, "matchdeatil_multi", "match_id", matchId).getJSONArray("matchround");
		return rounds.getJSONObject(rounds.length() - 1).getString("round_id");
	}

	/** Rounds on 深圳湾 (2015-06-01) and on 广州山景 (2015-06-08) of the multi-round match, the first with Lee in a group; returns the first's id. */
	private String twoRounds(String matchId) throws Exception {
		String first = round(matchId, "1", "11,12", "2015-06-01");
		round(matchId, "2", "21,22", "2015-06-08");
		AppHost.callAs(user, "addupgroup", "round_id", first, "start_time", "2015-06-01 08:00:00", "start_hole_id", "101", "member_ids",
				players(matchId, "Lee").get(0));
		return first;
	}

	@Test
	public void g11AMultiRoundMatchListsItsRoundsAndOpensEachByStatus() throws Exception {
		admin();
		String id = match("Tour", 2);
		String first = twoRounds(id);
		AppHost.callAs(user, "startmatchround", "round_id", first);
		matches();
		open("Tour");
		String shown = shown(MatchdeatilMultiFragment.class);
		assertTrue(shown, shown.contains("[比赛场地：深圳湾高尔夫俱乐部]") && shown.contains("[比赛日期：2015-06-08]"));
		ListView rounds = host.view(R.id.team_matchdeatilmulti_listview);
		host.clickRow(rounds, "广州山景高尔夫球会");
		assertTrue(shown(RounddetailFragment.class).contains("广州山景高尔夫球会"));
		host.back();
		host.clickRow(rounds, "深圳湾高尔夫俱乐部");
		assertNotNull(host.fragment(MatchPKingFragment.class));
	}

	@Test
	public void g12EditAMultiRoundMatch() throws Exception {
		admin();
		String id = match("Tour", 2);
		matches();
		open("Tour");
		host.click(R.id.team_matchdeatilmulti_headerview_to_edit);
		EditMultimatchFragment edit = host.fragment(EditMultimatchFragment.class);
		host.type(host.view(edit, R.id.team_editmultimatch_matchs_name), "Grand Tour");
		host.pickTime(host.view(edit, R.id.team_editmultimatch_time), 14, 5);
		host.click(host.view(edit, R.id.toobar_right_btn));
		host.idle(1000);
		host.settle();
		assertTrue(shown(MatchdeatilMultiFragment.class).contains("[Grand Tour]"));
		JSONObject info = AppHost.callAs(user, "matchinfo", "match_id", id);
		assertEquals("Grand Tour 2015-06-01 14:05:00", info.getString("name") + " " + info.getString("match_time"));
	}

	@Test
	public void g13AddARound() throws Exception {
		admin();
		String id = match("Tour", 2);
		matches();
		open("Tour");
		host.click(R.id.team_matchdeatilmulti_headerview_match_multi_add);
		AdduproundFragment add = host.fragment(AdduproundFragment.class);
		host.click(host.view(add, R.id.team_addround_choosecourse));
		host.clickRow((ListView) host.view(R.id.scorecard_choosecourt_listview), "深圳湾高尔夫俱乐部");
		host.click(host.view(add, R.id.team_addround_choosecourse));
		host.clickRow((ListView) host.view(R.id.scorecard_choosecourt_listview), "广州山景高尔夫球会");
		host.pickDate(host.view(add, R.id.team_addround_start_date), 2015, 7, 1);
		host.click(host.view(add, R.id.toobar_right_btn));
		host.idle(1000);
		host.settle();
		assertTrue(shown(MatchdeatilMultiFragment.class).contains("[比赛场地：广州山景高尔夫球会]"));
		JSONObject round = AppHost.callAs(user, "matchdeatil_multi", "match_id", id).getJSONArray("matchround").getJSONObject(0);
		assertEquals("2015-07-01", round.getString("day"));
		assertEquals("[21,22]", AppHost.callAs(user, "rounddetail", "round_id", round.getString("round_id")).getJSONArray("holegroups").toString());
	}

	@Test
	public void g14ViewAndEditARoundNotStarted() throws Exception {
		admin();
		String id = match("Tour", 2);
		String round = round(id, "1", "11,12", "2015-06-01");
		matches();
		open("Tour");
		host.clickRow((ListView) host.view(R.id.team_matchdeatilmulti_listview), "深圳湾高尔夫俱乐部");
		assertTrue(shown(RounddetailFragment.class).contains("2015-06-01"));
		host.click(R.id.team_rounddetail_headerview_to_edit);
		EditRoundFragment edit = host.fragment(EditRoundFragment.class);
		host.clickText(host.view(edit, R.id.team_editround_holegroup_flowlayout), "B场");
		host.pickDate(host.view(edit, R.id.team_editround_start_date), 2015, 6, 2);
		host.click(host.view(edit, R.id.toobar_right_btn));
		host.idle(1000);
		host.settle();
		assertTrue(shown(RounddetailFragment.class).contains("2015-06-02"));
		JSONObject detail = AppHost.callAs(user, "rounddetail", "round_id", round);
		assertEquals("2015-06-02 [11]", detail.getString("round_day") + " " + detail.getJSONArray("holegroups"));
	}

	@Test
	public void g15EndAMultiRoundMatch() throws Exception {
		admin();
		String id = match("Tour", 2);
		round(id, "1", "11,12", "2015-06-01");
		matches();
		open("Tour");
		host.click(R.id.team_matchdeatilmulti_footerview_match_end_btn);
		assertTrue(AppHost.dialogTexts().contains("您确认结束比赛吗？"));
		host.clickInDialog("确定");
		host.idle(1000);
		host.settle();
		assertEquals("done", AppHost.callAs(user, "matchinfo", "match_id", id).getString("status"));
	}

	/** A single-round match started on the server with the players in one group ("me" is the user himself); returns its id. */
	private String live(String name, String... names) throws Exception {
		String id = match(name, 1);
		for (String player : names) {
			AppHost.callAs(user, "addupmatchmember", "match_id", id, "name", player, "mobile", player.equals("me") ? user : "", "guest_flag", "n",
					"handicap", "10");
		}
		group(id, AppHost.callAs(user, "memberlist", "match_id", id).getJSONArray("rows").join(",").replaceAll("\\{[^}]*\"member_id\":\"?(\\d+)\"?[^}]*\\}", "$1"));
		AppHost.callAs(user, "startmatchround", "round_id", roundId(id));
		return id;
	}

	/** Enters a hole's strokes for the player on the server (a precondition); hole ids 101.. are the course's first holes. */
	private void score(String matchId, String player, int hole, int strokes) throws Exception {
		JSONArray rows = AppHost.callAs(user, "scoredashboard", "round_id", roundId(matchId)).getJSONArray("member_list");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("name").equals(player)) {
				AppHost.callAs(user, "addupscore", "score_id", rows.getJSONObject(i).getString("score_id"), "hole_id", String.valueOf(hole), "summary",
						String.valueOf(strokes), "putty", "2");
			}
		}
	}

	@Test
	public void g16TheLiveLeaderboardRanksThePlayersByTheirScores() throws Exception {
		admin();
		String id = live("Live Cup", "Lee", "Kim", "Park");
		score(id, "Lee", 101, 6);
		score(id, "Kim", 101, 3);
		score(id, "Park", 101, 4);
		matches();
		open("Live Cup");
		String shown = shown(MatchPKingFragment.class);
		assertTrue(shown, shown.indexOf("Kim") < shown.indexOf("Park") && shown.indexOf("Park") < shown.indexOf("Lee"));
		score(id, "Kim", 101, 9);
		host.click(R.id.toobar_right2_btn);
		shown = shown(MatchPKingFragment.class);
		assertTrue(shown, shown.indexOf("Park") < shown.indexOf("Lee") && shown.indexOf("Lee") < shown.indexOf("Kim"));
	}

	@Test
	public void g17ScoreMyGroupAsItsRecorder() throws Exception {
		admin();
		String id = live("Live Cup", "me", "Lee");
		matches();
		open("Live Cup");
		host.click(R.id.team_matching_scoring);
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("当前分组还没有记分员，您要当记分员吗？"));
		host.clickInDialog("我来计分");
		assertNotNull(host.fragment(ScoringNetFragment.class));
		// five strokes for me on the first hole, as the keypad types them
		host.click(R.id.e);
		JSONObject board = AppHost.callAs(user, "scoredashboard", "round_id", roundId(id));
		assertEquals("self", board.getString("has_recorder"));
		JSONObject me = board.getJSONArray("member_list").getJSONObject(0);
		assertEquals("me 5 1", me.getString("name") + " " + me.getInt("total") + " " + me.getInt("finidsh_hole"));
	}

	/** The score row of the player in the live round, as the dashboard lists it. */
	private JSONObject player(String matchId, String name) throws Exception {
		JSONArray rows = AppHost.callAs(user, "scoredashboard", "round_id", roundId(matchId)).getJSONArray("member_list");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("name").equals(name)) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError("no " + name);
	}

	/** The players' confirmations in the live round, as "name:flag" in group order. */
	private String confirmations(String matchId) throws Exception {
		StringBuilder flags = new StringBuilder();
		JSONArray groups = AppHost.callAs(user, "roundscoreconfirm", "round_id", roundId(matchId)).getJSONArray("rows");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray members = groups.getJSONObject(i).getJSONArray("member_list");
			for (int j = 0; j < members.length(); j++) {
				flags.append(members.getJSONObject(j).getString("name")).append(':').append(members.getJSONObject(j).getString("confirm_flag")).append(' ');
			}
		}
		return flags.toString().trim();
	}

	@Test
	public void g18ConfirmMyGroupsScorecard() throws Exception {
		admin();
		String id = live("Live Cup", "me", "Lee");
		String card = AppHost.callAs(user, "scoredashboard", "round_id", roundId(id)).getString("score_card_id");
		AppHost.callAs(user, "setrecorder", "score_card_id", card);
		score(id, "me", 101, 4);
		score(id, "Lee", 101, 5);
		matches();
		open("Live Cup");
		host.click(R.id.team_matching_groupscore);
		ScorecardLocalFragment scorecard = host.fragment(ScorecardLocalFragment.class);
		host.click(host.view(scorecard, R.id.team_scorecard_footerview_sconfirm_transcripts_button));
		assertTrue(AppHost.dialogTexts().contains("是否确认成绩?"));
		host.clickInDialog("确认");
		host.idle(1000);
		host.settle();
		assertEquals("已确认", AppHost.text(host.view(scorecard, R.id.team_scorecard_footerview_sconfirm_transcripts_button)));
		assertEquals("me:y Lee:y", confirmations(id));
	}

	@Test
	public void g18ConfirmAsAPlayerWhoIsNotTheRecorderKeepsEachHoleOnce() throws Exception {
		admin();
		String id = live("Live Cup", "me", "Lee");
		matches();
		open("Live Cup");
		host.click(R.id.team_matching_groupscore);
		ScorecardNetFragment scorecard = host.fragment(ScorecardNetFragment.class);
		ListView holes = host.view(scorecard, R.id.team_scorecard_listview);
		int rows = holes.getCount();
		host.click(host.view(scorecard, R.id.team_scorecard_footerview_sconfirm_transcripts_button));
		host.clickInDialog("确认");
		host.idle(1000);
		host.settle();
		assertEquals("已确认", AppHost.text(host.view(scorecard, R.id.team_scorecard_footerview_sconfirm_transcripts_button)));
		assertEquals("the reloaded card lists each hole once", rows, holes.getCount());
		assertEquals("me:y Lee:n", confirmations(id));
	}

	@Test
	public void g19TheGroupsOfARound() throws Exception {
		admin();
		String id = match("Live Cup", 1);
		List<String> ids = players(id, "Lee", "Kim", "Park");
		group(id, ids.get(0) + "," + ids.get(1));
		group(id, ids.get(2));
		AppHost.callAs(user, "startmatchround", "round_id", roundId(id));
		matches();
		open("Live Cup");
		host.click(R.id.team_matching_group);
		String shown = shown(RoundgrouplistFragment.class);
		assertTrue(shown, shown.contains("第1组") && shown.contains("第2组") && shown.contains("Park"));
		host.clickRow((ListView) host.view(R.id.team_roundgrouplist_listview), "Park");
		assertTrue(shown(GroupdeatilFragment.class).contains("Park"));
	}

	@Test
	public void g20MatchInfoShowsTheMatchAndEndsIt() throws Exception {
		admin();
		String id = live("Live Cup", "Lee");
		matches();
		open("Live Cup");
		host.click(R.id.team_matching_matchinfo);
		String shown = shown(MatchinfoFragment.class);
		assertTrue(shown, shown.contains("[Live Cup]") && shown.contains("[深圳湾高尔夫俱乐部]"));
		host.click(R.id.team_matchinfo_match_end_btn);
		assertTrue(AppHost.dialogTexts().contains("您确认结束当前比赛吗？"));
		host.clickInDialog("确定");
		host.idle(1000);
		host.settle();
		assertNotNull(host.fragment(MatchEndFragment.class));
		assertEquals("done", AppHost.callAs(user, "matchinfo", "match_id", id).getString("status"));
	}

	@Test
	public void g21TheMatchRulesShowAsAPage() throws Exception {
		admin();
		live("Live Cup", "Lee");
		matches();
		open("Live Cup");
		host.click(R.id.team_matching_rule);
		android.webkit.WebView page = host.view(host.fragment(RuleFragment.class), R.id.team_rule_webView);
		String html = org.robolectric.Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, page.isShown() && html.startsWith("<h3>比杆赛</h3>"));
	}

	@Test
	public void g22TheAdminSeesWhoHasConfirmed() throws Exception {
		admin();
		String id = live("Live Cup", "me", "Lee");
		AppHost.callAs(user, "addupconfirmscore", "score_card_id", AppHost.callAs(user, "scoredashboard", "round_id", roundId(id)).getString("score_card_id"));
		matches();
		open("Live Cup");
		host.click(R.id.team_matching_footerview_roundscoreconfirm);
		String shown = shown(RoundscoreconfirmFragment.class);
		assertTrue(shown, shown.contains("第1组") && shown.contains("me") && shown.contains("Lee"));
	}

	@Test
	public void g23APlayersScorecardAndSharingOnlyMyOwn() throws Exception {
		admin();
		String id = live("Live Cup", "me", "Lee");
		score(id, "Lee", 101, 5);
		score(id, "me", 101, 4);
		matches();
		open("Live Cup");
		ExpandableListView board = host.view(R.id.team_expandablelistview);
		host.clickRow(board, "Lee");
		assertTrue(shown(MemberscoreFragment.class).contains("Lee"));
		// the refusal shows for a second
		host.idle(600);
		host.view(host.fragment(MemberscoreFragment.class), R.id.toobar_right_btn).performClick();
		host.idle(500);
		assertTrue(screen().contains("[不支持分享他人的成绩]"));
		host.settle();
		host.back();
		host.clickRow(board, "me");
		host.click(host.view(host.fragment(MemberscoreFragment.class), R.id.toobar_right_btn));
		List<BaseShareContent> shared = UMServiceFactory.getUMSocialService("com.umeng.share").shared;
		assertTrue(shared.get(shared.size() - 1).content.startsWith("me的成绩"));
	}

	/** The rival team's admin and the team's id. */
	private String rival, rivalTeam;

	/** A pk match of the user's team against a rival team whose admin accepted the challenge, on course 1 (made on the server); returns its id. */
	private String pk(String name) throws Exception {
		rival = host.newUser();
		AppHost.callAs(rival, "addupteam", "team_name", "Hawks " + rival, "team_brief", "", "team_region", "3", "team_establishday", "2015-05-01",
				"creater_title_id", "1");
		rivalTeam = AppHost.callAs(rival, "myteam", "start", "0", "count", "1").getJSONArray("rows").getJSONObject(0).getString("id");
		AppHost.callAs(user, "addupsummon", "launch_team_id", teamId(), "target_team_id", rivalTeam, "match_name", name, "match_day", "2015-06-01",
				"memo", "", "link_name", "Zhang", "link_mobile", user);
		String summon = AppHost.callAs(rival, "teamfeedlist", "team_id", rivalTeam).getJSONArray("rows").getJSONObject(0).getString("object_id");
		AppHost.callAs(rival, "replysummon", "summon_team_id", summon, "status", "accept", "memo", "");
		String id = AppHost.callAs(user, "matchlist", "team_id", teamId()).getJSONArray("rows").getJSONObject(0).getString("id");
		AppHost.callAs(user, "editupsinglematch", "round_id", roundId(id), "match_name", name, "match_rule", "stroke", "course_id", "1",
				"hole_group_ids", "11,12");
		return id;
	}

	@Test
	public void g6AssignAPlayerToASideOfAPkMatch() throws Exception {
		admin();
		String id = pk("Derby");
		players(id, "Lee");
		matches();
		open("Derby");
		host.click(R.id.team_matchdeatilsingle_headerview_look_over);
		host.clickInRow((ListView) host.view(R.id.team_matchmemberlist_listview), "Lee", R.id.adapter_matchmemberlist_teambtn);
		host.clickRow((ListView) host.view(R.id.controls_fragmentlistview_listview), "Hawks");
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("Lee归属到Hawks"));
		host.clickInDialog("确定");
		assertEquals(rivalTeam, AppHost.callAs(user, "memberlist", "match_id", id).getJSONArray("rows").getJSONObject(0).getString("team_id"));
		// an assigned player has no side to pick any more
		assertFalse(((ListView) host.view(R.id.team_matchmemberlist_listview)).getChildAt(0).findViewById(R.id.adapter_matchmemberlist_teambtn).isShown());
	}

	@Test
	public void g24FinishAStrokeMatch() throws Exception {
		admin();
		String id = live("Live Cup", "Lee");
		score(id, "Lee", 101, 4);
		matches();
		open("Live Cup");
		host.click(R.id.team_matching_footerview_finishmatchround);
		assertTrue(AppHost.dialogTexts().contains("您确认结束当前比赛吗？"));
		host.clickInDialog("确定");
		host.idle(1000);
		host.settle();
		assertTrue(shown(MatchEndFragment.class).contains("Lee"));
		assertEquals("done", AppHost.callAs(user, "matchinfo", "match_id", id).getString("status"));
	}

	@Test
	public void g24EndRound1OfAMultiRoundMatchStartedFromItsRoundScreen() throws Exception {
		admin();
		String id = match("Tour", 3);
		twoRounds(id);
		matches();
		open("Tour");
		host.clickRow((ListView) host.view(R.id.team_matchdeatilmulti_listview), "深圳湾高尔夫俱乐部");
		host.click(R.id.team_rounddetail_footerfiew_startmatchbutton);
		host.clickInDialog("确定");
		host.idle(1000);
		host.settle();
		host.click(host.view(host.fragment(MatchPKingFragment.class), R.id.team_matching_footerview_finishmatchround));
		host.clickInDialog("确定");
		host.idle(1000);
		host.settle();
		assertEquals("doing", AppHost.callAs(user, "matchinfo", "match_id", id).getString("status"));
		JSONArray rounds = AppHost.callAs(user, "matchdeatil_multi", "match_id", id).getJSONArray("matchround");
		assertEquals("done wait", rounds.getJSONObject(0).getString("status") + " " + rounds.getJSONObject(1).getString("status"));
	}

	@Test
	public void g24SettleAPkResultFromEachSidesBestPlayers() throws Exception {
		admin();
		String id = pk("Derby");
		List<String> ids = players(id, "Lee", "Kim", "Park", "Choi");
		for (int i = 0; i < 4; i++) {
			AppHost.callAs(user, "setmatchmemberteam", "match_id", id, "member_id", ids.get(i), "team_id", i < 2 ? teamId() : rivalTeam);
		}
		group(id, ids.get(0) + "," + ids.get(1) + "," + ids.get(2) + "," + ids.get(3));
		AppHost.callAs(user, "startmatchround", "round_id", roundId(id));
		score(id, "Lee", 101, 3);
		score(id, "Kim", 101, 9);
		score(id, "Park", 101, 4);
		score(id, "Choi", 101, 5);
		matches();
		open("Derby");
		host.click(R.id.team_matching_footerview_finishmatchround);
		GetpkmatchresultFragment result = host.fragment(GetpkmatchresultFragment.class);
		// both counted: 3 + 9 against 4 + 5
		String preview = shown(GetpkmatchresultFragment.class);
		assertTrue(preview, preview.contains("[Hawks " + rival + "获胜]") && preview.contains("[12][vs][9]"));
		host.click(host.view(result, R.id.team_getpkmatchresult_headerview_members));
		host.clickRow((ListView) host.view(R.id.controls_fragmentlistview_listview), "1");
		host.click(host.view(result, R.id.team_getpkmatchresult_footerview_finishmatchround));
		assertTrue(AppHost.dialogTexts().contains("是否确认此pk赛果?"));
		host.clickInDialog("确定");
		host.idle(1000);
		host.settle();
		// the best one each: 3 against 4
		String shown = shown(MatchPKEndFragment.class);
		assertTrue(shown, shown.contains("[" + team + "获胜]") && shown.contains("[3][vs][4]"));
		JSONObject match = AppHost.callAs(user, "matchinfo", "match_id", id);
		assertEquals("done", match.getString("status"));
	}

	@Test
	public void g24AfterARefusedPkCommitTheNoticeClosesAndANewCountIsOnlyPreviewed() throws Exception {
		String owner = host.newUser();
		user = host.newUser();
		team = "Eagles " + owner;
		AppHost.callAs(owner, "addupteam", "team_name", team, "team_brief", "", "team_region", "3", "team_establishday", "2015-05-01",
				"creater_title_id", "1");
		String teamId = AppHost.callAs(owner, "myteam", "start", "0", "count", "1").getJSONArray("rows").getJSONObject(0).getString("id");
		AppHost.callAs(owner, "addmemberup", "team_id", teamId, "teammember_name", "Ann", "teammember_mobile", user);
		JSONArray members = AppHost.callAs(owner, "teammemberlist", "team_id", teamId).getJSONArray("rows");
		String me = members.getJSONObject(members.getJSONObject(0).getString("mobile").equals(user) ? 0 : 1).getString("member_id");
		AppHost.callAs(owner, "editmemberup", "member_id", me, "teammember_opflag", "y");
		String id = pk("Derby");
		List<String> ids = players(id, "Lee", "Kim");
		AppHost.callAs(user, "setmatchmemberteam", "match_id", id, "member_id", ids.get(0), "team_id", teamId);
		AppHost.callAs(user, "setmatchmemberteam", "match_id", id, "member_id", ids.get(1), "team_id", rivalTeam);
		group(id, ids.get(0) + "," + ids.get(1));
		AppHost.callAs(user, "startmatchround", "round_id", roundId(id));
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		matches();
		open("Derby");
		host.click(R.id.team_matching_footerview_finishmatchround);
		GetpkmatchresultFragment result = host.fragment(GetpkmatchresultFragment.class);
		// another admin takes away this admin's rights: the server refuses the commit
		AppHost.callAs(owner, "editmemberup", "member_id", me, "teammember_opflag", "n");
		host.click(host.view(result, R.id.team_getpkmatchresult_footerview_finishmatchround));
		host.clickInDialog("确定");
		host.idle(1000);
		host.settle();
		assertTrue(screen(), screen().contains("您没有该比赛的管理权限"));
		host.click(result.getLoadingViewController().loadingView);
		assertFalse(result.getLoadingViewController().isLoading());
		AppHost.callAs(owner, "editmemberup", "member_id", me, "teammember_opflag", "y");
		host.click(host.view(result, R.id.team_getpkmatchresult_headerview_members));
		host.clickRow((ListView) host.view(R.id.controls_fragmentlistview_listview), "1");
		assertEquals("doing", AppHost.callAs(user, "matchinfo", "match_id", id).getString("status"));
	}

	@Test
	public void g24APkResultOpenedAfterTheSessionEndedAsksForTheLogin() throws Exception {
		admin();
		String id = pk("Derby");
		AppHost.callAs(user, "getpkmatchresult", "match_id", id, "valid_members", "1", "confirm", "y");
		matches();
		// the session ends (the app's cookie is gone): the server answers the result with 401
		host.app.getNetInterfaces().getCookieStore().clear();
		open("Derby");
		assertNotNull(host.fragment(LoginFragment.class));
	}

	@Test
	public void g24AFinishedMatchOpenedOfflineKeepsItsMenus() throws Exception {
		admin();
		String done = match("Done Cup", 1);
		AppHost.callAs(user, "finishmatch", "match_id", done);
		matches();
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open("Done Cup");
		MatchEndFragment end = host.fragment(MatchEndFragment.class);
		for (int menu : new int[] { R.id.team_matchend_groupscore, R.id.team_matchend_matchinfo, R.id.team_matchend_rule }) {
			host.click(host.view(end, menu));
		}
		assertTrue(host.activity.getSupportFragmentManager().findFragmentById(R.id.lib_app_viewcontroller) instanceof MatchEndFragment);
	}
}
