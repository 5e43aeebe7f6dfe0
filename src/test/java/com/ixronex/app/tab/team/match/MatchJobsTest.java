package com.ixronex.app.tab.team.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.TeamFragment;
import com.ixronex.app.tab.team.TeamfeedlistFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Team matches (jobs G1–G24), each from the program's start through the screens. */
@RunWith(RobolectricTestRunner.class)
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

	/** Team tab → the team → 比赛. */
	private MatchlistFragment matches() {
		host.tab(3);
		host.clickRow((ListView) host.view(host.fragment(TeamFragment.class), R.id.app_tab_team_listview), team);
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
		host.click(host.view(create, R.id.team_creatematch_date));
		host.pick(2015, 6, 1);
		host.click(host.view(create, R.id.team_creatematch_match_course_choosecourse));
		host.clickRow((ListView) host.view(R.id.scorecard_choosecourt_listview), "深圳湾高尔夫俱乐部");
		host.click(host.view(create, R.id.toobar_right_btn));
		host.idle(1000);
		host.settle();
		String shown = AppHost.texts(host.fragment(MatchlistFragment.class).getView());
		assertTrue(shown, shown.contains("[Club Open]"));
		org.json.JSONObject row = AppHost.callAs(user, "matchlist", "team_id", teamId()).getJSONArray("rows").getJSONObject(0);
		org.json.JSONObject detail = AppHost.callAs(user, "matchdeatil_single", "match_id", row.getString("id"));
		assertEquals("2015-06-01 1 [11,12]", row.getString("match_time") + " " + row.getInt("round") + " " + detail.getJSONArray("holegroups"));
	}

	@Test
	public void g2AMatchNeedsAName() throws Exception {
		admin();
		matches();
		host.click(R.id.toobar_right_btn);
		host.click(host.view(host.fragment(CreateMatchFragment.class), R.id.toobar_right_btn));
		assertTrue(host.dialog(), host.dialog().contains("请输入比赛名称！"));
		assertEquals(1, AppHost.callAs(user, "matchlist", "team_id", teamId()).getInt("totalcount") + 1);
	}
}
