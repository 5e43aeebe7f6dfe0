/*
 * Adds a player to a team: the user types a name and mobile number, or opens the contacts picker,
 * and the entry is sent to the server for the team whose id comes from this fragment's "team_id"
 * argument. The invite button first validates both fields, then runs a network check, then shows
 * the loading view, and only when that view's show animation ends does addmemberup send the
 * request from a pooled thread with this fragment as the handler. onSuccess and onFailure move
 * back to the UI thread and drive the same loading view. A 200 reply notifies the Callback and
 * pops the screen, and a 401 reply opens the login screen.
 */
package com.ixronex.app.tab.team;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.contacts.ContactsFragment;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.util.DrawableUtil;

/**
 * Screen controller that builds the invite form, handles its clicks and receives the result of the
 * add-member request as a LibNetInterfaceHandler.
 */
public class InviteplayersFragment extends LibFragmentController implements
		LibNetInterfaceHandler {

	/**
	 * Implemented by the owner of this screen and invoked only after a 200 reply, always with true
	 * and never with false.
	 */
	public interface Callback {
		public void InviteplayersCallback(boolean invited);
	}

	/**
	 * Not called here; it is handed unchanged to the ContactsFragment opened from the contacts
	 * button.
	 */
	private ContactsFragment.Callback contactscallback;

	public ContactsFragment.Callback getSelectInContactsCallback() {
		return contactscallback;
	}

	public InviteplayersFragment() {
	}

	public void setSelectInContactsCallback(ContactsFragment.Callback callback) {
		this.contactscallback = callback;
	}

	/**
	 * Owner's listener for a successful invite; null means no one is notified.
	 */
	private Callback mCallback = null;

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	/**
	 * Turns the left toolbar button into a text-and-arrow back button with no left margin, and
	 * sets a white title; nothing is done to the right button.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, final Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = (ColorStateList) getResources()
					.getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable background = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			// setCompoundDrawables draws nothing without bounds, so the arrow is given a 14 by 23
			// pixel box from (1,1) to (15,24).
			background.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(background, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);

			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText(getString(R.string.invite_players));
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
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Both the toolbar back button and a successful invite leave this screen by popping
			// the top back stack entry.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.team_inviteplayers_from_contacts:
			/**
			 * 从通讯录获取数据
			 */
			Bundle args = getArguments();
			// This writes into this fragment's own arguments Bundle, which is then handed to the
			// contacts screen, so that screen also receives team_id along with this class name
			// under the clear-top key.
			args.putString(
					"FLAG_Fragment_CLEAR_TOP",
					InviteplayersFragment.class
							.getName());
			// 返回栈
			String classname = ContactsFragment.class
					.getName();
			// add rather than replace keeps this screen beneath the contacts screen, and the entry
			// is named with the contacts class name.
			FragmentTransaction tx = getActivity()
					.getSupportFragmentManager().beginTransaction()
					.addToBackStack(classname);
			ContactsFragment fragment = (ContactsFragment) Fragment
					.instantiate(getActivity(), classname, args);
			// The contacts screen reports its selection through the callback the owner set on this
			// fragment.
			fragment.setCallback(getSelectInContactsCallback());
			tx.add(R.id.lib_app_viewcontroller, fragment, classname)
					.commit();
			break;
		case R.id.team_inviteplayers_invite_btn:
			// 1.收起键盘
			v.requestFocusFromTouch();
			hiddensoftkeyboard();
			// 队员姓名,队员电话
			Bundle bundle = getArguments();
			// Without arguments or with an empty team_id the click does nothing at all, with no
			// message.
			if (bundle != null) {
				final String team_id = bundle.getString("team_id");
				if (!TextUtils.isEmpty(team_id)) {

					final EditText teammember_name = getNameEditText();
					final EditText teammember_mobile = getMobileEditText();

					// The name is checked before the mobile, so when both are empty only the name
					// prompt appears.
					if (teammember_name != null && teammember_mobile != null) {
						if (TextUtils.isEmpty(teammember_name.getText())) {
							// 弹出异常提示
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(
											getActivity().getString(
													R.string.lib_string_to_remind_you))
									.setMessage(
											getActivity()
													.getString(
															R.string.please_enter_the_team_name))
									.setNegativeButton(
											R.string.lib_string_confirm,
											new DialogInterface.OnClickListener() {
												// After the user confirms, the empty field shakes
												// for 500 ms, starting 100 ms later, to show which
												// one needs input.
												public void onClick(
														DialogInterface dialog,
														int which) {
													Techniques selectedEffect = Techniques.Shake;
													int dutray = 500;
													int delay = 100;

													YoYo.with(selectedEffect)
															.duration(dutray)
															.delay(delay)
															.playOn(teammember_name);
													dialog.dismiss();
												}
											});
							Dialog dialog = customBuilder.create();
							dialog.show();
						} else if (TextUtils.isEmpty(teammember_mobile
								.getText())) {
							// 弹出异常提示
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(
											getActivity().getString(
													R.string.lib_string_to_remind_you))
									.setMessage(
											getActivity()
													.getString(
															R.string.please_enter_a_team_mobile))
									.setNegativeButton(
											R.string.lib_string_confirm,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													Techniques selectedEffect = Techniques.Shake;
													int dutray = 500;
													int delay = 100;

													YoYo.with(selectedEffect)
															.duration(dutray)
															.delay(delay)
															.playOn(teammember_mobile);
													dialog.dismiss();
												}
											});
							Dialog dialog = customBuilder.create();
							dialog.show();
						} else {
							// The request is only attempted when the NETWORK check passes; this
							// handler does nothing on failure.
							new Checker(getActivity()).setPassHandler(
									new Checker.PassHandler() {
										@Override
										public void pass() {
											// The prompt and visible info area are set before the
											// loading view is shown, so the user sees the inviting
											// text during the animation.
											final LibLoadingViewManager loadingViewController = getLoadingViewController();
											loadingViewController
													.setPrompttextt(getString(R.string.lib_string_inviteing));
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
															// Sending starts only once the loading view has
															// finished appearing; the field texts are read at
															// that moment and sent as typed, without trimming.
															addmemberup(team_id,
																	teammember_name
																			.getText()
																			.toString(),
																	teammember_mobile
																			.getText()
																			.toString());
														}
													});
										}

										@Override
										public void onFailure(Checker.Resource resource) {
										}

									})
									.check(new Checker.Resource[] { Checker.Resource.NETWORK });
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shared by both text fields: the cursor is visible only while a field has focus, and gaining
	 * focus also records that the input method is open.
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
	 * Pushed messages are ignored by this screen.
	 */
	@Override
	public void pushMessage(Message msg) {

	}

	/**
	 * Inflates the form with no parent, starts both fields with hidden cursors, and routes the two
	 * buttons' clicks to onClickAction.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 1.视图
		View view = inflater.inflate(R.layout.team_inviteplayers, null);

		EditText name = (EditText) view
				.findViewById(R.id.team_inviteplayers_name);
		if (name != null) {
			name.setCursorVisible(false);
			name.setOnFocusChangeListener(focusChangeListener);
		}
		EditText mobile = (EditText) view
				.findViewById(R.id.team_inviteplayers_mobile);
		if (mobile != null) {
			mobile.setCursorVisible(false);
			mobile.setOnFocusChangeListener(focusChangeListener);
		}
		setOnClickListeners(view,
				R.id.team_inviteplayers_from_contacts,
				R.id.team_inviteplayers_invite_btn);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * May return null when the view is not found; the invite branch checks for that before reading
	 * text.
	 */
	private EditText getNameEditText() {
		return (EditText) getViewById(R.id.team_inviteplayers_name);
	}

	private EditText getMobileEditText() {
		return (EditText) getViewById(R.id.team_inviteplayers_mobile);
	}

	/**
	 * transit and nextAnim are ignored: entering always slides up and leaving always slides out
	 * toward the bottom.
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
	 * Runs the request on the application's cached thread pool; if the application object is null,
	 * nothing is sent and the loading view stays up.
	 */
	private void addmemberup(final String team_id, final String teammember_name,
			final String teammember_mobile) {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						// Any pending request with the add-member tag is cancelled first, so
						// repeated taps leave only the latest request running.
						net.cancelRequestClientwithKey(
								getActivity(),
								IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddmemberup
										.value());
						// The three form values are added on top of the shared public parameters.
						RequestParams params = net.publicParamsForRequest();
						params.put("team_id", team_id);
						params.put("teammember_name", teammember_name);
						params.put("teammember_mobile",
								teammember_mobile);
						// Passing this fragment as the handler routes onStart, onSuccess and
						// onFailure back here.
						app.getNetInterfaces().addmemberup(getActivity(),
								params, null, InviteplayersFragment.this);
					}
				}
			});
		}
	}

	/**
	 * No work is done when the request starts; the loading view is already showing.
	 */
	@Override
	public void onStart(final UDHttpRequest uRequest) {

	}

	/**
	 * The result may arrive off the main thread, so all view work is posted to the UI thread, and
	 * it is skipped when the fragment is no longer attached.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final LibLoadingViewManager loadingViewController = getLoadingViewController();
					// Only replies tagged for the add-member request are handled; any other tag
					// leaves the loading view as it is.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddmemberup
							.value()) {
						org.json.JSONObject jsonParser = JSONParser.decode(uRequest
								.getResponseString());
						LibJson librray_json = JSONParser
								.getContent(jsonParser);
						// A body that cannot be parsed into content shows the request's own error
						// message and lets the user dismiss the loading view.
						if (librray_json == null) {
							// 数据有误
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
							return;
						} else {
							// 判断当前容器内是否隐藏着错误信息
							if (librray_json != null
									&& librray_json.getStatus().equals(
											LibJson.JSON_ERROR)
									&& librray_json.getInfo() != null
									&& librray_json.getData_code() == -1) {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(librray_json.getInfo());
								loadingViewController.canHideLoadingView(true);
								return;
							}

							// For example, code 200 shows the success text, then 1000 ms later
							// hides the loading view, calls the Callback with true and pops this
							// screen.
							switch (librray_json.getData_code()) {
							case 200:
								// 邀请成功
								loadingViewController
										.setPrompttextt(getString(R.string.lib_string_invite_successful));
								loadingViewController.setHideInfoview(true);
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {
										getLoadingViewController()
												.hideLoadingView(null);
										InviteplayersFragment.Callback callback = getCallback();
										if (callback != null) {
											callback.InviteplayersCallback(true);
										}

										getActivity()
												.getSupportFragmentManager()
												.popBackStack();

									}
								}, 1000);
								break;
							case 401:
								// Code 401 shows the server's message, hides the loading view
								// after 1500 ms and then opens the login screen.
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(librray_json.getInfo());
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
														String classname = LoginFragment.class
																.getName();
														FragmentTransaction tx = getActivity()
																.getSupportFragmentManager()
																.beginTransaction()
																.addToBackStack(
																		classname);
														LoginFragment fragment = (LoginFragment) Fragment
																.instantiate(
																		getActivity(),
																		classname,
																		null);
														// 显示返回按钮
														fragment.setBackButtonVisibility(View.VISIBLE);
														tx.add(
																R.id.lib_app_viewcontroller,
																fragment,
																classname)
																.commit();
													}
												});
								break;
							// Code 500 and every code not listed above just show the server's info
							// and allow dismissing.
							case 500:
							default:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(librray_json.getInfo());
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
	 * A transport failure shows the request's error message on the UI thread and lets the loading
	 * view be dismissed; no Callback is called.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(uRequest
							.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}
	}
}
