package com.ixronex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.ixronex.app.tab.team.EditTeamMarkFragment;
import com.ixronex.app.tab.team.TeamFragment;
import com.ixronex.app.tab.team.TeamdetailFragment;
import com.ixronex.app.tab.team.TeamstyleFragment;
import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.tab.team.style.CommentlistFragment;
import com.ixronex.app.tab.team.style.MystyleFragment;
import com.ixronex.app.tab.team.style.PostPhotoFragment;
import com.ixronex.app.tab.team.style.UserPhotosFragment;
import com.ixronex.app.util.PhotoUploadDatabaseHelper;
import com.ixronex.app.widget.PhotoItemLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Team posts (jobs I1–I8), the photo upload (M6), picking an image (M8) and the image browsers,
 * each from the program's start through the Team tab, a team's home and its "球队风采" screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameScroller.class)
public class PostsJobsTest {

	@Rule
	public AppHost host = new AppHost();

	private final String user;
	private String team;

	public PostsJobsTest() throws Exception {
		user = host.newUser();
	}

	/** The user's new team, with the other user as a member when given. */
	private void team(String other) throws Exception {
		team = String.valueOf(AppHost.callAs(user, "addupteam", "team_name", "Posters " + user, "team_brief", "", "team_region", "3",
				"team_establishday", "2015-05-01", "creater_title_id", "1").getInt("id"));
		if (other != null) {
			AppHost.callAs(user, "addmemberup", "team_id", team, "teammember_name", "Lee", "teammember_mobile", other);
		}
	}

	/** A post of the member; returns its id. */
	private String post(String who, String content) throws Exception {
		AppHost.callAs(who, "adduppost", "id", team, "content", content);
		return String.valueOf(posts().getJSONObject(0).getInt("id"));
	}

	private void comment(String who, String post, String content) throws Exception {
		AppHost.callAs(who, "commentpost", "id", post, "content", content, "return_new", "y");
	}

	/** The team's posts on the server, newest first. */
	private JSONArray posts() throws Exception {
		return AppHost.callAs(user, "teampostlist", "team_id", team).getJSONArray("rows");
	}

	/** From the start as the user: Team tab, the team's home, its posts (until the first shows). */
	private TeamstyleFragment openStyle(String first) throws Exception {
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		host.tab(3);
		await("[Posters " + user + "]");
		host.clickItem((ListView) host.view(host.fragment(TeamFragment.class), R.id.app_tab_team_listview), 0);
		host.click(R.id.app_tab_homepage_menus_index_plane);
		await(first);
		return host.fragment(TeamstyleFragment.class);
	}

	/** Waits until the screen shows the text (replies come on the app's threads), then lets the app settle. */
	private void await(String text) {
		host.waitForText(host.activity.getWindow().getDecorView(), text);
		host.settle();
	}

	private String shown() {
		return AppHost.texts(host.activity.getWindow().getDecorView());
	}

	/** The shown row of the post at the position in the posts list (the header comes first). */
	private ViewGroup row(int position) {
		ListView list = host.view(R.id.team_style_listview);
		return (ViewGroup) list.getChildAt(position + 1 - list.getFirstVisiblePosition());
	}

	/** Opens the post's action bar and taps its item (0 like, 1 comment, 2 delete). */
	private void action(int position, int item) {
		host.click(row(position).findViewById(R.id.comment));
		PopupWindow bar = shadowOf(host.app).getLatestPopupWindow();
		host.click(((ViewGroup) bar.getContentView()).getChildAt(item));
	}

	/** Taps the text of the post's comment (the first is the newest). */
	private void tapComment(int position, int index) {
		tapComment((TextView) ((ViewGroup) row(position).findViewById(R.id.comment_list)).getChildAt(index));
	}

	private void tapComment(TextView comment) {
		Spanned text = (Spanned) comment.getText();
		host.idle(600);
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(comment);
		host.settle();
	}

