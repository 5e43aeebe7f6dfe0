package com.ixronex.app.tab.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;

import java.util.Arrays;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B1–B3: the home tab shows the replacement's home content, opens its pages in the in-app browser
 * and offers a call to customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

	@Rule
	public AppHost host = new AppHost();

	@Test
	public void homeShowsTheBannerMenusAndSectionsOnceAgainAfterComingBackToTheTab() throws Exception {
		JSONObject home = AppHost.call("index");
		host.start();
		IndexFragment index = host.fragment(IndexFragment.class);
		host.waitForText(index.getView(), home.getJSONArray("group_list").getJSONObject(0).getString("name"));
		AutoScrollViewPager banner = host.view(index, R.id.app_tab_index_scroll_pager);
		assertEquals(home.getJSONArray("ad_list").length(), banner.getAdapter().getCount());

		host.tab(1);
		host.tab(0);
		String shown = AppHost.texts(index.getView());
		assertTrue(shown, shown.startsWith("[球场预定][度假套餐][跟团游][顶级体验][高球资讯][啃地赛事][攻略][我的收藏][球场预定][更多]"));
		for (String section : new String[] { "course_list", "individual_list", "group_list" }) {
			JSONArray rows = home.getJSONArray(section);
			for (int i = 0; i < rows.length(); i++) {
				String name = "[" + rows.getJSONObject(i).getString("name") + "]";
				assertEquals(name + " once in " + shown, shown.indexOf(name), shown.lastIndexOf(name));
			}
		}
		JSONObject course = home.getJSONArray("course_list").getJSONObject(0);
		assertTrue(shown.contains("[" + course.getString("name") + "][" + course.getString("style") + "][" + course.getString("address")
				+ "][￥" + course.getString("bestprice") + "起]"));
		assertEquals(1, banner.getChildCount());

		// when the phone turns, the home built again (beside the scorecard tab's arrow) draws live arrows
		host.tab(2);
		host.tab(0);
		host.recreate();
		Button more = host.view(host.fragment(IndexFragment.class), R.id.app_tab_index_reserve_court_layout_more);
		assertFalse(((BitmapDrawable) more.getCompoundDrawables()[2]).getBitmap().isRecycled());
	}

	@Test
	public void menusSectionsRowsAndTheBannerOpenTheirPagesInTheBrowser() throws Exception {
		JSONObject home = AppHost.call("index");
		host.start();
		IndexFragment index = host.fragment(IndexFragment.class);
		host.waitForText(index.getView(), home.getJSONArray("course_list").getJSONObject(1).getString("name"));
		assertEquals("http://m.shop.example/my/collection", open(index, host.view(index, R.id.app_tab_index_menus_index_heart)));
		assertEquals("http://m.shop.example/product/group", open(index, host.view(index, R.id.app_tab_index_group_tourist_layout_root)));
		assertEquals("http://m.shop.example/product/individual", open(index, host.view(index, R.id.app_tab_index_vacation_packages_layout_more)));
		View row = ((android.view.ViewGroup) host.view(index, R.id.app_tab_index_reserve_court_layout)).getChildAt(2);
		assertEquals("http://m.shop.example/course/" + home.getJSONArray("course_list").getJSONObject(1).getInt("id") + "/listcourseproducts",
				open(index, row));

		AutoScrollViewPager banner = host.view(index, R.id.app_tab_index_scroll_pager);
		host.idle(600);
		long t = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		host.settle();
		assertEquals(home.getJSONArray("ad_list").getJSONObject(0).getString("url"), shownUrl());
	}

	@Test
	public void thePhoneButtonOffersToCallCustomerService() throws Exception {
		host.start();
		host.click(R.id.toobar_right_btn);
		assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("[电话：400-000-0000]"));
		host.clickInDialog("拨打");
		Intent call = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:400-000-0000", call.getAction() + " " + call.getDataString());
		assertEquals("", AppHost.dialogTexts());
		String[] permissions = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertTrue("ACTION_CALL needs it", Arrays.asList(permissions).contains(Manifest.permission.CALL_PHONE));
	}

	/** Taps the view, returns the address the browser it opened loads, and goes back home with the browser's back button. */
	private String open(IndexFragment index, View v) {
		host.click(v);
		String url = shownUrl();
		host.click(R.id.toobar_left_btn);
		assertNull(host.fragment(WebviewFragment.class));
		return url;
	}

	private String shownUrl() {
		WebView web = host.view(host.fragment(WebviewFragment.class), R.id.homeapge_indexflag_webView);
		return shadowOf(web).getLastLoadedUrl();
	}
}
