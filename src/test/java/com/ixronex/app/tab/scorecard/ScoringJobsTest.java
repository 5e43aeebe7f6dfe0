/*
 * Robolectric tests of daily scoring, match scoring and the camera, driven through AppHost from
 * app start against the server replacement. A new user is made before each test, and the user's
 * name for a new card is derived from it. Server state is set up by AppHost.callAs helpers:
 * newCard, score and startedMatch. Tests drive the screens through host, then check three places:
 * the screen texts, the server's replies (detail, dailyscorelist, scoredashboard) and the phone's
 * database through IxronexDBHelperManager, which is always opened and closed around each read.
 * scorecardTab, reopen and scoringScreen hold the shared navigation steps.
 */
package com.ixronex.app.tab.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.tab.index.WebviewFragment;
import com.ixronex.app.tab.scorecard.camera.Watermark;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.tab.team.match.MatchPKingFragment;
import com.ixronex.app.tab.team.match.ScorecardLocalFragment;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Daily scoring from the Scorecard tab (D1–D11), the scorecard synchronisation (M7) and the camera
 * (M9), each from the launcher on, against the backend's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringJobsTest {

	@Rule
	public AppHost host = new AppHost();

	/**
	 * The new user's login; the tests also pass it as the player's mobile.
	 */
	private String user;
	/** The user's real name, the first player of a new card. */
	private String me;

	@Before
	public void newUser() throws Exception {
		user = host.newUser();
		// For an 11-character login, substring(9) keeps the last two characters, so 13912345678
		// gives 张78.
		me = "张" + user.substring(9);
	}

	@Test
	public void d1ChoosesACourseBySearchAndByCountryProvinceAndCity() throws Exception {
		ScorecardFragment form = scorecardTab();
		host.click(R.id.app_tab_scorecard_choosecourse);
		ListView courses = host.view(R.id.scorecard_choosecourt_listview);
		// Unfiltered, the list shows both courses in this order.
		assertEquals("[深圳湾高尔夫俱乐部][广州山景高尔夫球会]", AppHost.texts(courses));
		host.type(host.view(R.id.scorecard_choosecourt_et_search), "山景");
		host.settle();
		assertEquals("[广州山景高尔夫球会]", AppHost.texts(courses));
		// Clearing the search restores the full list before the location pickers are tried.
		host.type(host.view(R.id.scorecard_choosecourt_et_search), "");

		host.click(R.id.scorecard_choosecourt_city);
		// A city cannot be picked before a province; the dialog is dismissed before going on.
		assertTrue(AppHost.dialogTexts().contains("[请先选择省份！]"));
		host.clickInDialog("确定");
		pick(R.id.scorecard_choosecourt_country, "[中国]", 0);
		pick(R.id.scorecard_choosecourt_province, "[全部省份][广东省][北京市]", 2);
		// The third province has no course, so the list is empty.
		assertEquals("", AppHost.texts(courses));
		pick(R.id.scorecard_choosecourt_province, "[全部省份][广东省][北京市]", 1);
		pick(R.id.scorecard_choosecourt_city, "[全部城市][广州市][深圳市]", 1);
		assertEquals("[广州山景高尔夫球会]", AppHost.texts(courses));
		pick(R.id.scorecard_choosecourt_city, "[全部城市][广州市][深圳市]", 0);
		// All cities of the province gives both courses again, in a different order from the
		// unfiltered list.
		assertEquals("all cities of the province again", "[广州山景高尔夫球会][深圳湾高尔夫俱乐部]", AppHost.texts(courses));
		pick(R.id.scorecard_choosecourt_city, "[全部城市][广州市][深圳市]", 2);
		assertEquals("[深圳湾高尔夫俱乐部]", AppHost.texts(courses));

		host.clickItem(courses, 0);
		// After a course is picked, the form lists it with its hole groups.
		assertTrue(AppHost.texts(form.getView()).contains("[深圳湾高尔夫俱乐部][球洞组][A场][B场]"));
	}

	@Test
	public void d2PicksHoleGroupsAndTheStartHole() throws Exception {
		ScorecardFragment form = scorecardTab();
		host.click(R.id.app_tab_scorecard_start_hole);
		assertNull("no course, no start holes", host.fragment(ListViewFragment.class));
		chooseCourse("深圳湾");
		// The group checkboxes are found by ids 11 and 12, the same numbers the server calls use
		// as hole group ids (newCard uses 11 for A场).
		CheckBox a = (CheckBox) form.getView().findViewById(11), b = (CheckBox) form.getView().findViewById(12);
		assertTrue("groups up to 18 holes come checked", a.isChecked() && b.isChecked());

		// Unchecking b leaves one 9-hole group, so the start hole picker offers 9 rows.
		host.click(b);
		host.click(R.id.app_tab_scorecard_start_hole);
		ListView holes = host.view(R.id.controls_fragmentlistview_listview);
		assertEquals("only A场's holes", 9, holes.getAdapter().getCount());
		// Row 2 is the third hole, shown as "3".
		host.clickItem(holes, 2);
		assertEquals("3", AppHost.text(startHole(form)));

		host.click(a);
		// Unchecking the last group clears the start hole, and the picker then asks for a group
		// first.
		assertEquals("", AppHost.text(startHole(form)));
		host.click(R.id.app_tab_scorecard_start_hole);
		assertTrue(AppHost.dialogTexts().contains("[请选择球洞分组]"));
	}

	@Test
	public void d3AddsAndRemovesPlayersUpToFour() throws Exception {
		ScorecardFragment form = scorecardTab();
		View players = form.getView().findViewById(R.id.app_tab_scorecard_linksmans), add = form.getView().findViewById(R.id.app_tab_scorecard_add_member);
		// The user is always the first player: a delete label, the name `me` and the login as
		// mobile.
		assertEquals("[删除][" + me + "][" + user + "]", AppHost.texts(players));
		addPlayer("李四", "13900000004");
		addPlayer("王五", "13900000005");
		addPlayer("赵六", "13900000006");
		// Three added players and the user make four, and the add button turns off.
		assertFalse("four players at most", add.isEnabled());

		// Player rows are tagged with their mobile, so the middle added player's row is found by
		// its number.
		host.click(players.findViewWithTag("13900000005").findViewById(R.id.list_item_for_scorecardfragment_delete));
		assertEquals("[删除][" + me + "][" + user + "][删除][李四][13900000004][删除][赵六][13900000006]", AppHost.texts(players));
		assertTrue(add.isEnabled());
	}

	@Test
	public void d4StartsScoringAndTheCardIsCreatedOnTheServer() throws Exception {
		ScorecardFragment form = scorecardTab();
		chooseCourse("深圳湾");
		host.click(R.id.app_tab_scorecard_start_hole);
		// Row 0 is hole 1, which the server stores as start hole 101.
		host.clickItem((ListView) host.view(R.id.controls_fragmentlistview_listview), 0);
		addPlayer("李四", "13900000004");
		host.click(R.id.app_tab_scorecard_start_scoring);
		assertTrue(AppHost.dialogTexts().contains("[您确定开始计分吗？]"));
		host.clickInDialog("确定");
		ScoringNetFragment scoring = scoringScreen();

		JSONObject card = detail(card(scoring));
		assertEquals("深圳湾高尔夫俱乐部", card.getString("course_name"));
		assertEquals(101, card.getInt("start_hole_id"));
		// Both 9-hole groups start checked, so the card has 18 holes.
		assertEquals(18, card.getJSONArray("hole_list").length());
		assertEquals(me, card.getJSONArray("member_list").getJSONObject(0).getString("member_name"));
		assertEquals("李四", card.getJSONArray("member_list").getJSONObject(1).getString("member_name"));
		assertTrue(AppHost.texts(scoring.getView()).contains("[深圳湾高尔夫俱乐部]"));
		assertTrue(AppHost.texts(scoring.getView()).contains("[李四]"));
		// An empty course title shows the form was reset after the card was created.
		assertEquals("the form starts over", "", AppHost.text(form.getView().findViewById(R.id.app_tab_scorecard_choosecourse).findViewById(R.id.controls_dropdownbox_title)));
		host.back();
		assertTrue("Back asks before leaving the new card", AppHost.dialogTexts().contains("[是否退出计分卡？]"));
	}

	@Test
	public void d4StartWithoutACourseAsksForOne() throws Exception {
		scorecardTab();
		host.click(R.id.app_tab_scorecard_start_scoring);
		assertTrue(AppHost.dialogTexts().contains("[请选择球场！]"));
		// No card was created on the server: the daily list's total is still "0".
		assertEquals("0", AppHost.callAs(user, "dailyscorelist", "start", "0", "count", "10").getString("totalcount"));
	}

	@Test
	public void d5ScoresHoleByHoleAndTheServerTotalsThem() throws Exception {
		int card = newCard();
		// The new card is the only row in the history, so row 0 reopens it.
		ScoringNetFragment scoring = reopen(0);
		host.click(R.id.e);
		host.click(R.id.adapter_scorecard_details_item_putt);
		host.click(R.id.b);
		host.click(R.id.arrowright);
		host.click(R.id.d);
		// The user's row reads 2 holes done and +1; the second player's row is untouched at 0 and
		// 0.
		assertTrue("two holes, one over par", AppHost.texts(scoring.getView()).contains("[" + me + "][2][+1][李四][0][0]"));

		// The server's totals after the taps are 2 holes, 9 strokes, 2 putts and 1 over.
		JSONObject mine = detail(card).getJSONArray("member_list").getJSONObject(0);
		assertEquals(2, mine.getInt("finish_hole"));
		assertEquals(9, mine.getInt("total_summary"));
		assertEquals(1, mine.getInt("total_handicap"));
		assertEquals(2, mine.getInt("total_putt"));
		assertEquals("2", mine.getString("current_hole"));
		// Both holes scored on the phone carry the sync status "y" locally.
		assertEquals("[y, y]", statuses(mine.getInt("score_id")));
	}

	@Test
	public void d5PuttsWhileTheStrokesAre0AreRefused() throws Exception {
		int card = newCard();
		ScoringNetFragment scoring = reopen(0);
		// Putts are tapped with no strokes entered yet, so the refusal dialog shows.
		host.click(R.id.adapter_scorecard_details_item_putt);
		host.click(R.id.b);
		assertTrue(AppHost.dialogTexts().contains("[杆数不能为0!]"));
		assertEquals("0", AppHost.text(scoring.getView().findViewById(R.id.adapter_scorecard_details_item_putt_value)));
		// Nothing reached the server either: finish_hole stays 0.
		assertEquals(0, detail(card).getJSONArray("member_list").getJSONObject(0).getInt("finish_hole"));
	}

	@Test
	public void d6TakesAWatermarkedPhotoAndOffersItForSharing() throws Exception {
		newCard();
		reopen(0);
		host.click(R.id.e);
		host.click(R.id.toobar_right_btn);
		// Peeking leaves the camera intent queued, so host.follow below can still start it.
		Intent intent = shadowOf(host.app).peekNextStartedActivity();
		Watermark stamp = (Watermark) intent.getSerializableExtra("watermark");
		// The watermark fields are joined by spaces: course, hole 1, the user, handicap 1, and a
		// team field holding "---" before the second player's name.
		assertEquals("深圳湾高尔夫俱乐部 1 " + me + " 1 ---李四",
				stamp.getCourse_name() + " " + stamp.getHolename() + " " + stamp.getMembername() + " " + stamp.getHandicap() + " " + stamp.getTeamname());

		Activity camera = host.follow();
		host.click(button(camera, "拍照"));
		host.click(button(camera, "分享"));
		List<BaseShareContent> shared = UMServiceFactory.getUMSocialService("com.umeng.share").shared;
		// The last entry of the share service's list is the newest share.
		BaseShareContent photo = shared.get(shared.size() - 1);
		assertEquals("深圳湾高尔夫俱乐部", photo.title);
		assertTrue(photo.content.startsWith("1  " + me));
		// ImageIO.read returns null when no reader can decode the file, so a non-null result
		// proves the photo is a readable image.
		assertNotNull("a JPEG photo", ImageIO.read(new File(photo.image.url)));
	}

	@Test
	public void d7ReportCardListsEveryHoleAndShares() throws Exception {
		int card = newCard();
		JSONArray players = detail(card).getJSONArray("member_list");
		// Hole 101, hole 1 of the card, gets 5 strokes for the user and 3 for the second player,
		// with 1 putt each.
		score(players.getJSONObject(0), 101, 5);
		score(players.getJSONObject(1), 101, 3);
		reopen(0);
		host.click(R.id.scorecard_details_report_card);
		TranscriptsNetFragment report = host.fragment(TranscriptsNetFragment.class);
		String table = AppHost.texts(report.getView());
		// The whole table is the failure message, so a mismatch shows what was rendered.
		assertTrue(table, table.contains("[球洞][" + me + "][李四][总计][5][3][1][5][3][2]"));

		host.click(R.id.toobar_right_btn);
		List<BaseShareContent> shared = UMServiceFactory.getUMSocialService("com.umeng.share").shared;
		// The shared link ends with the card's id.
		assertEquals("http://m.scoring.example/scorecard/" + card, shared.get(shared.size() - 1).targetUrl);
	}

	@Test
	public void d8WinningCalculationOpensThePlayRulePage() throws Exception {
		int card = newCard();
		reopen(0);
		host.click(R.id.scorecard_details_winning_calculation);
		WebView page = host.view(host.fragment(WebviewFragment.class), R.id.homeapge_indexflag_webView);
		// The rule page's URL is also built from the card id.
		assertEquals("http://m.scoring.example/playrule/" + card, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void d9HistoryListsDailyCardsAndMatches() throws Exception {
		newCard();
		// A second daily card on the other course starts a day later and is listed above the first
		// one.
		AppHost.callAs(user, "addupdailyscore", "course_id", "2", "hole_group_ids", "21", "start_hole_id", "201", "start_time", "2015-06-02 09:00",
				"member_name[]", me, "member_mobile[]", user);
		startedMatch();
		scorecardTab();
		host.click(R.id.toobar_right_btn);
		HistoryscoreFragment history = host.fragment(HistoryscoreFragment.class);
		String rows = AppHost.texts(history.getView().findViewById(R.id.scorecard_history_listview));
		assertTrue(rows, rows.matches("\\[日常\\]\\[球场：广州山景高尔夫球会\\]\\[[-0-9: ]+\\]\\[日常\\]\\[球场：深圳湾高尔夫俱乐部\\]\\[[-0-9: ]+\\]"));

		// The segmented group's second child switches to the match list.
		host.click(((RadioGroup) host.view(R.id.scorecard_history_segmentedradiogroup)).getChildAt(1));
		assertEquals("[进行中][月例赛][2015-06-01 08:00:00]", AppHost.texts(history.getView().findViewById(R.id.scorecard_history_listview)));
	}

	@Test
	public void d10ReopensAPastCardWithItsScores() throws Exception {
		int card = newCard();
		// Only the second player gets a score, so the reopened screen shows 0 and 0 for the user
		// and 1 hole at +1 for 5 strokes.
		score(detail(card).getJSONArray("member_list").getJSONObject(1), 101, 5);
		ScoringNetFragment scoring = reopen(0);
		assertTrue(AppHost.texts(scoring.getView()).contains("[" + me + "][0][0][李四][1][+1]"));
		IxronexDBHelperManager db = IxronexDBHelperManager.getInstance(host.app);
		db.openDatabase();
		// Reopening stores the card on the phone under its server id: one record.
		assertEquals("the card is kept on the phone", 1, db.getScorecardForNet(String.valueOf(card)).size());
		db.closeDatabase();
	}

	@Test
	public void d11DeletesADailyCardInEditMode() throws Exception {
		newCard();
		scorecardTab();
		host.click(R.id.toobar_right_btn);
		HistoryscoreFragment history = host.fragment(HistoryscoreFragment.class);
		// The first toolbar tap opened the history; this second tap on the same button turns on
		// edit mode.
		host.click(R.id.toobar_right_btn);
		ListView list = host.view(R.id.scorecard_history_listview);
		host.clickItem(list, 0);
		assertNull("a tap on a row in edit mode opens nothing", host.fragment(ScoringNetFragment.class));

		// Deleting the only row removes the card on the server, and the history then shows only
		// its toolbar and tabs.
		host.click(list.findViewById(R.id.adapter_scorecard_deletebtn));
		assertEquals("0", AppHost.callAs(user, "dailyscorelist", "start", "0", "count", "10").getString("totalcount"));
		assertEquals("[返回][历史成绩][完成][日常成绩][比赛成绩]", AppHost.texts(history.getView()));
	}

	@Test
	public void m7MatchCardComesDownItsScoresGoUpAndTheConfirmationFollows() throws Exception {
		// The match round is started with the user and a guest in one group.
		String round = startedMatch();
		scorecardTab();
		host.click(R.id.toobar_right_btn);
		host.click(((RadioGroup) host.view(R.id.scorecard_history_segmentedradiogroup)).getChildAt(1));
		host.clickItem((ListView) host.view(R.id.scorecard_history_listview), 0);
		host.click(host.view(host.fragment(MatchPKingFragment.class), R.id.team_matching_scoring));
		assertTrue(AppHost.dialogTexts().contains("[当前分组还没有记分员，您要当记分员吗？]"));
		// The group has no scorer yet, so the app asks, and accepting opens the scoring screen.
		host.clickInDialog("我来计分");
		ScoringNetFragment scoring = scoringScreen();
		IxronexDBHelperManager db = IxronexDBHelperManager.getInstance(host.app);
		db.openDatabase();
		// The downloaded card holds both group members locally.
		assertEquals("the card came down", 2, db.getMembersByNetScorecardID(String.valueOf(card(scoring))).size());
		db.closeDatabase();

		host.click(R.id.e);
		host.click(R.id.arrowright);
		host.click(R.id.d);
		// The same taps as in d5 give 9 strokes, which the match scoreboard reports for the user.
		JSONObject mine = AppHost.callAs(user, "scoredashboard", "round_id", round).getJSONArray("member_list").getJSONObject(0);
		assertEquals(9, mine.getInt("total"));
		assertEquals("[y, y]", statuses(mine.getInt("score_id")));

		host.click(R.id.toobar_left_btn);
		host.click(R.id.team_matching_groupscore);
		// The confirm button sits in the list's footer, so the list is scrolled to the end before
		// it is tapped.
		host.scrollToEnd(host.<ListView> view(host.fragment(ScorecardLocalFragment.class), R.id.team_scorecard_listview));
		host.click(host.view(host.fragment(ScorecardLocalFragment.class), R.id.team_scorecard_footerview_sconfirm_transcripts_button));
		host.clickInDialog("确认");
		JSONObject group = AppHost.callAs(user, "roundscoreconfirm", "round_id", round).getJSONArray("rows").getJSONObject(0);
		// The user's first-group entry is confirmed as "y".
		assertEquals("y", group.getJSONArray("member_list").getJSONObject(0).getString("confirm_flag"));
	}

	@Test
	public void m9CameraHandsItsPhotoToTheImagePicker() throws Exception {
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		host.click(R.id.app_tab_me_myprofile);
		host.click(R.id.toobar_right_btn);
		host.click(R.id.my_edituserinfo_photo_value);
		host.click(R.id.controls_selectimage_take);
		Activity camera = host.follow();
		host.click(button(camera, "拍照"));
		// A retake is tried before the second shot is used, so both paths of the camera screen
		// run.
		host.click(button(camera, "重拍"));
		host.click(button(camera, "拍照"));
		host.click(button(camera, "使用"));
		assertTrue(camera.isFinishing());

		// Once the finished camera is closed, the next started activity is the crop request, whose
		// data must point to a non-empty file.
		host.closeFinished();
		Intent crop = shadowOf(host.app).getNextStartedActivity();
		assertNotNull("the picked photo goes to cropping", crop);
		assertTrue(new File(crop.getData().getPath()).length() > 0);
	}

	// ---------------------------------------------------------------- steps

	private ScorecardFragment scorecardTab() throws Exception {
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		// Tab 2 is the Scorecard tab.
		host.tab(2);
		return host.fragment(ScorecardFragment.class);
	}

	/** Opens a picker of the course screen, checks its rows and taps one. */
	private void pick(int picker, String rows, int position) {
		host.click(picker);
		ListView list = host.view(R.id.controls_fragmentlistview_listview);
		// The picker's rows are compared as one string of bracketed texts.
		assertEquals(rows, AppHost.texts(list));
		host.clickItem(list, position);
	}

	private void chooseCourse(String search) {
		host.click(R.id.app_tab_scorecard_choosecourse);
		host.type(host.view(R.id.scorecard_choosecourt_et_search), search);
		host.settle();
		// The first row is taken, so the search must be narrow enough to put the wanted course
		// first.
		host.clickItem((ListView) host.view(R.id.scorecard_choosecourt_listview), 0);
	}

	private static View startHole(ScorecardFragment form) {
		// The start hole's value lives in the title of its dropdown box.
		return form.getView().findViewById(R.id.app_tab_scorecard_start_hole).findViewById(R.id.controls_dropdownbox_title);
	}

	private void addPlayer(String name, String mobile) {
		host.click(R.id.app_tab_scorecard_add_member);
		host.type(host.view(R.id.scorecard_addplayers_name_vaule), name);
		host.type(host.view(R.id.scorecard_addplayers_mobile_vaule), mobile);
		host.click(R.id.scorecard_addplayers_confirm);
	}

	/** The scoring screen, once it has loaded its card. */
	private ScoringNetFragment scoringScreen() {
		host.waitFor("the scoring screen", () -> host.fragment(ScoringNetFragment.class) != null);
		host.settle();
		return host.fragment(ScoringNetFragment.class);
	}

	private static int card(ScoringNetFragment scoring) {
		// The server's card id reaches the scoring screen in its arguments.
		return scoring.getArguments().getInt("net_score_card_id");
	}

	/** A daily card of the user's on 深圳湾's A场 from hole 1, with the user and 李四, made on the server. */
	private int newCard() throws Exception {
		// Repeated member_name[] and member_mobile[] pairs add one player each, in order, so the
		// user is first and the second player second.
		return AppHost.callAs(user, "addupdailyscore", "course_id", "1", "hole_group_ids", "11", "start_hole_id", "101", "start_time", "2015-06-01 08:00",
				"member_name[]", me, "member_mobile[]", user, "member_name[]", "李四", "member_mobile[]", "13900000004").getInt("score_card_id");
	}

	private JSONObject detail(int card) throws Exception {
		return AppHost.callAs(user, "dailyscoredetail", "score_card_id", String.valueOf(card));
	}

	/** A hole scored on the server, as from another phone. */
	private void score(JSONObject player, int hole, int strokes) throws Exception {
		// The strokes go in as summary, and the putts are fixed at 1.
		AppHost.callAs(user, "scorecard_addupscore", "score_id", String.valueOf(player.getInt("score_id")), "hole_id", String.valueOf(hole), "summary",
				String.valueOf(strokes), "putty", "1");
	}

	/** Opens the history from the Scorecard tab and the daily card in the row. */
	private ScoringNetFragment reopen(int row) throws Exception {
		// Reopening starts the app and logs in, so the card must already exist on the server
		// before this is called.
		scorecardTab();
		host.click(R.id.toobar_right_btn);
		host.clickItem((ListView) host.view(R.id.scorecard_history_listview), row);
		return scoringScreen();
	}

	/** The sync states of the player's holes in the phone's database. */
	private String statuses(int scoreId) {
		IxronexDBHelperManager db = IxronexDBHelperManager.getInstance(host.app);
		db.openDatabase();
		List<String> l = new ArrayList<String>();
		// There is one status per hole the phone holds for that player, in the database's order.
		for (Scorehole hole : db.getMemberScoreholesByScoreID(String.valueOf(scoreId))) {
			l.add(hole.getStatus());
		}
		db.closeDatabase();
		return l.toString();
	}

	/** A one-round match of a team of the user's on 深圳湾's A场, started with the user and a guest in one group; returns the round id. */
	private String startedMatch() throws Exception {
		String team = String.valueOf(AppHost.callAs(user, "addupteam", "team_name", "Eagles " + user, "team_brief", "", "team_region", "4",
				"team_establishday", "2015-05-01", "creater_title_id", "1").getInt("id"));
		AppHost.callAs(user, "addupmatch", "team_id", team, "match_name", "月例赛", "match_matchtime", "2015-06-01 08:00:00", "match_rule", "stroke",
				"match_round", "1", "course_id", "1", "hole_group_ids", "11");
		// Asking for one row returns the team's only match, with its round id.
		JSONObject match = AppHost.callAs(user, "matchlist", "team_id", team, "start", "0", "count", "1").getJSONArray("rows").getJSONObject(0);
		String id = String.valueOf(match.getInt("id")), round = String.valueOf(match.getInt("round_id"));
		AppHost.callAs(user, "addupmatchmember", "match_id", id, "name", me, "mobile", user, "handicap", "");
		// The guest has an empty mobile and is marked by guest_flag.
		AppHost.callAs(user, "addupmatchmember", "match_id", id, "name", "客人", "mobile", "", "handicap", "", "guest_flag", "y");
		JSONArray members = AppHost.callAs(user, "memberlist", "match_id", id, "start", "0", "count", "10").getJSONArray("rows");
		// Both members' ids, joined by a comma, form one group starting at hole 101.
		AppHost.callAs(user, "addupgroup", "round_id", round, "member_ids", members.getJSONObject(0).getInt("member_id") + ","
				+ members.getJSONObject(1).getInt("member_id"), "start_time", "08:00", "start_hole_id", "101");
		// The round is started so it can be scored from the phone and appears in the match
		// history.
		AppHost.callAs(user, "startmatchround", "round_id", round);
		return round;
	}

	private static View button(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view must carry the text; the text is the failure message.
		assertEquals(text, 1, found.size());
		return found.get(0);
	}
}
