/*
 * Shows the registration agreement in a WebView. Building the view schedules a runnable 600 ms
 * later; it checks for a network connection and then requests the agreement on the application's
 * cached thread pool, with this fragment as the callback handler. The onSuccess and onFailure
 * callbacks switch to the UI thread. There they either load the returned HTML, put a message in
 * the loading info text, or push a LoginFragment when the data code is 401. Stopping the fragment
 * removes any pending runnable, so a stopped fragment does not start the request.
 */
package com.ixronex.app.tab.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.util.DrawableUtil;

public class RegistrationAgreementFragment extends LibFragmentController implements LibNetInterfaceHandler{

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			// The cast assumes the left button's parent is a RelativeLayout; any other parent
			// throws ClassCastException here.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist); 
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables draws using the drawable's own bounds, so they must be set
			// first. These bounds give a 14 by 23 pixel image.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			leftbtn.setTextSize(16f);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText("注册协议");
			title.setVisibility(View.VISIBLE);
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
			// The left toolbar button leaves by popping the back stack, which returns to the
			// fragment beneath this one.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {

	}
	protected WebView wView;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// XML root.
		View view = inflater.inflate(R.layout.me_registrationagreement, null);
		setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
		wView = (WebView)view.findViewById(R.id.me_registrationagreement_webView);
		wView.getSettings().setJavaScriptEnabled(true);
		wView.getSettings().setSupportZoom(false);
		wView.getSettings().setBuiltInZoomControls(false);
		wView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Returning true after loading the URL here keeps every link the user follows inside this
		// same WebView.
		wView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		// The runnable is held in a field, not built inline, so that onStop can remove the same
		// instance before it fires.
		postDelayedInMillis(runnable,600);
		return view;
	}
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			request();
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStop() {
		// Removing the callback first means a fragment stopped within 600 ms never starts the
		// network check or the request.
		removeCallbacks(runnable);
		super.onStop();
	}
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}
	private void request()
	{

		// Only a passed network check triggers the request. The failure callback is empty, so the
		// loading text set in initView stays on screen.
		new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {

					@Override
					public void pass() {
						// The WebView is hidden while loading so only the loading info shows until
						// a response arrives.
						wView.setVisibility(View.GONE);
						registeragreement();
					}

					@Override
					public void onFailure(Checker.Resource resource) {
					}
				}).check(Checker.Resource.NETWORK);
	}
	/**
	 * 注册协议
	 */
	private void registeragreement() {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			final IxronexNetInterfaces uNetInter = app.getNetInterfaces();
			// The network call runs on the pooled worker thread, off the UI thread.
			uNetInter.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null){
						final IxronexNetInterfaces aUNetInter = app.getNetInterfaces();
						RequestParams params = aUNetInter.publicParamsForRequest();
						// getActivity() is read on the worker thread and returns null if the
						// fragment has been detached by then.
						aUNetInter.registeragreement(getActivity(), params, RegistrationAgreementFragment.this);
					}
				}
			});
		}
		
	}

	@Override
	public void onStart(final UDHttpRequest uRequest) {

	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// If the fragment is no longer attached, the response is dropped instead of touching
		// views.
		final FragmentActivity aActivity = getActivity();
		if (aActivity != null) {
			aActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only responses tagged as the agreement request are handled; other tags fall
					// through without any change.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRegisteragreement.value()) {
						final org.json.JSONObject aRJso = JSONParser.decode(uRequest.getResponseString());
						final com.app.lib.resource.LibJson aContentsJso = JSONParser.getContent(aRJso);
						// If the content cannot be parsed, the request's own error message is
						// shown instead.
						if (aContentsJso == null) {
							setLoadinfoText(uRequest.getErrorMessage());
							return;
						}
						// An error status that carries info with data_code -1 shows that info.
						if (aContentsJso.getStatus().equals(LibJson.JSON_ERROR) && aContentsJso.getInfo() != null && aContentsJso.getData_code() == -1) {
							setLoadinfoText(aContentsJso.getInfo());
							return;
						}
						// For example, code 200 with non-empty info loads it as HTML. Code 200
						// with empty info shows a fixed message. Code 401 opens login, and any
						// other code shows the request's error message.
						int codestatus =  aContentsJso.getData_code();
						switch (codestatus) {
						case 200:
							if (!TextUtils.isEmpty(aContentsJso.getInfo())) {
								setLoadinfovisibility(View.GONE);
								wView.setVisibility(View.VISIBLE);
								// Passing null for both the base URL and the history URL loads the
								// HTML as standalone content.
								wView.loadDataWithBaseURL(null, aContentsJso.getInfo(), "text/html", "utf-8",
								null);
							}else {
								wView.setVisibility(View.GONE);
								setLoadinfoText("目前还没有注册协议");
							}
							break;
						case 401:
							Bundle args = new Bundle();
							args.putBoolean("ifinout_setanimator", true);
							args.putBoolean("iflogin_setoutanimator", true);
							String classname = LoginFragment.class.getName();
							FragmentTransaction transaction = aActivity.getSupportFragmentManager()
									.beginTransaction().addToBackStack(classname);
							// The two boolean args go to LoginFragment, and its back button is
							// made visible so the user can return here.
							LoginFragment controller = (LoginFragment) Fragment.instantiate(aActivity, classname, args);
							controller.setBackButtonVisibility(View.VISIBLE);
							// The login fragment is added on top of this one and its back-stack
							// entry is named after its class. commitAllowingStateLoss lets the
							// commit proceed even after the activity state is saved.
							transaction.add(R.id.lib_app_viewcontroller, controller, classname).commitAllowingStateLoss();
							break;
						default:
							setLoadinfoText(uRequest.getErrorMessage());
							break;
						}
					}
				}	
			});
		}
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		final FragmentActivity aActivity = getActivity();
		if (aActivity != null) {
			aActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On a transport failure, the loading view hides its info view, shows the
					// error as its prompt and is allowed to hide; the same error also goes to the
					// loading info text.
					final LibLoadingViewManager aLoadingManger = getLoadingViewController();
					aLoadingManger.setHideInfoview(true);
					aLoadingManger.setPrompttextt(uRequest.getErrorMessage());
					aLoadingManger.canHideLoadingView(true);
					setLoadinfoText(uRequest.getErrorMessage());
				}
			});
		}
	}
}
