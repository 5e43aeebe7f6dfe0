/*
 * Lets the user change their password from a form with an old and a new password field. A button
 * press checks that both fields are filled and shows a timed prompt overlay for an empty one.
 * Otherwise it checks the network, shows a progress overlay and, once that overlay finishes
 * showing, stamps the time and sends the request on a worker thread. The fragment is its own
 * network handler: onSuccess and onFailure compare the stamp carried back in the request with
 * mCurrentTimeMillis, drop any response that differs, and update the overlay on the UI thread. A
 * 200 result code pops the fragment off the back stack.
 */
package com.ixronex.app.tab.me;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.net.LibNetInterfaces;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.app.lib.resource.LibrequestUpdatePassword;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.net.IxronexNetConfiguration;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.util.DrawableUtil;

public class ChangerPasswordFragment extends LibFragmentController implements LibNetInterfaceHandler
{
	/**
	 * Stamp of the most recent send. It is written on the UI thread when the progress overlay
	 * finishes showing and read by network callbacks that may run on other threads, hence
	 * volatile. Example: presses stamped 1000 and then 2500 leave 2500 here, so a late response
	 * carrying 1000 is ignored.
	 */
	private volatile long mCurrentTimeMillis;
	private TextView testtext;
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context)  
	{
		// Restyles the left toolbar button as a back button; onClickAction pops the back stack for
		// its id. The arrow drawable gets fixed bounds from (1,1) to (15,24), a 14 by 23 pixel
		// box, because setCompoundDrawables draws only drawables whose bounds are already set.
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;		
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;	
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);					
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);						
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16.0f);					
			leftbtn.setVisibility(View.VISIBLE);				
		}	
		if (title != null) {
			title.setText("更改密码");					
			title.setVisibility(View.VISIBLE);					
		}
		
	}

	@Override
	public Boolean isBehindTheToobar() 
	{
		return null;	
	}

	@Override
	public Integer getBackgroundColor() 
	{
		return null;
	}
	
	
	/**
	 * Shared by both password fields: the cursor is visible only while a field has focus, matching
	 * initView, which starts both fields with hidden cursors. The cast holds because initView
	 * attaches it only to the two EditText fields.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() 
	{	
		@Override
		public void onFocusChange(View v, boolean hasFocus) 
		{
			EditText editText = (EditText)v;
			if (hasFocus) 
			{
				editText.setCursorVisible(true);
				setInputMethodManagerisOpen(true);
			}
			else 
			{
				editText.setCursorVisible(false);
			}
		}
	};
	
	/**
	 * Looks the field up afresh on each call, and the result may be null; onClickAction checks for
	 * that before use.
	 */
	private EditText getOldpwEditText()
	{
		EditText oldpw = (EditText)getViewById(R.id.me_changerpw_old_value);
		return oldpw;
	}
	
	private EditText getNewpwEditText()
	{
		EditText newpw = (EditText)getViewById(R.id.me_changerpw_new_value);
		return newpw;
	}

	@Override
	public void pushMessage(Message msg) 
	{
		
	}

	@Override
	public void onClickAction(View v) 
	{
		switch (v.getId()) 
		{
		
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.me_changerpw_btn:
		{
			// The keyboard is hidden and both cursors are cleared before validation; the field
			// found empty gets its cursor and keyboard back once the prompt is gone.
			hiddensoftkeyboard();
			final EditText oldpw = getOldpwEditText();
			final EditText newpw  = getNewpwEditText();		
			if (oldpw == null || newpw == null) {
				break;
			}
			oldpw.setCursorVisible(false);
			newpw.setCursorVisible(false);
			// The old field is checked first, so when both are empty only the old-password prompt
			// shows. The prompt first plays its show animation, then a hide is scheduled 1500 ms
			// after that ends, and only when the hide finishes are the cursor and keyboard
			// restored on the empty field.
			if (TextUtils.isEmpty(oldpw.getText())) 
			{
				final LibLoadingViewManager loadingViewController = getLoadingViewController();
				loadingViewController.setHideInfoview(true);
				loadingViewController.setPrompttextt(getString(R.string.changerpassword_Please_enter_your_old_password));
				loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
					@Override
					public void onAnimationStart(LibLoadingViewManager loadManager,Animation cancurrentAnimation) { 	
					}
					
					@Override
					public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {}
					
					@Override
					public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) 
					{	
						loadManager.setHideLoadingInMillis(1500L, new LibAnimationDelegate() {
							
							@Override
							public void onAnimationStart(
									LibLoadingViewManager loadManager,
									Animation cancurrentAnimation) {
								
								
							}
							
							@Override
							public void onAnimationRepeat(
									LibLoadingViewManager loadManager,
									Animation animation) {
							
								
							}
							
							@Override
							public void onAnimationEnd(
									LibLoadingViewManager loadManager,
									Animation animation) {
								
								oldpw.setCursorVisible(true);
								displaysoftkeyboard(oldpw);
								
							}
						});
					}
				});
	
				break;
			}
			else if(TextUtils.isEmpty(newpw.getText()))
			{
				final LibLoadingViewManager loadingViewController = getLoadingViewController();
				loadingViewController.setPrompttextt(getString(R.string.changerpassword_Please_enter_your_new_password));
				loadingViewController.setHideInfoview(true);
				loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
					@Override
					public void onAnimationStart(LibLoadingViewManager loadManager,Animation cancurrentAnimation) { 			
					}
					
					@Override
					public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {}
					
					@Override
					public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) 
					{	
						loadManager.setHideLoadingInMillis(1500L, new LibAnimationDelegate() {
							
							@Override
							public void onAnimationStart(
									LibLoadingViewManager loadManager,
									Animation cancurrentAnimation) {
								
								
							}
							
							@Override
							public void onAnimationRepeat(
									LibLoadingViewManager loadManager,
									Animation animation) {
							
								
							}
							
							@Override
							public void onAnimationEnd(
									LibLoadingViewManager loadManager,
									Animation animation) {
								
								newpw.setCursorVisible(true);
								displaysoftkeyboard(newpw);
								
							}
						});
					}
				});
				
				break;
			}
			else {
				// Both fields are filled, so the network check runs before anything is shown. If
				// the check calls onFailure, nothing changes on screen, since that callback is
				// empty.
				Checker checker = new Checker(getActivity());			
				checker.setPassHandler(new Checker.PassHandler() 
				{		
					@Override
					public void pass() 
					{		
						final LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setPrompttextt(getString(R.string.changerpassword_changing));
						loadingViewController.setHideInfoview(false);
						loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
							@Override
							public void onAnimationStart(LibLoadingViewManager loadManager,Animation cancurrentAnimation) { 			
							}
							
							@Override
							public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {}
							
							@Override
							public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) 
							{	
								// The stamp is taken only once the progress overlay is fully
								// shown, so each send gets a fresh value and responses to any
								// earlier send stop matching. The field text is also read at this
								// moment rather than at the press.
								mCurrentTimeMillis = System.currentTimeMillis();
								String oldpwstr = oldpw.getText().toString();
								String newpwstr = newpw.getText().toString();
								changerpassword(oldpwstr, newpwstr, mCurrentTimeMillis);
							} 
						});
					}
					
					@Override
					public void onFailure(Checker.Resource resource) {
						
					}
				}).check(Checker.Resource.NETWORK);
	
			}			
			break;
		}
		default:
			break;
		}
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{	
		// Inflated without a parent. Both field listeners are wired here, and the submit button is
		// registered with setOnClickListeners, whose id onClickAction handles.
		View view = inflater.inflate(R.layout.me_changerpassword, null);			
		EditText oldpw = (EditText)view.findViewById(R.id.me_changerpw_old_value);
		EditText newpw = (EditText)view.findViewById(R.id.me_changerpw_new_value);
		if (oldpw != null) 
		{
			oldpw.setOnFocusChangeListener(focusChangeListener);
			oldpw.setCursorVisible(false);
		}
		
	
		if (newpw != null) 
		{			
			newpw.setOnFocusChangeListener(focusChangeListener);		
			newpw.setCursorVisible(false);
		}	
		setOnClickListeners(view, R.id.me_changerpw_btn);
		
		return view;
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		// An overlay still showing when the fragment stops, whether a validation prompt or the
		// progress view, is hidden with no end callback.
		LibLoadingViewManager loadingViewController = getLoadingViewController();
		if (loadingViewController != null && loadingViewController.isShowing()) {
			loadingViewController.hideLoadingView(null);
		}
	}


	@Override
	public void onStart(UDHttpRequest uRequest) 
	{
		// Reads the stamp under the same key that onSuccess and onFailure check.
		Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (currentTimeMillis != null && !currentTimeMillis.equals(mCurrentTimeMillis)) 
		{
			return;
		}		
	}	
	
	private void changerpassword(final String oldpw, final String newpw, final long currentTimeMillis)
	{
		Checker checker = new Checker(getActivity());
		// The network is checked again at send time. If it is absent, the loading info text
		// changes, the overlay may be dismissed, and no request is made.
		if (checker.isNetworkActivated(getActivity())) 
		{
			// The overlay text is switched here, before the worker task runs.
			setLoadinfoText(getResources().getString(R.string.lib_string_loading));
			IxroNexApplication app = IxroNexApplication.getApplication();
			if (app != null) 
			{
				Useritem userinfo = (Useritem)app.getUserinfo();
				IxronexNetInterfaces net = app.getNetInterfaces();
					
				// The request is built and sent on a cached pool thread rather than the UI thread.
				// The application and its net interfaces are fetched again inside the task, and
				// nothing is sent if the application is null at that point.
				net.getCachedThreadPool().execute(new Runnable() 
				{
					@Override
					public void run() 
					{
						IxroNexApplication app = IxroNexApplication.getApplication();
						if (app != null) 
						{						
							IxronexNetInterfaces net = app.getNetInterfaces();
							 // Common request parameters come first, then the two passwords under
							 // the keys old_password and password.
							 RequestParams params = net.publicParamsForRequest();
							 params.put("old_password", oldpw);
							 params.put("password", newpw);
							 String changepassword = IxronexNetConfiguration.changepassword;
							 // This uses the currentTimeMillis argument, so the request carries
							 // the stamp taken for this press, not whatever is current when the
							 // task runs.
							 net.changerpassword(getActivity(), 
									 currentTimeMillis, 
									 params,	
									 ChangerPasswordFragment.this);
						}
					}
				}); 		
			}
			
		}
		else 
		{
			setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
			getLoadingViewController().canHideLoadingView(true);
		}
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) 
	{
		// Responses that are stale or carry no stamp are dropped without touching the overlay.
		// Example: with 2500 in the field, a response carrying 1000, or no stamp at all, returns
		// here.
		Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (currentTimeMillis == null || !currentTimeMillis.equals(mCurrentTimeMillis)) 
		{
			return;
		}
		
		final FragmentActivity activity = getActivity();
		if (activity != null) 
		{
			// Overlay work is moved to the UI thread because this callback may arrive on a network
			// thread. If the activity is already gone, the result is ignored and the overlay is
			// left as it is.
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					if (uRequest != null) 
					{
						LibLoadingViewManager loadingViewController = getLoadingViewController();						
						// Only the password-update tag is handled; any other tag leaves the
						// progress overlay unchanged.
						if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagUpPasswdChk.ordinal()) 
						{
							org.json.JSONObject object = JSONParser.decode(uRequest.getResponseString());
							LibrequestUpdatePassword item = JSONParser.requestUpdatePassword(object);
							// Outcomes are checked in order. An unparsable body shows the
							// request's error message, an error status with info and data code -1
							// shows that info, and otherwise the data code decides. Each error
							// path ends with canHideLoadingView(true).
							if (item == null)
							{
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(uRequest.getErrorMessage());
								loadingViewController.canHideLoadingView(true);
							}
							else if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) 
							{
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
							}
							else 
							{
								int code = item.getData_code();
								switch (code) 
								{
								// On success the prompt stays for 1000 ms, then the overlay hides,
								// and once its hide animation ends the fragment is popped if it is
								// still attached.
								case 200:
								{
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt("更改成功");
									postDelayedInMillis(new Runnable() 
									{								
										@Override
										public void run() 
										{
											LibLoadingViewManager loadingViewController = getLoadingViewController();
											loadingViewController.hideLoadingView(new LibAnimationDelegate() {
												
												@Override
												public void onAnimationStart(
														LibLoadingViewManager loadManager,
														Animation cancurrentAnimation) {
													
													
												}
												
												@Override
												public void onAnimationRepeat(
														LibLoadingViewManager loadManager,
														Animation animation) {
														
													
												}
												
												@Override
												public void onAnimationEnd(
														LibLoadingViewManager loadManager,
														Animation animation) 
												{
													FragmentActivity fragmentActivity = getActivity();
													if (fragmentActivity != null) {
														fragmentActivity.getSupportFragmentManager().popBackStack();
													}
													
												}
											});
										}
									}, 1000L);
									break;
								}																								
								// Any other code shows the server's info text, including -1 when
								// the status is not an error.
								default:
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(item.getInfo());
									loadingViewController.canHideLoadingView(true);
									break;
								}				
							}		
						}	
					}
				}
			});
		}		
	}

	@Override
	public void onFailure(UDHttpRequest uRequest) 
	{
		// Same stamp check as in onSuccess, so a failure from a superseded request cannot
		// overwrite the current overlay.
		Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (currentTimeMillis == null || !currentTimeMillis.equals(mCurrentTimeMillis)) 
		{
			return;
		}
		
		FragmentActivity activity = getActivity();
		if (activity != null) 
		{
			// Copied into a final local so the anonymous Runnable can read it.
			final UDHttpRequest finalRequest = uRequest;
			activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setPrompttextt(finalRequest.getErrorMessage());	
					loadingViewController.setHideInfoview(true);
					loadingViewController.canHideLoadingView(true);
				}
			});
		}
	}

}
