/*
 * Tests the team ledger screens end to end. The @Before method creates an owner and a team for
 * each test. Some tests seed records on the server through record. Each test then reaches the
 * ledger from the team home with open and works the list, create and detail screens through
 * AppHost. Most outcomes are checked twice: once in the text the fragments show, and once in the
 * server's own answer from ledger. A screen that shows a record the server lacks fails, and so
 * does a server record the screen does not show.
 */
package com.ixronex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.account.AccountdetailFragment;
import com.ixronex.app.tab.team.account.AccountlistFragment;
import com.ixronex.app.tab.team.account.CreateAccountFragment;
import com.ixronex.app.tab.team.member.SelectMemberFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J1–J3: the team ledger from the team home, by subject with its balance; adding a record; viewing
 * and deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamLedgerJobsTest {

	@Rule
	public AppHost host = new AppHost();

	/** The team's administrator and the team. */
	private String owner, team;

	@Before
	public void team() throws Exception {
		// The counts asserted later, "0" after a refused record and "1" after a delete, assume the
		// team made here starts with no records.
		owner = host.newUser();
		team = TeamActivityJobsTest.team(owner);
	}

	private void record(String subject, String amount, String memo) throws Exception {
		// Seeds a record as the owner through the server call, without any screen. Every seeded
		// record has the same deal date, which the detail test later expects to see.
		AppHost.callAs(owner, "addteamaccountup", "teamaccount_team", team, "teamaccount_subject", subject, "teamaccount_dealtime",
				"2026-03-01", "teamaccount_amount", amount, "teamaccount_memo", memo);
	}

	/** The whole ledger on the server (a subject id that is none means all). */
	private JSONObject ledger() throws Exception {
		// Read after screen actions for its "rows" and "totalcount" fields, so the server's state
		// can be compared with what the screens showed.
		return AppHost.callAs(owner, "accountlist", "team_id", team, "subject_id", "0");
	}

	/** Starts the program, logs the owner in and opens the team's ledger from the team home ("财务"). */
	private AccountlistFragment open() throws Exception {
		TeamActivityJobsTest.teamHome(host, owner);
		// The more button is clicked before the ledger entry, since the entry is reached through
		// it.
		host.click(R.id.team_home_more);
		host.click(R.id.team_home_accountlist);
		return host.fragment(AccountlistFragment.class);
	}

	@Test
	public void j1ShowsTheLedgerBySubjectWithTheBalance() throws Exception {
		// Two records under different subjects. As the assertions below show, the first counts as
		// +1000 and the second as -300, so the balance shown is 1000 - 300 = 700.
		record("10001", "1000", "Sponsor A");
		record("10003", "300", "Green fees");
		AccountlistFragment ledger = open();
		// Waits until the memo appears and returns all visible text, so the rest of the list can
		// be checked from the same string.
		String shown = host.waitForText(ledger.getView(), "Sponsor A");
		// The first segment lists only the first subject's records, so the other memo must be
		// absent while the balance still covers both.
		assertTrue(shown, shown.contains("[￥700]") && shown.contains("[+1000]") && !shown.contains("Green fees"));
		// The owner made the team and so gets the administrator's add button.
		assertTrue("the administrator's add button", host.view(R.id.toobar_right_btn).isShown());

		// The segment child with view id 2 switches the list to the other subject, whose record
		// shows with a minus sign.
		host.click(host.view(ledger, R.id.team_accountlist_segmentedradiogroup).findViewById(2));
		shown = host.waitForText(ledger.getView(), "Green fees");
		assertTrue(shown, shown.contains("[场地费]") && shown.contains("[-300]") && !shown.contains("Sponsor A"));
	}

	@Test
	public void j2AddsAMembershipFeeForAMemberPickedFromTheTeam() throws Exception {
		String member = TeamActivityJobsTest.member(host, owner, team);
		// The name the member list is expected to show: the prefix followed by the member id from
		// index 9 onward.
		String name = "李" + member.substring(9);
		AccountlistFragment ledger = open();
		host.click(R.id.toobar_right_btn);
		CreateAccountFragment create = host.fragment(CreateAccountFragment.class);
		// the income subjects come from the local table the service filled from the server
		View subjects = host.view(create, R.id.team_createaccount_flowinflowradiogroup);
		assertEquals("[赞助][会费]", AppHost.texts(subjects));
		// Child id 1 is the second subject listed above, the one the server row later reports as
		// the subject name.
		host.click(subjects.findViewById(1));
		host.click(R.id.team_createaccount_select_member);
		ListView members = host.view(host.fragment(SelectMemberFragment.class), R.id.team_selectmember_listview);
		// The member list fills asynchronously. Waiting for the name keeps the loop below from
		// scanning rows that are not there yet.
		host.waitForText(members, name);
		for (int i = 0; i < members.getChildCount(); i++) {
			// A row matches only if its entire text is the bracketed name; a row with any other
			// text is not clicked.
			if (AppHost.texts(members.getChildAt(i)).equals("[" + name + "]")) {
				host.click(members.getChildAt(i));
			}
		}
		// Here the toolbar's right button confirms the pick and returns to the create screen,
		// whose dropdown title then holds the name.
		host.click(R.id.toobar_right_btn);
		assertEquals(name, AppHost.text(host.view(create, R.id.controls_dropdownbox_title)));
		host.type(host.view(create, R.id.team_createaccount_amount), "200");
		host.type(host.view(create, R.id.team_createaccount_memo), "2026 fee");
		// On the create screen the same right button saves the record.
		host.click(R.id.toobar_right_btn);

		// Row 0 is this record, since the team started with none.
		JSONObject row = ledger().getJSONArray("rows").getJSONObject(0);
		assertEquals("会费 200 " + name + " 2026 fee", row.getString("subject_name") + " " + row.getString("amount") + " "
				+ row.getString("member_name") + " " + row.getString("memo"));
		// The pause and settle let the create screen close and the list reload. The assertion then
		// needs both the new balance and no create screen left.
		host.idle(1000);
		host.settle();
		assertTrue(host.waitForText(ledger.getView(), "[￥200]"), host.fragment(CreateAccountFragment.class) == null);
	}

	@Test
	public void j2ASponsorshipKeepsNoMemberPickedForAFee() throws Exception {
		String name = "李" + TeamActivityJobsTest.member(host, owner, team).substring(9);
		open();
		host.click(R.id.toobar_right_btn);
		CreateAccountFragment create = host.fragment(CreateAccountFragment.class);
		View subjects = host.view(create, R.id.team_createaccount_flowinflowradiogroup);
		host.click(subjects.findViewById(1));
		host.click(R.id.team_createaccount_select_member);
		ListView members = host.view(host.fragment(SelectMemberFragment.class), R.id.team_selectmember_listview);
		host.waitForText(members, name);
		// host.row finds the member's row directly, where the previous test scans the children
		// itself.
		host.click(host.row(members, name));
		host.click(R.id.toobar_right_btn);
		// Switching back to the first subject after a member was picked. The server row must then
		// have an empty member name, which is why the expected string ends in a space.
		host.click(subjects.findViewById(0));
		host.type(host.view(create, R.id.team_createaccount_amount), "500");
		host.click(R.id.toobar_right_btn);
		JSONObject row = ledger().getJSONArray("rows").getJSONObject(0);
		assertEquals("赞助 500 ", row.getString("subject_name") + " " + row.getString("amount") + " " + row.getString("member_name"));
	}

	@Test
	public void j2ARecordWithNoAmountIsNotSent() throws Exception {
		open();
		host.click(R.id.toobar_right_btn);
		// Only a memo is typed; the amount field stays empty.
		host.type(host.view(host.fragment(CreateAccountFragment.class), R.id.team_createaccount_memo), "Sponsor B");
		host.click(R.id.toobar_right_btn);
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("[请输入金额！]"));
		// A total of "0" shows the refused record never reached the server.
		assertEquals("0", ledger().getString("totalcount"));
	}

	@Test
	public void j3ShowsARecordAndDeletesItAndTheBalanceFollows() throws Exception {
		record("10001", "1000", "Sponsor A");
		// Both records share one subject. Item 0 of the list is expected to be the later one, 250,
		// so its detail is opened.
		record("10001", "250", "Sponsor C");
		AccountlistFragment ledger = open();
		host.clickItem(host.<ListView>view(ledger, R.id.team_accountlist_listview), 0);
		String shown = AppHost.texts(host.fragment(AccountdetailFragment.class).getView());
		// The detail reads direction, subject, signed amount, the seeded date and the memo, in
		// that order.
		assertTrue(shown, shown.contains("[收入][赞助][+250][2026-03-01][Sponsor C]"));
		host.click(R.id.team_accountdetail_delete);
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("[您确定删除该条记录吗？]"));
		// The delete is sent only after this confirm button in the dialog.
		host.clickInDialog("删除");

		// One record remains on the server, and the balance then falls from 1000 + 250 = 1250 to
		// 1000.
		assertEquals("1", ledger().getString("totalcount"));
		host.idle(1000);
		host.settle();
		shown = host.waitForText(ledger.getView(), "[￥1000]");
		assertFalse(shown, shown.contains("Sponsor C"));
	}
}
