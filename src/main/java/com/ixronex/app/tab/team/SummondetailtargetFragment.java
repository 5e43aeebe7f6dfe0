/*
 * Shows one team's match invitation, fetched from the server, and lets the user accept or reject
 * it with an optional message when that is allowed. After the activity is created, a network check
 * comes first, then a loading overlay is shown; when its show animation ends, summondetail_target
 * builds the request on a pooled thread and hands this fragment over as the network handler.
 * onSuccess and onFailure move to the UI thread and tell the two requests apart by their tag. They
 * then either fill the views through setData or show the server message, and a 401 answer opens
 * the login screen. The agree and refuse buttons follow the same check, overlay and request chain
 * through replysummon, and a successful reply notifies the registered Callback before the fragment
 * pops itself off the back stack. The arguments Bundle supplies summon_team_id for both requests
 * and op_flag for showing the reply controls.
 */
package com.ixronex.app.tab.team;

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
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Summondetail;
import com.ixronex.app.util.DrawableUtil;

/**
 * Acts both as the screen controller and as the network handler passed to IxronexNetInterfaces, so
 * the responses to both request kinds arrive at the same onSuccess and onFailure methods.
 */
public class SummondetailtargetFragment extends LibFragmentController implements LibNetInterfaceHandler {

	/**
	 * Lets whoever opened this screen learn the outcome of a reply; in this class it is invoked
	 * only with true, after the reply request returns code 200.
	 */
	public interface Callback {
		void summondetailtargetFragmentCallback(boolean success);
	}

