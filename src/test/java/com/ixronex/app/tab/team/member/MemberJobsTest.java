/*
 * Drives the team roster screens end to end under Robolectric. Each test makes fresh users and a
 * team, then walks the UI from the team home to the roster, the invite screen, the contact picker
 * or a member's edit screen. After acting there, it checks both the texts the roster shows and
 * what the server reports. roster, invite and edit are the shared navigation steps, and each
 * returns the fragment it lands on. members and shown turn server rows and on-screen texts into
 * bracketed strings for the assertions to search.
 */
package com.ixronex.app.tab.team.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixronex.app.AppHost;
import com.calralia.utils.activity.SideBar;
import com.ixronex.app.R;
import com.ixronex.app.contacts.ContactsFragment;
import com.ixronex.app.tab.team.InviteplayersFragment;
import com.ixronex.app.tab.team.TeamJobsTest;
import com.ixronex.app.tab.team.TeamfeedlistFragment;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Jobs F1-F6 of the team roster, each run from the launcher through the team's home as a user runs
 * it, against the backend's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

	/**
	 * A fresh AppHost for each test, and every helper below goes through this one instance. JUnit
	 * needs a rule field to be public and not static.
	 */
	@Rule
	public AppHost host = new AppHost();

	/** From the start to the roster of the user's team, opened from the team home. */
	TeammanagementFragment roster(String user, String team) throws Exception {
		// The team is picked by its name, which every test builds as "Eagles " plus the user's id.
		TeamfeedlistFragment home = TeamJobsTest.teamHome(host, user, team);
		// The more button is opened first, and the member-list entry is clicked from it.
		host.click(host.view(home, R.id.team_home_more));
		host.click(host.view(home, R.id.team_home_teammemberlist));
		return host.fragment(TeammanagementFragment.class);
	}

	String shown(TeammanagementFragment roster) {
		// Gathers every text under the roster's view into one string, each text in brackets, for
		// example "[李四]".
		return AppHost.texts(roster.getView());
	}

	/** The team's members on the server, by name. */
	static String members(String user, String team) throws Exception {
		// Asks the server, as the user, for at most the first 100 members, so a larger team is
		// only partly listed.
		JSONArray rows = AppHost.callAs(user, "teammemberlist", "team_id", team, "start", "0", "count", "100").getJSONArray("rows");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.length(); i++) {
			// The brackets make contains("[李四]") match whole names only: "[李小四]" does not contain
			// it.
			names.append('[').append(rows.getJSONObject(i).getString("name")).append(']');
		}
		return names.toString();
	}

	@Test
	public void f1TheRosterListsTheMembersAndOffersTheAdminTheInvite() throws Exception {
		String me = host.newUser(), other = host.newUser();
		String eagles = TeamJobsTest.team(me, "Eagles " + me);
		// The member is added through the server before the roster opens, so the screen loads him.
		AppHost.callAs(me, "addmemberup", "team_id", eagles, "teammember_name", "李四", "teammember_mobile", other);
		TeammanagementFragment roster = roster(me, "Eagles " + me);
		String shown = shown(roster);
		// The creator's row shows 张 followed by the user's id from index 9, then two tags; the
		// other member's row shows his mobile with its label.
		assertTrue(shown, shown.contains("[张" + me.substring(9) + "][队长][创建者]") && shown.contains("[李四]") && shown.contains("[手机：" + other + "]"));
		// The toolbar's right button, which leads to the invite screen, is shown to the team's
		// creator.
		assertTrue(host.view(R.id.toobar_right_btn).isShown());
	}

	InviteplayersFragment invite(String me, String eagles) throws Exception {
		roster(me, "Eagles " + me);
		host.click(R.id.toobar_right_btn);
		return host.fragment(InviteplayersFragment.class);
	}

	@Test
	public void f2InviteOnePlayerByNameAndMobile() throws Exception {
		String me = host.newUser(), other = host.newUser();
		String eagles = TeamJobsTest.team(me, "Eagles " + me);
		InviteplayersFragment invite = invite(me, eagles);
		host.type(host.view(invite, R.id.team_inviteplayers_name), "李四");
		host.type(host.view(invite, R.id.team_inviteplayers_mobile), other);
		host.click(host.view(invite, R.id.team_inviteplayers_invite_btn));
		// Waits until the invite screen has gone, then settles pending work before the roster is
		// read.
		host.waitFor("the roster", () -> host.fragment(InviteplayersFragment.class) == null);
		host.settle();
		assertTrue(shown(host.fragment(TeammanagementFragment.class)).contains("[李四]"));
		assertTrue(members(me, eagles).contains("[李四]"));
		// The first row of the invited user's messages must be the team invite.
		JSONObject message = AppHost.callAs(other, "frontmessage", "start", "0", "count", "1").getJSONArray("rows").getJSONObject(0);
		assertEquals("team_invite", message.getString("action"));
	}

	@Test
	public void f2AMalformedMobileIsRefused() throws Exception {
		String me = host.newUser();
		String eagles = TeamJobsTest.team(me, "Eagles " + me);
		InviteplayersFragment invite = invite(me, eagles);
		host.type(host.view(invite, R.id.team_inviteplayers_name), "李四");
		// A seven-digit mobile is refused: the prompt shows on the window, the invite screen stays
		// open and the server gains no member.
		host.type(host.view(invite, R.id.team_inviteplayers_mobile), "1380000");
		host.click(host.view(invite, R.id.team_inviteplayers_invite_btn));
		assertTrue(AppHost.texts(host.activity.getWindow().getDecorView()).contains("[请输入姓名和正确的手机号]"));
		assertTrue(invite.isVisible());
		assertFalse(members(me, eagles).contains("[李四]"));
	}

	/** Opens the edit screen of the roster row that shows the name. */
	EditMemberInformationFragment edit(TeammanagementFragment roster, String name) {
		// Finds the list row whose texts include the name and taps that row's own edit button.
		View row = host.row((ListView) host.view(roster, R.id.team_teammanagement_listview), name);
		host.click(row.findViewById(R.id.adapter_teammanagement_edit_btn));
		return host.fragment(EditMemberInformationFragment.class);
	}

	@Test
	public void f4EditAMemberAndMakeHimAnAdmin() throws Exception {
		// Robolectric is told that external storage is mounted before the screens open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String me = host.newUser(), other = host.newUser();
		String eagles = TeamJobsTest.team(me, "Eagles " + me);
		AppHost.callAs(me, "addmemberup", "team_id", eagles, "teammember_name", "李四", "teammember_mobile", other);
		EditMemberInformationFragment edit = edit(roster(me, "Eagles " + me), "李四");
		host.type(host.view(edit, R.id.team_editmemberinformation_full_name), "李小四");
		host.type(host.view(edit, R.id.team_editmemberinformation_handicap), "12");
		// Clicking the management-authority box makes the member an admin, which the server
		// reports below as op_flag "y" in his team list.
		host.click(host.view(edit, R.id.team_editmemberinformation_management_authority));
		host.click(R.id.toobar_right_btn);
		host.waitFor("the roster", () -> host.fragment(EditMemberInformationFragment.class) == null);
		host.settle();
		assertTrue(shown(host.fragment(TeammanagementFragment.class)).contains("[李小四]"));
		JSONObject team = AppHost.callAs(other, "myteam", "start", "0", "count", "20").getJSONArray("rows").getJSONObject(0);
		assertEquals("y", team.getString("op_flag"));
		// the creator keeps his rights: his box is locked
		edit = edit(host.fragment(TeammanagementFragment.class), "创建者");
		assertFalse(host.view(edit, R.id.team_editmemberinformation_management_authority).isEnabled());
	}

	@Test
	public void f5SendAMembershipFeeReminder() throws Exception {
		String me = host.newUser(), other = host.newUser();
		String eagles = TeamJobsTest.team(me, "Eagles " + me);
		AppHost.callAs(me, "addmemberup", "team_id", eagles, "teammember_name", "李四", "teammember_mobile", other);
		EditMemberInformationFragment edit = edit(roster(me, "Eagles " + me), "李四");
		// The fee reminder is confirmed in a dialog before the member's first message is checked
		// for its title.
		host.click(host.view(edit, R.id.team_editmemberinformation_callmembershipfee));
		assertTrue(AppHost.dialogTexts().contains("[您确定提交催缴会费吗？]"));
		host.clickInDialog("确定");
		JSONObject message = AppHost.callAs(other, "frontmessage", "start", "0", "count", "1").getJSONArray("rows").getJSONObject(0);
		assertEquals("会费提醒", message.getString("title"));
	}

	@Test
	public void f6RemoveAMember() throws Exception {
		String me = host.newUser(), other = host.newUser();
		String eagles = TeamJobsTest.team(me, "Eagles " + me);
		AppHost.callAs(me, "addmemberup", "team_id", eagles, "teammember_name", "李四", "teammember_mobile", other);
		EditMemberInformationFragment edit = edit(roster(me, "Eagles " + me), "李四");
		// Removal is also confirmed in a dialog; after that the edit screen closes and the member
		// is gone from both the roster and the server.
		host.click(host.view(edit, R.id.team_editmemberinformation_remove_this_team));
		assertTrue(AppHost.dialogTexts().contains("[您确定删除该队员吗？]"));
		host.clickInDialog("确定");
		host.waitFor("the roster", () -> host.fragment(EditMemberInformationFragment.class) == null);
		host.settle();
		assertFalse(shown(host.fragment(TeammanagementFragment.class)).contains("[李四]"));
		assertFalse(members(me, eagles).contains("[李四]"));
	}

	/** The phone's contacts (name and pinyin sort key, number), in the provider's sort-key order. */
	void contacts(String... rows) {
		// Rows come as name, sort key, number triples, so rows.length must be a multiple of three;
		// a leftover entry runs the loop past the arrays.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY));
		Object[][] results = new Object[rows.length / 3][];
		for (int i = 0; i < rows.length; i += 3) {
			// Reorders each triple into the cursor's column order: ("安琪", "AN 安 QI 琪",
			// "13900000001") becomes {"安琪", "13900000001", "AN 安 QI 琪"}.
			results[i / 3] = new Object[] { rows[i], rows[i + 2], rows[i + 1] };
		}
		cursor.setResults(results);
		// Queries of the phone-number URI get this cursor, so it is set before the picker opens.
		shadowOf(host.app.getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
	}

	@Test
	public void f3InviteSeveralPlayersFromThePhonesContacts() throws Exception {
		String me = host.newUser(), other = host.newUser(), unknown = "199" + me.substring(3); // no user's number (theirs begin with 13)
		// Eleven contacts in sort-key order: 李四 has the other user's number, 王五 the unknown one,
		// and 张三 a number with dashes.
		contacts("安琪", "AN 安 QI 琪", "13900000001", "白云", "BAI 白 YUN 云", "13900000002", "陈晨", "CHEN 陈 CHEN 晨", "13900000003",
				"邓涛", "DENG 邓 TAO 涛", "13900000004", "方圆", "FANG 方 YUAN 圆", "13900000005", "高山", "GAO 高 SHAN 山", "13900000006",
				"黄河", "HUANG 黄 HE 河", "13900000007", "李四", "LI 李 SI 四", other, "刘洋", "LIU 刘 YANG 洋", "13900000009",
				"王五", "WANG 王 WU 五", unknown, "张三", "ZHANG 张 SAN 三", "138-0000-1234");
		String eagles = TeamJobsTest.team(me, "Eagles " + me);
		InviteplayersFragment invite = invite(me, eagles);
		host.click(host.view(invite, R.id.team_inviteplayers_from_contacts));
		ContactsFragment picker = host.fragment(ContactsFragment.class);
		ListView list = host.view(picker, com.calralia.contacts.R.id.lv_contacts);
		assertEquals(11, list.getCount());

		// "ww" matches only 王五, the one contact whose two sort-key words both begin with W; the
		// list shows his section letter, name and number.
		host.type(host.view(picker, com.calralia.contacts.R.id.et_search), "ww");
		host.settle();
		assertEquals("[W][王五][" + unknown + "]", AppHost.texts(list));
		// "0000-12" matches only 张三, since no other number has a dash.
		host.type(host.view(picker, com.calralia.contacts.R.id.et_search), "0000-12");
		host.settle();
		assertEquals("[Z][张三][138-0000-1234]", AppHost.texts(list));
		host.click(host.view(picker, com.calralia.contacts.R.id.ivClearText));
		assertEquals(11, list.getCount());

		View bar = host.view(picker, com.calralia.contacts.R.id.sidrbar);
		// A height in the middle of slot 3 of LETTERS.length equal slots: 'D' - 'A' is 3, plus
		// half a slot, times the bar height over the slot count.
		float d = bar.getHeight() * ('D' - 'A' + 0.5f) / SideBar.LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, d, 0));
		host.settle();
		assertEquals("D", AppHost.text(host.view(picker, com.calralia.contacts.R.id.dialog)));
		// 邓涛 is the fourth contact in sort-key order (安, 白, 陈, 邓), so the list scrolls to position
		// 3.
		assertEquals(3, list.getFirstVisiblePosition());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, d, 0));

		// Picks 王五, whose number belongs to no user, and 李四, the other user; the dialog counts
		// both.
		host.tapRow(list, "王五");
		host.tapRow(list, "李四");
		host.click(R.id.toobar_right_btn);
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("[您当前选择了2人]"));
		host.clickInDialog("全部邀请");
		// The success text on the window marks the end of the invites before the roster is read.
		host.waitForText(host.activity.getWindow().getDecorView(), "[操作成功]");
		host.settle();
		String shown = shown(host.fragment(TeammanagementFragment.class));
		assertTrue(shown, shown.contains("[李四]") && shown.contains("[王五]"));
		// Both become members on the server, including 王五, whose number has no account.
		assertTrue(members(me, eagles).contains("[李四]") && members(me, eagles).contains("[王五]"));
	}
}
