package com.ixronex.app.tab.team.match;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.lib.AndroidConfig;
import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.FlowLayout;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.course.ChooseCourtFragment;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.holegroups.resource.HoleGroup;
import com.ixronex.app.holegroups.task.HoleGroupLoadTask;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Activity;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.Calendar;

public class CreateMatchFragment extends LibFragmentController implements
		ChooseCourtFragment.Delegate, LibNetInterfaceHandler,
		MatchactivitylistFragment.Delegate {

	/**
	 * Notified with true after a match has been created, just before this fragment pops itself.
	 */
	public interface Callback {
		public void createMatchFragmentCallback(boolean value);
	};

	private Callback mCallback = null;

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	private Activity mActivity;
	private TextView mDate;
	private TextView mTime;
	private FlowRadioGroup mMatchruleFlowRadioGroup;
	private Course mCourse;

	/**
	 * Left-pads a value below 10 with one zero, e.g. 7 -> "07", 12 -> "12". Negative values would
	 * also get a leading "0".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Picker defaults come from the time this fragment was created; after a pick, the fields hold
	 * the chosen values so the dialogs reopen there.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
	private int minute = mCalendar.get(Calendar.MINUTE);
	private int day = mCalendar.get(Calendar.DATE);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);

	/**
	 * Stores the picked date and shows it as yyyy-MM-dd; this text and the picked time are sent
	 * as match_time.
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

		private void updateDate() {
			// Calendar months are 0-based, so month + 1: month 0 with day 5 in 2015 shows
			// "2015-01-05".
			mDate.setText(new StringBuilder().append(pad(year)).append("-")
					.append(pad(month + 1)).append("-").append(pad(day)));
		}
	};
	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) {
			hourOfDay = mhourOfDay;
			minute = mminute;
			// Shown as HH:mm:ss with seconds always "00", e.g. 9:05 -> "09:05:00".
			mTime.setText(new StringBuilder().append(pad(hourOfDay))
					.append(":").append(pad(minute)).append(":")
					.append(pad(00)));
		}
	};
	private ArrayList<HoleGroup> mCourseHoleGroups = new ArrayList<HoleGroup>();
	private ArrayList<HoleGroup> mSelectHoleGroups = new ArrayList<HoleGroup>();;
	private HoleGroupLoadTask mLoadTask = null;

	@Override
	public void initToobar(CustomToobar toobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {

		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = (ColorStateList) getActivity().getResources()
					.getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER);
			leftbtn.setTextSize(16.0f);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText("创建比赛");
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			params.rightMargin = 0;
			rigthbtn.setLayoutParams(params);
			Resources resource = (Resources) getActivity().getResources();
			ColorStateList csl = (ColorStateList) resource
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText("创建");
			rigthbtn.setTextSize(16.0f);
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
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn: {
			hiddensoftkeyboard();
			getActivity().getSupportFragmentManager().popBackStack();
		}
			break;
		case R.id.toobar_right_btn: {
			hiddensoftkeyboard();
			final TextView match_name = getMatchsnameTextView();
			TextView match_round = getMatchsroundTextView();
			TextView match_date = getMatchsdateTextView();
			CustomDialog.Builder customBuilder = null;
			Dialog dialog = null;
			if (TextUtils.isEmpty(match_name.getText())) {
				customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("请输入比赛名称！")
						.setNegativeButton(
								R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										YoYo.with(Techniques.Shake)
												.duration(500).delay(100)
												.playOn(getMatchsnameTextView());
										dialog.dismiss();
									}
								});
				dialog = customBuilder.create();
				dialog.show();
				return;
			}
			if (TextUtils.isEmpty(match_round.getText())) {
				customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("请输入比赛轮次！")
						.setNegativeButton(
								R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										YoYo.with(Techniques.Shake)
												.duration(500).delay(100)
												.playOn(getMatchsroundTextView());
										dialog.dismiss();
									}
								});
				dialog = customBuilder.create();
				dialog.show();
				return;
			}
			// Validation order is name, round, date, then course for round 1; each failure shows
			// one dialog, shakes the offending field on dismiss, and stops the submit.
			if (TextUtils.isEmpty(match_date.getText())) {
				customBuilder = new CustomDialog.Builder(getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("请选择开始日期！")
						.setNegativeButton(
								R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										YoYo.with(Techniques.Shake)
												.duration(500).delay(100)
												.playOn(getMatchsdateTextView());
										dialog.dismiss();
									}
								});
				dialog = customBuilder.create();
				dialog.show();
				return;
			}
			// Round text was checked non-empty above and is parsed as an integer. Round 1 requires
			// a course; any other round clears mCourse so no course_id is sent.
			switch (Integer.valueOf(match_round.getText().toString())) {
			case 1: {
				if (mCourse == null) {
					customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder
							.setTitle(
									getString(R.string.lib_string_to_remind_you))
							.setMessage("请选择球场！")
							.setNegativeButton(
									R.string.lib_string_confirm,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											YoYo.with(Techniques.Shake)
													.duration(500).delay(100)
													.playOn(getCourseButton());
											dialog.dismiss();
										}
									});
					dialog = customBuilder.create();
					dialog.show();
					return;
				}
			}
				break;
			default:
				mCourse = null;
				break;
			}
			// Submission only proceeds when the arguments carry a "team"; otherwise the tap does
			// nothing further.
			Bundle bundle = getArguments();
			if (bundle != null) {
				final Team team = (Team) bundle.getSerializable("team");
				if (team != null) {
					Checker checker = new Checker(getActivity());
					checker.setPassHandler(new Checker.PassHandler() {
						@Override
						public void pass() {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController
									.setPrompttextt(getString(R.string.lib_string_posting));
							loadingViewController.setHideInfoview(false);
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
											// The checked id is used as a child index, which holds
											// because setData gives each rule button the id equal
											// to the position it is added at. Since only the first
											// rule is enabled and pre-checked, this normally
											// resolves to child 0.
											RadioButton radioButton = (RadioButton) mMatchruleFlowRadioGroup
													.getChildAt(mMatchruleFlowRadioGroup
															.getCheckedRadioButtonId());
											Config_Match.Rule type = (Config_Match.Rule) radioButton
													.getTag();
											// Joins selected ids with commas, e.g. ids 3 and 5
											// give "3,5"; no selection gives "" and the parameter
											// is left out.
											StringBuilder hole_group_ids = new StringBuilder();
											final int size = mSelectHoleGroups
													.size();
											for (int k = 0; k < size; k++) {
												hole_group_ids
														.append(mSelectHoleGroups
																.get(k).getId());
												if (k != size - 1) {
													hole_group_ids.append(",");
												}
											}
											// An unset activity or course becomes "", which
											// addupmatch treats as "omit this parameter".
											CreateMatchFragment.this
													.addupmatch(
															String.valueOf(team
																	.getId()),
															mActivity == null ? ""
																	: String.valueOf(mActivity
																			.getActivity_id()),
															getMatchsnameTextView()
																	.getText()
																	.toString(),
															getMatchsmemoEditText()
																	.getText()
																	.toString(),
															getMatchssponsorEditText()
																	.getText()
																	.toString(),
															(mDate.getText()
																	.toString() + " " + mTime.getText()
																	.toString()).trim(),
															getMatchsroundTextView()
																	.getText()
																	.toString(),
															type.name(),
															mCourse == null ? ""
																	: String.valueOf(mCourse
																			.getId()),
															hole_group_ids
																	.toString());
										}
									});
						}

						@Override
						public void onFailure(Checker.Resource resource) {

						}
					});
					// pass() runs only when the network check succeeds; the request is then built
					// once the loading view has finished animating in.
					checker.check(Checker.Resource.NETWORK);
				}
			}
		}
			break;
		case R.id.team_creatematch_activity: {
			Bundle bundle = getArguments();
			if (bundle != null) {
				// The child gets its own copy of the arguments (including "team") so it can change
				// them without touching this fragment's bundle.
				Bundle args = (Bundle) bundle.clone();
				String classname = MatchactivitylistFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				MatchactivitylistFragment fragment = (MatchactivitylistFragment) Fragment
						.instantiate(getActivity(), classname, args);
				fragment.setDelegate(this);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname)
						.commit();
			}
		}
			break;
		case R.id.team_creatematch_match_course_choosecourse: {
			String classname = ChooseCourtFragment.class.getName();
			FragmentTransaction tx = getActivity()
					.getSupportFragmentManager().beginTransaction()
					.addToBackStack(classname);
			ChooseCourtFragment fragment = (ChooseCourtFragment) Fragment
					.instantiate(getActivity(), classname, null);
			fragment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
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
		View view = (View) inflater.inflate(R.layout.team_creatematch, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initview();
		setData();
		setOnClickListeners(R.id.toobar_left_btn, R.id.toobar_right_btn,
				R.id.team_creatematch_activity,
				R.id.team_creatematch_match_course_choosecourse);
	}

	private void initview() {
		mDate = (TextView) getViewById(R.id.team_creatematch_date);
		/* 设置点击监听事件 */
		mDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the tap when isFastDoubleClick reports one, so two pickers are not
				// stacked.
				if (!ClickUtil.isFastDoubleClick()) {
					DatePickerDialog dpd = new DatePickerDialog(getActivity(),
							Datelistener, year, month, day);
					dpd.show();
				}
			}
		});
		mTime = (TextView) getViewById(R.id.team_creatematch_time);
		/* 设置点击监听事件 */
		mTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					TimePickerDialog dpd = new TimePickerDialog(getActivity(),
							timeListener, hourOfDay, minute, true);
					dpd.show();
				}
			}
		});
		EditText match_round = (EditText) getViewById(R.id.team_creatematch_match_round);
		// Round 1 shows the course row and title; any other number hides them. Empty text leaves
		// visibility unchanged.
		match_round.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					TextView match_course_title = getCourseTextView();
					RelativeLayout layout = (RelativeLayout) getViewById(R.id.team_creatematch_match_course_choosecourse);
					// Parses the typed round; non-numeric text reaching here would throw.
					switch (Integer.valueOf(s.toString())) {
					case 1: {
						match_course_title.setVisibility(View.VISIBLE);
						layout.setVisibility(View.VISIBLE);
					}
						break;
					default: {
						match_course_title.setVisibility(View.GONE);
						layout.setVisibility(View.GONE);
					}
						break;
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
		mMatchruleFlowRadioGroup = (FlowRadioGroup) getViewById(R.id.team_creatematch_match_rule);
	}

	private void setData() {
		Bundle bundle = getArguments();
		Team team = null;
		if (bundle != null) {
			team = (Team) bundle.getSerializable("team");
		}
		if (team != null) {
			TextView textView = getTeamTextView();
			if (textView != null) {
				textView.setText("球队:" + team.getName());
			}
			textView = getActivityTextView();
			if (textView != null) {
				textView.setHint("关联活动创建比赛");
			}
			textView = getMatchsroundTextView();
			if (textView != null) {
				// Defaults the round to "1", which fires the watcher above and makes the course
				// row visible.
				textView.setText("1");
			}
			EditText editText = getMatchssponsorEditText();
			if (editText != null) {
				editText.setText(team.getName());
			}
			/* 载入规则的radiobutton */
			Config_Match.Rule[] types = Config_Match.Rule.values();
			int length = types.length;
			float scale = (float) getResources().getDisplayMetrics().density;
			for (int i = 0; i < length; i++) {
				RadioButton radioButton = (RadioButton) LayoutInflater.from(
						getActivity()).inflate(
						R.layout.scorecard_flowradiobutton,
						mMatchruleFlowRadioGroup, false);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getActivity(), null);
				params.setMargins(10, 0, 10, 0);
				radioButton.setLayoutParams(params);
				// The id doubles as the child index in mMatchruleFlowRadioGroup (the button is
				// added at position i below); the submit path relies on id == index to find the
				// checked rule.
				radioButton.setId(i);
				// dp to px with rounding: at density 2.0, 10dp -> (int)(20 + 0.5) = 20 px and 8dp
				// -> 16 px. The margins set just above are raw pixels, not dp.
				radioButton
						.setPadding(
								radioButton.getPaddingLeft()
										+ (int) (10.0f * scale + 0.5f),
								radioButton.getPaddingTop()
										+ (int) (10.0f * scale + 0.5f),
								radioButton.getPaddingRight()
										+ (int) (8.0f * scale + 0.5f),
								radioButton.getPaddingBottom()
										+ (int) (10.0f * scale + 0.5f));
				radioButton.setText(types[i].value);
				radioButton.setTag(types[i]);
				Drawable drawable = DrawableUtil.getDrawable(getActivity(),
						R.drawable.radiobutton_selector);
				drawable.setBounds(
						0,
						0,
						AndroidConfig.dip2px(getActivity(), 16),
						AndroidConfig.dip2px(getActivity(), 16));
				radioButton.setCompoundDrawables(null, null, drawable, null);
				radioButton.setCompoundDrawablePadding((int) (6.0f * scale + 0.5f));
				mMatchruleFlowRadioGroup.addView(radioButton, i);
				// Only the first rule is selectable; the rest are shown greyed out and disabled,
				// so the submitted rule is always types[0] unless this changes.
				if (i == 0) {
					radioButton.setChecked(true);
				} else {
					radioButton.setTextColor(Color.parseColor("#cccccc"));
					radioButton.getBackground().setAlpha(100);
					radioButton.setEnabled(false);
				}
			}
		}
	}

	private TextView getTeamTextView() {
		return (TextView) getViewById(R.id.team_creatematch_team);
	}

	private TextView getActivityTextView() {
		return (TextView) ((RelativeLayout) getViewById(R.id.team_creatematch_activity))
				.findViewById(R.id.controls_dropdownbox_title);
	}

	private EditText getMatchsnameTextView() {
		return (EditText) getViewById(R.id.team_creatematch_matchs_name);
	}

	private EditText getMatchsroundTextView() {
		return (EditText) getViewById(R.id.team_creatematch_match_round);
	}

	private TextView getMatchsdateTextView() {
		return (TextView) getViewById(R.id.team_creatematch_date);
	}

	private EditText getMatchssponsorEditText() {
		return (EditText) getViewById(R.id.team_creatematch_match_sponsor_value);
	}

	private EditText getMatchsmemoEditText() {
		return (EditText) getViewById(R.id.team_creatematch_match_memo);
	}

	private TextView getCourseTextView() {
		return (TextView) getViewById(R.id.team_creatematch_course);
	}

	private TextView getCourseButton() {
		return (TextView) ((RelativeLayout) getViewById(R.id.team_creatematch_match_course_choosecourse))
				.findViewById(R.id.controls_dropdownbox_title);
	}

	/**
	 * With a null view the lookup goes through getViewById on this fragment's own layout.
	 */
	private TextView getHolegroupTextView(View view) {
		return view != null ? (TextView) view
				.findViewById(R.id.team_creatematch_holegroup)
				: (TextView) getViewById(R.id.team_creatematch_holegroup);
	}

	private FlowLayout getHoleGroupFlowLayout(View view) {
		return view != null ? (FlowLayout) view
				.findViewById(R.id.team_creatematch_flowlayout)
				: (FlowLayout) getViewById(R.id.team_creatematch_flowlayout);
	}

	@Override
	public void chooseMatchactivtyFragmentDelete(Activity activity) {
		hiddensoftkeyboard();
		if (activity != null) {
			mActivity = activity;
			TextView textView = getActivityTextView();
			if (textView != null) {
				textView.setText(mActivity.getSubject());
			}
			EditText editText = getMatchsnameTextView();
			if (editText != null) {
				editText.setText(mActivity.getSubject());
			}
			// An activity with a summon id forces round 1 and locks the field; otherwise the field
			// is re-enabled. Setting "1" also fires the round watcher, showing the course picker.
			if (activity.getSummon_id() > 0) {
				EditText matchsround = getMatchsroundTextView();
				if (matchsround != null) {
					matchsround.setText("1");
					matchsround.setTextColor(Color.parseColor("#cccccc"));
					matchsround.getBackground().setAlpha(100);
					matchsround.setEnabled(false);
				}
			} else {
				EditText matchsround = getMatchsroundTextView();
				if (matchsround != null) {
					matchsround.setTextColor(Color.parseColor("#000000"));
					matchsround.getBackground().setAlpha(255);
					matchsround.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void chooseCourtFragmentDelete(Object object) {
		hiddensoftkeyboard();
		// Anything other than a Course is ignored. Picking a course triggers a fresh hole-group
		// load, which replaces the current selection.
		if (object != null && object instanceof Course) {
			mCourse = (Course) object;
			TextView button = getCourseButton();
			if (button != null && !TextUtils.isEmpty(mCourse.getName())) {
				button.setText(String.valueOf(mCourse.getName()));
			}
			loadHoleGroup(String.valueOf(mCourse.getId()));
		}
	}

	private void loadHoleGroup(String course_id) {
		// A load still running for a previously picked course is cancelled, so only the course
		// picked last fills the hole groups.
		if (mLoadTask != null) {
			mLoadTask.cancel();
		}
		mLoadTask = new HoleGroupLoadTask(getActivity(), course_id,
				new OnTaskResultListener() {
					@Override
					public void onResult(boolean success, String result,
							Object object) {
						// Only a non-null ArrayList result rebuilds the hole-group boxes; a
						// failed load leaves the current boxes and selection as they are.
						if (success && object != null
								&& object instanceof ArrayList) {
							setHoleGroupAdapter((ArrayList<HoleGroup>) object);
						}
					}
				});
		TaskUtil.execute(mLoadTask);
	}

	// 设置球场的HoleGroup
	@SuppressWarnings("deprecation")
	private void setHoleGroupAdapter(ArrayList<HoleGroup> data) {
		FlowLayout flowLayout = getHoleGroupFlowLayout(null);
		if (flowLayout != null && data != null) {
			// Start from an empty selection so the 18-hole auto-check below counts only this
			// course's groups.
			flowLayout.removeAllViews();
			if (mSelectHoleGroups != null) {
				mSelectHoleGroups.clear();
			}
			if (mCourseHoleGroups != null) {
				mCourseHoleGroups = data;
			}
			int size = data.size();
			// No hole groups: hide the section and offer to pick another course. "Select" reuses
			// onClickAction with the course row to push the chooser again; return so no boxes are
			// built.
			if (size == 0) {
				TextView textView = getHolegroupTextView(null);
				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
				flowLayout.setVisibility(View.GONE);
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("该球场暂未有可用的场地，\n请重新选择！")
						.setNegativeButton(
								R.string.lib_string_select,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										onClickAction(getViewById(R.id.team_creatematch_match_course_choosecourse));
										dialog.dismiss();
									}
								})
						.setPositiveButton(
								R.string.lib_string_cancle,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				customBuilder.create().show();
				return;
			} else {
				TextView textView = getHolegroupTextView(null);
				if (textView != null) {
					textView.setVisibility(View.VISIBLE);
				}
				flowLayout.setVisibility(View.VISIBLE);
			}
			float scale = (float) getResources().getDisplayMetrics().density;
			for (int i = 0; i < size; i++) {
				HoleGroup holeGroup = data.get(i);
				CheckBox checkBox = (CheckBox) LayoutInflater.from(
						getActivity()).inflate(R.layout.checkbox, flowLayout,
						false);
				// The listener must be attached before setChecked further down, or the
				// auto-selected groups would never reach mSelectHoleGroups.
				checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
				checkBox.setId(holeGroup.getId());
				checkBox.setTag(data.get(i));
				checkBox.setPadding(
						checkBox.getPaddingLeft()
								+ (int) (10.0f * scale + 0.5f),
						checkBox.getPaddingTop()
								+ (int) (10.0f * scale + 0.5f),
						checkBox.getPaddingRight()
								+ (int) (8.0f * scale + 0.5f),
						checkBox.getPaddingBottom()
								+ (int) (10.0f * scale + 0.5f));
				checkBox.setText(holeGroup.getName());
				Drawable drawable = DrawableUtil.getDrawable(getActivity(),
						R.drawable.checkbox_selector);
				drawable.setBounds(
						0,
						0,
						AndroidConfig.dip2px(getActivity(), 16),
						AndroidConfig.dip2px(getActivity(), 16));
				checkBox.setCompoundDrawables(null, null, drawable, null);
				checkBox.setCompoundDrawablePadding((int) (6.0f * scale + 0.5f));
				flowLayout.addView(checkBox);
				// Sum the holes of the groups already selected. Because setChecked below fires
				// onCheckedChangeListener, each auto-check adds to mSelectHoleGroups before the
				// next box is built. With 9-hole groups: box 1 checked (0 < 18), box 2 checked (9
				// < 18), box 3 left unchecked (18).
				int holes = 0;
				for (HoleGroup h : mSelectHoleGroups) {
					holes += h.getRows().size();
				}
				if (holes < 18) {
					checkBox.setChecked(true);
				}
			}
		}
	}

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Toggles membership of this hole group in mSelectHoleGroups; presence is decided by
			// matching id.
			HoleGroup holeGroup = (HoleGroup) buttonView.getTag();
			boolean isadd = false;
			for (HoleGroup h : mSelectHoleGroups) {
				if (h.getId() == holeGroup.getId()) {
					isadd = true;
					break;
				}
			}
			if (isadd) {
				mSelectHoleGroups.remove(holeGroup);
			} else {
				mSelectHoleGroups.add(holeGroup);
			}
		}
	};

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		// Slides up from the bottom on enter and back down on exit.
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
	 * 添加比赛
	 */
	private void addupmatch(final String team_id,
			final String match_activity_id, final String match_name,
			final String match_memo, final String match_sponsor,
			final String match_time, final String match_round,
			final String match_rule, final String course_id,
			final String hole_group_ids) {
		IxroNexApplication ugolfapp = IxroNexApplication.getApplication();
		if (ugolfapp != null) {
			IxronexNetInterfaces netinterfaces = ugolfapp.getNetInterfaces();
			// The request is built and sent off the UI thread; the application is fetched again
			// inside run() and the send is skipped if it is gone.
			netinterfaces.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication ugolfapp = IxroNexApplication
							.getApplication();
					if (ugolfapp != null) {
						IxronexNetInterfaces netinterfaces = ugolfapp
								.getNetInterfaces();
						RequestParams params = netinterfaces
								.publicParamsForRequest();
						params.put("team_id", team_id);
						// activity, sponsor, course and hole groups are sent only when non-empty;
						// memo is always sent, possibly as "".
						if (!TextUtils.isEmpty(match_activity_id)) {
							params.put("match_activity", match_activity_id);
						}
						params.put("match_name", match_name);
						params.put("match_memo", match_memo);
						if (!TextUtils.isEmpty(match_sponsor)) {
							params.put("match_sponsor", match_sponsor);
						}
						params.put("match_time", match_time);
						params.put("match_round", match_round);
						params.put("match_rule", match_rule);
						if (!TextUtils.isEmpty(course_id)) {
							params.put("course_id", course_id);
						}
						if (!TextUtils.isEmpty(hole_group_ids)) {
							params.put("hole_group_ids", hole_group_ids);
						}
						netinterfaces.addupmatch(getActivity(), params,
								CreateMatchFragment.this);
					}
				}
			});
		}
	}

	@Override
	public void onStart(final UDHttpRequest uRequest) {
	}

	/**
	 * Network callbacks may arrive off the UI thread, so all UI work is posted to it; nothing
	 * happens once the fragment has no activity.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					// Only the add-match request is handled; responses with other tags are
					// ignored.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupmatch
							.value()) {
						LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));
						// An unparseable response shows the request's error message and lets the
						// loading view be dismissed.
						if (item == null) {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
							return;
						}
						// An error status with info and data code -1 returns without touching the
						// loading view.
						if (item.getStatus().equals(LibJson.JSON_ERROR)
								&& item.getInfo() != null
								&& item.getData_code() == -1) {
							return;
						}
						switch (item.getData_code()) {
						case 200: {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt("创建成功");
							// After one second: notify the callback with true, leave this screen,
							// then hide the loading view.
							postDelayedInMillis(new Runnable() {
								@Override
								public void run() {
									Callback callback = getCallback();
									if (callback != null) {
										callback.createMatchFragmentCallback(true);
									}
									getActivity()
											.getSupportFragmentManager()
											.popBackStack();
									getLoadingViewController().hideLoadingView(
											null);
								}
							}, 1000);
						}
							break;
						// 401 shows the server message, and 1.5 s later, once the loading view
						// hides, pushes LoginFragment with its back button visible.
						case 401: {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.setHideLoadingInMillis(1500,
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

											Bundle args = new Bundle();
											args.putBoolean(
													"ifinout_setanimator", true);
											args.putBoolean(
													"iflogin_setoutanimator",
													true);
											String classname = LoginFragment.class
													.getName();
											FragmentTransaction tx = getActivity()
													.getSupportFragmentManager()
													.beginTransaction()
													.addToBackStack(classname);
											LoginFragment fragment = (LoginFragment) Fragment
													.instantiate(getActivity(),
															classname, args);
											fragment.setBackButtonVisibility(View.VISIBLE);
											tx.add(R.id.lib_app_viewcontroller,
													fragment, classname)
													.commit();
										}
									});
						}
							break;
						default: {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						}
							break;
						}
					}
				}
			});
		}
	}

	/**
	 * Shows the request's error message and lets the user dismiss the loading view.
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