	/**
	 * Stays null until setCallback is called; onSuccess checks for null before invoking it, so
	 * registering a listener is optional.
	 */
	private Callback mCallback = null;

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Restyles the left toolbar button as a back button: zero left margin, wrap-content width, the
	 * toolbar color state list, a back title and an arrow icon, aligned left and vertically
	 * centred.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
						   Button rigthbtn, Context context) {

		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			// setCompoundDrawables draws the drawable with the bounds it already has, so they must
			// be set first; these give a 14 by 23 pixel box starting one pixel in from the
			// top-left corner.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText("约赛详情");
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
	 * Handles the toolbar back button and the two reply buttons. The reply buttons become visible
	 * only through setData, but their click listeners are registered in onActivityCreated.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
			case R.id.toobar_left_btn:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case R.id.team_summondetailtarget_edit_agree_btn: {
				// Accepting goes ahead only after the network check passes; the failure handler is
				// empty, so on failure no overlay appears and no request is sent.
				new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {

					@Override
					public void pass() {

						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController
								.setPrompttextt(getString(R.string.lib_string_posting));
						loadingViewController.setHideInfoview(false);
						// A zero delay shows the posting overlay at once, and the request waits
						// for the show animation to end, so it starts only after the overlay has
						// been shown.
						loadingViewController.ShowLoadingViewInMillis(new LibAnimationDelegate() {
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

								// The accept constant's name becomes the status parameter and the
								// input box's text becomes the memo; an empty box makes
								// replysummon leave the memo out.
								replysummon(getArguments().getString("summon_team_id"), Config_Match.Summondetail.accept.name(), getinputMessagevalue().getText().toString());

							}
						}, 0L);

					}

					@Override
					public void onFailure(Checker.Resource resource) {
					}

				}).check(Checker.Resource.NETWORK);
			}
			break;
			// Runs the same chain as accepting and differs only in sending the reject constant's
			// name as the status.
			case R.id.team_summondetailtarget_join_refusal_btn: {
				new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {

					@Override
					public void pass() {
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController
								.setPrompttextt(getString(R.string.lib_string_posting));
						loadingViewController.setHideInfoview(false);
						loadingViewController.ShowLoadingViewInMillis(new LibAnimationDelegate() {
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

								replysummon(getArguments().getString("summon_team_id"), Config_Match.Summondetail.reject.name(), getinputMessagevalue().getText().toString());

							}
						}, 0L);
					}

					@Override
					public void onFailure(Checker.Resource resource) {
					}

				}).check(Checker.Resource.NETWORK);
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout attributes are not resolved against
		// a container at this point.
		View view = inflater.inflate(R.layout.team_summondetailtarget, null);
		return view;
	}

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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without arguments no detail request is made, since summon_team_id comes from them, yet
		// the click listeners below are still registered.
		Bundle bundle = getArguments();
		if (bundle != null) {
			new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
				@Override
				public void pass() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController
							.setPrompttextt(getString(R.string.lib_string_loading));
					loadingViewController.setHideInfoview(false);
					loadingViewController.ShowLoadingViewInMillis(new LibAnimationDelegate() {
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

							// Reads the arguments again rather than using bundle; getArguments
							// returns the same Bundle object both times.
							summondetail_target(getArguments().getString("summon_team_id"));

						}
					}, 0L);
				}

				@Override
				public void onFailure(Checker.Resource resource) {
				}

			}).check(Checker.Resource.NETWORK);
		}
		setOnClickListeners(R.id.team_summondetailtarget_edit_agree_btn, R.id.team_summondetailtarget_join_refusal_btn);
	}

	/**
	 * Copies the invitation into the views, leaving a view's layout text in place whenever the
	 * matching field is empty, and then decides which status rows and reply controls are visible.
	 */
	private void setData(Summondetail summondetail) {
		TextView textView = getInviter();
		if (textView != null && !TextUtils.isEmpty(summondetail.getTeam_name())) {
			textView.setText(summondetail.getTeam_name());
		}
		textView = getName();
		if (textView != null && !TextUtils.isEmpty(summondetail.getMatch_name())) {
			textView.setText(summondetail.getMatch_name());
		}
		textView = getMemo();
		if (textView != null && !TextUtils.isEmpty(summondetail.getMemo())) {
			textView.setText(summondetail.getMemo());
		}
		textView = getContacts();
		if (textView != null && !TextUtils.isEmpty(summondetail.getLink_name())) {
			textView.setText(summondetail.getLink_name());
		}
		textView = getMobile();
		if (textView != null && !TextUtils.isEmpty(summondetail.getLink_mobile())) {
			textView.setText(summondetail.getLink_mobile());
		}

		// Any status other than wait means the invitation has already been answered or withdrawn,
		// so the status, replier and reply message rows are shown; for wait, all six of those
		// views are hidden.
		if (!summondetail.getMstatus().equals(Config_Match.Summondetail.wait.name())) {

			textView = getSatustitle();
			if (textView != null) {
				textView.setVisibility(View.VISIBLE);
			}
			textView = getSatus();
			if (textView != null && !TextUtils.isEmpty(summondetail.getMstatus())) {

				// valueOf maps the server's status string to the enum constant with exactly that
				// name, and the label shown is that constant's value field; for example, the
				// string accept shows Config_Match.Summondetail.accept.value.
				Config_Match.Summondetail mstatus = Config_Match.Summondetail.valueOf(summondetail.getMstatus());
				switch (mstatus) {
					case wait:
						textView.setText(Config_Match.Summondetail.wait.value);
						break;
					case accept:
						textView.setText(Config_Match.Summondetail.accept.value);
						break;
					case reject:
						textView.setText(Config_Match.Summondetail.reject.value);
						break;
					case cancel:
						textView.setText(Config_Match.Summondetail.cancel.value);
						break;
					default:
						break;
				}

				textView.setVisibility(View.VISIBLE);
			}
			textView = getReplybytitle();
			if (textView != null) {
				textView.setVisibility(View.VISIBLE);
			}
			// The replier and message values are shown only when they are non-empty, while their
			// title views are shown regardless.
			textView = getReplyby();
			if (textView != null && !TextUtils.isEmpty(summondetail.getReply_by())) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(summondetail.getReply_by());
			}
			textView = getMessagetitle();
			if (textView != null) {
				textView.setVisibility(View.VISIBLE);
			}
			textView = getMessage();
			if (textView != null && !TextUtils.isEmpty(summondetail.getMessage())) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(summondetail.getMessage());
			}
		} else {

			textView = getSatustitle();
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
			textView = getSatus();
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
			textView = getReplybytitle();
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
			textView = getReplyby();
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
			textView = getMessagetitle();
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
			textView = getMessage();
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}

		}

		// The reply box and both buttons are revealed only when op_flag is exactly y and the
		// invitation is still waiting; nothing here hides them, so in every other case they keep
		// their layout visibility.
		Bundle bundle = getArguments();
		if (bundle != null) {
			String op_flag = bundle.getString("op_flag");
			if (!TextUtils.isEmpty(op_flag) && op_flag.equals("y") && summondetail.getMstatus().equals(Config_Match.Summondetail.wait.name())) {
				TextView textView2 = getinputMessagetitle();
				if (textView2 != null) {
					textView2.setVisibility(View.VISIBLE);
				}
				EditText editText = getinputMessagevalue();
				if (editText != null) {
					editText.setVisibility(View.VISIBLE);
				}
				Button button = getAgree();
				if (button != null) {
					button.setVisibility(View.VISIBLE);
				}
				button = getrefusal();
				if (button != null) {
					button.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Each of the lookups below fetches a view of the inflated layout by id and casts it to the
	 * type its caller needs; every call repeats the lookup rather than caching the view.
	 */
	private TextView getInviter() {
		return (TextView) getViewById(R.id.team_summondetailtarget_team_inviter_value);
	}

	private TextView getName() {
		return (TextView) getViewById(R.id.team_summondetailtarget_match_name_value);
	}

	private TextView getMemo() {
		return (TextView) getViewById(R.id.team_summondetailtarget_match_memo_value);
	}

	private TextView getContacts() {
		return (TextView) getViewById(R.id.team_summondetailtarget_matchs_contacts_value);
	}

	private TextView getMobile() {
		return (TextView) getViewById(R.id.team_summondetailtarget_mobile_number_value);
	}

	private TextView getSatustitle() {
		return (TextView) getViewById(R.id.team_summondetailtarget_satus);
	}

	private TextView getSatus() {
		return (TextView) getViewById(R.id.team_summondetailtarget_satus_value);
	}

	private TextView getReplybytitle() {
		return (TextView) getViewById(R.id.team_summondetailtarget_reply_by);
	}

	private TextView getReplyby() {
		return (TextView) getViewById(R.id.team_summondetailtarget_reply_by_value);
	}

	private TextView getMessagetitle() {
		return (TextView) getViewById(R.id.team_summondetailtarget_message);
	}

	private TextView getMessage() {
		return (TextView) getViewById(R.id.team_summondetailtarget_message_value);
	}

	private TextView getinputMessagetitle() {
		return (TextView) getViewById(R.id.team_summondetailtarget_inputmessage);
	}

	private EditText getinputMessagevalue() {
		return (EditText) getViewById(R.id.team_summondetailtarget_inputmessage_value);
	}

	private Button getAgree() {
		return (Button) getViewById(R.id.team_summondetailtarget_edit_agree_btn);
	}

	private Button getrefusal() {
		return (Button) getViewById(R.id.team_summondetailtarget_join_refusal_btn);
	}

	/**
	 * Sends the detail request on the net interfaces' cached thread pool; if the application
	 * object is unavailable, nothing is sent and nothing here touches the loading overlay.
	 */
	private void summondetail_target(final String summon_team_id) {

		IxroNexApplication application = IxroNexApplication.getApplication();
		if (application != null) {
			final IxronexNetInterfaces netInterfaces = application
					.getNetInterfaces();
			netInterfaces.getCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {

					// The application and the net interfaces are fetched again inside the task, so
					// the request is skipped if the application is gone by the time the task runs.
					IxroNexApplication application = IxroNexApplication
							.getApplication();
					if (application != null) {
						final IxronexNetInterfaces netInterfaces = application
								.getNetInterfaces();

						// Starts from the shared public parameters and adds only summon_team_id;
						// passing this fragment as the handler sends the answer to onSuccess or
						// onFailure.
						RequestParams params = netInterfaces
								.publicParamsForRequest();
						params.put("summon_team_id", summon_team_id);

						netInterfaces.summondetail_target(
								getActivity(), params,
								SummondetailtargetFragment.this);
					}
				}
			});
		}
	}

	/**
	 * Sends the accept or reject answer on the same thread pool; status is the name of an enum
	 * constant such as accept or reject.
	 */
	private void replysummon(final String summon_team_id, final String status, final String memo) {

		IxroNexApplication application = IxroNexApplication.getApplication();
		if (application != null) {
			final IxronexNetInterfaces netInterfaces = application
					.getNetInterfaces();
			netInterfaces.getCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {

					IxroNexApplication application = IxroNexApplication
							.getApplication();
					if (application != null) {
						final IxronexNetInterfaces netInterfaces = application
								.getNetInterfaces();

						RequestParams params = netInterfaces
								.publicParamsForRequest();
						params.put("summon_team_id", summon_team_id);
						params.put("status", status);
						// An empty or null memo leaves the parameter out entirely rather than
						// sending an empty value.
						if (!TextUtils.isEmpty(memo)) {
							params.put("memo", memo);
						}

						netInterfaces.replysummon(
								getActivity(), params,
								SummondetailtargetFragment.this);
					}
				}
			});
		}
	}

	/**
	 * Nothing is needed when a request starts, because the overlay is already shown by the load or
	 * click chain that sent it.
	 */
	@Override
	public void onStart(final UDHttpRequest uRequest) {
	}

	/**
	 * Moves to the UI thread before touching views and does nothing if the fragment no longer has
	 * an activity; the request tag decides whether the body holds invitation details or a reply
	 * result.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					if (uRequest != null) {
						if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagSummondetail_target
								.value()) {
							// A null parse result falls back to the request's own error message
							// and lets the overlay be dismissed.
							org.json.JSONObject json = JSONParser.decode(uRequest
									.getResponseString());
							Summondetail summondetail = JSONParser.summondetail(json);
							if (summondetail == null) {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(uRequest
										.getErrorMessage());
								loadingViewController.canHideLoadingView(true);
							} else if (!summondetail.getStatus().equals(LibJson.JSON_ERROR)
									|| summondetail.getInfo() == null
									|| summondetail.getData_code() != -1) {
								// This switch is reached when any one of three things holds: the
								// status is not JSON_ERROR, info is missing, or data_code is not
								// -1. Only JSON_ERROR with info present and code -1 goes to the
								// else branch. Code 200 fills the views, 401 leads to login, and
								// any other code shows the server's info.
								switch (summondetail.getData_code()) {
									case 200:
										setData(summondetail);
										loadingViewController.setHideInfoview(true);
										// Hiding with a null delegate only removes the overlay and
										// leaves the filled detail screen in place.
										loadingViewController.hideLoadingView(null);
										break;
									case 401:
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(summondetail
												.getInfo());
										// The message stays for 1500 milliseconds. When the hide
										// animation ends, a LoginFragment with its back button
										// visible is added on top, recorded on the back stack
										// under its class name so that going back returns here.
										loadingViewController
												.setHideLoadingInMillis(1500,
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

																//跳登陆
																String classname = LoginFragment.class
																		.getName();
																FragmentTransaction tx = getActivity()
																		.getSupportFragmentManager()
																		.beginTransaction()
																		.addToBackStack(classname);

																LoginFragment loginFragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, null);
																loginFragment.setBackButtonVisibility(View.VISIBLE);
																tx.add(
																		R.id.lib_app_viewcontroller,
																		loginFragment,
																		classname).commit();
															}
														});
										break;
									default:
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(summondetail
												.getInfo());
										loadingViewController.canHideLoadingView(true);
										break;
								}
							} else {
								// Shows the server's info and lets the user dismiss the overlay.
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(summondetail.getInfo());
								loadingViewController.canHideLoadingView(true);
							}
						} else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagReplysummon
								.value()) {

							org.json.JSONObject json = JSONParser.decode(uRequest.getResponseString());
							// A reply only needs the generic status, info and code, so the body is
							// parsed as LibJson rather than as Summondetail.
							LibJson summondetail = JSONParser.getContent(json);
							if (summondetail == null) {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(uRequest.getErrorMessage());
								loadingViewController.canHideLoadingView(true);
							} else if (!summondetail.getStatus().equals(LibJson.JSON_ERROR)
									|| summondetail.getInfo() == null
									|| summondetail.getData_code() != -1) {
								// Uses the same entry test on status, info and data_code as the
								// detail branch above.
								switch (summondetail.getData_code()) {
									case 200:
									{
										// The caller is told first, then the server's info stays
										// on the overlay for 1000 milliseconds before this screen
										// is popped and the overlay hidden.
										Callback callback = getCallback();
										if (callback != null) {
											callback.summondetailtargetFragmentCallback(true);
										}
										loadingViewController
												.setHideInfoview(true);
										loadingViewController
												.setPrompttextt(summondetail
														.getInfo());
										postDelayedInMillis(new Runnable() {
															@Override
															public void run() {
																getActivity().getSupportFragmentManager()
																		.popBackStack();
																getLoadingViewController().hideLoadingView(null);
															}
														},
												1000L);
									}
									break;

									case 401: {
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(summondetail.getInfo());
										loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
											@Override
											public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
											}

											@Override
											public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
											}

											@Override
											public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {

												// Unlike the detail branch, the login screen here
												// receives two animator flags in its arguments; what
												// they control is decided inside LoginFragment.
												Bundle bundle = new Bundle();
												bundle.putBoolean("ifinout_setanimator", true);
												bundle.putBoolean("iflogin_setoutanimator", true);
												String classname = LoginFragment.class.getName();
												FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);

												LoginFragment loginFragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, bundle);
												loginFragment.setBackButtonVisibility(View.VISIBLE);
												tx.add(R.id.lib_app_viewcontroller, loginFragment, classname).commit();
											}
										});
									}
									break;

									default:
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(summondetail.getInfo());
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

	/**
	 * A transport failure for either request ends the same way: the request's error message
	 * replaces the prompt and the overlay can be dismissed.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(uRequest
							.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}
	}
}
