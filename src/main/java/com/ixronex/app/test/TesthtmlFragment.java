/*
 * Test screen with a back button and two actions, each stamped with the click time in
 * mCurrentTimeMillis. The account-list action checks the network, then builds fixed request
 * parameters on the shared cached thread pool, logs the URL and sends the request with this
 * fragment as the callback handler. The password action builds and logs its parameters the same
 * way but does not send them. The callbacks drop any response whose stored timestamp differs from
 * the latest click, and onSuccess then moves to the UI thread to show the decoded JSON or to open
 * the login screen on a 401 code.
 */
package com.ixronex.app.test;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.view.CustomToobar;
import com.app.lib.resource.LibJson;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.net.IxronexNetConfiguration;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.AccountList;
import com.ixronex.app.util.DrawableUtil;

import org.json.JSONObject;

public class TesthtmlFragment extends LibFragmentController implements
LibNetInterfaceHandler{
	/**
	 * Time of the latest button click. Both actions overwrite it, so a password click also makes
	 * any account-list response still in flight stale.
	 */
	private long mCurrentTimeMillis;
	private TextView testtext;

	@Override
	public void initToobar(CustomToobar mToobar, Button mLeftButton,
			TextView mTitleTV, Button mRightButton, Context context) {
		if (mLeftButton != null) {
			// Clears the left margin and lets the button size itself to its text plus icon.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLeftButton.getLayoutParams();
			lp.leftMargin =0 ;
			lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			mLeftButton.setLayoutParams(lp);
			ColorStateList csl = getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			mLeftButton.setTextColor(csl);
			mLeftButton.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			// setCompoundDrawables uses the drawable's bounds as given, so they must be set first;
			// here the icon takes 14 by 23 pixels starting at offset 1,1.
			drawable.setBounds(1, 1, 15, 24);
			mLeftButton.setCompoundDrawables(drawable, null, null, null);
			mLeftButton.setCompoundDrawablePadding(0);
			mLeftButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			mLeftButton.setTextSize(16);
			mLeftButton.setVisibility(View.VISIBLE);
		}
		if (mTitleTV != null) {
			mTitleTV.setText("test");
			mTitleTV.setVisibility(View.VISIBLE);
	}
		}

	@Override
	public Boolean isBehindTheToobar() {
		return null;
	}

	@Override
	public Integer getBackgroundColor() {
		return null;
	}

	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.test_button:
			// Stamping the click time before the request lets the callbacks tell this request from
			// earlier ones. With clicks at 1000 and then 1500, 1500 stays stored, so a late
			// response tagged 1000 is ignored.
			mCurrentTimeMillis = System.currentTimeMillis();
			getAccountlist(mCurrentTimeMillis);
			break;
		case R.id.testpassword_button:
			mCurrentTimeMillis = System.currentTimeMillis();
			changerpassword(mCurrentTimeMillis);
			break;
		default:
			break;
		}
	}

	
	
	private void changerpassword(final long currentTimeMillis) {
		Checker checker = new Checker(getActivity());
		// Without an active network only the no-network message is shown and no work is queued.
		if (checker.isNetworkActivated(getActivity())) {
			setLoadinfoText(getResources().getString(R.string.lib_string_loading));
			final IxroNexApplication application = IxroNexApplication.getApplication();
			if (application != null) {
				final IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
				// The parameters are built on a pool thread rather than the UI thread. The
				// application is looked up again inside the runnable, and the work is skipped if
				// it is null.
				netInterfaces.getCachedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						IxroNexApplication application = IxroNexApplication.getApplication();
						if (application != null) {
							final IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
							RequestParams rParams = netInterfaces.publicParamsForRequest();
							// Fixed test values; this method only logs the URL and parameters and
							// sends nothing.
							rParams.put("id", "10553");
							rParams.put("old_password", "11000");
							rParams.put("password", "0");
							final String url = IxronexNetConfiguration.changepassword;
							Log.d("url====", url + "?" + rParams);
						}
					}
				});
			}
		} else {
			setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
		}
		
	}
	
	private void getAccountlist(final long currentTimeMillis) {
		Checker checker = new Checker(getActivity());
		if (checker.isNetworkActivated(getActivity())) {
			setLoadinfoText(getResources().getString(R.string.lib_string_loading));
			final IxroNexApplication application = IxroNexApplication.getApplication();
			if (application != null) {
				final IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
				netInterfaces.getCachedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						IxroNexApplication application = IxroNexApplication.getApplication();
						if (application != null) {
							final IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
							RequestParams rParams = netInterfaces.publicParamsForRequest();
							rParams.put("team_id", "10553");
							rParams.put("subject_id", "11000");
							rParams.put("start", "0");
							rParams.put("count", "10");
							final String url = IxronexNetConfiguration.accountlist;
							Log.d("url====", url + "?" + rParams);
							// Passes the click time and this fragment, so onStart, onSuccess and
							// onFailure receive the request and can compare its stored timestamp.
							netInterfaces.accountlist(getActivity(), currentTimeMillis, rParams, TesthtmlFragment.this);
						}
					}
				});
			}
		} else {
			setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
		}
		
	}
	

	@Override
	public void pushMessage(Message msg) {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_testinfo, null);
		testtext = (TextView) view.findViewById(R.id.test_text);
		// test_edit has no case in onClickAction, so its clicks fall to default and do nothing.
		setOnClickListeners(view, R.id.test_edit, R.id.test_button,R.id.testpassword_button);
		return view;
	}
	
	@Override
	public void onStart(UDHttpRequest uRequest) {
		// The stored value is a Long, so equals against mCurrentTimeMillis compares the numbers; a
		// missing entry yields null and is treated as stale.
		Long userInfo = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (userInfo == null || !userInfo.equals(mCurrentTimeMillis)) {
			return;
		}
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// Only handle the response of the most recent request
		Long userInfo = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (userInfo == null || !userInfo.equals(mCurrentTimeMillis)) {
			return;
		}
		// getActivity returns null once the fragment is detached, and in that case the response is
		// dropped.
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			// Views and fragment transactions are touched only on the UI thread, whichever thread
			// delivers the callback.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Only account-list responses are handled here; any other tag is ignored.
					if (uRequest != null
							&& uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAccountlist.value()) {
						final JSONObject decode = JSONParser
								.decode(uRequest.getResponseString());
						AccountList array= JSONParser.accountlist(decode);
						// An error status that carries info with data code -1 shows the info text;
						// every other response is dispatched on its data code.
						if (array.getStatus().equals(LibJson.JSON_ERROR)&& array.getInfo()!=null && array.getData_code()==-1) {
							testtext.setText(String.valueOf(array.getInfo()));
						}else{
							switch (array.getData_code()) {
							case 200:
								getToobar();
								// Shows the raw decoded JSON, or the text null when it serializes
								// to an empty string.
								if (decode.toString()!=null&&!"".equals((decode.toString()))) {
									testtext.setText(decode.toString());
								}else{
									testtext.setText("null");
								}
								break;
							case 401:
								// A 401 code opens LoginFragment with both animation flags set and
								// its back button visible.
								final Bundle args = new Bundle();
								args.putBoolean("ifinout_setanimator", true);
								args.putBoolean("iflogin_setoutanimator",true);
								final String classname = LoginFragment.class.getName();
								// The transaction goes onto the back stack under the class name
								// and adds rather than replaces, so this fragment stays underneath
								// and popping the stack returns to it.
								FragmentTransaction fragmentTransaction = getActivity()
										.getSupportFragmentManager()
										.beginTransaction()
										.addToBackStack(classname);
								LoginFragment fragment = (LoginFragment) Fragment
										.instantiate(getActivity(),
												classname, args);
								fragment.setBackButtonVisibility(View.VISIBLE);
								fragmentTransaction
										.add(R.id.lib_app_viewcontroller,
												fragment, classname)
												.commit();
							default:
								break;
							}
							
						}
					} 
				}
			});
		}
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// Stale failures are dropped the same way; a current failure only posts an empty runnable
		// to the UI thread.
		Long userInfo = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (userInfo == null || !userInfo.equals(mCurrentTimeMillis)) {
			return;
		}
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}
	}

}
