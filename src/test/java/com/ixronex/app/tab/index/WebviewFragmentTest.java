package com.ixronex.app.tab.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * B4, B6, B7: the in-app browser a home menu opens (the page's part, what the web engine and the
 * page's script do, is played through the WebView's clients and its script bridge).
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewFragmentTest {

	private static final String PAGE = "http://m.shop.example/course/courtsearch";

	@Rule
	public AppHost host = new AppHost();

	private WebView web;

	@Test
	public void theBrowserShowsThePageTitleGoesBackThroughItsHistoryAndCloses() throws Exception {
		open();
		ShadowWebView page = shadowOf(web);
		page.pushEntryToHistory(PAGE);
		page.getWebChromeClient().onReceivedTitle(web, "球场预定");
		assertEquals("球场预定", AppHost.text(host.view(R.id.toobar_title)));
		View close = host.view(R.id.toobar_left2_btn);
		assertEquals(View.INVISIBLE, close.getVisibility());

		page.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.shop.example/course/1/listcourseproducts");
		page.pushEntryToHistory(page.getLastLoadedUrl());
		assertEquals(View.VISIBLE, close.getVisibility());
		page.getWebViewClient().shouldOverrideUrlLoading(web, "tel:0755-1234567");
		Intent dial = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:0755-1234567", dial.getAction() + " " + dial.getDataString());
		// another site's page opens in the phone's browser, away from the page's script bridge
		page.getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/pay");
		Intent away = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://elsewhere.example/pay", away.getAction() + " " + away.getDataString());
		assertEquals("http://m.shop.example/course/1/listcourseproducts", page.getLastLoadedUrl());

		host.click(R.id.toobar_left_btn);
		assertEquals(1, page.getGoBackInvocations());
		assertEquals(PAGE, web.getOriginalUrl());
		assertNotNull(host.fragment(WebviewFragment.class));
		host.click(close);
		assertNull(host.fragment(WebviewFragment.class));
		assertNotNull(host.fragment(IndexFragment.class));
	}

	@Test
	public void aFailedLoadShowsTheRetryTextAndReloadsOnTap() throws Exception {
		WebviewFragment browser = open();
		ShadowWebView page = shadowOf(web);
		WebViewClient engine = page.getWebViewClient();
		engine.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", PAGE);
		host.settle();
		View retry = browser.getLoadintView();
		assertTrue(retry.isShown());
		assertEquals("加载失败，请点击刷新！", AppHost.text(retry));
		assertEquals(View.GONE, web.getVisibility());

		int reloads = page.getReloadInvocations();
		host.click(retry);
		assertEquals(reloads + 1, page.getReloadInvocations());
		engine.onPageStarted(web, PAGE, null);
		engine.onPageFinished(web, PAGE);
		assertTrue(web.isShown());
	}

	@Test
	public void aPageOffersItselfForSharingAndTheShareButtonHandsItToTheShareService() throws Exception {
		open();
		View share = host.view(R.id.toobar_right_btn);
		assertEquals(View.INVISIBLE, share.getVisibility());
		script().showshare("深圳湾球场特惠", "周末畅打680元", PAGE + "?from=share");
		host.settle();
		assertEquals(View.VISIBLE, share.getVisibility());

		host.click(share);
		List<BaseShareContent> shared = UMServiceFactory.getUMSocialService("com.umeng.share").shared;
		BaseShareContent last = shared.get(shared.size() - 1);
		assertEquals("深圳湾球场特惠|周末畅打680元|" + PAGE + "?from=share", last.title + "|" + last.content + "|" + last.targetUrl);
	}

	@Test
	public void payingAnOrderHandsTheServersPrepayParametersToWeChat() throws Exception {
		String user = host.newUser();
		host.start();
		host.logIn(user, AppHost.PASSWORD);
		host.tab(0);
		open();
		final int before = WXAPIFactory.REQUESTS.size();
		script().payorderredirect("O" + user);
		host.waitFor("the pay request", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return WXAPIFactory.REQUESTS.size() > before;
			}
		});
		PayReq req = WXAPIFactory.REQUESTS.get(WXAPIFactory.REQUESTS.size() - 1);
		JSONObject order = AppHost.callAs(user, "wechat_pay", "oid", "O" + user).getJSONObject("rows");
		assertEquals(order.getString("appid") + order.getString("mch_id") + order.getString("prepay_id") + "Sign=WXPay" + order.getString("nonce_str")
				+ order.getString("timestamp") + order.getString("sign"),
				req.appId + req.partnerId + req.prepayId + req.packageValue + req.nonceStr + req.timeStamp + req.sign);
		assertNotNull(host.fragment(WebviewFragment.class));
	}

	/** From the start (unless started) opens the home's first menu in the browser. */
	private WebviewFragment open() throws Exception {
		if (host.activity == null) {
			host.start();
		}
		IndexFragment index = host.fragment(IndexFragment.class);
		host.waitForText(index.getView(), "[球场预定]");
		host.click(host.view(index, R.id.app_tab_index_menus_index_flag));
		WebviewFragment browser = host.fragment(WebviewFragment.class);
		web = host.view(browser, R.id.homeapge_indexflag_webView);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		return browser;
	}

	/** The script bridge the page's script calls. */
	private WebviewFragment.JavascriptInterface script() {
		return (WebviewFragment.JavascriptInterface) shadowOf(web).getJavascriptInterface("javascriptlistner");
	}
}