	/** Taps the item of the menu (ListViewFragment) that shows. */
	private void menu(int position) {
		host.clickItem((ListView) host.view(R.id.controls_fragmentlistview_listview), position);
	}

	/** The shown confirmation's texts; taps its "删除" button (its title says "删除" too). */
	private String confirm() {
		String message = AppHost.dialogTexts();
		host.click(ShadowDialog.getLatestDialog().findViewById(R.id.lib_app_dialog_negative));
		return message;
	}

	private void comment(String text) {
		host.type(host.view(R.id.group_discuss), text);
		host.click(R.id.group_discuss_submit);
	}

	/** Taps the grid's cell at the position, as a user taps a picture. */
	private void clickCell(GridView grid, int position) {
		host.idle(600);
		grid.performItemClick(grid.getChildAt(position), position, position);
		host.settle();
	}

	/** The width and height of the picture the server serves at the URL. */
	private static String size(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		BufferedImage image = ImageIO.read(in);
		in.close();
		return image.getWidth() + "x" + image.getHeight();
	}

	/** Waits until the photo database holds that many photos picked for the post (it writes on its own thread). */
	private void awaitSelectedInTheDatabase(final int count) {
		host.waitFor(count + " photos in the database", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<PhotoUpload> selected = PhotoUploadDatabaseHelper.getSelected(host.app);
				return selected != null && selected.size() == count;
			}
		});
	}

	/** The full-screen viewer the app opened: its place in the row ("[2/5]"); Back closes it. */
	private String viewer() throws Exception {
		ActivityController<? extends Activity> viewer = host.over();
		String place = AppHost.texts(viewer.get().findViewById(android.R.id.content));
		host.returnFrom(viewer);
		return place;
	}

	/** In the camera the app opened: takes a photo and uses it. */
	private void takePhoto() throws Exception {
		ActivityController<? extends Activity> camera = host.over();
		host.click(button(camera.get(), "拍照"));
		host.click(button(camera.get(), "使用"));
		assertTrue(camera.get().isFinishing());
		host.returnFrom(camera);
	}

	/** The activity's shown button with the text. */
	private static View button(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.isShown()) {
				return v;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void i1BrowseATeamsPostsNewestFirstPageByPage() throws Exception {
		String other = host.newUser();
		team(other);
		for (int i = 1; i <= 10; i++) {
			post(user, "round " + i);
		}
		post(other, "birdie on the 7th");
		String texts = AppHost.texts(openStyle("birdie on the 7th").getView());
		assertTrue(texts, texts.matches(".*\\[球队风采\\].*\\[张" + other.substring(9) + "\\].*\\[birdie on the 7th\\].*\\[张" + user.substring(9)
				+ "\\].*\\[round 10\\].*"));
		// a page holds 10: the first post comes at the end of the list
		ListView list = host.view(R.id.team_style_listview);
		assertEquals(1 + 10 + 1, list.getCount());
		host.scrollToEnd(list);
		await("[round 1]");
		assertEquals(1 + 11 + 1, list.getCount());
	}

	@Test
	public void i3LikeAndUnlikeAPost() throws Exception {
		team(null);
		post(user, "a long drive");
		openStyle("a long drive");
		action(0, 0);
		await("[点赞成功]");
		assertEquals("1", AppHost.text(row(0).findViewById(R.id.upcount)));
		assertEquals("y", posts().getJSONObject(0).getString("is_up"));
		action(0, 0);
		await("[取消点赞成功]");
		assertEquals("0", AppHost.text(row(0).findViewById(R.id.upcount)));
		assertEquals(0, posts().getJSONObject(0).getInt("up_count"));
	}

	@Test
	public void i4CommentOnAPostAndReplyToAComment() throws Exception {
		String other = host.newUser();
		team(other);
		comment(other, post(user, "who plays on sunday?"), "me");
		openStyle("who plays on sunday?");
		action(0, 1);
		comment("");
		await("[请输入评论内容!]");
		action(0, 1);
		comment("count me in");
		await("[评论成功]");
		tapComment(0, 1);
		menu(0);
		comment(AppHost.text(host.view(R.id.group_discuss)) + "bring balls");
		await("：bring balls]");
		String name = "张" + other.substring(9), mine = "张" + user.substring(9);
		assertEquals("[" + mine + " 回复" + name + "：bring balls][" + mine + " count me in][" + name + " me]",
				AppHost.texts(row(0).findViewById(R.id.comment_list)));
		assertEquals(3, posts().getJSONObject(0).getInt("comment_count"));
	}

	@Test
	public void i5DeleteAPost() throws Exception {
		String other = host.newUser();
		team(other);
		post(user, "mine");
		post(other, "not mine");
		openStyle("not mine");
		action(0, 2);
		assertTrue(confirm().contains("[此风采由张" + other.substring(9) + "发布，是否确定删除？删除后不可恢复！]"));
		await("[删除球队风采成功]");
		assertFalse(shown(), shown().contains("[not mine]"));
		assertEquals("mine", posts().getJSONObject(0).getString("content"));
		assertEquals(1, posts().length());
	}

	@Test
	public void i6DeleteAComment() throws Exception {
		String other = host.newUser();
		team(other);
		String post = post(user, "rain delay");
		comment(other, post, "again?");
		comment(user, post, "yes");
		openStyle("rain delay");
		tapComment(0, 1);
		menu(1);
		assertTrue(confirm().contains("[此评论由张" + other.substring(9) + "发布，是否确定删除？删除后不可恢复！]"));
		await("[删除评论成功]");
		assertEquals("[张" + user.substring(9) + " yes]", AppHost.texts(row(0).findViewById(R.id.comment_list)));
		assertEquals(1, posts().getJSONObject(0).getInt("comment_count"));
	}

	@Test
	public void i7OnePersonsPosts() throws Exception {
		String other = host.newUser();
		team(other);
		comment(other, post(other, "his first"), "nice");
		post(user, "mine");
		post(other, "his second");
		openStyle("his second");
		host.click(row(0).findViewById(R.id.head));
		await("[his first]");
		String texts = AppHost.texts(host.fragment(MystyleFragment.class).getView());
		assertTrue(texts, texts.contains("[张" + other.substring(9) + "的风采]"));
		assertTrue(texts, texts.indexOf("[his second]") < texts.indexOf("[his first]"));
		assertFalse(texts, texts.contains("[mine]"));
		// a reply to a comment there goes to that comment's post
		tapComment(1, 0);
		menu(0);
		comment(AppHost.text(host.view(R.id.group_discuss)) + "thanks");
		await("[评论成功]");
		assertEquals(2, posts().getJSONObject(2).getInt("comment_count"));
	}

	@Test
	public void i8APostWithAllItsComments() throws Exception {
		team(null);
		String post = post(user, "course record");
		for (int i = 1; i <= 5; i++) {
			comment(user, post, "well done " + i);
		}
		openStyle("course record");
		assertEquals("▼查看全部 5 条评论", AppHost.text(row(0).findViewById(R.id.comment_list_other_num)));
		host.click(row(0).findViewById(R.id.comment_list_other));
		await("[张" + user.substring(9) + " well done 2]");
		CommentlistFragment all = host.fragment(CommentlistFragment.class);
		String top = AppHost.texts(all.getView());
		assertTrue(top, top.matches(".*\\[球队风采详情\\].*\\[course record\\].*well done 5.*well done 4.*"));
		// the last is further down
		ListView list = host.view(all, R.id.team_style_listview);
		list.setSelection(list.getCount() - 1);
		await("[张" + user.substring(9) + " well done 1]");

		// a comment here and its deletion, with the feed beneath at its top: the feed has no row of this screen's to patch
		list.setSelection(0);
		host.settle();
		host.click(host.view(all, R.id.comment));
		host.click(((ViewGroup) shadowOf(host.app).getLatestPopupWindow().getContentView()).getChildAt(1));
		comment("eagle!");
		host.waitForText(all.getView(), "eagle!");
		assertEquals(6, posts().getJSONObject(0).getInt("comment_count"));
		ListView feed = host.view(host.fragment(TeamstyleFragment.class), R.id.team_style_listview);
		feed.invalidateViews();
		host.settle();
		assertTrue("the feed's row, bound again", AppHost.texts(feed.getChildAt(1).findViewById(R.id.comment_list)).contains("eagle!"));
		tapComment((TextView) host.row(list, "eagle!").findViewById(R.id.adapter_commentlist_content));
		menu(1);
		host.waitFor("the comment gone", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !AppHost.texts(all.getView()).contains("eagle!");
			}
		});
		assertEquals(5, posts().getJSONObject(0).getInt("comment_count"));
	}

	@Test
	public void i2M6PublishATextWithAlbumPhotosUploadedReencoded() throws Exception {
		shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		MediaStoreProvider media = MediaStoreProvider.install();
		media.addPicture("Golf", 1600, 1200);
		media.addPicture("Golf", 600, 800);
		team(null);
		post(user, "earlier");
		openStyle("earlier");
		host.click(R.id.toobar_right_btn);
		menu(1);
		UserPhotosFragment album = host.fragment(UserPhotosFragment.class);
		await("[全部照片]");
		GridView grid = host.view(album, R.id.gv_photos);
		// the camera's cell first, then the album's newest first: tick both
		host.click(((PhotoItemLayout) grid.getChildAt(2)).getChildAt(1));
		host.click(((PhotoItemLayout) grid.getChildAt(1)).getChildAt(1));
		assertTrue(shown(), shown().contains("[完成(2/9)][全部照片][已选 2 张]"));
		awaitSelectedInTheDatabase(2);
		// a tap on a picture shows the album full-screen there
		clickCell(grid, 2);
		assertEquals("[2/2]", viewer());
		host.click(R.id.toobar_right_btn);
		PostPhotoFragment post = host.fragment(PostPhotoFragment.class);
		GridView picked = host.view(post, R.id.team_postphoto_photos);
		assertEquals(3, picked.getAdapter().getCount());
		clickCell(picked, 0);
		assertEquals("[1/2]", viewer());
		host.type(host.view(post, R.id.team_postphoto_text), "two greens");
		host.click(R.id.toobar_right_btn);
		await("[two greens]");
		JSONObject sent = posts().getJSONObject(0);
		assertEquals("two greens", sent.getString("content"));
		JSONArray photos = sent.getJSONArray("photo_list");
		assertEquals(2, photos.length());
		assertEquals("1024x768", size(photos.getJSONObject(0).getString("photo")));
		assertEquals("600x800", size(photos.getJSONObject(1).getString("photo")));
		awaitSelectedInTheDatabase(0);
		// the post's pictures full-screen, from the one tapped
		clickCell((GridView) row(0).findViewById(R.id.gridview), 1);
		assertEquals("[2/2]", viewer());
	}

	@Test
	public void i2WithoutACameraATappedAlbumPictureShowsItself() throws Exception {
		MediaStoreProvider media = MediaStoreProvider.install();
		media.addPicture("Golf", 1600, 1200);
		media.addPicture("Golf", 600, 800);
		team(null);
		post(user, "earlier");
		openStyle("earlier");
		host.click(R.id.toobar_right_btn);
		menu(1);
		await("[全部照片]");
		clickCell((GridView) host.view(host.fragment(UserPhotosFragment.class), R.id.gv_photos), 1);
		assertEquals("[2/2]", viewer());
	}

	@Test
	@Config(shadows = { FrameScroller.class, PictureCamera.class })
	public void i2PublishAPhotoFromTheCamera() throws Exception {
		team(null);
		post(user, "earlier");
		openStyle("earlier");
		// a text post first: its choice must not hide the camera's photo later
		host.click(R.id.toobar_right_btn);
		menu(2);
		host.type(host.view(host.fragment(PostPhotoFragment.class), R.id.team_postphoto_text), "tee times");
		host.click(R.id.toobar_right_btn);
		await("[tee times]");
		host.click(R.id.toobar_right_btn);
		menu(0);
		takePhoto();
		PostPhotoFragment post = host.fragment(PostPhotoFragment.class);
		assertTrue("the photo shows", host.view(post, R.id.team_postphoto_photos).isShown());
		assertEquals(2, ((GridView) host.view(post, R.id.team_postphoto_photos)).getAdapter().getCount());
		host.click(R.id.toobar_right_btn);
		// the host waits out the upload, and with it the note of success: the feed shows the new post first
		host.waitFor("the post", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return posts().length() == 3;
			}
		});
		host.settle();
		assertEquals(1, ((GridView) row(0).findViewById(R.id.gridview)).getAdapter().getCount());
		JSONArray photos = posts().getJSONObject(0).getJSONArray("photo_list");
		assertEquals(1, photos.length());
		assertEquals("1024x768", size(photos.getJSONObject(0).getString("photo")));
		awaitSelectedInTheDatabase(0);
	}

	@Test
	public void i2AnEmptyPostIsNotSentAndTheScreenCloses() throws Exception {
		team(null);
		post(user, "earlier");
		openStyle("earlier");
		host.click(R.id.toobar_right_btn);
		menu(2);
		assertEquals(View.GONE, host.view(host.fragment(PostPhotoFragment.class), R.id.team_postphoto_photos).getVisibility());
		host.click(R.id.toobar_right_btn);
		assertNull(host.fragment(PostPhotoFragment.class));
		assertNotNull(host.fragment(TeamstyleFragment.class));
		assertEquals(0, host.service.getEventnum());
		assertEquals(1, posts().length());
	}

	@Test
	@Config(shadows = { FrameScroller.class, PictureCamera.class })
	public void m8PickATeamLogoFromTheGalleryOrTheCamera() throws Exception {
		MediaStoreProvider media = MediaStoreProvider.install();
		media.addPicture("Golf", 800, 600);
		team(null);
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		host.tab(3);
		await("[Posters " + user + "]");
		host.clickItem((ListView) host.view(host.fragment(TeamFragment.class), R.id.app_tab_team_listview), 0);
		host.click(R.id.team_home_teamdetail);
		await("[2015-05-01]");
		host.click(R.id.team_teamdetail_team_mark_to_edit);
		EditTeamMarkFragment mark = host.fragment(EditTeamMarkFragment.class);
		// from the gallery: the album, then its picture
		host.click(R.id.team_editteammark_logo_upload_photos);
		host.click(R.id.controls_selectimage_select);
		await("[Golf (1)]");
		host.clickItem((ListView) host.view(R.id.activity_sdcardimagegroupfragment_listview), 0);
		clickCell((GridView) host.view(R.id.activity_sdcardimagelistfragment_gridview), 0);
		String logo = (String) host.view(mark, R.id.team_editteammark_logo_value).getTag();
		assertTrue(logo, logo.matches(".*/Golf/p\\d+\\.jpg"));
		// or with the camera
		host.click(R.id.team_editteammark_logo_upload_photos);
		host.click(R.id.controls_selectimage_take);
		takePhoto();
		logo = (String) host.view(mark, R.id.team_editteammark_logo_value).getTag();
		assertTrue(logo, logo.matches(".*/DCIM/Camera/.*\\.jpg"));
		host.click(R.id.toobar_right_btn);
		// the team's page again, with the new logo
		final String[] logoUrl = new String[1];
		host.waitFor("the new logo", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				logoUrl[0] = AppHost.callAs(user, "teamdetail", "team_id", team).getString("logo_url");
				return logoUrl[0].startsWith("http")
						&& !MemoryCacheUtils.findCachedBitmapsForImageUri(logoUrl[0], ImageLoader.getInstance().getMemoryCache()).isEmpty();
			}
		});
		host.settle();
		assertNotNull(host.fragment(TeamdetailFragment.class));
		assertEquals("1280x960", size(logoUrl[0]));
	}
}
