/*
 * Runs a two-step password reset screen. Step one shows a masked phone number and asks the server
 * to send a code; step two takes that code and a new password and submits them. Taps go through
 * onClickAction, which checks fields, runs a network Checker, shows the shared loading view and,
 * once its show animation ends, starts the request on the application's cached thread pool.
 * Results return through onSuccess and onFailure, which move to the UI thread and branch on the
 * request tag and the parsed data code. The mobilestr field is set in initView, and both requests
 * and both masking steps read it.
 */
package com.ixronex.app.tab.me;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.net.LibNetInterfaces;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.app.lib.resource.LibrequestUpdatePassword;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.util.DrawableUtil;

/**
 * Acts as its own network handler: requestUpdatePassword and updatePassword pass this fragment, so
 * their results arrive in onSuccess and onFailure below.
 */
public class ResetPasswordFragment extends LibFragmentController implements
		LibNetInterfaceHandler {

	/**
	 * Makes the left toolbar button a back button with text and an arrow icon, and sets a white
	 * title. Each part is skipped when its view is null.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			// The cast expects the button to sit in a RelativeLayout. A zero left margin and
			// WRAP_CONTENT width let the button fit its text and icon.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			params.leftMargin = 0;
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(params);

			@SuppressWarnings("deprecation")
			ColorStateList csl = getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawableleft = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			// setCompoundDrawables draws a drawable only within bounds already set on it. This
			// rectangle, from (1,1) to (15,24), gives the arrow a size of 14 by 23 pixels.
			drawableleft.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawableleft, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);

			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText(getString(R.string.lib_string_resetpassword_again));
			title.setTextColor(Color.WHITE);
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
		// Dispatches on the tapped view's id. Unknown ids fall through to the default branch and
		// do nothing.
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Leaves the screen by popping the fragment back stack, which runs the exit animator
			// from onCreateAnimator.
			getActivity().getSupportFragmentManager().popBackStack();
			break;

		// Step one's next button. It asks the server to send a code to mobilestr.
		case R.id.me_resetpassword_getlicense_next_btn: {
			hiddensoftkeyboard();
			final EditText mobile = getmobileEditText();
			// Cursors are hidden while a prompt or request is pending and shown again once the
			// user is expected to type.
			mobile.setCursorVisible(false);

			// Checks the text shown in the field, which initView fills with a masked number, not
			// mobilestr itself. If the field is empty, a prompt appears and the method returns
			// before any network check.
			if (TextUtils.isEmpty(mobile.getText().toString())) {
				LibLoadingViewManager loadingViewController = getLoadingViewController();
				loadingViewController.setHideInfoview(true);
				loadingViewController
						.setPrompttextt(getString(R.string.lib_string_Please_enter_the_correct_mobile_phone_No));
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
									final LibLoadingViewManager loadManager,
									Animation animation) {
								// Attached only after the prompt has finished appearing. When this
								// listener's animation ends, the cursor and soft keyboard return
								// to the mobile field.
								loadManager
										.setCustomAnimationListener(new LibAnimationDelegate() {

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
												mobile.setCursorVisible(true);
												displaysoftkeyboard(mobile);
											}
										});
								loadManager.canHideLoadingView(true);
							}
						});
				return;
			}

			// The network Checker continues only through pass(). Its onFailure handler is empty,
			// so nothing on screen changes in that case.
			Checker checker = new Checker(getActivity());
			checker.setPassHandler(new Checker.PassHandler() {
				@Override
				public void pass() {
					LibLoadingViewManager loadingViewManager = getLoadingViewController();
					// The requesting state passes false to setHideInfoview and never calls
					// canHideLoadingView. This differs from the validation prompts, and it leaves
					// onSuccess or onFailure to change the view.
					loadingViewManager.setHideInfoview(false);
					loadingViewManager
							.setPrompttextt(getResources()
									.getString(
											R.string.lib_string_requesting));
					loadingViewManager
							.ShowLoadingView(new LibAnimationDelegate() {

								@Override
								public void onAnimationEnd(
										LibLoadingViewManager loadManager,
										Animation animation) {
									// The request starts from onAnimationEnd, so the loading view
									// is already on screen before any response can arrive. It
									// sends the stored mobilestr, not the masked text from the
									// field.
									requestUpdatePassword(mobilestr);

								}

								@Override
								public void onAnimationRepeat(
										LibLoadingViewManager loadManager,
										Animation animation) {

								}

								@Override
								public void onAnimationStart(
										LibLoadingViewManager loadManager,
										Animation animation) {

								}
							});

				}

				@Override
				public void onFailure(Checker.Resource resource) {

				}
			}).check(Checker.Resource.NETWORK);
			break;
		}

		// Step two's finish button. It submits mobilestr, the entered code and the new password.
		case R.id.me_resetpassword_submitlicense_finish_btn: {
			hiddensoftkeyboard();
			final EditText mobile = getmobileEditText();
			final EditText code = getCodeEditText();
			final EditText password = getPasswordEditText();

			code.setCursorVisible(false);
			password.setCursorVisible(false);

			// The code field is checked before the password field, and only the first empty one is
			// reported. If both are empty, the user sees only the code prompt.
			if (TextUtils.isEmpty(code.getText().toString())) {
				LibLoadingViewManager loadingViewController = getLoadingViewController();
				loadingViewController.setHideInfoview(true);
				loadingViewController
						.setPrompttextt(getString(R.string.lib_string_please_enter_the_verification_code));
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
									final LibLoadingViewManager loadManager,
									Animation animation) {
								loadManager
										.setCustomAnimationListener(new LibAnimationDelegate() {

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
												code.setCursorVisible(true);
												displaysoftkeyboard(code);
											}
										});
								loadManager.canHideLoadingView(true);
							}
						});
				return;
			} else if (TextUtils.isEmpty(password.getText().toString())) {
				LibLoadingViewManager loadingViewController = getLoadingViewController();
				loadingViewController.setHideInfoview(true);
				loadingViewController
						.setPrompttextt(getString(R.string.lib_string_please_enter_the_new_password));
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
									final LibLoadingViewManager loadManager,
									Animation animation) {
								loadManager
										.setCustomAnimationListener(new LibAnimationDelegate() {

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
												// Both cursors come back, but the keyboard opens
												// only for the password field, the one that was
												// empty.
												code.setCursorVisible(true);
												password.setCursorVisible(true);
												displaysoftkeyboard(password);
											}
										});
								loadManager.canHideLoadingView(true);
							}
						});
				return;
			}

			Checker checker = new Checker(getActivity());
			checker.setPassHandler(new Checker.PassHandler() {
				@Override
				public void pass() {
					LibLoadingViewManager loadingViewManager = getLoadingViewController();
					loadingViewManager.setHideInfoview(false);
					loadingViewManager
							.setPrompttextt(getResources()
									.getString(
											R.string.lib_string_requesting));
					loadingViewManager
							.ShowLoadingView(new LibAnimationDelegate() {

								@Override
								public void onAnimationEnd(
										LibLoadingViewManager loadManager,
										Animation animation) {
									// The field texts are read when the show animation ends, not
									// at the moment of the tap.
									updatePassword(mobilestr, code.getText()
											.toString(), password.getText()
											.toString());

								}

								@Override
								public void onAnimationRepeat(
										LibLoadingViewManager loadManager,
										Animation animation) {

								}

								@Override
								public void onAnimationStart(
										LibLoadingViewManager loadManager,
										Animation animation) {

								}
							});

				}

				@Override
				public void onFailure(Checker.Resource resource) {

				}
			}).check(Checker.Resource.NETWORK);
			break;
		}

		// Resend-code button on the step-two layout. It sends the same request as step one's next
		// button, but without the empty-field check.
		case R.id.me_resetpassword_submitlicense_registrationcode_btn: {
			hiddensoftkeyboard();
			EditText mobile = getmobileEditText();

			Checker checker = new Checker(getActivity());
			checker.setPassHandler(new Checker.PassHandler() {
				@Override
				public void pass() {
					LibLoadingViewManager loadingViewManager = getLoadingViewController();
					loadingViewManager.setHideInfoview(false);
					loadingViewManager
							.setPrompttextt(getResources()
									.getString(
											R.string.lib_string_requesting));
					loadingViewManager
							.ShowLoadingView(new LibAnimationDelegate() {

								@Override
								public void onAnimationEnd(
										LibLoadingViewManager loadManager,
										Animation animation) {
									requestUpdatePassword(mobilestr);

								}

								@Override
								public void onAnimationRepeat(
										LibLoadingViewManager loadManager,
										Animation animation) {

								}

								@Override
								public void onAnimationStart(
										LibLoadingViewManager loadManager,
										Animation animation) {

								}
							});

				}

				@Override
				public void onFailure(Checker.Resource resource) {

				}
			}).check(Checker.Resource.NETWORK);
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message res) {

	}

	/**
	 * The unmasked phone number. Both requests send it, and both masking steps cut it at index 3
	 * and index 7, so it must be at least 7 characters long.
	 */
	private String mobilestr;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_resetpassword, null);

		// A built-in default. The "mobile" string argument replaces it when the argument is
		// present and not null.
		mobilestr = "12345678901";
		if (getArguments() != null
				&& getArguments().getString("mobile") != null) {
			mobilestr = getArguments().getString("mobile");
		}

		EditText mobile = (EditText) view
				.findViewById(R.id.me_resetpassword_getlicense_mobile_edit);
		String mobileString = new String();
		mobileString = mobilestr;
		int startIndex = 3;
		int addOffset = 7;
		String replaceString = "****";
		// mobilestr must be at least 7 characters long or substring throws here. For
		// "13812345678", characters 3..6 are "1234", so the field shows "138****5678".
		mobile.setText(mobileString.substring(0, startIndex) + replaceString + mobileString.substring(addOffset));
		// The field only displays the masked number and is not focusable, so the value sent always
		// comes from mobilestr.
		mobile.setFocusable(false);

		// Routes the three action buttons to onClickAction. The toolbar's back button is not
		// registered here.
		setOnClickListeners(view,
				R.id.me_resetpassword_getlicense_next_btn,
				R.id.me_resetpassword_submitlicense_finish_btn,
				R.id.me_resetpassword_submitlicense_registrationcode_btn);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Hides a loading view that is still showing when the fragment stops, passing a null delegate
	 * so that no follow-up action runs.
	 */
	@Override
	public void onStop() {
		super.onStop();

		LibLoadingViewManager loadingViewController = getLoadingViewController();
		if (loadingViewController != null && loadingViewController.isShowing()) {
			loadingViewController.hideLoadingView(null);
		}
	}

	/**
	 * Returns a nineoldandroids Animator: a slide-in from below when entering and a slide-out to
	 * the bottom when leaving. Both are built against getFrame().
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

		Animator animator = null;

		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this,
					getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,
					getFrame());
		}

		return animator;
	}

	/**
	 * These helpers look the view up by id on every call instead of caching it, so each caller
	 * gets the view from the current layout.
	 */
	private EditText getmobileEditText() {
		EditText mobile = (EditText) getViewById(R.id.me_resetpassword_getlicense_mobile_edit);
		return mobile;
	}

	private RelativeLayout getlicenseLayout() {
		RelativeLayout layout = (RelativeLayout) getViewById(R.id.me_resetpassword_getlicense);
		return layout;
	}
	private EditText getCodeEditText(){
		EditText code=(EditText) getViewById(R.id.me_resetpassword_submitlicense_code_edit);
		return code;
	}
	private EditText getPasswordEditText(){
		EditText password=(EditText) getViewById(R.id.me_resetpassword_submitlicense_password);
		return password;
	}
	private RelativeLayout getSubmitlicenseLayout(){
		RelativeLayout layout=(RelativeLayout) getViewById(R.id.me_resetpassword_submitlicense);
		return layout;
	}
	/*
	 * 发送验证码
	 * 
	 * @parameters(mobilephone)
	 */
	protected void requestUpdatePassword(final String mobile) {
		// The worker re-reads the application before using it, as well as checking it here.
		// getActivity() is called on the worker thread, so it returns null if the fragment has
		// been detached by then.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						// The request's only parameter is the phone number, in a one-element
						// array.
						String[] pStrings = { mobile };
						app.getNetInterfaces().requestUpdatePassword(
								getActivity(), pStrings,
								ResetPasswordFragment.this);
					}

				}
			});
		}
	}

	/*
	 * 修改密码
	 * 
	 * @parameters(mobilphone,code,password)
	 */
	protected void updatePassword(final String mobile, final String code,
			final String password) {
		// Same threading pattern as requestUpdatePassword. The parameter array keeps the order
		// mobile, code, password.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						String[] pStrings = { mobile, code, password };
						app.getNetInterfaces().updatePassword(getActivity(),
								pStrings, ResetPasswordFragment.this);
					}

				}
			});
		}
	}

	/**
	 * No UI change when the request starts. onClickAction has already shown the requesting state.
	 */
	@Override
	public void onStart(final UDHttpRequest uRequest) {

	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// Callbacks may arrive on a worker thread, so the UI work moves to the main thread. If the
		// fragment is no longer attached, getActivity() is null and the result is dropped.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					// Tags are compared as enum ordinals against uRequest.tag. A tag matching
					// neither branch leaves the loading view as it is.
					if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagUpPasswdReq
							.ordinal()) {
						final LibrequestUpdatePassword item = JSONParser
								.requestUpdatePassword(JSONParser.decode(uRequest
										.getResponseString()));
						// A null parse result means the body could not be read, so the request's
						// own error message is shown instead.
						if (item == null) {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else if (item.getStatus().equals(LibJson.JSON_ERROR)
								&& item.getInfo() != null
								&& item.getData_code() == -1) {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						} else {
							EditText mobile = getmobileEditText();
							// Data code 200 moves to step two and hides the loading view. Code 407
							// moves to step two but keeps the server's info as a prompt. Code 409
							// and every other code only show that info.
							switch (item.getData_code()) {
							case 200:
								String mobileString=mobilestr;
								String replaceString="****";
								TextView textView = (TextView) getViewById(R.id.me_resetpassword_submitlicense_textinfo);
								String text = "";
								// The masked number goes into the resource format string. For
								// mobilestr "13812345678" it reads "138****5678", followed by a
								// comma, a newline and the second sentence.
								text = text
										+ String.format(
												getResources().getString(
														R.string.lib_string_license_has_been_sent_to_the_mobile_phone),
												mobileString.substring(0, 3) + replaceString + mobileString.substring(7));
								text = text
										+ String.format(
												"%s",
												","
														+ "\n"
														+ getResources()
																.getString(
																		R.string.lib_string_please_enter_your_registration_code_received));
								textView.setText(text);
								mobile.setCursorVisible(true);
								EditText _codeEditText=getCodeEditText();
								EditText _PasswordEditText=getPasswordEditText();
								_codeEditText.setCursorVisible(true);
								_PasswordEditText.setCursorVisible(true);

								// The layouts swap only if both are found; otherwise the screen
								// stays on step one while the message text still changes.
								if (getlicenseLayout() != null
										&& getSubmitlicenseLayout() != null) {
									getlicenseLayout().setVisibility(View.GONE);
									getSubmitlicenseLayout().setVisibility(
											View.VISIBLE);
								}
								// Success ends with no prompt. The loading view is hidden
								// directly, with a null delegate.
								loadingViewController.hideLoadingView(null);

								break;

							// Code 407 builds the same masked message and layout swap as 200. It
							// differs in two ways: the code and password cursors are not
							// re-enabled here, and the server's info remains as a dismissible
							// prompt.
							case 407:
								String _mobilextring=mobilestr;
								String strReplaceMent="****";
								TextView textView1 = (TextView) getViewById(R.id.me_resetpassword_submitlicense_textinfo);
								String text1 = "";
								text1 = text1
										+ String.format(
												getResources().getString(
														R.string.lib_string_license_has_been_sent_to_the_mobile_phone),
												_mobilextring.substring(0, 3) + strReplaceMent + _mobilextring.substring(7));
								text1 = text1
										+ String.format(
												"%s",
												","
														+ "\n"
														+ getResources()
																.getString(
																		R.string.lib_string_please_enter_your_registration_code_received));
								textView1.setText(text1);
								mobile.setCursorVisible(true);
								
								if (getlicenseLayout() != null
										&& getSubmitlicenseLayout() != null) {
									getlicenseLayout().setVisibility(View.GONE);
									getSubmitlicenseLayout().setVisibility(
											View.VISIBLE);
								}
								
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
								
								break;
							case 409:
								mobile.setCursorVisible(true);
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
							default:
								mobile.setCursorVisible(true);
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								loadingViewController.canHideLoadingView(true);
							}
						}
					} else if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagUpPasswdChk
							.ordinal()) {
						// The update response is read with the generic getContent parser into a
						// plain LibJson. The send-code response uses a dedicated parser instead.
						final LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));
						if (item == null) {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else if (item.getStatus().equals(LibJson.JSON_ERROR)
								&& item.getInfo() != null
								&& item.getData_code() == -1) {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						} else {
							switch (item.getData_code()) {
							case 200:
								loadingViewController.setHideInfoview(true);
								// After a fixed success prompt, a 1000 ms delay runs. Then the
								// loading view hides, and when that hide animation ends the screen
								// is popped.
								loadingViewController.setPrompttextt("重置成功");
								ResetPasswordFragment.this.postDelayedInMillis(
										new Runnable() {
											@Override
											public void run() {
												final LibLoadingViewManager loadingViewController = ResetPasswordFragment.this
														.getLoadingViewController();
												loadingViewController
														.hideLoadingView(new LibAnimationDelegate() {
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
																// The activity is checked again because the fragment
																// may have been detached during the delay or the
																// animation.
																FragmentActivity activity = getActivity();
																if (activity != null) {
																	activity.getSupportFragmentManager()
																			.popBackStack();
																	
																}
															}
														});
											}
										}, 1000);
								break;

							default:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								loadingViewController.canHideLoadingView(true);
								// On any other code, the server's info is shown and both step-two
								// cursors return so the user can correct the input and retry.
								getCodeEditText().setCursorVisible(true);
								getPasswordEditText().setCursorVisible(true);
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
		// Transport failures for both requests land here. The error message becomes a dismissible
		// prompt, and all three cursors are re-enabled whichever request failed.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController
							.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.setHideInfoview(true);
					loadingViewController.canHideLoadingView(true);
					getmobileEditText().setCursorVisible(true);
					getCodeEditText().setCursorVisible(true);
					getPasswordEditText().setCursorVisible(true);
				}
			});
		}

	}

}
