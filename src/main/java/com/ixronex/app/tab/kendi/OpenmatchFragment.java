/*
 * Hosts a WebView page inside the app and connects it to native login and social sharing. Page
 * scripts call the JavascriptInterface methods, which post numbered messages to _mHandler;
 * pushMessage's cases handle those same codes by running JavaScript in the page, opening
 * LoginFragment or showing the share button. Every load goes through LoadWebViewTask, which first
 * copies a cookie from the app's network layer into the WebView cookie store and then loads loUrl,
 * so loUrl must be set before the task runs. MyWebViewClient keeps navigation inside the WebView
 * and clears the share state for each followed link.
 */
package com.ixronex.app.tab.kendi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.tab.index.resource.Share;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.util.DrawableUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Iterator;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class OpenmatchFragment extends LibFragmentController {
	private WebView mWebView;
	private TextView mTitle;
	private Button mShareBtn;
	private Button mGobackBtn;
	/**
	 * Next URL or javascript: string for LoadWebViewTask to load: first the start page, later a
	 * post-login redirect or callback call.
	 */
	private String loUrl;
	/**
	 * Target file or callback name passed by the page, kept so the login callback can replay it
	 * once the user has signed in.
	 */
	private String serURl;
	/**
	 * Share content last supplied by the page through showshare; emptied when a link is followed.
	 */
	private Share  mShare = new Share();
	/**
	 * Umeng share service whose per-platform content is set in showshare and opened by the right
	 * toolbar button.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		if(leftbtn != null){
			mGobackBtn = leftbtn;
			// Removes the left margin and lets the button size to its text so the back icon and
			// label fit.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so fixed bounds
			// are set here.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
		}
		if(title != null){
			mTitle = title;
			// Initial title only; onReceivedTitle replaces it with each page's own title.
			title.setText("发现");
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if(rigthbtn != null){
			mShareBtn = rigthbtn;
			rigthbtn.setBackgroundResource(R.drawable.button_share);
		}
	}

	@Override
	public Boolean isBehindTheToobar() {
		return false;
	}

	@Override
	public Integer getBackgroundColor() {
		return null;
	}

	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Goes back in web history first and leaves the fragment only when there is none. The
			// share button is hidden because its content belonged to the page being left; the
			// previous page must call showshare again.
			if(mWebView != null && mWebView.canGoBack()){
				mShareBtn.setVisibility(View.GONE);
				mWebView.goBack();
			}else{
				this.getActivity().getSupportFragmentManager().popBackStack();
			}
			break;
		case R.id.toobar_right_btn:
			mController.openShare(getActivity(), false);
			break;
		default:			
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
		// Codes match those posted by JavascriptInterface: 0 and 1 are the logged-in paths, 2 and
		// 3 the not-logged-in ones, and 10 means share content is ready.
		if(mWebView != null){
			switch (msg.what) {
			case 0:
			{
				String filename = (String)msg.obj;
				// For filename "a.html" this runs javascript:redirect('a.html') in the current
				// page.
				mWebView.loadUrl("javascript:redirect('"+filename+"')");
				Log.e(TAG, "j-avascript:redirect('"+filename+"')");
			}
				break;
			case 1:
			{
				String fnCallBackName = (String)msg.obj;
				// For the name "done" this runs javascript:done(''), calling the page callback
				// with an empty string.
				mWebView.loadUrl("javascript:"+fnCallBackName+"('')");
				Log.e(TAG, "j-avascript:"+fnCallBackName+"('')");
			}
				break;
			case 2:
			{//没有登录哦，你不知道吧，先登录吧
				Bundle armentsBundle = new Bundle();
				armentsBundle.putBoolean("ifinout_setanimator", true);
				armentsBundle.putBoolean("iflogin_setoutanimator", true);
				String loginClassName = LoginFragment.class.getName();
				// The login screen is added on top of this fragment and pushed to the back stack
				// under its class name, so going back removes it and returns here.
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(loginClassName);
				LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), loginClassName, armentsBundle);
				fragment.setCallback(new LoginFragment.Callback() {

					@Override
					public void loginCallback(boolean status) {
						// On success the stored target is replayed through LoadWebViewTask, which
						// copies the new session cookie into the WebView before running the
						// redirect.
						if(status){//登录好了
							loUrl = "javascript:redirect('"+serURl+"')";
							new LoadWebViewTask().execute();
						}
					}
				});
				fragment.setBackButtonVisibility(View.VISIBLE);
				transaction.add(R.id.lib_app_viewcontroller, fragment,loginClassName).commit();
			}
				break;
			case 3:
			{//没有登录哦，你不知道吧，先登录吧
				Bundle armentsBundle = new Bundle();
				armentsBundle.putBoolean("ifinout_setanimator", true);
				armentsBundle.putBoolean("iflogin_setoutanimator", true);
				String loginClassName = LoginFragment.class.getName();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(loginClassName);
				LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), loginClassName, armentsBundle);
				fragment.setCallback(new LoginFragment.Callback() {

					@Override
					public void loginCallback(boolean status) {
						if(status){//登录好了
							// Unlike code 1, the callback gets no argument here: "done" becomes
							// javascript:done().
							loUrl = "javascript:"+serURl+"()";
							new LoadWebViewTask().execute();
						}
					}
				});
				fragment.setBackButtonVisibility(View.VISIBLE);
				transaction.add(R.id.lib_app_viewcontroller, fragment,loginClassName).commit();
			}
				break;
			case 10:
				// By the time this arrives, showshare has already filled mShare and the Umeng
				// controller, so the button can be shown.
				if(mShare != null){
					mShareBtn.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homeapge_indexflag, null);
		// Start page; it is loaded only later, when initView runs LoadWebViewTask.
		loUrl = "http://m.sportsite.example/article/detail/100";
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run after the view exists, since initView looks up the WebView by id.
		initView();
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getActivity(), "found");
	}

	@Override
	public void onDestroy() {
		LinearLayout view = (LinearLayout) getViewById(R.id.homeapge_indexflag);
		// The WebView is detached from its container before it is destroyed.
		view.removeView(mWebView);
		mWebView.destroy();
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden && mWebView != null){
			// Reloads the current page each time the fragment is shown again, so a changed login
			// state shows up.
			mWebView.reload();
			MobclickAgent.onEvent(getActivity(), "found");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mWebView = (WebView) getViewById(R.id.homeapge_indexflag_webView);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setJavaScriptEnabled(true); // 支持js
		mWebView.getSettings().setSupportZoom(true);  //支持页面缩放
		mWebView.getSettings().setBuiltInZoomControls(false); //不显示缩放控件
		mWebView.getSettings().setUserAgentString("ixronex_android_1.0");
		mWebView.getSettings().setUseWideViewPort(true); 
		mWebView.getSettings().setLoadWithOverviewMode(true); 
		// Returning true consumes long presses, so no text selection or context menu appears.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {//屏蔽长按事件
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		WebChromeClient wvcc=new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if(mTitle != null){
					mTitle.setText(title);
				}
			}

		};
		mWebView.setWebChromeClient(wvcc);		

		// Exposed to page scripts under the name javascriptlistner; the interface and client are
		// set before the first load started below.
		mWebView.addJavascriptInterface(new JavascriptInterface(this.getActivity()), "javascriptlistner");//添加js监听
		mWebView.setWebViewClient(new MyWebViewClient());
		new LoadWebViewTask().execute();
	}
	public class JavascriptInterface {
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		@android.webkit.JavascriptInterface//将所有的页面需要调用的方法都放在这里
		public void checkloginredirect(String filename) {//检测登录且跳转
			IxroNexApplication ixronexApp = IxroNexApplication.getApplication();
			if(ixronexApp != null){
				Useritem pUser = (Useritem)ixronexApp.getUserinfo();
				if(pUser != null){//这个时候是已经登录了哦
					Message msg = Message.obtain();
					msg.obj = filename;
					msg.what = 0;
					_mHandler.sendMessage(msg);
				}
				else{//没有登录，需要弹登录页面
					serURl = filename;
					Message msg = Message.obtain();
					msg.obj = filename;
					msg.what = 2;
					_mHandler.sendMessage(msg);
				}
			}
		}
		
		@android.webkit.JavascriptInterface
		public void checkloginfn(String fnCallBackName) {//检测登录调用callback 只需要检测当前是否登录
			IxroNexApplication ixronexApp = IxroNexApplication.getApplication();
			if(ixronexApp != null){
				Useritem pUser = (Useritem)ixronexApp.getUserinfo();
				if(pUser != null){//这个时候是已经登录了哦
					serURl = fnCallBackName;
					Message msg = Message.obtain();
					msg.obj = fnCallBackName;
					msg.what = 1;
					_mHandler.sendMessage(msg);
				}
				else{//没有登录，需要弹登录页面
					serURl = fnCallBackName;
					Message msg = Message.obtain();
					msg.obj = fnCallBackName;
					msg.what = 3;
					_mHandler.sendMessage(msg);
				}
			}
		}
		@android.webkit.JavascriptInterface
		public void showshare(String title,String desc,String url) {//获取分享内容
			// Ignored when there is no share button or url is empty. The same title, text, link
			// and bundled image go to WeChat, WeChat Moments, QQ and Sina. These are set only when
			// a toolbar exists, but code 10 is posted either way.
			if(mShareBtn != null && !TextUtils.isEmpty(url)){
				mShare.title = title;
				mShare.desc  = desc;
				mShare.url = url;
				CustomToobar pTooBar = getToobar();
				if(pTooBar != null){
					UMImage localImage = new UMImage(getActivity(), R.drawable.ic_ixronex_share);
					WeiXinShareContent weixinContent = new WeiXinShareContent();
					weixinContent.setShareContent(desc);
					weixinContent.setTitle(title);
					weixinContent.setTargetUrl(url);
					weixinContent.setShareImage(localImage);
					mController.setShareMedia(weixinContent);
					CircleShareContent circleMedia = new CircleShareContent();
					circleMedia.setShareContent(desc);
					//设置朋友圈title
					circleMedia.setTitle(title);
					circleMedia.setShareImage(localImage);
					circleMedia.setTargetUrl(url);
					mController.setShareMedia(circleMedia);
					QQShareContent qqShareContent = new QQShareContent();
					qqShareContent.setShareContent(desc);
					qqShareContent.setTitle(title);
					qqShareContent.setShareImage(localImage);
					qqShareContent.setTargetUrl(url);
					mController.setShareMedia(qqShareContent);
					SinaShareContent sinaContent = new SinaShareContent();
					sinaContent.setShareContent(desc);
					sinaContent.setTitle(title);
					sinaContent.setShareImage(localImage);
					sinaContent.setTargetUrl(url);
					mController.setShareMedia(sinaContent);
				}
				Message msg = Message.obtain();
				msg.what = 10;
				_mHandler.sendMessage(msg);
			}
		}
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each followed link starts without share content; the new page must call showshare to
			// bring the button back.
			if(mShareBtn != null){
				mShare.title = "";
				mShare.desc  = "";
				mShare.url = "";
				mShareBtn.setVisibility(View.GONE);
			}
			// Loading in the same WebView and returning true keeps navigation inside the app
			// rather than an external browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Shows the WebView hidden in onPageStarted, and shows the back button only when there
			// is web history to return to.
			if(mWebView != null){
				mWebView.setVisibility(View.VISIBLE);
				if(mWebView.canGoBack()){
					mGobackBtn.setVisibility(View.VISIBLE);
				}else{
					mGobackBtn.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(mWebView != null){
				// Shows a loading message and hides the page until onPageFinished.
				setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
				mWebView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the page body with a load-failure message.
			view.loadUrl("javascript:document.body.innerHTML=\"加载失败，请点击刷新\"");
		}
		
	}
	private class LoadWebViewTask extends AsyncTask<Cookie, Void, Cookie>{
		CookieManager cookieManager;
		@Override
		protected void onPreExecute() {
			CookieSyncManager.createInstance(getActivity());
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Runs on the UI thread and clears old session cookies before the background step
			// picks a fresh one.
			cookieManager.removeSessionCookie();
		}
		@Override
		protected Cookie doInBackground(Cookie... params) {
			Cookie _pCookie = null;
			IxroNexApplication _app  = IxroNexApplication.getApplication();
			IxronexNetInterfaces _aInterfaces = _app.getNetInterfaces();
			if(_aInterfaces != null){
				// Returns the first non-null cookie in the app's HTTP cookie store, or null when
				// there is none or no network interface object.
				List<Cookie> _pCookies  = _aInterfaces.getCookieStore().getCookies();
				for (Iterator<Cookie> _pCookieStore = _pCookies.iterator(); _pCookieStore.hasNext();) {
					_pCookie = _pCookieStore.next();
					if(_pCookie != null){
						return _pCookie;
					}
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Cookie pCookie) {
			if(pCookie != null){
				// Only this one cookie is copied, as name=value, for the site's domain, then
				// synced so the load below sends it.
				cookieManager.setCookie(".sportsite.example", new StringBuilder().append(pCookie.getName()).append("=").append(pCookie.getValue()).toString());
				CookieSyncManager.getInstance().sync();
			}
			// loUrl is loaded whether or not a cookie was found.
			mWebView.loadUrl(loUrl);
			super.onPostExecute(pCookie);
		}
	}
	private View.OnClickListener vClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fast repeat taps are ignored; an accepted tap removes this listener from the view,
			// so it reloads once until the listener is set again.
			if(!ClickUtil.isFastDoubleClick()){
				v.setOnClickListener(null);
				if(mWebView != null){
					mWebView.reload();
				}
			}
		}
	};
}
