/*
 * Runs the account journeys through the real screens under Robolectric. AppHost starts the program
 * and does the typing and clicking. Direct server calls (call, callAs, sms) set up data before a
 * test and prove its effect afterwards, for example a closing loginup with the new password.
 * Results come from three places: the visible texts, the loading overlay's prompt read with
 * prompt, and the server's answers. Asynchronous answers are awaited with until, which waits for a
 * condition and then settles. The assertion that follows therefore sees the screen after the
 * answer has been handled.
 */
package com.ixronex.app.tab.me;

import static com.ixronex.app.AppHost.PASSWORD;
import static com.ixronex.app.AppHost.text;
import static com.ixronex.app.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.lib.fragment.LibFragmentController;
import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.ixronex.app.selectimage.SDCardImageGroupFragment;
import com.ixronex.app.selectimage.SDCardImagelistFragment;
import com.ixronex.app.selectimage.SelectImageFragment;
import com.ixronex.app.tab.index.WebviewFragment;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.soundcloud.android.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Account jobs K1–K10 and B5 from the program's start: log in, register, the agreement, reset and
 * change the password, view and edit the profile, log out, the Me dashboard and its web pages, a web
 * page's login gate; with the input checks of login, register and change password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Rule
	public AppHost host = new AppHost();

	/** What the screen's loading overlay says (it keeps its text after it hides). */
	static String prompt(Fragment screen) {
		// The cast means only screens built on LibFragmentController may be passed.
		return text(((LibFragmentController) screen).getLoadingViewController().prompttext);
	}

	/** Waits for what the server's answer brings about, then lets the app settle. */
	private void until(String what, Callable<Boolean> shown) {
		host.waitFor(what, shown);
		// Settling after the wait runs whatever the answer posted, so later assertions see a
		// stable screen.
		host.settle();
	}

	/** From the Me tab of a logged-in user to the profile screen. */
	private UserInfoFragment profile() {
		// Expects the Me tab on screen, as it is after logIn.
		host.click(R.id.app_tab_me_myprofile);
		return host.fragment(UserInfoFragment.class);
	}

	@Test
	public void logInFromTheMeTabAndStayLoggedInOnTheNextStart() throws Exception {
		String user = host.newUser();
		host.start();
		host.logIn(user, PASSWORD);

		assertNull(host.fragment(LoginFragment.class));
		// The nickname is expected as "golfer" followed by the mobile from index 7 onward, a name
		// the test data gives each new user.
		assertTrue(texts(host.fragment(MeFragment.class).getView()).contains("[golfer" + user.substring(7) + "]"));

		// the next start: the Me tab opens at once, and the app's session still reads the server's data
		AppHost.callAs(user, "updateuserinfo", "linksman_nickname", "albatross");
		// After the restart the Me tab still shows the stored nickname, while the profile screen
		// fetches the changed one from the server.
		host.restart();
		// Tab 4 is the Me tab, which shows the login screen when nobody is logged in.
		host.tab(4);
		assertNull(host.fragment(LoginFragment.class));
		assertTrue(texts(host.fragment(MeFragment.class).getView()).contains("[golfer" + user.substring(7) + "]"));
		UserInfoFragment profile = profile();
		until("the profile from the server", () -> texts(profile.getView()).contains("[albatross]"));
	}

	@Test
	public void loginWithAnEmptyPasswordAsksForIt() throws Exception {
		String user = host.newUser();
		host.start();
		host.tab(4);
		LoginFragment login = host.fragment(LoginFragment.class);
		host.type(host.view(login, R.id.me_login_account_value), user);
		// Only the account is typed, so the empty-password check refuses before any request is
		// sent.
		host.click(host.view(login, R.id.me_login_loginbtn));

		assertEquals(host.app.getString(R.string.lib_string_please_enter_the_password), prompt(login));
		// No user is stored, and the login screen stays open.
		assertNull(host.app.getUserinfo());
		assertNotNull(host.fragment(LoginFragment.class));
	}

	@Test
	public void registerWithTheSmsCodeThenTheLoginScreenLogsInByItself() throws Exception {
		// The random part runs from 100000000 to 999999998, so the mobile has eleven digits, from
		// 13100000000 to 13999999998.
		String mobile = "13" + (100000000 + (int) (Math.random() * 899999999));
		host.start();
		host.tab(4);
		host.click(host.view(host.fragment(LoginFragment.class), R.id.toobar_right_btn));
		RegisterFragment register = host.fragment(RegisterFragment.class);
		host.type(host.view(register, R.id.me_register_getlicense_mobile_edit), mobile);
		// Asking for the code moves the screen to its second step once the server answers.
		host.click(host.view(register, R.id.me_register_getlicense_next_btn));

		until("the code step", () -> host.view(register, R.id.me_register_submitlicense).isShown());
		// The mobile is masked as its first three digits, four stars and its last four, followed
		// by a comma; for example, 13812345678 becomes "138****5678,".
		assertTrue(text(host.view(register, R.id.me_register_submitlicense_textinfo)).contains(mobile.substring(0, 3) + "****" + mobile.substring(7) + ","));
		// The code the server issued for this mobile, read back through AppHost.sms.
		host.type(host.view(register, R.id.me_register_submitlicense_code_edit), AppHost.sms("register", mobile));
		host.type(host.view(register, R.id.me_register_submitlicense_realname), "李四");
		host.type(host.view(register, R.id.me_register_submitlicense_nickname), "birdie");
		host.type(host.view(register, R.id.me_register_submitlicense_password), "654321");
		host.click(host.view(register, R.id.me_register_submitlicense_finish_btn));

		// The register screen closes, and its overlay keeps the success message.
		host.waitGone(RegisterFragment.class);
		assertEquals(host.app.getString(R.string.lib_string_registration_successful), prompt(register));
		// The login screen then logs in with the new account by itself, so the Me tab appears
		// without any typing.
		until("the login", () -> host.fragment(MeFragment.class) != null);
		assertNull(host.fragment(LoginFragment.class));
		assertTrue(texts(host.fragment(MeFragment.class).getView()).contains("[birdie]"));
		// A direct login confirms the password was stored as typed.
		AppHost.call("loginup", "login_name", mobile, "password", "654321");
	}

	@Test
	public void registerWithAnEmptyMobileAsksForIt() throws Exception {
		host.start();
		host.tab(4);
		host.click(host.view(host.fragment(LoginFragment.class), R.id.toobar_right_btn));
		RegisterFragment register = host.fragment(RegisterFragment.class);
		// With no mobile typed, the screen stays on its first step and shows the mobile prompt.
		host.click(host.view(register, R.id.me_register_getlicense_next_btn));

		assertEquals(host.app.getString(R.string.lib_string_Please_enter_the_correct_mobile_phone_No), prompt(register));
		assertTrue(host.view(register, R.id.me_register_getlicense).isShown());
		assertFalse(host.view(register, R.id.me_register_submitlicense).isShown());
	}

	@Test
	public void readTheRegistrationAgreement() throws Exception {
		host.start();
		host.tab(4);
		host.click(host.view(host.fragment(LoginFragment.class), R.id.toobar_right_btn));
		host.click(host.view(host.fragment(RegisterFragment.class), R.id.me_register_getlicense_clause_btn));

		WebView page = host.view(host.fragment(RegistrationAgreementFragment.class), R.id.me_registrationagreement_webView);
		// The agreement is loaded as data with a base URL rather than from an address, so that
		// record is the one checked.
		until("the agreement", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(page.isShown());
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("注册协议"));
	}

	@Test
	public void resetTheForgottenPasswordWithTheSmsCode() throws Exception {
		String user = host.newUser();
		host.start();
		host.tab(4);
		LoginFragment login = host.fragment(LoginFragment.class);
		// A three-digit entry is not passed on, and the mobile field shows the value the screen
		// holds of its own.
		host.type(host.view(login, R.id.me_login_account_value), "138");
		host.click(host.view(login, R.id.me_login_forgetpasswordbtn));
		assertEquals("too short a number: the screen's own", "123****8901",
				text(host.view(host.fragment(ResetPasswordFragment.class), R.id.me_resetpassword_getlicense_mobile_edit)));
		// Back to the login screen to try again with a full mobile.
		host.back();
		host.type(host.view(login, R.id.me_login_account_value), user);
		host.click(host.view(login, R.id.me_login_forgetpasswordbtn));
		ResetPasswordFragment reset = host.fragment(ResetPasswordFragment.class);
		// A full mobile is passed on and shown masked in the same form as on the code step.
		assertEquals(user.substring(0, 3) + "****" + user.substring(7), text(host.view(reset, R.id.me_resetpassword_getlicense_mobile_edit)));
		host.click(host.view(reset, R.id.me_resetpassword_getlicense_next_btn));
		until("the code step", () -> host.view(reset, R.id.me_resetpassword_submitlicense).isShown());
		assertTrue(text(host.view(reset, R.id.me_resetpassword_submitlicense_textinfo)).contains(user.substring(0, 3) + "****" + user.substring(7) + ","));

		host.type(host.view(reset, R.id.me_resetpassword_submitlicense_code_edit), AppHost.sms("reset", user));
		host.type(host.view(reset, R.id.me_resetpassword_submitlicense_password), "777777");
		// The finish button sends the SMS code for the reset together with the new password.
		host.click(host.view(reset, R.id.me_resetpassword_submitlicense_finish_btn));

		host.waitGone(ResetPasswordFragment.class);
		assertEquals("重置成功", prompt(reset));
		// Logging in with the new password shows the reset took effect on the server.
		AppHost.call("loginup", "login_name", user, "password", "777777");
	}

	@Test
	public void viewMyProfile() throws Exception {
		String user = host.newUser();
		host.start();
		host.logIn(user, PASSWORD);
		// the profile as the server has it after a change made elsewhere
		AppHost.callAs(user, "updateuserinfo", "linksman_nickname", "albatross", "linksman_email", "me@golf.example", "linksman_gender", "female",
				"linksman_handicap", "12.0", "region_code", "cn4403", "linksman_idtype", "passport", "linksman_idnumber", "G12345678");
		// Waits for the fetched nickname before reading the rest of the profile.
		String shown = host.waitForText(profile().getView(), "[albatross]");

		// The real name from the mobile's tail, then gender, handicap, email and masked mobile.
		// The region and ID type appear in readable form. The ID number is masked to its first two
		// and last three characters: G12345678 becomes G1****678.
		for (String s : new String[] { "[张" + user.substring(9) + "]", "[女]", "[12.0]", "[me@golf.example]",
				"[" + user.substring(0, 3) + "****" + user.substring(7) + "]", "[广东省 深圳市]", "[护照]", "[G1****678]" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// the stored user is replaced: the Me tab shows it too
		host.back();
		assertTrue(texts(host.fragment(MeFragment.class).getView()).contains("[albatross]"));
	}

	@Test
	public void changeMyPassword() throws Exception {
		String user = host.newUser();
		host.start();
		host.logIn(user, PASSWORD);
		// The change-password button sits on the profile screen.
		host.click(host.view(profile(), R.id.my_userinfo_changer_password_btn));
		ChangerPasswordFragment change = host.fragment(ChangerPasswordFragment.class);
		host.type(host.view(change, R.id.me_changerpw_old_value), PASSWORD);
		host.type(host.view(change, R.id.me_changerpw_new_value), "888888");
		host.click(host.view(change, R.id.me_changerpw_btn));

		host.waitGone(ChangerPasswordFragment.class);
		// The screen closes on success and its overlay keeps the message. The login with the new
		// password then confirms the change on the server.
		assertEquals("更改成功", prompt(change));
		AppHost.call("loginup", "login_name", user, "password", "888888");
	}

	@Test
	public void changePasswordWithAWrongOldOneShowsTheRefusal() throws Exception {
		String user = host.newUser();
		host.start();
		host.logIn(user, PASSWORD);
		host.click(host.view(profile(), R.id.my_userinfo_changer_password_btn));
		ChangerPasswordFragment change = host.fragment(ChangerPasswordFragment.class);
		host.type(host.view(change, R.id.me_changerpw_old_value), "000000");
		host.type(host.view(change, R.id.me_changerpw_new_value), "888888");
		host.click(host.view(change, R.id.me_changerpw_btn));

		// Waits for the server's refusal text. The screen stays open, and the old password still
		// works, as the final login checks.
		until("the refusal", () -> prompt(change).equals("原密码错误"));
		assertNotNull(host.fragment(ChangerPasswordFragment.class));
		AppHost.call("loginup", "login_name", user, "password", PASSWORD);
	}

	@Test
	public void logOutAndTheMeTabAsksForALoginAgain() throws Exception {
		String user = host.newUser();
		host.start();
		host.logIn(user, PASSWORD);
		host.click(host.view(profile(), R.id.my_userinfo_logoutbtn));
		// Logout takes effect only after this confirmation.
		host.clickInDialog("确定");

		host.waitGone(UserInfoFragment.class);
		// Logout clears both the stored user and the session cookies, and the Me tab goes back to
		// the login screen.
		assertNull(host.app.getUserinfo());
		assertTrue(host.app.getNetInterfaces().getCookieStore().getCookies().isEmpty());
		assertNotNull(host.fragment(LoginFragment.class));
		assertNull(host.fragment(MeFragment.class));
	}

	@Test
	@Config(shadows = FileImageDecoder.class) // the edit screen shows the cropped picture from its file
	public void editMyProfileWithACroppedAvatar() throws Exception {
		String user = host.newUser();
		// the picture the user has in the phone's gallery
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "golf.png");
		image.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
		// Inserting into MediaStore creates a row whose DATA column holds the file path, and the
		// picture is then written at that path.
		Cursor stored = host.app.getContentResolver().query(host.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		stored.moveToFirst();
		File picture = new File(stored.getString(0));
		stored.close();
		// The parent directories come first, since ImageIO.write needs them to exist.
		picture.getParentFile().mkdirs();
		// A 300 by 200 picture, not a square, so a square avatar later can only come from the
		// crop.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		host.start();
		host.logIn(user, PASSWORD);
		host.click(host.view(profile(), R.id.toobar_right_btn));
		EditUserInfoFragment edit = host.fragment(EditUserInfoFragment.class);
		host.type(host.view(edit, R.id.my_edituserinfo_nicknameedit), "eagle");
		host.click(host.view(edit, R.id.my_edituserinfo_gender_choose));
		// Gender, province and city are picked by list position (0, 0, then 1). These are expected
		// to come out as the gender and region asserted at the end.
		host.clickItem(host.<ListView> view(host.fragment(ListViewFragment.class), R.id.controls_fragmentlistview_listview), 0);
		host.click(host.view(edit, R.id.my_edituserinfo_province));
		host.clickItem(host.<ListView> view(host.fragment(ListViewFragment.class), R.id.controls_fragmentlistview_listview), 0);
		host.click(host.view(edit, R.id.my_edituserinfo_city));
		host.clickItem(host.<ListView> view(host.fragment(ListViewFragment.class), R.id.controls_fragmentlistview_listview), 1);
		host.click(host.view(edit, R.id.my_edituserinfo_photo_value));
		host.click(host.view(host.fragment(SelectImageFragment.class), R.id.controls_selectimage_select));
		host.clickItem(host.<ListView> view(host.fragment(SDCardImageGroupFragment.class), R.id.activity_sdcardimagegroupfragment_listview), 0);
		GridView pictures = host.view(host.fragment(SDCardImagelistFragment.class), R.id.activity_sdcardimagelistfragment_gridview);
		// After a pause for the grid to fill, the first picture is clicked the way a tap on the
		// grid would be.
		host.idle(600);
		pictures.performItemClick(pictures.getChildAt(0), 0, pictures.getItemIdAtPosition(0));
		host.settle();

		// android-crop's screen: the square frame over the picture, then "done"
		ShadowActivity.IntentForResult crop = shadowOf(host.activity).getNextStartedActivityForResult();
		Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		// Waits for the crop view, so that done is pressed only once the frame exists.
		host.waitFor("the crop frame", () -> ReflectionHelpers.getField(cropScreen, "cropView") != null);
		host.click(cropScreen.findViewById(com.soundcloud.android.crop.R.id.btn_done));
		host.waitFor("the crop", () -> cropScreen.isFinishing());
		// Hands the crop's result code and data back to the app's activity, as if the crop screen
		// had returned.
		shadowOf(host.activity).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
		host.settle();
		host.click(host.view(edit, R.id.toobar_right_btn));
		// Saving goes ahead only after this confirmation.
		host.clickInDialog("确定");

		host.waitGone(EditUserInfoFragment.class);
		assertEquals("修改成功", prompt(edit));
		// The updated profile must show nickname, real name and gender side by side.
		until("the new profile", () -> texts(host.fragment(UserInfoFragment.class).getView()).contains("[eagle][张" + user.substring(9) + "][男]"));
		assertTrue(texts(host.fragment(UserInfoFragment.class).getView()).contains("[广东省 深圳市]"));
		JSONObject me = AppHost.callAs(user, "userinfo");
		assertEquals("male", me.getString("gender"));
		// The uploaded avatar is fetched from its address. Equal sides show the square crop
		// survived from the 300 by 200 picture.
		BufferedImage avatar = ImageIO.read(new URL(me.getString("headimg")));
		assertEquals(avatar.getWidth(), avatar.getHeight());
	}

	@Test
	public void theMeDashboardShowsMyDataAndUnreadCounts() throws Exception {
		String user = host.newUser();
		// The handicap and two unread messages are set up before the start, so the dashboard's
		// first load shows them.
		AppHost.callAs(user, "updateuserinfo", "linksman_handicap", "18.0");
		MessagesJobsTest.sendMessages(host, user, 2);
		host.start();
		host.logIn(user, PASSWORD);

		// The badge shows only once the unread count has arrived.
		until("the unread count", () -> host.view(R.id.app_tab_me_mymessages_badge).isShown());
		String shown = texts(host.fragment(MeFragment.class).getView());
		for (String s : new String[] { "[golfer" + user.substring(7) + "]", "[手机:" + user.substring(0, 3) + "****" + user.substring(7) + "]",
				"[差点:18.0]", "[2]", "[啃地高尔夫v1.0 build-23 2015-07-22]" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		assertEquals("2", text(host.view(R.id.app_tab_me_mymessages_badge)));
		// The unread count also appears on the tab bar.
		assertTrue(texts(host.tabs().getTabHost().getTabWidget()).contains("[2]"));
	}

	@Test
	public void theAccountRowsOpenTheirWebPages() throws Exception {
		String user = host.newUser();
		host.start();
		host.logIn(user, PASSWORD);
		// Rows and page names are paired by index. Each row opens the browser at an address ending
		// in its page name, and back closes the browser before the next row.
		int[] rows = { R.id.app_tab_me_currency, R.id.app_tab_me_balance, R.id.app_tab_me_favorites, R.id.app_tab_me_order, R.id.app_tab_me_aboutus };
		String[] pages = { "coin", "credit", "collection", "order", "aboutus" };
		for (int i = 0; i < rows.length; i++) {
			host.click(rows[i]);
			WebviewFragment browser = host.fragment(WebviewFragment.class);
			WebView page = host.view(browser, R.id.homeapge_indexflag_webView);
			until("the page", () -> shadowOf(page).getLastLoadedUrl() != null);
			assertEquals("http://m.teeapp.example/my/" + pages[i], shadowOf(page).getLastLoadedUrl());
			host.click(host.view(browser, R.id.toobar_left_btn));
			host.waitGone(WebviewFragment.class);
		}
		// The itinerary row opens no browser.
		host.click(R.id.app_tab_me_itinerary);
		assertNull(host.fragment(WebviewFragment.class));
	}

	@Test
	public void aWebPagesLoginGateOpensTheLoginAndThenGoesOnToItsTarget() throws Exception {
		String user = host.newUser();
		host.start();
		host.click(R.id.app_tab_index_menus_index_flag);
		WebviewFragment browser = host.fragment(WebviewFragment.class);
		WebView page = host.view(browser, R.id.homeapge_indexflag_webView);
		until("the page", () -> shadowOf(page).getLastLoadedUrl() != null);
		// the page's script asks to go on to a page that needs the user
		((WebviewFragment.JavascriptInterface) shadowOf(page).getJavascriptInterface("javascriptlistner"))
				.checkloginredirect("http://m.shop.example/order/confirm");
		host.settle();

		// With nobody logged in, the bridge call opened the login screen over the browser.
		LoginFragment login = host.fragment(LoginFragment.class);
		host.type(host.view(login, R.id.me_login_account_value), user);
		host.type(host.view(login, R.id.me_login_password_value), PASSWORD);
		host.click(host.view(login, R.id.me_login_loginbtn));
		host.waitGone(LoginFragment.class);

		assertNotNull(host.app.getUserinfo());
		// After login, the WebView is told to run the page's redirect function with the target,
		// rather than load the target itself.
		until("the target", () -> "javascript:redirect('http://m.shop.example/order/confirm')".equals(shadowOf(page).getLastLoadedUrl()));
		// a secure link is a target too, not an order to pay
		((WebviewFragment.JavascriptInterface) shadowOf(page).getJavascriptInterface("javascriptlistner"))
				.checkloginredirect("https://m.shop.example/order/list");
		until("the secure target", () -> "javascript:redirect('https://m.shop.example/order/list')".equals(shadowOf(page).getLastLoadedUrl()));
	}

	@Test
	public void editMyProfileWithTheHandicapClearedKeepsTheHandicapAndTheIdNumber() throws Exception {
		String user = host.newUser();
		AppHost.callAs(user, "updateuserinfo", "linksman_handicap", "12.0", "linksman_idtype", "passport", "linksman_idnumber", "G12345678");
		host.start();
		host.logIn(user, PASSWORD);
		host.click(host.view(profile(), R.id.toobar_right_btn));
		EditUserInfoFragment edit = host.fragment(EditUserInfoFragment.class);
		// the masked ID number the screen shows is no change
		host.click(host.view(edit, R.id.toobar_right_btn));
		// Nothing is sent; the dialog reports that nothing changed.
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("您当前没有修改资料！"));
		host.clickInDialog("确定");
		// The handicap is cleared and only the nickname changed. The server must keep the old
		// handicap and the full ID number, not the masked one the screen shows.
		host.type(host.view(edit, R.id.my_edituserinfo_handicapedit), "");
		host.type(host.view(edit, R.id.my_edituserinfo_nicknameedit), "eagle");
		host.click(host.view(edit, R.id.toobar_right_btn));
		host.clickInDialog("确定");

		host.waitGone(EditUserInfoFragment.class);
		JSONObject me = AppHost.callAs(user, "userinfo");
		// The stored handicap 12.0 is read as an int, giving 12.
		assertEquals("eagle 12 G12345678", me.getString("nickname") + " " + me.getInt("handicap") + " " + me.getString("idnumbers"));
	}

	@Test
	public void myProfileMasksOnlyTheMiddleOfAMobileWhoseMiddleDigitsAlsoLeadIt() throws Exception {
		// The digits at positions 3 to 6 are 1381, which also start the number. For example,
		// 13813811234 must show as 138****1234, so the mask has to go by position, not by where
		// those digits are first found.
		String user = "1381381" + (1000 + (int) (Math.random() * 8999));
		// Registered directly on the server with the code that requestregister returns.
		AppHost.call("register", "mobile", user, "verify", AppHost.call("requestregister", "mobile", user).getString("auth_code"), "nickname", "birdie",
				"real_name", "李四", "password", PASSWORD);
		host.start();
		host.logIn(user, PASSWORD);
		host.waitForText(profile().getView(), "[138****" + user.substring(7) + "]");
	}
}
