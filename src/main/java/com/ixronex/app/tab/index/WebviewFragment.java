package com.ixronex.app.tab.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import com.android.lib.AndroidConfig;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.IxronexTabFragmentActivity;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.index.resource.Share;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.wechatpay.WechatgetParams;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Arrays;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class WebviewFragment extends LibFragmentController implements LibNetInterfaceHandler {
	
	private WebView mWebView;
	private String loUrl;
	private TextView mTitle;
	private Button mShareBtn;
	
	private Button closeBtn;
	
	private Share mShare = new Share();
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		
		if(leftbtn != null){
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist); 
			leftbtn.setTextColor(csl); 
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable= DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			drawable.setBounds(1,1,15,24);
			leftbtn.setCompoundDrawables(drawable, null, null,null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
			
			Button leftbtn2 = (Button)cToobar.findViewById(R.id.toobar_left2_btn);
			leftbtn2.setOnClickListener(this);
			leftbtn2.setTextColor(csl); 
			
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) leftbtn2.getLayoutParams();
			layoutParams2.leftMargin = 20;
			layoutParams2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn2.setLayoutParams(layoutParams2);
			
			leftbtn2.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			leftbtn2.setTextSize(16);
			leftbtn2.setVisibility(View.INVISIBLE);
			leftbtn2.setText("关闭");
			
			Bundle bundle = getArguments();
			if(bundle!=null){
				boolean cclose = bundle.getBoolean("canclose",true);
				if(cclose)closeBtn = leftbtn2;
			}
			
		}

		if(title !=null){
			
			Bundle bundle = getArguments();
			if(bundle!=null){
				boolean cclose = bundle.getBoolean("canclose",true);
				if(cclose)title.setPadding(AndroidConfig.dip2px(context, 100), 0, AndroidConfig.dip2px(context, 100), 0);
			}			
			mTitle = title;
			title.setText("加载中...");
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}

		if(rigthbtn != null){
			mShareBtn = rigthbtn;
			rigthbtn.setBackgroundResource(R.drawable.button_share);
			rigthbtn.setVisibility(View.INVISIBLE);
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
		switch(v.getId()){
		default:
			break;
		case R.id.toobar_left_btn:{
			if (mWebView != null && mWebView.canGoBack()){
				mShareBtn.setVisibility(View.INVISIBLE);
				mWebView.goBack();
			}else{
				getActivity().getSupportFragmentManager().popBackStack();	
			}			
		}break;
		case R.id.toobar_right_btn:{
			mController.openShare(getActivity(),false);
		}break;
		case R.id.toobar_left2_btn:{
			getActivity().getSupportFragmentManager().popBackStack();
		}break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
		if(mWebView == null)return;
		switch(msg.what){
		default:
			break;
		case 1:{			
			mWebView.loadUrl("javascript:"+(String)msg.obj+"('')");
			Log.e(TAG,"javascript:"+(String)msg.obj+"('')");
		}break;
		case 404:{
			if(mWebView != null){
				setLoadinfoText("加载失败，请点击刷新！");
				TextView loadView = getLoadintView();
				loadView.setOnClickListener(vClickListener);
				mWebView.loadUrl("javascript:document.body.innerHTML=\"\"");
				mWebView.setVisibility(View.GONE);
			}
		}break;
		case 0:{			
			mWebView.loadUrl("javascript:redirect('" +(String)msg.obj+ "')");
			Log.e(TAG,"javascript:redirect('" +(String)msg.obj+ "')");
		}break;
		case 2:{
			Bundle args = new Bundle();
		 	args.putBoolean("ifinout_setanimator", true);
		 	args.putBoolean("iflogin_setoutanimator", true);
		 	String classname = LoginFragment.class.getName();
		 	
		 	FragmentTransaction tx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(classname);
		 	
		 	LoginFragment cFragment = (LoginFragment)Fragment.instantiate(getActivity(),classname,args);
		 	cFragment.setCallback(new LoginFragment.Callback() {
				
				@Override
				public void loginCallback(boolean login) {
					if(login){						
						loUrl = "javascript:redirect('" +serURl+ "')";				
						new LoadWebViewTask().execute(new Cookie[]{});
					}
				}
			});
		 	cFragment.setBackButtonVisibility(View.VISIBLE);
			tx.add(R.id.lib_app_viewcontroller, cFragment, classname).commit();			
		}break;
		case 3:{
			Bundle args = new Bundle();
		 	args.putBoolean("ifinout_setanimator", true);
		 	args.putBoolean("iflogin_setoutanimator", true);
		 	String classname = LoginFragment.class.getName();
		 	
		 	FragmentTransaction tx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(classname);
		 	
		 	LoginFragment cFragment = (LoginFragment)Fragment.instantiate(getActivity(),classname,args);
		 	cFragment.setCallback(new LoginFragment.Callback() {
				
				@Override
				public void loginCallback(boolean login) {
					if(login){						
						loUrl = "javascript:" +serURl+ "()";
						new LoadWebViewTask().execute(new Cookie[]{});						
					}
				}
			});
		 	cFragment.setBackButtonVisibility(View.VISIBLE);
			tx.add(R.id.lib_app_viewcontroller, cFragment, classname).commit();			
		}break;
		case 10:{
			if(mShare != null){
				mShareBtn.setVisibility(View.VISIBLE);
			}
		}break;
		}
	}
	
	public class JavascriptInterface {
		private Context context;
		
		public JavascriptInterface(Context context) {
			this.context = context;
		}	
		
		// A value without "http:" or "https:" is taken as an order id and paid for
		@android.webkit.JavascriptInterface   
		public void checkloginredirect(String url) {
			if(url.indexOf("http:") < 0 && url.indexOf("https:") < 0){
				Log.e("","checkloginredirectpay = "+url);
				testwechatpay(url);
			}else{
				Log.e("","checkloginredirectgo = "+url);
				Message msg = Message.obtain();		
				IxroNexApplication app = IxroNexApplication.getApplication();
				if(app != null){
					Useritem tUseritem = (Useritem)app.getUserinfo();
					if(tUseritem != null){
						msg.obj = url;
						msg.what = 0;
						_mHandler.sendMessage(msg);
					}else{
						serURl = url;
						msg.obj = url;
						msg.what = 2;
						_mHandler.sendMessage(msg);
					}
				}				
			}		 
		}
		
		@android.webkit.JavascriptInterface   
		public void checkloginfn(String callbackfn) {
			Message msg = Message.obtain();
			IxroNexApplication app = IxroNexApplication.getApplication();
			if(app != null){
				Useritem tUseritem = (Useritem)app.getUserinfo();
				if(tUseritem != null){
					serURl = callbackfn;
					msg.obj = callbackfn;
					msg.what = 1;
					_mHandler.sendMessage(msg);
				}else{
					serURl = callbackfn;
					msg.obj = callbackfn;
					msg.what = 3;
					_mHandler.sendMessage(msg);
				}
			}			
		}
		
		@android.webkit.JavascriptInterface
		public void reloginredirect(String url) {
			
			CookieSyncManager.createInstance(getActivity());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();			
			
			IxroNexApplication app = IxroNexApplication.getApplication();
			if(app != null){
				Useritem tUseritem = (Useritem)app.getUserinfo();
				if(tUseritem != null){
					app.removeUserInfoWithJson();
					app.removeUserinfo();
					app.setaccount("");
					app.setpasswad("");
				}
				IxronexService service = (IxronexService)app.getService();
				if(service != null){
					service.stopheartbeatTimer();
				}
			}
			
			Message msg = Message.obtain();
			serURl = url;
			msg.obj = url;
			msg.what = 2;
			_mHandler.sendMessage(msg);
		}
		
		@android.webkit.JavascriptInterface
		public void showshare(String title,String desc,String url) {
			if(mShareBtn != null && !TextUtils.isEmpty(url)){
				mShare.title = title;
				mShare.desc = desc;
				mShare.url = url;

				CustomToobar tCustomToobar = getToobar();
				if(tCustomToobar != null){

					UMImage localImage = new UMImage(getActivity(), R.drawable.ic_ixronex_share);

	                WeiXinShareContent weixinContent = new WeiXinShareContent();
	                weixinContent.setShareContent(desc);
	                weixinContent.setTitle(title);
	                weixinContent.setTargetUrl(url);
	                weixinContent.setShareImage(localImage);
	                mController.setShareMedia(weixinContent);
	                
	                CircleShareContent circleMedia = new CircleShareContent();
	                circleMedia.setShareContent(desc);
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
		
		@android.webkit.JavascriptInterface
		public void payorderredirect(String order) {
			testwechatpay(order);
		}
	}
	
	private String serURl;
	private void testwechatpay(final String orderid){
		IxroNexApplication app = IxroNexApplication.getApplication();
		if(app != null){
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
			    public void run() {
			    	IxroNexApplication app = IxroNexApplication.getApplication();
			    	if(app != null){
			    		IxronexNetInterfaces net = app.getNetInterfaces();
			    		oid = orderid;
			    		net.wechatpay(getActivity(), oid, WebviewFragment.this);
			    	}
			    }
			});
		}		
	}
	
	private String oid;
	private void wechatpayup(WechatgetParams item){		
		
		IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
		msgApi.registerApp(item.getAppId());

		PayReq req = new PayReq();
		
		req.appId = item.getAppId();
		req.partnerId = item.getPartnerid();
		req.prepayId = item.getPrepay_id();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = item.getNonceStr();
		req.timeStamp = item.getTimeStamp();
		req.sign = item.getPaySign();
        
        StringBuilder stringBuilder = new StringBuilder();          
        stringBuilder.append("sign\n").append(req.sign).append("\n\n");  
        String sb = stringBuilder.toString();          
        Log.d("sb=================", "" + sb);  
 
		msgApi.registerApp(item.getAppId());
		msgApi.sendReq(req);	
	}
	
	@Override
	public void onStart(UDHttpRequest uRequest) {
		
	}

	@Override
	public void onSuccess(UDHttpRequest uRequest) {
		if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagWeChatpay.value()){
			WechatgetParams item = JSONParser.wechatgetparams(JSONParser.decode(uRequest.getResponseString()));
			if(!item.getStatus().equals(LibJson.JSON_ERROR) || (item.getInfo() == null) || (item.getData_code() != -1)){
				int code = item.getData_code();
		    	switch (code)
		    	{
		    	    case 200:
		    	    	wechatpayup(item);
		    	        break;
		    	    case 401:{ 		    	 
		    			FragmentActivity fragmentActivity = getActivity();
		    			if (fragmentActivity != null){
		    				IxroNexApplication app = IxroNexApplication.getApplication();
		    				if(app != null){
		    					Useritem tUseritem = (Useritem)app.getUserinfo();
		    					if(tUseritem != null){
		    						app.removeUserInfoWithJson();
		    						app.removeUserinfo();
		    						app.removeAccount();
		    						app.removePasswad();
		    					}
		    				}
		    				if (fragmentActivity instanceof IxronexTabFragmentActivity) {
		    					IxronexTabFragmentActivity cActivity = (IxronexTabFragmentActivity)fragmentActivity;
		    					if(cActivity != null)cActivity.updataTab();
		    				}
		    		   }
		    		}break;
		    	    default:
		    	        break;
		    	}				
			}
		}
	}

	@Override
	public void onFailure(UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if(activity != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}	
	}
	
	@Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.homeapge_indexflag, null);
		loUrl = getArguments().getString("url");		
		return view;
	}

	@Override
	public void setOnClickListeners(Integer... id) {
		List<Integer> ids = Arrays.asList(id);
		for (int i = 0, size = ids.size(); i < size; i++) {
			View view = getViewById(ids.get(i));
			view.setOnClickListener(this);
		}		
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initView();
		setOnClickListeners(R.id.toobar_left_btn,R.id.toobar_right_btn);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		
		mWebView = (WebView)getViewById(R.id.homeapge_indexflag_webView);

        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        CookieManager.getInstance().setAcceptCookie(true);
		mWebView.getSettings().setUserAgentString("ixronex_android_" + IxroNexApplication.getApplication().getAppVersionString());
		
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		WebChromeClient wvcc = new WebChromeClient() {  
	        @Override  
	        public void onReceivedTitle(WebView view, String title) {  	  
	            super.onReceivedTitle(view, title);	  
	            if(mTitle != null){
	            	mTitle.setText(title);
	            }
	        } 
	    };  
	      
		mWebView.setWebChromeClient(wvcc); 	  
		mWebView.addJavascriptInterface(new JavascriptInterface(getActivity()) , "javascriptlistner");
		mWebView.setWebViewClient(new MyWebViewClient());
		new LoadWebViewTask().execute(new Cookie[]{});
	}
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator ui = null;
		if(enter){
			ui = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
		}else{
			ui = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
		}
		return ui;
	}
	
	private class MyWebViewClient extends WebViewClient {
		
		int loading_num = 0;
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loading_num++;
			if(loading_num==1 && closeBtn!=null)closeBtn.setVisibility(View.VISIBLE);
			if(mShareBtn != null){
				mShare.title = "";
				mShare.desc = "";
				mShare.url = "";
				mShareBtn.setVisibility(View.INVISIBLE);
			}
			
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				// Only the opened site keeps the page's script bridge; a link to another site, or
				// from https to plain http, opens in the phone's browser.
				Uri link = Uri.parse(url), site = Uri.parse(getArguments().getString("url"));
				if (TextUtils.equals(link.getScheme(), site.getScheme()) && TextUtils.equals(link.getHost(), site.getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, link));
				}
			}
			return true;
		}

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			setLoadinfoText(getActivity().getString(R.string.lib_string_loading));

			view.setVisibility(View.GONE);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {			
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.loadUrl("javascript:document.body.innerHTML=\"\"");
			_mHandler.sendEmptyMessage(404);
		}
		
	}
	
	@Override
	public void onDestroyView() {
		LinearLayout view = (LinearLayout)getViewById(R.id.homeapge_indexflag);
		view.removeView(mWebView);
		mWebView.destroy();
		System.gc();
		super.onDestroyView();
	}
	
	private class LoadWebViewTask extends AsyncTask<Cookie, Void, Cookie> {
		
		CookieManager cookieManager;
		
		@Override
		protected void onPreExecute() {
			CookieSyncManager.createInstance(getActivity());
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();	
		}

		@Override
		protected Cookie doInBackground(Cookie... params) {
			IxroNexApplication _app = IxroNexApplication.getApplication();
	    	IxronexNetInterfaces _aInterfaces = _app.getNetInterfaces();
	    	if(_aInterfaces != null){
	    		for (Cookie _pCookieStore : _aInterfaces.getCookieStore().getCookies()) {
	    			if(_pCookieStore != null){
	    				return _pCookieStore;
	    			}
	    		}		    	
	    	}
			
			return null;
		}
		
		@Override  
	    protected void onPostExecute(Cookie result) {  		
			if(result != null){
				cookieManager.setCookie(".webhost.example", result.getName()+"="+result.getValue());
				CookieSyncManager.getInstance().sync();
			}
			mWebView.loadUrl(loUrl);
			
			super.onPostExecute(result);
		}
	}
	
    private View.OnClickListener vClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!ClickUtil.isFastDoubleClick()) {
				v.setOnClickListener(null);
				if(mWebView != null)mWebView.reload();
			}			
		}
	};
	
	@Override 
	public void onResume() { 
		Log.d("resume===","go");
		super.onResume(); 
		mWebView.reload();
	}
	
}
