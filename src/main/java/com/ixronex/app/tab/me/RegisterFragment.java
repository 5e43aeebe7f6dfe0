/*
 * Runs a two-step sign-up screen. In step one the user enters a mobile number and asks for a
 * registration code. When the server accepts, the step-one layout is set to GONE and the step-two
 * layout is shown, where the code, real name, nickname and password are entered and submitted.
 * Each button goes through onClickAction, which checks that fields are not empty, runs a network
 * Checker, shows a "requesting" loading view and, once its show animation ends, queues the request
 * on the application's thread pool. Results come back through onSuccess or onFailure, which switch
 * to the UI thread and branch on the request tag and the server's data code. The only step state
 * is the visibility of the two layouts.
 */
package com.ixronex.app.tab.me;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.afinal.simplecache.ACache;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.net.LibNetInterfaces;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.app.lib.viewcontroller.animation.LibViewControllerAnimation;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.resource.RequestRegister_item;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.util.DrawableUtil;

public class RegisterFragment extends LibFragmentController implements LibNetInterfaceHandler {
	
	/**
	 * Attached only to the nickname field in initView. hasFocus is not checked, so the copy from
	 * the real-name field can happen both when the field gains focus and when it loses it. Either
	 * way it happens only while the nickname field is still empty.
	 */
	private	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The cast holds because initView registers this listener on an EditText and on
			// nothing else.
			final EditText editText = (EditText) v;
			switch (editText.getId()) {
				case R.id.me_register_submitlicense_nickname:
				{
					// Prefill the nickname with the real name when it is still empty
					EditText realEditText = (EditText) getViewById(R.id.me_register_submitlicense_realname);
					if (!TextUtils.isEmpty(realEditText.getText().toString()) && TextUtils.isEmpty(editText.getText().toString())) {
						editText.setText(realEditText.getText().toString());
					}
					break;
				}
					
				default:
					break;
			}
		}
	};
	
	/**
	 * Attached only to the mobile field, whose cursor initView hides. The first touch makes the
	 * cursor visible. Returning false leaves the touch unconsumed, so the EditText still handles
	 * it and takes focus and cursor placement as usual.
	 */
	protected View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final EditText editText = (EditText) v;
			editText.setCursorVisible(true);
			switch (editText.getId()) {
				case R.id.me_register_getlicense_mobile_edit:
				{
					setInputMethodManagerisOpen(true);
					break;
				}
					
				default:
					break;
			}
			return false;
		}
	};

	/**
	 * Styles the toolbar. The left button becomes a wrap-content back button with the text colour
	 * state list and a back arrow drawable. The title shows the register string in white. Each
	 * view is changed only when it is not null.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		if (leftbtn!=null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables draws the drawable within its own bounds rather than its
			// intrinsic size. So these bounds (left 1, top 1, right 15, bottom 24) make it a 14 by
			// 23 pixel box, which is why they must be set before the next call.
			drawable.setBounds(1, 1, 15, 24);
	        leftbtn.setCompoundDrawables(drawable, null, null, null);
	        leftbtn.setCompoundDrawablePadding(0);
	        leftbtn.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
	        leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title!=null) {
			title.setText(getString(R.string.lib_string_register));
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

	/**
	 * Dispatches every click by view id. Validation failures and the Checker paths show their
	 * prompts through the shared loading view. Only the validation branches return early; every
	 * other path breaks out of the switch and reaches the final call at the end.
	 */
	@Override
	public void onClickAction(View v) {
		Class<?> _class = null;
		LibViewControllerAnimation.ViewControllerDisplayConfig _fConfig = null;
		
		switch (v.getId()) {
			case R.id.toobar_left_btn:
				// Back from the second step returns to the first step, otherwise leave the screen
				if (getlicenseLayout()!=null && getSubmitlicenseLayout()!=null) {
					// A GONE step-one layout means step two is on screen, so back only swaps the
					// layouts instead of leaving.
					if (getlicenseLayout().getVisibility()==View.GONE) {
						getlicenseLayout().setVisibility(View.VISIBLE);
						getSubmitlicenseLayout().setVisibility(View.GONE);
					}
					else{
						getActivity().getSupportFragmentManager().popBackStack();
					}
				}
				else {
					getActivity().getSupportFragmentManager().popBackStack();
				}
				break;
			case R.id.me_register_getlicense_next_btn:
			{
				
				// The keyboard and the mobile cursor are hidden first. On the empty-field path the
				// prompt's end listener gives both back to the mobile field.
				hiddensoftkeyboard();
				
				final EditText mobile = getmobileEditText();
				
				mobile.setCursorVisible(false);
				
				// Only an empty value is rejected here; the number's format is not checked on this
				// path.
				if (TextUtils.isEmpty(mobile.getText().toString())) {
					
					// The loading view doubles as a prompt. setHideInfoview(true) plus the message
					// text shows the message. When the show animation ends, a custom listener is
					// installed that restores the cursor and keyboard on the mobile field in its
					// own onAnimationEnd, and only then is canHideLoadingView(true) called.
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(getString(R.string.lib_string_Please_enter_the_correct_mobile_phone_No));
					loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
						
						@Override
						public void onAnimationStart(LibLoadingViewManager loadManager,
								Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(LibLoadingViewManager loadManager,
								Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(LibLoadingViewManager loadManager,
								Animation animation) {
							
							loadManager.setCustomAnimationListener(new LibAnimationDelegate() {
								
								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,
										Animation animation) {
									
								}
								
								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,
										Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager,
										Animation animation) {
									mobile.setCursorVisible(true);
									displaysoftkeyboard(mobile);
									
								}
							});
							
							loadManager.canHideLoadingView(true);
						}
					});
					
					// Returning skips the network check and the StartActivityWithAnimation call
					// after the switch.
					return;
				}
				
				// pass() runs only when the NETWORK check succeeds. It shows the loading view with
				// its info part visible and the "requesting" text, and starts the request only
				// after that show animation ends. The request therefore never starts before the
				// view is on screen.
				Checker checker = new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
					@Override
					public void pass() {
						final LibLoadingViewManager loadingViewManager = getLoadingViewController();
						loadingViewManager.setHideInfoview(false);
						loadingViewManager.setPrompttextt(getResources().getString(R.string.lib_string_requesting));
						loadingViewManager.ShowLoadingView(new LibAnimationDelegate() {
							@Override
							public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
							}

							@Override
							public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
							}

							@Override
							public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
								// The mobile text is read when the animation ends, not at click
								// time.
								requestRegister(mobile.getText().toString());
							}
						});
					}

					@Override
					public void onFailure(Checker.Resource resource) {

					}
				});
				checker.check(Checker.Resource.NETWORK);
				
				break;
			}
				
			// Opens the agreement screen with add rather than replace, so this fragment stays
			// underneath. The back-stack entry is named with the class name, so popping the back
			// stack returns here with the entered values intact.
			case R.id.me_register_getlicense_clause_btn:
			{
				
				String classname = RegistrationAgreementFragment.class.getName();

				FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);

				Fragment fragment = Fragment.instantiate(getActivity(), classname, null);

				tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();

				break;
			}

			// Asks for the code again from step two. It has no empty check and sends the value
			// still held by the hidden step-one mobile field, through the same Checker, loading
			// view and requestRegister path as the next button.
			case R.id.me_register_submitlicense_registrationcode_btn:
			{
				
				hiddensoftkeyboard();
				
				final EditText _mobileEditText = getmobileEditText();

				Checker _checker = new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
					@Override
					public void pass() {
						final LibLoadingViewManager loadingViewManager = getLoadingViewController();
						loadingViewManager.setHideInfoview(false);
						loadingViewManager.setPrompttextt(getResources().getString(R.string.lib_string_requesting));
						loadingViewManager.ShowLoadingView(new LibAnimationDelegate() {
							@Override
							public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
							}

							@Override
							public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
							}

							@Override
							public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
								requestRegister(_mobileEditText.getText().toString());
							}
						});
					}

					@Override
					public void onFailure(Checker.Resource resource) {

					}
				});
				_checker.check(Checker.Resource.NETWORK);

				break;
			}

			// Checks the code, real name, nickname and password, in that order. The first empty
			// one shows its prompt and returns. All four cursors are hidden first, and only the
			// field that failed gets its cursor and keyboard back when the prompt closes. The
			// mobile value is not checked again here.
			case R.id.me_register_submitlicense_finish_btn:
			{

				hiddensoftkeyboard();

				final EditText _mobileEditText = getmobileEditText();

				final EditText _codeEditText = getCodeEditText();

				final EditText _nicknameEditText = getNicknameEditText();

				final EditText _realnameEditText = getRealnameEditText();

				final EditText _PasswordEditText = getPasswordEditText();

				_codeEditText.setCursorVisible(false);
				_nicknameEditText.setCursorVisible(false);
				_realnameEditText.setCursorVisible(false);
				_PasswordEditText.setCursorVisible(false);

				// TextUtils.isEmpty takes the Editable directly as a CharSequence; it is true for
				// a null or zero-length value.
				if (TextUtils.isEmpty(_codeEditText.getText())) {

					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(getString(R.string.lib_string_please_enter_the_verification_code));
					loadingViewController.ShowLoadingView(new LibAnimationDelegate() {

						@Override
						public void onAnimationStart(LibLoadingViewManager loadManager,
													 Animation animation) {

						}

						@Override
						public void onAnimationRepeat(LibLoadingViewManager loadManager,
													  Animation animation) {

						}

						@Override
						public void onAnimationEnd(LibLoadingViewManager loadManager,
												   Animation animation) {

							loadManager.setCustomAnimationListener(new LibAnimationDelegate() {

								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,
															 Animation animation) {

								}

								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,
															  Animation animation) {

								}

								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager,
														   Animation animation) {
									_codeEditText.setCursorVisible(true);
									displaysoftkeyboard(_codeEditText);

								}
							});

							loadManager.canHideLoadingView(true);
						}
					});

					return;
				}

				// Real name is checked before nickname, matching the focus listener that copies
				// the real name into an empty nickname field.
				if (TextUtils.isEmpty(_realnameEditText.getText())) {

					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(getString(R.string.lib_string_please_enter_the_realname));
					loadingViewController.ShowLoadingView(new LibAnimationDelegate() {

						@Override
						public void onAnimationStart(LibLoadingViewManager loadManager,
													 Animation animation) {

						}

						@Override
						public void onAnimationRepeat(LibLoadingViewManager loadManager,
													  Animation animation) {

						}

						@Override
						public void onAnimationEnd(LibLoadingViewManager loadManager,
												   Animation animation) {

							loadManager.setCustomAnimationListener(new LibAnimationDelegate() {

								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,
															 Animation animation) {

								}

								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,
															  Animation animation) {

								}

								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager,
														   Animation animation) {
									_realnameEditText.setCursorVisible(true);
									displaysoftkeyboard(_realnameEditText);

								}
							});

							loadManager.canHideLoadingView(true);
						}
					});

					return;
				}

				if (TextUtils.isEmpty(_nicknameEditText.getText())) {

					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(getString(R.string.lib_string_please_enter_the_nickname));
					loadingViewController.ShowLoadingView(new LibAnimationDelegate() {

						@Override
						public void onAnimationStart(LibLoadingViewManager loadManager,
													 Animation animation) {

						}

						@Override
						public void onAnimationRepeat(LibLoadingViewManager loadManager,
													  Animation animation) {

						}

						@Override
						public void onAnimationEnd(LibLoadingViewManager loadManager,
												   Animation animation) {

							loadManager.setCustomAnimationListener(new LibAnimationDelegate() {

								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,
															 Animation animation) {

								}

								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,
															  Animation animation) {

								}

								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager,
														   Animation animation) {
									_nicknameEditText.setCursorVisible(true);
									displaysoftkeyboard(_nicknameEditText);

								}
							});

							loadManager.canHideLoadingView(true);
						}
					});

					return;
				}

				if (TextUtils.isEmpty(_PasswordEditText.getText())) {

					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(getString(R.string.lib_string_please_enter_the_password));
					loadingViewController.ShowLoadingView(new LibAnimationDelegate() {

						@Override
						public void onAnimationStart(LibLoadingViewManager loadManager,
													 Animation animation) {

						}

						@Override
						public void onAnimationRepeat(LibLoadingViewManager loadManager,
													  Animation animation) {

						}

						@Override
						public void onAnimationEnd(LibLoadingViewManager loadManager,
												   Animation animation) {

							loadManager.setCustomAnimationListener(new LibAnimationDelegate() {

								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,
															 Animation animation) {

								}

								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,
															  Animation animation) {

								}

								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager,
														   Animation animation) {
									_PasswordEditText.setCursorVisible(true);
									displaysoftkeyboard(_PasswordEditText);
								}
							});

							loadManager.canHideLoadingView(true);
						}
					});

					return;
				}

				// Reached only when all four step-two fields are non-empty. The five values are
				// read when the "requesting" view's show animation ends.
				Checker _checker = new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
					@Override
					public void pass() {
						final LibLoadingViewManager loadingViewManager = getLoadingViewController();
						loadingViewManager.setHideInfoview(false);
						loadingViewManager.setPrompttextt(getResources().getString(R.string.lib_string_requesting));
						loadingViewManager.ShowLoadingView(new LibAnimationDelegate() {
							@Override
							public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
							}

							@Override
							public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
							}

							@Override
							public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
								// Argument order is mobile, code, nickname, real name, password;
								// register packs them into indexes 0 to 4 in that same order.
								register(_mobileEditText.getText().toString(),_codeEditText.getText().toString(),_nicknameEditText.getText().toString(),_realnameEditText.getText().toString(),_PasswordEditText.getText().toString());
							}
						});
					}

					@Override
					public void onFailure(Checker.Resource resource) {

					}
				});
				_checker.check(Checker.Resource.NETWORK);

				break;
			}
				
			// Stores the entered mobile number in ACache under the key "_mobile" and then closes
			// this screen. An empty value writes nothing, so any earlier cached entry stays as it
			// was.
			case R.id.me_register_registered_gologin_btn:
			{

				String mobilevalue = getmobileEditText().getText().toString();

				if (!TextUtils.isEmpty(mobilevalue)) {

					ACache.get(getActivity()).put("_mobile", mobilevalue);

				}

				getActivity().getSupportFragmentManager().popBackStack();

				break;
			}
			default:
				break;
			}
		
		StartActivityWithAnimation(_class, _fConfig);

	}
	
	@Override
	public void pushMessage(Message msg) {
		
	}

	/**
	 * Inflates the layout without attaching it to a parent. The mobile field starts with its
	 * cursor hidden until the touch listener shows it, the nickname field gets the focus listener,
	 * and the four listed button ids are routed to the click handler.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_register, null);
		
		EditText editText = (EditText) view.findViewById(R.id.me_register_getlicense_mobile_edit);
		if (editText!=null) {
			editText.setCursorVisible(false);
			editText.setOnTouchListener(touchListener);
		}
		
		editText = (EditText) view.findViewById(R.id.me_register_submitlicense_nickname);
		if (editText!=null) {
			editText.setOnFocusChangeListener(focusChangeListener);
		}

		setOnClickListeners(view,
				R.id.me_register_getlicense_next_btn, R.id.me_register_getlicense_clause_btn,R.id.me_register_submitlicense_finish_btn,R.id.me_register_submitlicense_registrationcode_btn);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
	}
	
	/**
	 * The transit and nextAnim arguments are ignored. Entering always slides in upward and leaving
	 * always slides out to the bottom, both built against the fragment's frame.
	 */
	@Override
	public Animator onCreateAnimator(int transit,final boolean enter,int nextAnim) {

		Animator animator;
		
		if (enter) {
			
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
			
		}
		else {
			
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
			
		}
		
		return animator;
	}

	/**
	 * This and the following getters look the view up by id on every call and keep no reference.
	 * The layout getters' callers check for null; callers of the EditText getters use the result
	 * directly.
	 */
	private EditText getmobileEditText()
	{
		EditText _mobile = (EditText) getViewById(R.id.me_register_getlicense_mobile_edit);
		
		return _mobile;
	}
	
	private RelativeLayout getlicenseLayout()
	{
		RelativeLayout layout = (RelativeLayout) getViewById(R.id.me_register_getlicense);
		
		return layout;
	}
	
	private EditText getCodeEditText()
	{
		EditText _code = (EditText) getViewById(R.id.me_register_submitlicense_code_edit);
		
		return _code;
	}

	private EditText getNicknameEditText()
	{
		EditText _nickname = (EditText) getViewById(R.id.me_register_submitlicense_nickname);

		return _nickname;
	}

	private EditText getRealnameEditText()
	{
		EditText _realname = (EditText) getViewById(R.id.me_register_submitlicense_realname);

		return _realname;
	}

	private EditText getPasswordEditText()
	{
		EditText _password = (EditText) getViewById(R.id.me_register_submitlicense_password);

		return _password;
	}
	
	private RelativeLayout getSubmitlicenseLayout()
	{
		RelativeLayout _after_Layout = (RelativeLayout) getViewById(R.id.me_register_submitlicense);
		
		return _after_Layout;
	}
	
	/**
	 * Sends the code request on the application's cached thread pool so the UI thread is not
	 * blocked. The application is fetched again inside the task, which does nothing if it is null.
	 * The mobile number goes in a one-element array, and this fragment is passed as the handler,
	 * so the result arrives at onSuccess or onFailure.
	 */
	private void requestRegister(final String mobile)
	{
		IxroNexApplication Lapplication = IxroNexApplication.getApplication();
		if (Lapplication!=null) {
			IxronexNetInterfaces netInterfaces = Lapplication.getNetInterfaces();
			netInterfaces.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication Lapplication = IxroNexApplication.getApplication();
					if (Lapplication!=null) {
						
						String[] pStrings = new String[1];
						pStrings[0] = mobile;
						
						// getActivity() is evaluated on the worker thread when the task runs, not
						// when it is queued.
						Lapplication.getNetInterfaces().requestRegister(RegisterFragment.this.getActivity(), pStrings, RegisterFragment.this);
					}
				}
			});
		}
	}

	/**
	 * Sends the final registration the same way as requestRegister, but with a five-element array
	 * whose index order the network layer relies on: 0 mobile, 1 code, 2 nickname, 3 real name, 4
	 * password.
	 */
	private void register(final String mobile,final String code,final String nickname,final String realname,final String password)
	{
		IxroNexApplication Lapplication = IxroNexApplication.getApplication();
		if (Lapplication!=null) {
			IxronexNetInterfaces netInterfaces = Lapplication.getNetInterfaces();
			netInterfaces.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication Lapplication = IxroNexApplication.getApplication();
					if (Lapplication!=null) {

						String[] pStrings = new String[5];
						pStrings[0] = mobile;
						pStrings[1] = code;
						pStrings[2] = nickname;
						pStrings[3] = realname;
						pStrings[4] = password;

						Lapplication.getNetInterfaces().register(RegisterFragment.this.getActivity(), pStrings, RegisterFragment.this);
					}
				}
			});
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {
	}

	/**
	 * Switches to the UI thread before touching any view. If the fragment has no activity, the
	 * response is dropped without any prompt. The request tag is compared with the ordinal of the
	 * library's request-tag values to tell a code request from a final registration.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		final FragmentActivity Lactivity = getActivity();
		if (Lactivity!=null) {
			Lactivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					final LibLoadingViewManager loadingViewController  = getLoadingViewController();
					
					if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagRegisterReq.ordinal()) {
					
					// The response string is decoded and then parsed. A null item means it could
					// not be turned into a result, so the request's own error message is shown
					// instead.
					RequestRegister_item item = JSONParser.requestRegister(JSONParser.decode(uRequest.getResponseString()));
						if (item==null) {
							
							loadingViewController.setHideInfoview(true);
							
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						}
						else if(item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo()!=null && item.getData_code()==-1) {
							
							loadingViewController.setHideInfoview(true);
							
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						}
						else{
							
							// The data code picks the outcome. 200 moves to step two quietly. 407
							// also moves to step two but shows the server's message. 409 and any
							// other code only show the message.
							switch (item.getData_code()) {
							
							case 200:
								
								// The mobile value is still readable here because step one is
								// hidden, not removed.
								String _mobile = getmobileEditText().getText().toString();
								
								TextView _textInfo = (TextView) getViewById(R.id.me_register_submitlicense_textinfo);
								
								// Mask the middle digits of the mobile number in the hint
								String _hint = String.format(getResources().getString(R.string.lib_string_license_has_been_sent_to_the_mobile_phone),_mobile.substring(0,3) + "****" + _mobile.substring(7))
										+String.format("%s", ",\n"+getResources().getString(R.string.lib_string_please_enter_your_registration_code_received));
								// The prefix takes characters 0 to 2 and the suffix starts at
								// index 7, so "13812345678" becomes "138****5678". The value needs
								// at least 7 characters or substring throws. The format("%s", ...)
								// call returns its argument unchanged, appending a comma, a
								// newline and the code-entry instruction.
								_textInfo.setText(_hint);
								
								// Cursors are shown again on the mobile, code, nickname and
								// password fields; the real-name field's cursor is left unchanged.
								getmobileEditText().setCursorVisible(true);
									
								final EditText _codeEditText = getCodeEditText();
									
								EditText _nicknameEditText = getNicknameEditText();

								EditText _PasswordEditText = getPasswordEditText();

								_codeEditText.setCursorVisible(true);
								_nicknameEditText.setCursorVisible(true);
								_PasswordEditText.setCursorVisible(true);

								if (getlicenseLayout()!=null && getSubmitlicenseLayout()!=null) {
										
									getlicenseLayout().setVisibility(View.GONE);
									getSubmitlicenseLayout().setVisibility(View.VISIBLE);
								}
									

								// On this path the loading view is hidden straight away with no
								// listener and no message, unlike every other branch.
								loadingViewController.hideLoadingView(null);
								break;
							// Builds the same hint and layout switch as 200, but keeps the loading
							// view up with the server's message until it may hide.
							case 407:
								
								String _mobile1 = getmobileEditText().getText().toString();
								
								TextView _textInfo1 = (TextView) getViewById(R.id.me_register_submitlicense_textinfo);
								
								String _hint1 = String.format(getResources().getString(R.string.lib_string_license_has_been_sent_to_the_mobile_phone),_mobile1.substring(0,3) + "****" + _mobile1.substring(7))
										+String.format("%s", ",\n"+getResources().getString(R.string.lib_string_please_enter_your_registration_code_received));
								_textInfo1.setText(_hint1);
								
								getmobileEditText().setCursorVisible(true);
								
								if (getlicenseLayout()!=null && getSubmitlicenseLayout()!=null) {
									
									getlicenseLayout().setVisibility(View.GONE);
									getSubmitlicenseLayout().setVisibility(View.VISIBLE);
								}
								
								loadingViewController.setHideInfoview(true);
								
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
								
							case 409:
								
								loadingViewController.setHideInfoview(true);
								
								loadingViewController.setPrompttextt(item.getInfo());
								
								loadingViewController.canHideLoadingView(true);
								break;
								
							default:
								
								loadingViewController.setHideInfoview(true);
								
								loadingViewController.setPrompttextt(item.getInfo());
								
								loadingViewController.canHideLoadingView(true);
									
								break;
							}
						}
						
					}
					else if(uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagRegisterVer.ordinal())
					{
						// For the final registration the response is parsed into a user item, with
						// the same null and error (-1) checks as for the code request.
						Useritem item = JSONParser.Useritem(JSONParser.decode(uRequest.getResponseString()));
						
						if (item==null) {
							
							loadingViewController.setHideInfoview(true);
							
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						}
						else if(item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo()!=null && item.getData_code()==-1) {
							
							loadingViewController.setHideInfoview(true);
							
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						}
						else{
							
							switch (item.getData_code()) {
							
								case 200://注册成功

									// Shows the success text with the info part hidden, then saves
									// the mobile number as the account and the password text on
									// the application object if it exists.
									loadingViewController.setHideInfoview(true);
									
									loadingViewController.setPrompttextt(getString(R.string.lib_string_registration_successful));
									
									IxroNexApplication app = IxroNexApplication.getApplication();
									
									if (app!=null) {
										
										app.setaccount(getmobileEditText().getText().toString());
										app.setpasswad(getPasswordEditText().getText().toString());
										
									}
	
									// The one-second delay keeps the success prompt visible before
									// the loading view hides. Only after the hide animation ends
									// does the screen pop itself off the back stack.
									postDelayedInMillis(new Runnable() {
										
										@Override
										public void run() {
											
											final LibLoadingViewManager loadingViewController  = getLoadingViewController();
											
											loadingViewController.hideLoadingView(new LibAnimationDelegate() {
												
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
													
													// The activity is read again because the fragment
													// may have been detached during the delay and the
													// animation.
													FragmentActivity fragmentActivity = getActivity();
													
													if (fragmentActivity!=null) {
														
														fragmentActivity.getSupportFragmentManager().popBackStack();
													}
												}
											});
										}
										
									},1000);
	
									break;
	
								// Codes 405 to 408 share one pattern: show the server message, and
								// when the prompt's animation ends, move the cursor and keyboard
								// to one field. 405 targets the mobile field, 406 the nickname,
								// 407 the password and 408 the code. The listener is set before
								// canHideLoadingView(true).
								case 405:
								
									loadingViewController.setHideInfoview(true);
									
									loadingViewController.setPrompttextt(item.getInfo());
									
									loadingViewController.setCustomAnimationListener(new LibAnimationDelegate() {
										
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
											
											EditText _mobileEditText = getmobileEditText();
											
											_mobileEditText.setCursorVisible(true);
											
											displaysoftkeyboard(_mobileEditText);
											
										}
									});
									
									loadingViewController.canHideLoadingView(true);
								
									break;
		
								case 406:
	
									loadingViewController.setHideInfoview(true);
									
									loadingViewController.setPrompttextt(item.getInfo());
									
									loadingViewController.setCustomAnimationListener(new LibAnimationDelegate() {
										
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
											
											EditText _nicknameEditText = getNicknameEditText();
											
											_nicknameEditText.setCursorVisible(true);
											
											displaysoftkeyboard(_nicknameEditText);
											
										}
									});
									
									loadingViewController.canHideLoadingView(true);
									break;
								// Here 407 targets the password field, while in the code-request
								// branch above the same number moves the screen to step two.
								case 407:

									loadingViewController.setHideInfoview(true);

									loadingViewController.setPrompttextt(item.getInfo());

									loadingViewController.setCustomAnimationListener(new LibAnimationDelegate() {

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

											EditText _passwordEditText = getPasswordEditText();

											_passwordEditText.setCursorVisible(true);

											displaysoftkeyboard(_passwordEditText);

										}
									});

									loadingViewController.canHideLoadingView(true);
									break;

								case 408:

									loadingViewController.setHideInfoview(true);

									loadingViewController.setPrompttextt(item.getInfo());

									loadingViewController.setCustomAnimationListener(new LibAnimationDelegate() {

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

											EditText _codeEditText = getCodeEditText();

											_codeEditText.setCursorVisible(true);

											displaysoftkeyboard(_codeEditText);

										}
									});

									loadingViewController.canHideLoadingView(true);
									break;

								// Instead of focusing a field, 409 brings step one back into view
								// when the prompt's animation ends, and hides step two.
								case 409:

									loadingViewController.setHideInfoview(true);

									loadingViewController.setPrompttextt(item.getInfo());

									loadingViewController.setCustomAnimationListener(new LibAnimationDelegate() {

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

											if (getlicenseLayout()!=null && getSubmitlicenseLayout()!=null) {

												getlicenseLayout().setVisibility(View.VISIBLE);
												getSubmitlicenseLayout().setVisibility(View.GONE);
											}

										}
									});

									loadingViewController.canHideLoadingView(true);
									break;

								default:
									loadingViewController.setHideInfoview(true);
									
									loadingViewController.setPrompttextt(item.getInfo());
									
									loadingViewController.canHideLoadingView(true);
									break;
							}
						}
						
					}
					
				}
			});			
		}		
	}

	/**
	 * Handles a request that failed before any response could be parsed. It shows the request's
	 * error message in the prompt on the UI thread, and does nothing if the fragment has no
	 * activity.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		final FragmentActivity Lactivity = getActivity();
		if (Lactivity!=null) {
			Lactivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final LibLoadingViewManager loadingViewController  = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					
					loadingViewController.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}

	}

}
