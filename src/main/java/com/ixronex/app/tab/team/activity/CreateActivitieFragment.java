/*
 * Builds and submits a form that posts a new activity for the team passed in the fragment
 * arguments under "team". initView creates one radio button per Config_Activities.Type constant,
 * wires date and time pickers that write zero-padded text into two text views, and keeps leading
 * zeros out of the member limit field. Tapping the right toolbar button checks the form from top
 * to bottom, checks the network and shows a loading overlay. Once the overlay's animation ends,
 * addupactivity sends the fields on a background pool, with this fragment as the response handler.
 * onSuccess and onFailure switch back to the UI thread to report the result: code 200 refreshes
 * two list fragments, notifies the callback and pops this fragment, while 401 opens the login
 * screen.
 */
package com.ixronex.app.tab.team.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import taltefen.TalteFen;

import com.android.lib.AndroidConfig;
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
import com.ixronex.app.configuration.Config_Activities;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.TeamfeedlistFragment;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.FlowRadioGroup;

import java.util.Calendar;

/**
 * 创建活动
 */
public class CreateActivitieFragment extends LibFragmentController implements
		LibNetInterfaceHandler {

	/**
	 * Implemented by whoever opens this form; the only call passes true, one second after a post
	 * that returns code 200.
	 */
	public static interface Callback {
		public void sponsoredactivitiesCallback(boolean refresh);
	}

	/**
	 * Optional listener; when it is null, a successful post still refreshes the list fragments and
	 * closes this screen.
	 */
	private com.ixronex.app.tab.team.activity.CreateActivitieFragment.Callback mCallback = null;
	/**
	 * Snapshot of the time the fragment was created. The five fields below start from it and seed
	 * the pickers, and each picker overwrites its own fields, so reopening a picker shows the last
	 * choice.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
	private int minute = mCalendar.get(Calendar.MINUTE);
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);
	private TextView mActivity_launchtime_start_time;
	private TextView mTeamestablishday;
	private RadioButton mRadioButton;

	public com.ixronex.app.tab.team.activity.CreateActivitieFragment.Callback getCallback() {
		return mCallback;
	}

	public void setCallback(
			com.ixronex.app.tab.team.activity.CreateActivitieFragment.Callback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * Pads to at least two digits: 7 gives "07" and 12 stays "12". A four-digit year passes
	 * through unchanged.
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Stores the picked date in the shared fields and writes it as year-month-day into the date
	 * text view, which the submit checks later read back.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

		// 当DatePickerDialog关闭时，更新日期显示
		private void updateDate() {
			// Calendar months start at 0, so a picked month of 2 is shown as "03" and day 5 as
			// "05".
			mTeamestablishday
					.setText(new StringBuilder().append(pad(year)).append("-")
							.append(pad(month + 1)).append("-").append(pad(day)));
		}
	};

	// 绑定监听器(How the parent is notified that the time is set.)
	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) {
			// Writes the time as hours, minutes and a fixed "00" for seconds, so 9 and 5 give
			// "09:05:00"; on submit this text is joined to the date text with a space.
			hourOfDay = mhourOfDay;
			minute = mminute;
			mActivity_launchtime_start_time.setText(new StringBuilder().append(
					pad(hourOfDay)).append(":").append(pad(minute)).append(":")
					.append("00"));
		}
	};

	/**
	 * The left button becomes a left-aligned "cancel" text button and the right one becomes the
	 * submit button. Both get the shared color state list, wrap-content width and no outer margin,
	 * and a null button is skipped.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if (null != leftbtn) {
			// The cast assumes the toolbar buttons sit in a RelativeLayout; any other parent type
			// throws ClassCastException here.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);

			ColorStateList csl = (ColorStateList) getResources()
					.getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (null != title) {
			title.setText(getString(R.string.sponsored_activities));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (null != rigthbtn) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);

			Resources resource = (Resources) getActivity().getResources();
			ColorStateList csl = (ColorStateList) resource
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.sponsored));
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

	@Override
	public void onClickAction(final View v) {
		// The left button discards the form by popping the back stack; the right button runs the
		// checks and the post below.
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn:
			// Submission needs a Team serialized under "team" in the arguments. Without it the tap
			// does nothing, with no message.
			Bundle bundle = getArguments();
			if (null != bundle) {
				Team team = (Team) bundle.getSerializable("team");
				if (null != team) {
					final String team_id = String.valueOf(team.getId());
					if (!TextUtils.isEmpty(team_id)) {
						// Focus moves to the tapped button and the keyboard is hidden before any
						// reminder dialog or request starts.
						v.requestFocusFromTouch();
						hiddensoftkeyboard();

						final EditText activity_subject = getActivitySubjectEditText();
						final EditText activity_content = getActivityContenttEditText();
						final EditText activity_memberlimit = getActivitymemberlimitEditText();
						final TextView activity_launchtime_start_date = getActivitLaunchtimestartdatat();
						final TextView activity_launchtime_start_time = getActivityLaunchtimestarttime();

						// The views are looked up again on every tap; if any lookup returns null,
						// the tap is ignored.
						if (activity_subject != null
								&& activity_content != null
								&& activity_memberlimit != null
								&& activity_launchtime_start_date != null
								&& activity_launchtime_start_time != null) {

							// Checks run in form order. Each failing check shows one reminder
							// dialog and breaks out of the switch, so a tap reports only the first
							// problem. This first check has no field to shake, so its confirm
							// button only dismisses.
							if (mRadioButton == null) {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(
										getActivity());
								customBuilder
										.setTitle(
												getString(R.string.lib_string_to_remind_you))
										.setMessage("请选择活动类型！")
										.setNegativeButton(
												R.string.lib_string_confirm,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int which) {
														// 点击事件
														dialogInterface
																.dismiss();
													}
												});
								Dialog mCustomDialog = customBuilder
										.create();
								mCustomDialog.show();
								break;
							}

							// From here on, each reminder's confirm button shakes the offending
							// view for 500 ms after a 100 ms delay, then dismisses the dialog.
							if (TextUtils.isEmpty(activity_subject.getText())) {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(
										getActivity());
								customBuilder
										.setTitle(
												getString(R.string.lib_string_to_remind_you))
										.setMessage("请输入活动名称！")
										.setNegativeButton(
												R.string.lib_string_confirm,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int which) {
														// 点击事件
														YoYo.with(
																Techniques.Shake)
																.duration(500)
																.delay(100)
																.playOn(activity_subject);
														dialogInterface
																.dismiss();
													}
												});
								Dialog mCustomDialog = customBuilder
										.create();
								mCustomDialog.show();
								break;
							}

							if (TextUtils.isEmpty(activity_content.getText())) {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(
										getActivity());
								customBuilder
										.setTitle(
												getString(R.string.lib_string_to_remind_you))
										.setMessage("请输入活动说明！")
										.setNegativeButton(
												R.string.lib_string_confirm,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int which) {
														// 点击事件
														YoYo.with(
																Techniques.Shake)
																.duration(500)
																.delay(100)
																.playOn(activity_content);
														dialogInterface
																.dismiss();
													}
												});
								Dialog mCustomDialog = customBuilder
										.create();
								mCustomDialog.show();
								break;
							}
							// The field starts as "0", so this reminder appears only after the
							// user has cleared it.
							if (TextUtils.isEmpty(activity_memberlimit
									.getText())) {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(
										getActivity());
								customBuilder
										.setTitle(
												getString(R.string.lib_string_to_remind_you))
										.setMessage("请输入人数限制！")
										.setNegativeButton(
												R.string.lib_string_confirm,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int which) {
														// 点击事件
														YoYo.with(
																Techniques.Shake)
																.duration(500)
																.delay(100)
																.playOn(activity_memberlimit);
														dialogInterface
																.dismiss();
													}
												});
								Dialog mCustomDialog = customBuilder
										.create();
								mCustomDialog.show();
								break;
							}
							// Date and time stay empty until a picker writes them, because nothing
							// else sets these views.
							if (TextUtils.isEmpty(activity_launchtime_start_date
									.getText())) {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(
										getActivity());
								customBuilder
										.setTitle(
												getString(R.string.lib_string_to_remind_you))
										.setMessage(
												R.string.please_select_activity_launchtime_start_date)
										.setNegativeButton(
												R.string.lib_string_confirm,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int which) {
														// 点击事件
														YoYo.with(
																Techniques.Shake)
																.duration(500)
																.delay(100)
																.playOn(activity_launchtime_start_date);
														dialogInterface
																.dismiss();
													}
												});
								Dialog mCustomDialog = customBuilder
										.create();
								mCustomDialog.show();
								break;
							}
							if (TextUtils.isEmpty(activity_launchtime_start_time
									.getText())) {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(
										getActivity());
								customBuilder
										.setTitle(
												getString(R.string.lib_string_to_remind_you))
										.setMessage(
												R.string.please_select_activity_launchtime_start_time)
										.setNegativeButton(
												R.string.lib_string_confirm,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int which) {
														// 点击事件
														YoYo.with(
																Techniques.Shake)
																.duration(500)
																.delay(100)
																.playOn(activity_launchtime_start_time);
														dialogInterface
																.dismiss();
													}
												});
								Dialog mCustomDialog = customBuilder
										.create();
								mCustomDialog.show();
								break;
							}
							// The post starts only when the network check passes; on failure this
							// fragment adds no handling of its own.
							new Checker(getActivity())
									.setPassHandler(new Checker.PassHandler() {
										@Override
										public void pass() {

											final LibLoadingViewManager loadingViewController = getLoadingViewController();
											loadingViewController
													.setPrompttextt(getString(R.string.lib_string_posting));
											loadingViewController
													.setHideInfoview(false);
											// The request is sent from onAnimationEnd, so the
											// overlay is fully shown before any response handler
											// updates it.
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

															// The type is read when the animation ends, not at
															// tap time. Its tag holds the enum constant name
															// rather than the visible label, and the launch time
															// is the trimmed date text, a space, then the
															// trimmed time text.
															String activity_type = (String) mRadioButton
																	.getTag();
															addupactivity(
																	team_id,
																	activity_subject
																			.getText()
																			.toString(),
																	activity_type,
																	activity_content
																			.getText()
																			.toString(),
																	new StringBuilder()
																			.append(activity_launchtime_start_date
																					.getText()
																					.toString()
																					.trim())
																			.append(" ")
																			.append(activity_launchtime_start_time
																					.getText()
																					.toString()
																					.trim())
																			.toString(),
																	activity_memberlimit
																			.getText()
																			.toString());
														}
													});
										}

										@Override
										public void onFailure(Checker.Resource resource) {
										}
									}).check(Checker.Resource.NETWORK);
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent; the returned view becomes the fragment's root, and the lookup
		// helpers below search within it.
		View view = inflater.inflate(R.layout.team_createactivitie, null);
		FlowRadioGroup mSegmentedRadioGroup = (FlowRadioGroup) view
				.findViewById(R.id.team_sponsored_activityType);
		// Each button's id is set to its loop index below, so the checked id doubles as the child
		// index; giving the buttons other ids would break this lookup.
		mSegmentedRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						mRadioButton = (RadioButton) group.getChildAt(checkedId);
					}
				});

		Config_Activities.Type[] ActivityTypes = Config_Activities.Type
				.values();

		// Converts dp to pixels with rounding: 10 dp at density 1.5 gives 15.5, which truncates to
		// 15.
		final float scale = getResources().getDisplayMetrics().density;
		for (int i = 0, len = ActivityTypes.length; i < len; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(
					getActivity()).inflate(
					R.layout.scorecard_flowradiobutton, mSegmentedRadioGroup,
					false);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					getActivity(), null);
			// These margins are raw pixels, unlike the density-scaled padding next to them.
			params.setMargins(10, 0, 10, 0);
			radioButton.setLayoutParams(params);
			radioButton.setId(i);
			radioButton.setPadding(
					radioButton.getPaddingLeft()
							+ (int) (10.0f * scale + 0.5f),
					radioButton.getPaddingTop()
							+ (int) (10.0f * scale + 0.5f),
					radioButton.getPaddingRight()
							+ (int) (8.0f * scale + 0.5f),
					radioButton.getPaddingBottom()
							+ (int) (10.0f * scale + 0.5f));
			radioButton.setText(ActivityTypes[i].value);
			// The tag holds the constant's name, which is later sent as activity_type; the text
			// shows its value field.
			radioButton.setTag(ActivityTypes[i].name());
			Drawable drawable = DrawableUtil.getDrawable(getActivity(),
					R.drawable.radiobutton_selector);
			// The selector drawable is drawn as a 16 dp square to the right of the label.
			drawable.setBounds(0, 0, AndroidConfig.dip2px(getActivity(), 16),
					AndroidConfig.dip2px(getActivity(), 16));
			radioButton.setCompoundDrawables(null, null, drawable, null);
			radioButton
					.setCompoundDrawablePadding((int) (6.0f * scale + 0.5f));
			// The first type starts checked, so the form opens with a valid selection.
			if (i == 0) {
				radioButton.setChecked(true);
			}
			mSegmentedRadioGroup.addView(radioButton);
		}
		// Set directly after the loop so that mRadioButton points at the first type even if no
		// change event has reached the listener.
		mRadioButton = (RadioButton) mSegmentedRadioGroup.getChildAt(0);

		// The title is built from three pieces, all 14 dp converted to pixels. The red middle
		// piece states that 0 means no member limit, and display() runs only after every piece is
		// added.
		final TalteFen babushka6 = ((TalteFen) view
				.findViewById(R.id.team_sponsored_activity_memberlimit_title));
		babushka6.addPiece(new TalteFen.Piece.Builder("人数限制(")
				.textColor(Color.parseColor("#333333"))
				.textSize((int) (14.0f * scale + 0.5f)).build());
		babushka6.addPiece(new TalteFen.Piece.Builder("0代表不限制人数")
				.textColor(Color.parseColor("#f00000"))
				.textSize((int) (14.0f * scale + 0.5f)).build());
		babushka6.addPiece(new TalteFen.Piece.Builder("):")
				.textColor(Color.parseColor("#333333"))
				.textSize((int) (14.0f * scale + 0.5f)).build());
		babushka6.display();

		mTeamestablishday = (TextView) view
				.findViewById(R.id.team_sponsored_activity_launchtime_start_date);
		mTeamestablishday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens on the last picked date, or on the creation date if none was picked yet.
				DatePickerDialog dpd = new DatePickerDialog(getActivity(),
						Datelistener, year, month, day);
				dpd.show();
			}
		});
		mActivity_launchtime_start_time = (TextView) view
				.findViewById(R.id.team_sponsored_activity_launchtime_start_time);
		mActivity_launchtime_start_time
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The final true sets 24-hour mode, matching the two-digit hours written
						// by the listener.
						TimePickerDialog dpd = new TimePickerDialog(
								getActivity(), timeListener, hourOfDay, minute,
								true);
						dpd.show();
					}
				});

		final EditText activity_memberlimit = (EditText) view
				.findViewById(R.id.team_sponsored_activity_memberlimit);
		// The default "0" is the "no limit" value described in the title above.
		activity_memberlimit.setText("0");
		activity_memberlimit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 去掉输入开头多余的 0
				String editable = s.toString();
				// Strips one leading zero whenever the text is longer than one character. setText
				// re-enters this watcher, so "005" becomes "05" and then "5", while a lone "0" is
				// kept; the cursor then moves to the end.
				if (!TextUtils.isEmpty(editable)) {
					int length = editable.length();
					if (length > 1) {
						if (editable.startsWith("0")) {
							String news = editable.substring(1,
									editable.length());
							activity_memberlimit.setText(news);
							activity_memberlimit.setSelection(news.length());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return view;
	}

	/**
	 * Each helper looks up its view in the fragment's view at call time and may return null, which
	 * onClickAction guards against before reading any text.
	 */
	private EditText getActivitySubjectEditText() {
		EditText activity_subject = (EditText) getViewById(R.id.team_sponsored_activity_subject);
		return activity_subject;
	}

	private EditText getActivityContenttEditText() {
		EditText activity_content = (EditText) getViewById(R.id.team_sponsored_activity_content);
		return activity_content;
	}

	private EditText getActivitymemberlimitEditText() {
		EditText activity_memberlimit = (EditText) getViewById(R.id.team_sponsored_activity_memberlimit);
		return activity_memberlimit;
	}

	private TextView getActivitLaunchtimestartdatat() {
		TextView activity_launchtime_start_date = (TextView) getViewById(R.id.team_sponsored_activity_launchtime_start_date);
		return activity_launchtime_start_date;
	}

	private TextView getActivityLaunchtimestarttime() {
		TextView activity_launchtime_start_time = (TextView) getViewById(R.id.team_sponsored_activity_launchtime_start_time);
		return activity_launchtime_start_time;
	}

	/**
	 * Slides up from the bottom on enter and out toward the bottom on exit, both relative to the
	 * fragment frame.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		if (enter == true) {
			animator = (Animator) Config_FragmentAnimator
					.getSlideInUpAnimator(
							(CreateActivitieFragment) CreateActivitieFragment.this,
							getFrame());
		} else {
			animator = (Animator) Config_FragmentAnimator
					.getSlideOutBottomAnimator(
							(CreateActivitieFragment) CreateActivitieFragment.this,
							getFrame());
		}
		return animator;
	}

	/**
	 * 活动发布
	 * 
	 * @param activity_team
	 * @param activity_subject
	 * @param activity_type
	 * @param activity_content
	 * @param activity_launchtime
	 * @param activity_memberlimit
	 */
	private void addupactivity(final String activity_team,
			final String activity_subject, final String activity_type,
			final String activity_content, final String activity_launchtime,
			final String activity_memberlimit) {
		// The outer check only obtains the thread pool. The runnable reads the application again
		// on the pool thread and builds the whole request there.
		final IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						// The shared public parameters are extended with the six form values, all
						// as strings; the member limit is sent exactly as typed, for example "0".
						RequestParams params = net.publicParamsForRequest();
						params.put("activity_team", activity_team);
						params.put("activity_subject", activity_subject);
						params.put("activity_type", activity_type);
						params.put("activity_content", activity_content);
						params.put("activity_launchtime", activity_launchtime);
						params.put("activity_memberlimit", activity_memberlimit);
						// Passing this fragment as the handler routes the request's onStart,
						// onSuccess and onFailure here. getActivity() is called from the pool
						// thread at this point.
						app.getNetInterfaces().addupactivity(getActivity(),
								params, CreateActivitieFragment.this);
					}
				}
			});
		}
	}

	/**
	 * Nothing happens at request start, because the overlay is already showing.
	 */
	@Override
	public void onStart(final UDHttpRequest uRequest) {
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// Network callbacks may arrive off the UI thread, so all view work is posted to it. If the
		// fragment is detached, the result is dropped and the overlay is left as it is.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only responses tagged as an addupactivity request are handled; any other tag
					// leaves the overlay untouched.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupactivity
							.value()) {
						org.json.JSONObject libjson = JSONParser.decode(uRequest
								.getResponseString());
						final LibJson item = JSONParser.getContent(libjson);
						// A response that yields no content shows the request's own error message
						// and lets the user dismiss the overlay.
						if (item == null) {
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else {
							// An error status that has info and data code -1 shows that info and lets
							// the overlay be dismissed.
							if (item.getStatus().equals(LibJson.JSON_ERROR)
									&& (item.getInfo() != null)
									&& (item.getData_code() == -1)) {
								final LibLoadingViewManager loadingViewController = getLoadingViewController();
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
							} else {
								final LibLoadingViewManager loadingViewController = getLoadingViewController();
								int code = item.getData_code();
								// Any other response is dispatched on its data code.
								switch (code) {
								case 200:
									// Refreshes any TeamfeedlistFragment and ActivitylistFragment
									// registered under their class names, so the new activity
									// appears when this screen closes.
									Fragment fragment = getActivity()
											.getSupportFragmentManager()
											.findFragmentByTag(
													TeamfeedlistFragment.class
															.getName());
									if (fragment != null
											&& (fragment instanceof TeamfeedlistFragment)) {
										TeamfeedlistFragment teamfeedlistFragment = (TeamfeedlistFragment) fragment;
										teamfeedlistFragment.updata();
									}

									fragment = getActivity()
											.getSupportFragmentManager()
											.findFragmentByTag(
													ActivitylistFragment.class
															.getName());
									if (fragment != null
											&& (fragment instanceof ActivitylistFragment)) {
										ActivitylistFragment activitylistFragment = (ActivitylistFragment) fragment;
										activitylistFragment.updata();
									}

									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(item
											.getInfo());
									// The success message stays up for about 1000 ms. The callback
									// then fires while this fragment is still on the back stack,
									// before the overlay hides and the stack pops.
									postDelayedInMillis(new Runnable() {
										@Override
										public void run() {
											Callback callback = getCallback();
											if (null != callback) {
												callback.sponsoredactivitiesCallback(true);
											}
											getLoadingViewController()
													.hideLoadingView(null);
											getActivity()
													.getSupportFragmentManager()
													.popBackStack();
										}
									}, 1000l);
									break;
								// On 401, the server message shows for 1500 ms before the overlay
								// hides. A LoginFragment is then added over the main container and
								// onto the back stack under its class name, with both animation
								// flags set.
								case 401:
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(item
											.getInfo());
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
															Bundle mbundle = new Bundle();
															mbundle.putBoolean(
																	"ifinout_setanimator",
																	true);
															mbundle.putBoolean(
																	"iflogin_setoutanimator",
																	true);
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
																			mbundle);
															fragment.setBackButtonVisibility(View.VISIBLE);
															tx.add(
																	R.id.lib_app_viewcontroller,
																	fragment,
																	classname)
																	.commit();
														}
													});
									break;
								// Any other code shows the server's info text and lets the overlay
								// be dismissed, leaving the form in place for another try.
								default:
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(item
											.getInfo());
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
	 * A transport failure is reported like an unparseable response: the request's error message,
	 * on a dismissable overlay.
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
