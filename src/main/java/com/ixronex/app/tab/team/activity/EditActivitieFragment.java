/*
 * Lets the user edit an existing team activity, which arrives in the arguments bundle under
 * "activity", and posts the changes to the server. initView builds the activity-type radio buttons
 * and the date and time pickers, and onActivityCreated fills the fields from the bundled object.
 * The toolbar's right button checks every field before anything is sent. Submission runs in a
 * fixed sequence: a network check, the loading view's show animation, a request on a background
 * thread, and then onSuccess or onFailure, which move back to the UI thread to report the reply.
 * The picker listeners and the submit path share the date and time fields and the selected radio
 * button.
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
import android.text.TextUtils;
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
import com.android.lib.DateUtils;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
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
import com.ixronex.app.tab.team.resource.Activity;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.FlowRadioGroup;

import java.util.Calendar;

/**
 * Acts as its own network handler: editupactivity passes this object to the request, so the
 * outcome comes back through onStart, onSuccess and onFailure below.
 */
public class EditActivitieFragment extends LibFragmentController implements LibNetInterfaceHandler {
	/**
	 * Receives the edit result. In this class it is called only with true, after a 200 reply, and
	 * only if it was set before that reply arrives.
	 */
	private Callback mCallback = null;
	private final Calendar mCalendar = Calendar.getInstance();
	/**
	 * The picker fields start at the moment this fragment is constructed and change only when a
	 * picker reports a choice. setData writes the loaded launch time into the text views but
	 * leaves these fields untouched, so the pickers open at the last chosen values or at
	 * construction time.
	 */
	private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
	private int minute = mCalendar.get(Calendar.MINUTE);
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}

	public interface Callback {
		public void editActivitieCallback(boolean ifeditsuccess);
	}

	/**
	 * Left-pads to two digits for the date and time text: 5 gives "05" and 12 gives "12", while a
	 * four-digit year passes through unchanged.
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Date text view, assigned in initView. The date listener writes to it, so it must be set
	 * before any date dialog can report a choice.
	 */
	private TextView mTeamestablishday;
	/**
	 * Stores the picked date in the shared fields, so the next date dialog reopens at that date.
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

		// DatePicker months are zero-based, hence month + 1: month 0 with day 5 prints as "-01-05"
		// after the padded year.
		private void updateDate() {
			mTeamestablishday.setText(new StringBuilder().append(pad(year))
					.append("-").append(pad(month + 1)).append("-")
					.append(pad(day)));
		}

	};
	/**
	 * Stores the picked hour and minute and shows them with the seconds fixed at zero, so 9 and 7
	 * become "09:07:00". The 24-hour dialog opened in initView reports hours 0 to 23.
	 */
	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) {
			hourOfDay = mhourOfDay;
			minute = mminute;
			mActivity_launchtime_start_time
					.setText(new StringBuilder().append(pad(hourOfDay))
							.append(":").append(pad(minute)).append(":")
							.append("00"));

		}
	};

	/**
	 * Turns the left button into a cancel text button and the right one into a finish text button,
	 * both sized to their text with no outer margin. The casts require that the buttons sit in a
	 * RelativeLayout, and each part is skipped when its view is null.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText(getString(R.string.edit_activities));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.lib_string_finish));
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
	 * Type button most recently reported as checked by the type group. It stays null when the
	 * loaded activity's type matches none of the enum names, and that blocks submission.
	 */
	private RadioButton mRadioButton;

	/**
	 * The left button only pops this fragment off the back stack; the right one checks the form
	 * and submits it.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		// Nothing happens unless the arguments still hold an activity; its id is sent so the
		// request names the record being edited.
		case R.id.toobar_right_btn:
			Bundle bundle = getArguments();
			if (bundle != null) {
				final Activity activity = (Activity) bundle.getSerializable("activity");
				if (activity != null) {
					final String activity_id = String.valueOf(activity.getActivity_id());
					if (!TextUtils.isEmpty(activity_id)) {
						// Moves focus to the tapped button and hides the keyboard before the
						// checks below read the fields.
						v.requestFocusFromTouch();
						hiddensoftkeyboard();
						final EditText activity_subject = getActivitySubjectEditText();
						final EditText activity_content = getActivityContenttEditText();
						final EditText activity_memberlimit = getActivitymemberlimitEditText();
						final TextView activity_launchtime_start_date = getActivitLaunchtimestartdatat();
						final TextView activity_launchtime_start_time = getActivityLaunchtimestarttime();
						if (activity_subject != null
								&& activity_content != null
								&& activity_memberlimit != null
								&& activity_launchtime_start_date != null
								&& activity_launchtime_start_time != null) {
							// The checks run in a fixed order: type, subject, content, member
							// limit, date, time. The first one that fails shows a reminder dialog,
							// and its break leaves the switch, so each tap shows at most one
							// dialog and sends nothing.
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
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
								Dialog dialog = customBuilder.create();
								dialog.show();// 显示
								break;
							}
							// From here on, confirming a reminder dialog also shakes the field
							// that failed, for 500 ms after a 100 ms delay.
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
													public void onClick(
															DialogInterface dialog,
															int which) {
														YoYo.with(
																Techniques.Shake)
																.duration(500)
																.delay(100)
																.playOn(activity_subject);
														dialog.dismiss();
													}
												});
								Dialog dialog = customBuilder.create();
								dialog.show();// 显示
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
													public void onClick(
															DialogInterface dialog,
															int which) {
														YoYo.with(
																Techniques.Shake)
																.duration(500)
																.delay(100)
																.playOn(activity_content);
														dialog.dismiss();
													}
												});
								Dialog dialog = customBuilder.create();
								dialog.show();// 显示
								break;
							}
							// Only emptiness is checked. The text is sent as typed, and the title
							// built in initView marks 0 as meaning no limit.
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
													public void onClick(
															DialogInterface dialog,
															int which) {
														YoYo.with(
																Techniques.Shake)
																.duration(500)
																.delay(100)
																.playOn(activity_memberlimit);
														dialog.dismiss();
													}
												});
								Dialog dialog = customBuilder.create();
								dialog.show();// 显示
								break;
							}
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
													public void onClick(
															DialogInterface dialog,
															int which) {
														YoYo.with(
																Techniques.Shake)
																.duration(500)
																.delay(100)
																.playOn(activity_launchtime_start_date);
														dialog.dismiss();
													}
												});
								Dialog dialog = customBuilder.create();
								dialog.show();// 显示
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
													public void onClick(
															DialogInterface dialog,
															int which) {
														YoYo.with(
																Techniques.Shake)
																.duration(500)
																.delay(100)
																.playOn(activity_launchtime_start_time);
														dialog.dismiss();
													}
												});
								Dialog dialog = customBuilder.create();
								dialog.show();// 显示
								break;
							}
							// Every field is filled at this point, so only network availability is
							// left to check. The failure handler does nothing, which leaves the
							// form as it was.
							new Checker(getActivity())
									.setPassHandler(new Checker.PassHandler() {

										@Override
										public void pass() {
											// The request goes out only when the loading view's
											// show animation ends, so the form is covered before
											// anything is sent.
											LibLoadingViewManager loadingViewController = getLoadingViewController();
											loadingViewController
													.setPrompttextt(getString(R.string.lib_string_posting));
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
															// The type sent is the tag set in initView, which is
															// the enum constant's name rather than the shown
															// label. The launch time is the trimmed date text
															// and the trimmed time text joined by one space, and
															// the member limit goes as raw text.
															String activity_type = (String)mRadioButton.getTag();
															editupactivity(activity_id, activity_subject.getText().toString(), activity_type, activity_content.getText().toString(), String.valueOf(activity_launchtime_start_date
																	.getText().toString().trim()
																	+ " " + activity_launchtime_start_time.getText().toString().trim()), activity_memberlimit.getText().toString());
														}
													});
										}

										@Override
										public void onFailure(
												Checker.Resource resource) {

										}
									}).check(Checker.Resource.NETWORK);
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
	 * Messages pushed to this controller are ignored.
	 */
	@Override
	public void pushMessage(Message msg) {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Activity activity = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			activity = (Activity) bundle.getSerializable("activity");
		}		
		View view = inflater.inflate(R.layout.team_editactivitie, null);
		// The group and every button are disabled, so the type is display-only: it can come only
		// from the loaded activity, never from a tap.
		FlowRadioGroup mSegmentedRadioGroup = (FlowRadioGroup) view
				.findViewById(R.id.team_editactivitie_activityType);
		mSegmentedRadioGroup.setEnabled(false);
		mSegmentedRadioGroup
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				// Looks the button up by child index using the checked id. This works because each
				// button's id is set to its loop index and the buttons are added in enum order.
				mRadioButton = (RadioButton) group.getChildAt(checkedId);
			}
		});
		// One button per enum constant; its label is the constant's value field and its tag is the
		// constant's name.
		Config_Activities.Type[] types =  Config_Activities.Type.values();
		// Converts dp to pixels with rounding as (int)(dp * density + 0.5f). At density 2, 10 dp
		// adds 20 pixels of padding and 8 dp adds 16.
		float scale = getResources().getDisplayMetrics().density;
		for (int i = 0, length = types.length; i < length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(
					getActivity()).inflate(
							R.layout.scorecard_flowradiobutton,
							mSegmentedRadioGroup, false);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					getActivity(), null);
			params.setMargins(10, 0, 10, 0);
			radioButton.setLayoutParams(params);
			radioButton.setId(i);
			radioButton
			.setPadding(radioButton.getPaddingLeft()
					+ (int) (10 * scale + 0.5f),
					radioButton.getPaddingTop()
					+ (int) (10 * scale + 0.5f),
					radioButton.getPaddingRight()
					+ (int) (8 * scale + 0.5f),
					radioButton.getPaddingBottom()
					+ (int) (10 * scale + 0.5f));
			radioButton.setText(types[i].value);
			radioButton.setTag(types[i].name());
			radioButton.setEnabled(false);
			// A background alpha of 100 out of 255 draws the button's background partly
			// transparent.
			radioButton.getBackground().setAlpha(100);
			// The selector drawable sits at the right end, 16 by 16 dp. setCompoundDrawables uses
			// the bounds set here, so they must be set first.
			Drawable drawable = DrawableUtil.getDrawable(
					getActivity(), R.drawable.radiobutton_selector);
			drawable.setBounds(
					0,
					0,
					AndroidConfig.dip2px(
							getActivity(), 16f),
							AndroidConfig.dip2px(
									getActivity(), 16f));
			radioButton.setCompoundDrawables(null, null,
					drawable, null);
			radioButton
			.setCompoundDrawablePadding((int) (6 * scale + 0.5f));
			mSegmentedRadioGroup.addView(radioButton);
			// The button is checked only after it joins the group, so the group's listener above
			// records it in mRadioButton. The comparison uses the enum name, the same value that
			// is stored as the tag.
			if (activity != null && !TextUtils.isEmpty(activity.getType()) && types[i].name().equals(activity.getType())) {
				radioButton.setChecked(true);
			}
		}
		// Builds the member-limit title from three styled pieces, the middle one in red, all at 14
		// dp converted to pixels. display renders them once all three are added.
		TalteFen babushka6 = (TalteFen) view
				.findViewById(R.id.team_editactivitie_activity_memberlimit_title);
		babushka6.addPiece(new TalteFen.Piece.Builder("人数限制(")
		.textColor(Color.parseColor("#333333"))
		.textSize((int) (14 * scale + 0.5f)).build());
		babushka6.addPiece(new TalteFen.Piece.Builder("0代表不限制人数")
		.textColor(Color.parseColor("#f00000"))
		.textSize((int) (14 * scale + 0.5f)).build());
		babushka6.addPiece(new TalteFen.Piece.Builder("):")
		.textColor(Color.parseColor("#333333"))
		.textSize((int) (14 * scale + 0.5f)).build());
		babushka6.display();
		
		// Tapping the date or time text opens a picker at the current shared fields. Fast double
		// taps are filtered out, so a quick second tap does not open a second dialog.
		mTeamestablishday = (TextView) view
				.findViewById(R.id.team_editactivitie_activity_launchtime_start_date);
		mTeamestablishday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					DatePickerDialog dpd = new DatePickerDialog(
							getActivity(), Datelistener, year, month, day);
					dpd.show();
				}
			}
		});
		mActivity_launchtime_start_time = (TextView) view
				.findViewById(R.id.team_editactivitie_activity_launchtime_start_time);
		mActivity_launchtime_start_time
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!ClickUtil.isFastDoubleClick()) {
							// The final argument true puts the dialog in 24-hour mode.
							TimePickerDialog dpd = new TimePickerDialog(
									getActivity(), timeListener, hourOfDay,
									minute, true);
							dpd.show();
						}
					}
				});
		return view;
	}

	private TextView mActivity_launchtime_start_time;

	/**
	 * Runs after initView has returned the view, so the fields that the getters look up already
	 * exist when setData fills them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			Activity activity =(Activity) bundle.getSerializable("activity");
			if (activity != null) {
				setData(activity);
			}
		}
		
	}
	/**
	 * Each field is written only if its view is found. The stored launch time is parsed twice,
	 * once for the date text and once for the time text, and both steps are skipped when it is
	 * empty.
	 */
	private void setData(Activity activity) {
		EditText editText = getActivitySubjectEditText();
		if (editText != null) {
			editText.setText(activity.getSubject());
		}
		editText = getActivityContenttEditText();
		if (editText != null) {
			editText.setText(activity.getContent());
		}
		editText = getActivitymemberlimitEditText();
		if (editText != null) {
			// The member limit is shown as decimal text, so a limit of 0 shows "0", which the
			// title explains as no limit.
			editText.setText(String.valueOf(activity.getMember_limit()));
		}
		TextView textView = getActivitLaunchtimestartdatat();
		if (textView != null && !TextUtils.isEmpty(activity.getActivity_launchtime())) {
			textView.setText(DateUtils.formatDD(DateUtils.parseDD(activity.getActivity_launchtime())));
		}
		textView = getActivityLaunchtimestarttime();
		if (textView != null && !TextUtils.isEmpty(activity.getActivity_launchtime())) {
			textView.setText(DateUtils.formatSimpleSS(DateUtils.parseSS(activity.getActivity_launchtime())));
		}
	}
	/**
	 * Each getter looks its view up again on every call instead of caching it; every caller checks
	 * the result for null.
	 */
	private EditText getActivitySubjectEditText() {
		EditText activity_subject = (EditText) getViewById(R.id.team_editactivitie_activity_subject);
		return activity_subject;
	}

	private EditText getActivityContenttEditText() {
		EditText activity_content = (EditText) getViewById(R.id.team_editactivitie_activity_content);
		return activity_content;
	}

	private EditText getActivitymemberlimitEditText() {
		EditText activity_memberlimit = (EditText) getViewById(R.id.team_editactivitie_activity_memberlimit);
		return activity_memberlimit;
	}

	private TextView getActivitLaunchtimestartdatat() {
		TextView activity_launchtime_start_date = (TextView) getViewById(R.id.team_editactivitie_activity_launchtime_start_date);
		return activity_launchtime_start_date;
	}

	private TextView getActivityLaunchtimestarttime() {
		TextView activity_launchtime_start_time = (TextView) getViewById(R.id.team_editactivitie_activity_launchtime_start_time);
		return activity_launchtime_start_time;
	}

	/**
	 * Slides in from below on entry and out toward the bottom on exit, both built against
	 * getFrame().
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		// 动画决定于是进入还是退出
		final Animator animator;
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
	 * Sends the edit on the shared cached thread pool, which keeps the network call off the UI
	 * thread, and the reply arrives through this fragment's handler methods. Nothing is sent if
	 * the application instance is missing.
	 */
	private void editupactivity(final String activity_id,
			final String activity_subject, final String activity_type,
			final String activity_content, final String activity_launchtime,
			final String activity_memberlimit) {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			final IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					// The application and its net interfaces are fetched again inside the task.
					// The shared public parameters go first, then the six edit fields by name.
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("activity_id", activity_id);
						params.put("activity_subject", activity_subject);
						params.put("activity_type", activity_type);
						params.put("activity_content", activity_content);
						params.put("activity_launchtime", activity_launchtime);
						params.put("activity_memberlimit", activity_memberlimit);
						app.getNetInterfaces().editupactivity(
								getActivity(), params,
								EditActivitieFragment.this);
					}
				}
			});
		}
	}

	/**
	 * Nothing is shown when the request starts, because the submit path has already put the
	 * loading view up.
	 */
	@Override
	public void onStart(UDHttpRequest uRequest) {

	}

	/**
	 * The request is started from a worker thread, so all view work is posted to the UI thread. If
	 * the fragment is no longer attached to an activity, the reply is dropped.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only replies tagged as the edit request are handled; any other tag is
					// ignored.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagEditupactivity
							.value()) {
						org.json.JSONObject resultJson = JSONParser.decode(uRequest
								.getResponseString());
						LibJson item = JSONParser.getContent(resultJson);
						// A reply that does not parse into content shows the request's own error
						// message. An error status with info and data code -1 shows the server's
						// info instead. In both cases the loading view may then be dismissed.
						if (item == null) {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController
									.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else if (item.getStatus().equals(LibJson.JSON_ERROR)
								&& item.getInfo() != null
								&& item.getData_code() == -1) {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						} else {
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							// Otherwise the data code decides: 200 is success, 401 sends the user
							// to log in, and any other code only shows the server's info.
							switch (item.getData_code()) {
							case 200:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								// Leaves the success message up for one second, then notifies the
								// callback, hides the loading view and pops this fragment.
								postDelayedInMillis(new Runnable() {

									@Override
									public void run() {
										Callback mCallback = getCallback();
										if (mCallback != null) {
											mCallback.editActivitieCallback(true);
										}
										
										getLoadingViewController().hideLoadingView(null);
										getActivity().getSupportFragmentManager().popBackStack();
									}

								}, 1000);
								break;
							case 401:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								// Shows the message for 1.5 s. When the hide animation ends,
								// LoginFragment is added on top of the app container with its back
								// button visible, and its class name becomes the back-stack entry,
								// so going back removes it and shows this form again.
								loadingViewController.setHideLoadingInMillis(
										1500, new LibAnimationDelegate() {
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
												// Flags passed to LoginFragment under these keys in
												// its arguments.
												Bundle args = new Bundle();
												args.putBoolean(
														"ifinout_setanimator",
														true);
												args.putBoolean(
														"iflogin_setoutanimator",
														true);
												String classname = LoginFragment.class
														.getName();
												FragmentTransaction mFragmentTransaction = getActivity()
														.getSupportFragmentManager()
														.beginTransaction()
														.addToBackStack(
																classname);
												LoginFragment mLoginFragment = (LoginFragment) Fragment
														.instantiate(
																getActivity(),
																classname, args);
												mLoginFragment
														.setBackButtonVisibility(View.VISIBLE);
												mFragmentTransaction
														.add(R.id.lib_app_viewcontroller,
																mLoginFragment,
																classname)
														.commit();
											}
										});
								break;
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
			});
		}
	}

	/**
	 * Transport failures show the request's error message on the UI thread and let the loading
	 * view be dismissed. Nothing clears the form, so the finish button can send it again.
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
					loadingViewController
							.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}
	}

}
