/*
 * Checks sharing from the team home. One user, a team and one activity are set up through server
 * calls, then the app is logged in and steered to the team's feed. A tap on the feed's toolbar
 * button must leave three share contents with the service, one per platform, each with the team
 * name as title and the server's team link.
 */
package com.ixronex.app.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.TeamFragment;
import com.ixronex.app.tab.team.TeamfeedlistFragment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * M10: sharing through the share service from a screen that offers it (the team's home), with the
 * content the server gives for it; the QQ client counts as not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class UMengShareUtilTest {

	@Rule
	public AppHost host = new AppHost();

	@Test
	public void theTeamHomeSharesTheServersShareContentToWeChatMomentsAndWeibo() throws Exception {
		String user = host.newUser();
		// The returned id is used for the activity and in the expected share link.
		String team = AppHost.callAs(user, "addupteam", "team_name", "Birdies " + user, "team_brief", "", "team_region", "3",
				"team_establishday", "2015-05-01", "creater_title_id", "1").getString("id");
		AppHost.callAs(user, "addupactivity", "activity_team", team, "activity_subject", "周末球会", "activity_type", "play",
				"activity_content", "", "activity_launchtime", "2015-06-01 08:00:00");
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		host.tab(3);
		host.clickItem((ListView) host.view(host.fragment(TeamFragment.class), R.id.app_tab_team_listview), 0);
		// The share button is looked up now and polled until it is shown.
		final View share = host.view(host.fragment(TeamfeedlistFragment.class), R.id.toobar_right_btn);
		host.waitFor("the share button of the team's feed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return share.isShown();
			}
		});

		host.click(share);
		List<BaseShareContent> shared = UMServiceFactory.getUMSocialService("com.umeng.share").shared;
		StringBuilder offered = new StringBuilder();
		// Only the last three contents are read, the ones this tap added, so the list must hold at
		// least three.
		for (BaseShareContent c : shared.subList(shared.size() - 3, shared.size())) {
			offered.append(c.getTargetPlatform()).append(' ').append(c.title).append(' ').append(c.targetUrl).append('\n');
		}
		// For user u and team id 7, each line reads "Birdies u <server>/team/7" after its platform
		// name, in the order WEIXIN, WEIXIN_CIRCLE, SINA.
		String content = " Birdies " + user + " " + AppHost.server() + "/team/" + team + "\n";
		assertEquals("WEIXIN" + content + "WEIXIN_CIRCLE" + content + "SINA" + content, offered.toString());
	}
}
