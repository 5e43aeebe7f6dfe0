/*
 * Runs the member login screen: it checks the account and password fields, makes sure the network
 * is available, sends a login request, and reacts to the server's reply. Taps arrive in
 * onClickAction, which either validates and calls login or opens the register or reset-password
 * screen. The reply comes back through onSuccess or onFailure, and both hop onto the UI thread
 * before touching views. A successful login replaces the user stored on the application, starts
 * the service heartbeat, notifies the Callback, and may close the screen. onResume logs in on its
 * own when a saved account and password exist, and recycle cancels any pending login when the view
 * is torn down.
 */
package com.ixronex.app.tab.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.net.LibNetInterfaces;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.me.resource.Useritem;

import org.json.JSONObject;

/**
 * 登陆
 * 
 */
public class LoginFragment extends LibFragmentController implements
		LibNetInterfaceHandler {

	/**
	 * Starts hidden and is read only in initToobar, so a value set through setBackButtonVisibility
	 * shows on the cancel button only once the toolbar is initialised after the call.
	 */
	private int mBackButtonVisibility = View.GONE;
	/**
	 * Optional listener; when null, a successful login simply notifies no one.
	 */
	private Callback mCallback=null;
	
	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * 登陆回调接口
	 * 
	 */
	public interface Callback {
		/**
		 * In this class it is invoked only with true, after a reply with data code 200.
		 */
		public void loginCallback(boolean ok);
	}
	/**
	 * Sets up the toolbar with a cancel button on the left and a register button on the right.
	 * Both buttons share one colour state list and 16sp text, and each null button is skipped. The
	 * left button's visibility comes from mBackButtonVisibility, while the right button is always
	 * made visible.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {

		RelativeLayout.LayoutParams params = null;
		if (leftbtn != null) {
			params = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			params.leftMargin = 0;
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(params);

			ColorStateList csl = (ColorStateList) context.getResources()
					.getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(mBackButtonVisibility);
		}

		if(title!=null)
		{
			title.setText(context.getResources().getString(R.string.lib_string_member_login));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		
		if (rigthbtn != null) {
			params = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			params.rightMargin=0;
			rigthbtn.setLayoutParams(params);

			ColorStateList cs = (ColorStateList) context.getResources()
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(cs);
			rigthbtn.setText(context.getResources().getString(R.string.lib_string_register));
			rigthbtn.setTextSize(16);
			rigthbtn.setVisibility(View.VISIBLE);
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

	/**
	 * Shared by both input fields; the cast means it must only be attached to EditText views.
	 * Gaining focus shows the cursor and reports the keyboard as open, while losing focus only
	 * hides the cursor.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText editText = (EditText) v;
			if (hasFocus) {
				editText.setCursorVisible(true);
				setInputMethodManagerisOpen(true);
			} else {
				editText.setCursorVisible(false);
			}
		}
	};

	/**
	 * 返回按钮响应事件
	 */
	private void backaction() {
		// Cancelling logs out: if a user is loaded, the stored JSON, user object, account and
		// password are all removed, and the service heartbeat is stopped. The screen is then
		// closed; nothing happens at all when the fragment has no activity.
		FragmentActivity activity = getActivity();
		if(activity!=null)
		{
			
			IxroNexApplication _app = IxroNexApplication.getApplication();
			if(_app!=null)
			{
				Useritem useritem=(Useritem) _app.getUserinfo();
				if(useritem!=null)
				{
					_app.removeUserInfoWithJson();
					_app.removeUserinfo();
					_app.removeAccount();
					_app.removePasswad();
				}
				
				IxronexService service=(IxronexService) _app.getService();
				if(service!=null)
				{
					service.stopheartbeatTimer();
				}
				
			}
			
			// With arguments whose "cleanallfragment" is false, only the top back-stack entry is
			// popped. When the flag is true, or there are no arguments, popBackStack(null,
			// POP_BACK_STACK_INCLUSIVE) empties the whole back stack.
			Bundle arguments = getArguments();
			if (arguments != null) {
				if (!arguments.getBoolean("cleanallfragment")) {
					activity.getSupportFragmentManager().popBackStack();
				}
				else
					activity.getSupportFragmentManager().popBackStack( null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			else
				activity.getSupportFragmentManager().popBackStack( null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	// ---------------------- 事件响应 {
	@Override
	public void onClickAction(View v) {

		// Moving focus to the tapped view makes a focused field lose focus, so focusChangeListener
		// hides its cursor before the action runs.
		v.requestFocusFromTouch();

		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// 返回按钮
			backaction();
			break;
		case R.id.toobar_right_btn: {
			// 注册
			String registerClassname = RegisterFragment.class.getName();
			// The register screen is added on top of this one rather than replacing it, and the
			// back-stack entry is named after its class, so going back returns here.
			FragmentTransaction registerTx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(registerClassname);
			Fragment registerFragment = Fragment.instantiate(getActivity(), registerClassname,
					null);
			registerTx.add(R.id.lib_app_viewcontroller, registerFragment, registerClassname).commit();

			break;
		}
		case R.id.me_login_forgetpasswordbtn:

			// The mobile typed in the account field is the one to reset; the reset screen masks its
			// characters 3..6, so a shorter entry hands on none and the screen keeps its fallback.
			Bundle resetArgs = null;
			EditText typed = getAccountEditText();
			// For example, "1380013" (seven characters) is passed on as "mobile", while "12345"
			// leaves resetArgs null and the reset screen is created with no arguments.
			if (typed != null && typed.getText().length() >= 7) {
				resetArgs = new Bundle();
				resetArgs.putString("mobile", typed.getText().toString());
			}
			String classname = ResetPasswordFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(classname);
			Fragment fragment = Fragment.instantiate(getActivity(), classname,
					resetArgs);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();

			break;
		case R.id.me_login_loginbtn:
			// The keyboard is hidden before validation so the prompt is not covered by it.
			hiddensoftkeyboard();
			EditText account = getAccountEditText();
			EditText passwd = getPasswdEditText();
			if (account != null && passwd != null) {

				// Both cursors stay hidden while a prompt shows; only the field that failed gets
				// its cursor back once the prompt closes.
				account.setCursorVisible(false);
				passwd.setCursorVisible(false);

				// Empty account: the prompt is shown, and once its show animation ends it is set
				// to hide after 1500 ms. After that, the cursor and keyboard return to the account
				// field. The return stops the password check and the network check.
				if (TextUtils.isEmpty(account.getText())) {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController
							.setHideInfoview(true);
					loadingViewController
							.setPrompttextt(getString(R.string.lib_string_Please_enter_your_mobile_phone_number));
					loadingViewController
							.ShowLoadingView(new LibAnimationDelegate() {

								@Override
								public void onAnimationStart(
										LibLoadingViewManager loadManager,
										Animation animation) {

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

									loadManager
											.setHideLoadingInMillis(
													1500,
													new LibAnimationDelegate() {

														@Override
														public void onAnimationStart(
																LibLoadingViewManager loadManager,
																Animation animation) {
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

															account.setCursorVisible(true);
															displaysoftkeyboard(account);

														}
													});

								}
							});
					return;
				}
				// Empty password follows the same sequence as the empty account, but it refocuses
				// the password field instead.
				if (TextUtils.isEmpty(passwd.getText())) {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController
							.setPrompttextt(getString(R.string.lib_string_please_enter_the_password));
					loadingViewController
							.setHideInfoview(true);
					loadingViewController
							.ShowLoadingView(new LibAnimationDelegate() {

								@Override
								public void onAnimationStart(
										LibLoadingViewManager loadManager,
										Animation animation) {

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

									loadManager
											.setHideLoadingInMillis(
													1500,
													new LibAnimationDelegate() {

														@Override
														public void onAnimationStart(
																LibLoadingViewManager loadManager,
																Animation animation) {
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

															passwd.setCursorVisible(true);
															displaysoftkeyboard(passwd);

														}
													});

								}
							});
					return;
				}

				// 网络可用时才发起登陆
				Checker mChecker = new Checker(getActivity())
						.setPassHandler(new Checker.PassHandler() {

							@Override
							public void pass() {
								// Unlike the validation prompts, this one keeps the info view
								// shown (setHideInfoview(false)) while the request is in flight.
								LibLoadingViewManager loadingViewController = getLoadingViewController();
								loadingViewController
										.setPrompttextt(getString(R.string.lib_string_logging_on));
								loadingViewController
										.setHideInfoview(false);
								loadingViewController
										.ShowLoadingView(new LibAnimationDelegate() {

											@Override
											public void onAnimationStart(
													LibLoadingViewManager loadManager,
													Animation animation) {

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
												
												// The cached token may be missing; login turns a
												// null or empty token into "".
												String umeng_token=IxroNexApplication.getApplication().getAppCache().getAsString("umeng_token");
												
												// The request is sent only after the "logging on"
												// animation finishes, so the prompt is on screen
												// before any reply can update it.
												login(account.getText()
														.toString(),
														passwd.getText()
																.toString(),umeng_token);
											}
										});
							}

							@Override
							public void onFailure(Checker.Resource resource) {

							}
						});
				// pass runs only if the network check succeeds; the empty onFailure means an
				// unavailable network leaves no prompt from this class.
				mChecker.check(Checker.Resource.NETWORK);

			}

			break;

		default:
			break;
		}

	}

	@Override
	public void pushMessage(Message msg) {

	}

	// ---------------------- 事件响应 }

	// ---------------------- View {

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 渲染视图层次结构
		View view = inflater.inflate(R.layout.me_login, null);
		// Returning true consumes every touch on the root view, so touches do not pass through to
		// the screen beneath it in the same container.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});

		// 焦点事件
		EditText account = (EditText) view
				.findViewById(R.id.me_login_account_value);
		EditText password = (EditText) view
				.findViewById(R.id.me_login_password_value);

		// The cursor stays hidden until a field gains focus through focusChangeListener.
		if (account != null) {
			account.setOnFocusChangeListener(focusChangeListener);
			account.setCursorVisible(false);
		}
		if (password != null) {
			password.setOnFocusChangeListener(focusChangeListener);
			password.setCursorVisible(false);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// -------------------------- 监听事件 {
		setOnClickListeners(R.id.me_login_loginbtn,
				R.id.me_login_forgetpasswordbtn);
		// -------------------------- 监听事件 }
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();

		// When both a saved account and a saved password are non-empty, they are written into the
		// fields and the login button is clicked in code. A successful login blanks both saved
		// values, so the next onResume does not repeat the auto-login.
		String account=IxroNexApplication.getApplication().getaccount();
		String password=IxroNexApplication.getApplication().getpasswad();
		if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password))
		{
			// 使用保存的账号密码自动登陆
			EditText accountEditText = (EditText)getViewById(R.id.me_login_account_value);
			EditText passwordEditText = (EditText)getViewById(R.id.me_login_password_value);
 
			if (accountEditText != null && passwordEditText != null) {
				accountEditText.setText(account);
				passwordEditText.setText(password);
				Button loginBtn=(Button)getViewById(R.id.me_login_loginbtn);
				// callOnClick fires the listener registered in onActivityCreated, so the
				// auto-login goes through the same validation and network check as a tap.
				loginBtn.callOnClick();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// recycle runs before super.onDestroyView so getViewById can still find the views it
		// clears.
		recycle();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 回收
	 */
	@SuppressWarnings("deprecation")
	private void recycle() {

		System.gc();

		// 焦点事件
		EditText account = (EditText) getViewById(R.id.me_login_account_value);
		EditText password = (EditText) getViewById(R.id.me_login_password_value);
		if (account != null) {
			// The shared focus listener is detached from both fields.
			account.setOnFocusChangeListener(null);
		}
		if (password != null) {
			password.setOnFocusChangeListener(null);
		}

		// img
		ImageView imageView = (ImageView) getViewById(R.id.me_login_account_imageview);
		if (imageView != null) {
			// Resource id 0 clears the drawable from the image view.
			imageView.setImageResource(0);
		}

		imageView = (ImageView) getViewById(R.id.me_login_password_imageview);
		if (imageView != null) {
			imageView.setImageResource(0);
		}

		// 登陆
		View view = (View) getViewById(R.id.me_login_loginbtn);
		if (view != null) {
			// Background resource 0 removes the button or row background.
			view.setBackgroundResource(0);
		}
		// 忘记密码
		view = (View) getViewById(R.id.me_login_forgetpasswordbtn);
		if (view != null) {
			view.setBackgroundResource(0);
		}
		// 账号
		view = (View) getViewById(R.id.me_login_account);
		if (view != null) {
			view.setBackgroundResource(0);
		}
		// 密码
		view = (View) getViewById(R.id.me_login_password);
		if (view != null) {
			view.setBackgroundResource(0);
		}

		// -------------------------- request {

		// 注销请求
		IxroNexApplication _app = IxroNexApplication
				.getApplication();
		if (_app != null) {
			// Pending login requests are cancelled using the same tag ordinal that onSuccess
			// matches on, so no reply reaches this torn-down view.
			_app.getNetInterfaces()
					.cancelRequestClientwithKey(
							getActivity(),
							LibNetInterfaces.LibNetRequestTag.NetRequestTagLogin
									.ordinal());
		}

		// -------------------------- request }

		System.gc();

	}

	// ---------------------- View }

	/**
	 * 设置返回按钮隐藏或显示
	 * 
	 * @param visibility
	 */
	public void setBackButtonVisibility(int visibility) {
		// Takes effect the next time initToobar runs.
		mBackButtonVisibility = visibility;
	}

	private EditText getAccountEditText() {
		// Returns null when the view is not present, for example once it has been destroyed;
		// callers check for null before use.
		EditText account = (EditText) getViewById(R.id.me_login_account_value);
		return account;
	}

	private EditText getPasswdEditText() {
		EditText passwd = (EditText) getViewById(R.id.me_login_password_value);
		return passwd;
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		// Returns null, leaving the default transition, unless the argument "ifinout_setanimator"
		// is true. In that case entering slides in upward and exiting slides out toward the
		// bottom, both sized to getFrame().
		Animator anim = null;
		Bundle bd = this.getArguments();
		if (bd != null) {
			if (bd.getBoolean("ifinout_setanimator")) {
				// 进来 | 出去，发生变化
				if (enter) {
					// 进来
					anim = Config_FragmentAnimator.getSlideInUpAnimator(this,
							this.getFrame());
				} else {
					// 出去
					anim = Config_FragmentAnimator.getSlideOutBottomAnimator(
							this, this.getFrame());
				}
			}
		}

		return anim;
	}

	/**
	 * 启动登陆网络请求
	 */
	protected void login(String mobile, String password,String token) {
		IxroNexApplication _app = IxroNexApplication
				.getApplication();
		if (_app != null) {
			// The order is fixed: mobile, password, then token, with a null or empty token sent as
			// "". Nothing is sent if the application instance is null.
			String [] parameters=new String[3];
			parameters[0]=mobile; 
			parameters[1]=password;
			parameters[2]=TextUtils.isEmpty(token)?"":token;
			_app.getNetInterfaces().login(getActivity(), parameters, null, this);
		}
	}

	@Override
	public void onStart(final UDHttpRequest uRequest) {

	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		
		// If the fragment has been detached, the reply is dropped; otherwise all view work is
		// posted with runOnUiThread.
		FragmentActivity activity = getActivity();
		if(activity!=null)
		{
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					// Only replies with the login tag are handled; any other tag does nothing.
					if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagLogin
							.ordinal()) {
						JSONObject jsonObject = JSONParser.decode(uRequest
								.getResponseString());
						Useritem result = JSONParser.Useritem(jsonObject);
						// A reply that the parser cannot turn into a Useritem shows the request's
						// error message, and the loading view can then be dismissed.
						if (result == null) {
							loadingViewController
									.setHideInfoview(true);
							loadingViewController
									.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController
									.canHideLoadingView(true);
						} else {
							// 如果Statu是Error,那么弹框提示info，并且改变控制器的显示模式
							if (result.getStatus().equals(
									LibJson.JSON_ERROR)
									&& result.getInfo() != null
									&& result.getData_code() == -1) {
								// 如果失败，提示错误。
								loadingViewController
										.setHideInfoview(true);
								loadingViewController.setPrompttextt(result
										.getInfo());
								loadingViewController
										.canHideLoadingView(true);
							} else {
								// 200 means success, 405 sends the user back to the account field,
								// 407 back to the password field, and any other code just shows
								// the server's info text.
								switch (result.getData_code()) {
								case 200:
									// 登陆成功
									loadingViewController
											.setPrompttextt(getString(R.string.lib_string_login_successful));
									loadingViewController
											.setHideInfoview(true);

									IxroNexApplication _app = IxroNexApplication
											.getApplication();
									// 在这里清理单例
									if (_app != null) {
										
										// Any user already stored is removed before the new
										// reply's JSON and parsed Useritem are saved, so only one
										// user is kept at a time.
										Useritem userinfo=(Useritem) _app.getUserinfo();
										if(userinfo!=null)
										{
											_app.removeUserInfoWithJson();
											_app.removeUserinfo();
										}
										_app.setUserInfoWithJson(jsonObject.toString());
										_app.setUserinfo(result);
										
										EditText account = getAccountEditText();
										EditText passwd = getPasswdEditText();
										// Both fields were non-empty when the request was made, so
										// this normally blanks the saved account and password.
										if (!TextUtils
												.isEmpty(account.getText()
														.toString())
												&& !TextUtils.isEmpty(passwd
														.getText().toString())) {
											_app.setaccount("");
											_app.setpasswad("");
										}
										IxronexService service=(IxronexService) _app.getService();
										if(service!=null)
										{
											// The heartbeat starts and the unread message count is
											// fetched only when the service exists.
											service.startheartbeatIfLogin();
											service.getnewmessagecount();
										}
									}
									
									// The callback runs right away, before the delayed dismissal
									// below.
									Callback callback = getCallback();
									if (callback != null) {
										callback.loginCallback(true);
									}

									// 登录成功自动收起Fragment
									postDelayedInMillis(new Runnable() {

										@Override
										public void run() {

											LibLoadingViewManager loadingviewer = getLoadingViewController();
											loadingviewer.hideLoadingView(null);
											// 判断输入框动画方式
											Bundle bd = getArguments();
											if (bd != null) {

												boolean iflogin_setoutanimator = bd
														.getBoolean("iflogin_setoutanimator");
												FragmentActivity hostActivity = getActivity();
												if (iflogin_setoutanimator && hostActivity != null) {
													hostActivity
															.getSupportFragmentManager()
															.popBackStack();
												}
											}
										}
									}, 1000);

									break;
								case 405:
									// 提示后重新输入账号
									loadingViewController
											.setHideInfoview(true);
									loadingViewController
											.setPrompttextt(result.getInfo());
									// The server's info text shows for 1500 ms, then the cursor
									// and keyboard return to the account field if it still exists.
									loadingViewController
											.setHideLoadingInMillis(
													1500,
													new LibAnimationDelegate() {

														@Override
														public void onAnimationStart(
																LibLoadingViewManager loadManager,
																Animation animation) {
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

															EditText account = getAccountEditText();
															if (account != null) {
																account.setCursorVisible(true);
																displaysoftkeyboard(account);
															}
														}
													});

									break;
								case 407:
									// 提示后重新输入密码
									loadingViewController
											.setPrompttextt(result.getInfo());
									loadingViewController
											.setHideInfoview(true);
									// Same delayed sequence as for 405, but it ends on the
									// password field.
									loadingViewController
											.setHideLoadingInMillis(
													1500,
													new LibAnimationDelegate() {

														@Override
														public void onAnimationStart(
																LibLoadingViewManager loadManager,
																Animation animation) {

														}

														@Override
														public void onAnimationRepeat(
																LibLoadingViewManager loadManager, Animation animation) {

														}

														@Override
														public void onAnimationEnd(
																LibLoadingViewManager loadManager,
																Animation animation) {

															EditText password = getPasswdEditText();
															if (password != null) {
																password.setCursorVisible(true);
																displaysoftkeyboard(password);
															}
														}
													});

									break;

								default:
									// 登陆其它错误提示
									loadingViewController
											.setHideInfoview(true);
									loadingViewController
											.setPrompttextt(result.getInfo());
									// The message stays on screen until the user dismisses it,
									// with no field refocused.
									loadingViewController
											.canHideLoadingView(true);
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
	public void onFailure(final UDHttpRequest uRequest) {
		
		// Transport failures show the request's error message and let the loading view be
		// dismissed; nothing runs if the fragment is detached.
		FragmentActivity activity = getActivity();
		if(activity!=null)
		{
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController
							.setHideInfoview(true);
					loadingViewController
							.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}

	}

}
