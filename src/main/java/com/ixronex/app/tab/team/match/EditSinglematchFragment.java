/*
 * Lets the user edit an existing match and save it: the match detail stored under the
 * "matchdeatil_single" argument fills the form, and the edited values are posted back to the
 * server. 600 ms after the view is built, setData fills the fields and starts a chain of steps:
 * loadCourt fetches the course, loadHoleGroup fetches its hole groups, and setHoleGroupAdapter
 * turns them into checkboxes. Checking or unchecking a box updates mSelectHoleGroups. The save
 * button checks the course and the selection, checks the network, and shows the loading view. It
 * then sends the request on a pooled thread, and onSuccess or onFailure update the loading view on
 * the UI thread. mCourse, mHoleGroups, mSelectHoleGroups and mHolegroups_ids are shared by all
 * these steps, and picking another course in ChooseCourtFragment resets them.
 */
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
import android.text.TextUtils;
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
import com.android.lib.DateUtils;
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
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.course.ChooseCourtFragment;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.course.task.CourseLoadTask;
import com.ixronex.app.holegroups.resource.HoleGroup;
import com.ixronex.app.holegroups.task.HoleGroupLoadTask;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Matchdeatil_single;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.FlowRadioGroup;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 编辑开放赛Fragment
 */
public class EditSinglematchFragment extends LibFragmentController implements LibNetInterfaceHandler,
		ChooseCourtFragment.Delegate {
	
	
	/**
	 * 设置监听接口的变量
	 */
	private Callback mCallback = null;
	
	/**
	 * 设置监听接口的get方法
	 * @return
	 */
	public Callback getCallback() {
		return mCallback;
	}

	/**
	 * 设置监听接口的set方法
	 * @param mCallback
	 */
	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * Left-pads a value below 10 with one zero, so 7 becomes "07" and 12 stays "12". Used for
	 * years, months, days, hours and minutes.
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * @see 初始化标题栏
	 * @param cToobar
	 * @param leftbtn
	 * @param title
	 * @param rigthbtn
	 * @param context
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		// The left button becomes a text "cancel" button with no left margin. Its id is handled in
		// onClickAction, which pops the back stack.
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText("编辑比赛信息");
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		// The right button becomes the text "save" button, and onClickAction handles its id.
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			layoutParams2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams2.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams2);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.lib_string_save));
			rigthbtn.setTextSize(16);
			rigthbtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @see 是否位于标题栏后面
	 * @return
	 */
	@Override
	public Boolean isBehindTheToobar() {
		return false;
	}

	/**
	 * @see 背景色
	 * @return
	 */
	@Override
	public Integer getBackgroundColor() {
		return null;
	}

	/**
	 * @see 事件
	 * @param v
	 */
	@Override
	public void onClickAction(View v) {
		// Each case matches a view id: the two toolbar buttons and the course dropdown registered
		// in initView.
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn:
			hiddensoftkeyboard();
			
			// The save checks run in order, and each dialog branch breaks out of the switch so no
			// request is sent. First, a course with no hole groups (mHoleGroups is empty,
			// including before any group list has loaded) asks the user to pick another course.
			if(mHoleGroups.size()==0){
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
	            customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)) 
	                    .setMessage("该球场暂未有可用的场地，\n请重新选择！")
	                    .setNegativeButton(R.string.lib_string_choose_again, new android.content.DialogInterface.OnClickListener() {  
	                        @Override  
	                       public void onClick(DialogInterface dialog, int which) { 
	                            // "Choose again" reuses the course dropdown's click path, so it
	                            // opens ChooseCourtFragment exactly as tapping the dropdown would.
	                            onClickAction(getViewById(R.id.team_editsinglematch_match_course_choosecourse));
	                            dialog.dismiss();  
	                       } 
	                    })
	                    .setPositiveButton(R.string.lib_string_cancle, new android.content.DialogInterface.OnClickListener() {  
	                       @Override  
		                   public void onClick(DialogInterface dialog, int which) {  
		                     dialog.dismiss();  
		                   } 
	                   });   
	            Dialog dialog = customBuilder.create();
	            dialog.show(); 
	             break;
	        }
			
			// Second check: the course has groups but no checkbox is ticked.
			if(mSelectHoleGroups.size()==0){
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
	            customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)) 
	                    .setMessage("请选择球洞分组！")
	                    .setNegativeButton(R.string.lib_string_confirm,new android.content.DialogInterface.OnClickListener() {  
	                       @Override  
		                   public void onClick(DialogInterface dialog, int which) {  
		                     dialog.dismiss();  
		                   } 
	                   });   
	            Dialog dialog = customBuilder.create();
	            dialog.show(); 
	             break;
	        }
			
			// The request needs the match detail for its round id, so with no arguments or no
			// stored detail the save does nothing.
			Bundle bundle = getArguments();
			if (bundle != null) {
				Matchdeatil_single deatil_single = (Matchdeatil_single) bundle.getSerializable("matchdeatil_single");
				if (deatil_single != null) {
					final Matchdeatil_single deatileSingle = deatil_single;
					// Only a passing network check leads to the request. The failure handler is
					// empty, so when there is no network the save just stops.
					new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {

						@Override
						public void pass() {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
							loadingViewController.setHideInfoview(false);
							loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
								// 显示提示框动画结束后
								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
									// The checked radio button's id can be used as a child index
									// because initView gave each rule button the id equal to its
									// position. The tag holds the matching Config_Match.Rule,
									// whose name is sent.
									Config_Match.Rule type = (Config_Match.Rule) ((RadioButton) getMatchruleFlowRadioGroup().getChildAt(
											getMatchruleFlowRadioGroup().getCheckedRadioButtonId())).getTag();
									// Joins the selected group ids with commas in selection order.
									// Ids 3, 5 and 8 give "3,5,8", and a single group gives its id
									// with no comma.
									StringBuilder holeGroupsIDS_stringBuilder = new StringBuilder();
									int size = mSelectHoleGroups.size();
									for (int i = 0; i < size; i++) {
										holeGroupsIDS_stringBuilder.append(mSelectHoleGroups.get(i).getId());
										if (i < size - 1) {
											holeGroupsIDS_stringBuilder.append(",");
										}
									}
									// The match time is the date text, a space, then the time
									// text, trimmed so empty parts do not leave stray spaces. The
									// course id comes from mCourse, which loadCourt or
									// chooseCourtFragmentDelete set.
									editupsinglematch(String.valueOf(deatileSingle.getRound_id()), getMatchsnameTextView()
											.getText().toString(), getMatchsmemoEditText().getText().toString(),
											getMatchssponsorEditText().getText().toString(),
											(mDate.getText().toString() + " " + mTime.getText().toString()).trim(),
											type.name(), String.valueOf(mCourse.getId()), holeGroupsIDS_stringBuilder
													.toString().trim());
								}

								// 以下方法无需关注
								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
								}

								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
								}
							});
						}

						@Override
						public void onFailure(Checker.Resource resource) {

						}
					}).check(Checker.Resource.NETWORK);
				}

			}
			break;
		// Adds ChooseCourtFragment on top and puts it on the back stack. The chosen course comes
		// back through chooseCourtFragmentDelete because this fragment is set as its delegate.
		case R.id.team_editsinglematch_match_course_choosecourse:
			String classname = ChooseCourtFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			ChooseCourtFragment fragment = (ChooseCourtFragment) Fragment.instantiate(getActivity(), classname, null);
			fragment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {

	}

	/**
	 * 日期显示控件
	 */
	private TextView mDate;
	/**
	 * 时间显示控件
	 */
	private TextView mTime;
	/**
	 * 得到当前时间实例
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	/**
	 * 24时制的小时
	 */
	private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
	/**
	 * 分钟
	 */
	private int minute = mCalendar.get(Calendar.MINUTE);
	/**
	 * 多少日
	 */
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * 多少月,以0开始
	 */
	private int month = mCalendar.get(Calendar.MONTH);
	/**
	 * 多少年
	 */
	private int year = mCalendar.get(Calendar.YEAR);

	/**
	 * @see 初始化视图
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with no parent. The date and time labels open pickers, and the rule group is
		// rebuilt from code.
		View view = inflater.inflate(R.layout.team_editsinglematch, null);
		mDate = (TextView) view.findViewById(R.id.team_editsinglematch_date);
		mDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fast double click guard stops two dialogs opening from one quick double tap.
				if (!ClickUtil.isFastDoubleClick()) {
					// The picker opens on the year, month and day fields. These start at the clock
					// time when the fragment was created and change only through Datelistener;
					// setData sets only the label text.
					DatePickerDialog dpd = new DatePickerDialog(getActivity(), Datelistener, year, month, day);
					dpd.show();
				}
			}
		});
		mTime = (TextView) view.findViewById(R.id.team_editsinglematch_time);
		mTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					// The final true makes the time picker use a 24-hour clock, which matches the
					// hourOfDay field.
					TimePickerDialog dpd = new TimePickerDialog(getActivity(), timeListener, hourOfDay, minute, true);
					dpd.show();
				}
			}
		});
		// Builds one radio button per Config_Match.Rule value. Each button gets its index as id
		// and its enum as tag, and both setData and the save step depend on that index-to-rule
		// link.
		FlowRadioGroup ruleGroup = (FlowRadioGroup) view.findViewById(R.id.team_editsinglematch_match_rule);
		if (ruleGroup != null) {
			ruleGroup.removeAllViews();
			Config_Match.Rule[] types = Config_Match.Rule.values();
			int length = types.length;
			float scale = getResources().getDisplayMetrics().density;
			for (int i = 0; i < length; i++) {
				RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.scorecard_flowradiobutton, ruleGroup, false);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getActivity(), null);
				params.setMargins(10, 0, 10, 0);
				radioButton.setLayoutParams(params);
				radioButton.setId(i);
				// Adds dp padding converted to pixels. The +0.5 rounds the result, so 10 dp at
				// density 2.0 gives 20.5, which becomes 20 px.
				radioButton.setPadding(radioButton.getPaddingLeft() + (int) (10.0f * scale + 0.5f), radioButton.getPaddingTop()
						+ (int) (10.0f * scale + 0.5f), radioButton.getPaddingRight() + (int) (8.0f * scale + 0.5f),
						radioButton.getPaddingBottom() + (int) (10.0f * scale + 0.5f));
				radioButton.setText(types[i].value);
				radioButton.setTag(types[i]);
				Drawable drawable = DrawableUtil.getDrawable(getActivity(), R.drawable.radiobutton_selector);
				// The selector drawable needs bounds before setCompoundDrawables. It is drawn as a
				// 16 dp square on the button's right side.
				drawable.setBounds(0, 0, AndroidConfig.dip2px(getActivity(), 16), AndroidConfig.dip2px(getActivity(), 16));
				radioButton.setCompoundDrawables(null, null, drawable, null);
				radioButton.setCompoundDrawablePadding((int) (6.0f * scale + 0.5f));
				ruleGroup.addView(radioButton, i);
			}
		}
		// Registers the course dropdown so its clicks reach onClickAction.
		setOnClickListeners(view, R.id.team_editsinglematch_match_course_choosecourse);
		// Fills the form 600 ms later through runnable. onDestroyView removes it so it cannot run
		// after the view is gone.
		postDelayedInMillis(runnable, 600);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a pending setData if the view is torn down within the 600 ms delay.
		removeCallbacks(runnable);
	}

	
	/**
	 * 时间改变事件
	 */
	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
		/**
		 * 设置小时分钟
		 * @param view
		 * @param mhourOfDay
		 * @param mminute
		 */
		@Override
		public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) {
			// Stores the choice so the next picker opens on it, and shows it with seconds fixed at
			// zero. Hour 9 and minute 5 display as "09:05:00".
			hourOfDay = mhourOfDay;
			minute = mminute;
			mTime.setText(new StringBuilder().append(pad(hourOfDay)).append(":").append(pad(minute)).append(":")
					.append("00"));
		}
	};

	/**
	 * 日期改变事件
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		/**
		 * 设置年月日
		 * @param view
		 * @param myyear
		 * @param monthOfYear
		 * @param dayOfMonth
		 */
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
			// Stores the choice so the next date picker opens on it.
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}
		/**
		 * 更新日期显示
		 */
		private void updateDate() {
			// The picker's month starts at 0, so 1 is added before padding. Month 0 and day 7 show
			// as "01" and "07".
			mDate.setText(new StringBuilder().append(pad(year)).append("-").append(pad(month + 1)).append("-")
					.append(pad(day)));
		}
	};

	/**
	 * 球场对象
	 */
	private Course mCourse;
	/**
	 * 球场分组对象群
	 */
	private ArrayList<HoleGroup> mHoleGroups = new ArrayList<HoleGroup>();
	/**
	 * 选择球场分组对象群
	 */
	private ArrayList<HoleGroup> mSelectHoleGroups = new ArrayList<HoleGroup>();

	/**
	 * 球场分组ID
	 */
	private int[] mHolegroups_ids;

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the delay posted in initView, after the view has been built.
			setData();
		}
	};

	/**
	 * 设置数据
	 */
	private void setData() {
		// Each field is set only when the stored value is non-empty, so empty values keep the
		// layout's defaults.
		Matchdeatil_single deatil_single = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			deatil_single = (Matchdeatil_single) bundle.getSerializable("matchdeatil_single");
		}
		if (deatil_single != null) {
			TextView textView = getMatchsnameTextView();
			if (textView != null && !TextUtils.isEmpty(deatil_single.getName())) {
				textView.setText(deatil_single.getName());
			}
			// This looks up the same id as mDate, so the date text is written to that label
			// through both references.
			textView = getMatchsdateTextView();
			if (textView != null && !TextUtils.isEmpty(deatil_single.getMatch_time())) {
				// The stored match time is parsed and reformatted twice: once for the date part
				// and once for the time part. Either label is left unchanged when the result is
				// empty.
				String date = DateUtils.formatDD(DateUtils.parseDD(deatil_single.getMatch_time()));
				if (!TextUtils.isEmpty(date)) {
					textView.setText(date);
					mDate.setText(date);
				}
			}
			textView = getMatchstimeTextView();
			if (textView != null && !TextUtils.isEmpty(deatil_single.getMatch_time())) {
				String time = DateUtils.formatSimpleSS(DateUtils.parseSS(deatil_single.getMatch_time()));
				if (!TextUtils.isEmpty(time)) {
					textView.setText(time);
					mTime.setText(time);
				}
			
			}
			textView = getMatchssponsorEditText();
			if (textView != null && !TextUtils.isEmpty(deatil_single.getSponsor())) {
				textView.setText(deatil_single.getSponsor());
			}
			textView = getMatchsmemoEditText();
			if (textView != null && !TextUtils.isEmpty(deatil_single.getMemo())) {
				textView.setText(deatil_single.getMemo());
			}
			// Relies on child i matching Config_Match.Rule.values()[i], as built in initView. Only
			// the stored rule is checked. Every other button is greyed and disabled, so the rule
			// cannot be changed here, and if no name matches, all are disabled and none is
			// checked.
			FlowRadioGroup ruleGroup = getMatchruleFlowRadioGroup();
			if (ruleGroup != null) {
				Config_Match.Rule[] types = Config_Match.Rule.values();
				int childCount = ruleGroup.getChildCount();
				for (int i = 0; i < childCount; i++) {
					RadioButton radioButton = (RadioButton) ruleGroup.getChildAt(i);
					if (radioButton != null) {
						if (types[i].name().equals(deatil_single.getRule())) {
							radioButton.setChecked(true);
						} else {
							radioButton.setTextColor(Color.parseColor("#cccccc"));
							radioButton.getBackground().setAlpha(100);
							radioButton.setEnabled(false);
						}
					}
				}
			}
			TextView button = getCourseButton();
			if (button != null && !TextUtils.isEmpty(deatil_single.getCourse_name())) {
				button.setText(deatil_single.getCourse_name());
			}
			// Starts the loading chain. loadCourt then triggers loadHoleGroup, which fills the
			// hole group checkboxes.
			loadCourt(String.valueOf(deatil_single.getCourse_id()));
		}
	}

	/**
	 * 获取球场信息
	 * @param id
	 */
	private void loadCourt(String id) {

		// Only the first returned course is used. A failure, a null result or an empty list leaves
		// mCourse unset and loads no groups.
		CourseLoadTask mLoadTask = new CourseLoadTask(getActivity(), null, id, new OnTaskResultListener() {
			@Override
			public void onResult(boolean success, String error, Object result) {
				if (success && result != null && result instanceof ArrayList) {
					ArrayList<Course> courses = (ArrayList<Course>) result;
					if (courses != null && courses.size() > 0) {
						mCourse = courses.get(0);
						Matchdeatil_single deatil_single = null;
						Bundle bundle = getArguments();
						if (bundle != null) {
							deatil_single = (Matchdeatil_single) bundle.getSerializable("matchdeatil_single");
						}
						if (deatil_single != null) {
							// Copies the match's saved group ids so setHoleGroupAdapter can check
							// exactly those boxes instead of picking a default set.
							mHolegroups_ids = deatil_single.getHolegroups();
						}
						loadHoleGroup(String.valueOf(mCourse.getId()));
					}
				}
			}
		});
		TaskUtil.execute(mLoadTask, new Void[] {});
	}

	private HoleGroupLoadTask mHoleGroupLoadTask = null;

	/**
	 * 获取分组信息
	 * @param course_id
	 */
	private void loadHoleGroup(String course_id) {
		// A load still running for a previously picked course is cancelled, so its groups never
		// replace those of the course picked last.
		if (mHoleGroupLoadTask != null) {
			mHoleGroupLoadTask.cancel();
		}
		HoleGroupLoadTask mLoadTask = new HoleGroupLoadTask(getActivity(), course_id, new OnTaskResultListener() {

			@Override
			public void onResult(boolean success, String error, Object result) {
				if (success && result != null && result instanceof ArrayList) {
					setHoleGroupAdapter((ArrayList<HoleGroup>) result);
				}

			}
		});
		// Kept so a later call, such as picking a different course, can cancel this load.
		mHoleGroupLoadTask = mLoadTask;
		TaskUtil.execute(mLoadTask, new Void[] {});
	}

	/**
	 * 设置适配器
	 * @param data
	 */
	private void setHoleGroupAdapter(ArrayList<HoleGroup> data) {
		FlowLayout flowLayout = getHoleGroupFlowLayout();
		if (flowLayout != null && data != null) {
			// Old checkboxes and the old selection are cleared first. The selection is then
			// rebuilt only through the checked-change listener as boxes are checked below, and the
			// listener adds a group only when its id is not already in the list.
			flowLayout.removeAllViews();
			if (mSelectHoleGroups != null) {
				mSelectHoleGroups.clear();
			}
			if (mHoleGroups != null) {
				mHoleGroups.clear();
				mHoleGroups.addAll(data);
			}
			int size = data.size();
			// An empty group list hides the label and the layout. mHoleGroups stays empty, so the
			// save step shows the "no groups" dialog.
			if (size == 0) {
				TextView textView = getHolegroupTextView();
				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
				flowLayout.setVisibility(View.GONE);
			} else {
				TextView textView = getHolegroupTextView();
				if (textView != null) {
					textView.setVisibility(View.VISIBLE);
				}
				flowLayout.setVisibility(View.VISIBLE);
				float scale = getResources().getDisplayMetrics().density;
				for (int i = 0; i < size; i++) {
					HoleGroup holeGroup = data.get(i);
					CheckBox checkBox = (CheckBox) LayoutInflater.from(getActivity()).inflate(R.layout.checkbox, flowLayout,
							false);
					// The listener is attached before setChecked below, so every box checked here
					// also adds its group to mSelectHoleGroups.
					checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
					// The checkbox id is the group id, which is what the listener compares
					// against.
					checkBox.setId(holeGroup.getId());
					checkBox.setTag(data.get(i));
					checkBox.setPadding(checkBox.getPaddingLeft() + (int) (10.0f * scale + 0.5f), checkBox.getPaddingTop()
							+ (int) (10.0f * scale + 0.5f), checkBox.getPaddingRight() + (int) (8.0f * scale + 0.5f),
							checkBox.getPaddingBottom() + (int) (10.0f * scale + 0.5f));
					checkBox.setText(holeGroup.getName());

					// When saved ids exist, only the boxes with matching ids are checked.
					if (mHolegroups_ids != null && mHolegroups_ids.length > 0) {
						for (int groupID : mHolegroups_ids) {
							if (holeGroup.getId() == groupID) {
								checkBox.setChecked(true);
								break;
							}
						}
					} else {
						// With no saved ids, such as after choosing a new course, groups are
						// checked in order while the rows total stays at 18 or below. For groups
						// of 9, 9 and 9 rows: 0+9 and 9+9=18 pass, and 18+9=27 fails, so only the
						// first two are checked. The sum depends on earlier setChecked calls
						// having already filled mSelectHoleGroups.
						int holes = 0;
						for (HoleGroup h : mSelectHoleGroups) {
							holes += h.getRows().size();
						}
						if (holeGroup.getRows().size() + holes <= 18) {
							checkBox.setChecked(true);
						}
					}

					Drawable drawable = DrawableUtil.getDrawable(getActivity(), R.drawable.checkbox_selector);
					drawable.setBounds(0, 0, AndroidConfig.dip2px(getActivity(), 16), AndroidConfig.dip2px(getActivity(), 16));
					checkBox.setCompoundDrawables(null, null, drawable, null);
					checkBox.setCompoundDrawablePadding((int) (6.0f * scale + 0.5f));
					flowLayout.addView(checkBox);
				}
			}
		}
	}

	
	 /** 
	  * @描述 checkBox 是否被选中属性改变事件
	  * @参数 @param buttonView 改变的checkBox view对象
	  * 参数 @param isChecked 改变后的状态(true 标识被选中了,false标识未被选中)
	  * */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Toggles the group by id: if it is already selected it is removed, otherwise it is
			// added. The object removed is this checkbox's tag, which is the same instance added
			// on an earlier check.
			boolean isadd = false;
			int id = buttonView.getId();
			HoleGroup holeGroup = (HoleGroup) buttonView.getTag();
			for (HoleGroup hGroup : mSelectHoleGroups) {
				if (hGroup.getId() == id) {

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

	/**
	 * These lookups fetch the view by id on each call instead of caching it.
	 */
	private EditText getMatchsnameTextView() {
		return (EditText) getViewById(R.id.team_editsinglematch_matchs_name);
	}

	private TextView getMatchsdateTextView() {
		return (TextView) getViewById(R.id.team_editsinglematch_date);
	}

	private TextView getMatchstimeTextView() {
		return (TextView) getViewById(R.id.team_editsinglematch_time);
	}

	private EditText getMatchssponsorEditText() {
		return (EditText) getViewById(R.id.team_editsinglematch_match_sponsor_value);
	}

	private EditText getMatchsmemoEditText() {
		return (EditText) getViewById(R.id.team_editsinglematch_match_memo);
	}

	private FlowRadioGroup getMatchruleFlowRadioGroup() {
		return (FlowRadioGroup) getViewById(R.id.team_editsinglematch_match_rule);
	}

	private TextView getCourseButton() {
		// The course name is shown in the title child inside the dropdown container, not in the
		// container itself.
		return (TextView) ((RelativeLayout) getViewById(R.id.team_editsinglematch_match_course_choosecourse))
				.findViewById(R.id.controls_dropdownbox_title);
	}

	private TextView getHolegroupTextView() {
		return (TextView) getViewById(R.id.team_editsinglematch_holegroup);
	}

	private FlowLayout getHoleGroupFlowLayout() {
		return (FlowLayout) getViewById(R.id.team_editsinglematch_holegroup_flowlayout);
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		// Slides up when entering and slides out toward the bottom when leaving.
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	@Override
	public void chooseCourtFragmentDelete(Object object) {
		// A newly picked course replaces mCourse and the dropdown text. mHolegroups_ids is set to
		// null so the new groups get the 18-row default rather than the old match's ids.
		if (object != null && object instanceof Course) {
			mCourse = (Course) object;
			TextView button = getCourseButton();
			if (button != null) {
				button.setText(mCourse.getName());
			}
			mHolegroups_ids = null;
			loadHoleGroup(String.valueOf(mCourse.getId()));
		}
	}

	/**
	 * 编辑开放赛接口请求
	 * @param round_id
	 * @param match_name
	 * @param match_memo
	 * @param match_sponsor
	 * @param match_matchtime
	 * @param match_rule
	 * @param course_id
	 * @param hole_group_ids
	 */
	private void editupsinglematch(final String round_id, final String match_name, final String match_memo,
			final String match_sponsor, final String match_matchtime, final String match_rule, final String course_id,
			final String hole_group_ids) {
		// The request is built on a pooled background thread. This fragment is passed as the
		// handler, so the reply arrives in onSuccess or onFailure, which switch to the UI thread.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			final IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						// Starts from the shared public request params and adds the edited fields
						// under the keys the request expects.
						RequestParams params = net.publicParamsForRequest();
						params.put("round_id", round_id);
						params.put("match_name", match_name);
						params.put("match_memo", match_memo);
						params.put("match_sponsor", match_sponsor);
						params.put("match_matchtime", match_matchtime);
						params.put("match_rule", match_rule);
						params.put("course_id", course_id);
						params.put("hole_group_ids", hole_group_ids);
						net.editupsinglematch(getActivity(), params, EditSinglematchFragment.this);
					}
				}

			});

		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {

	}

	/**
	 * 请求成功后回调
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		final LibLoadingViewManager loadingViewController = getLoadingViewController();
		// Only a reply tagged as this edit request is handled; any other tag is ignored.
		if (uRequest != null
				&& uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagEditupsinglematch.value()) {
			final LibJson item = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
			// The code switch runs unless all three hold: the status is an error, the info is
			// non-null and the data code is -1. In that case the else branch only shows the info.
			if (!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null || item.getData_code() != -1) {
				FragmentActivity activity = getActivity();
				if (activity != null) {
					// The loading view is changed on the UI thread because this callback may
					// arrive elsewhere.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int code = item.getData_code();
							switch (code) {
							// On 200 the server message is shown for one second. Then the callback
							// is told the edit succeeded, this screen is popped and the loading
							// view is hidden.
							case 200:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								postDelayedInMillis(new Runnable() {

									@Override
									public void run() {
										Callback callback = getCallback();
												if(callback != null){
										callback.editSinglematchFragmentCallback(true);}
										getActivity().getSupportFragmentManager().popBackStack();
										getLoadingViewController().hideLoadingView(null);
									}
								}, 1000);
								break;
							// On 401 the message is shown for 1.5 seconds. When the hide animation
							// ends, LoginFragment is added on top with its back button visible and
							// both animator flags set.
							case 401:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {

									// 隐藏LoadingView以及提示框动画结束后
									@Override
									public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
										Bundle args = new Bundle();
										args.putBoolean("ifinout_setanimator", true);
										args.putBoolean("iflogin_setoutanimator", true);
										String classname = LoginFragment.class.getName();
										FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction()
												.addToBackStack(classname);
										LoginFragment fragment = (LoginFragment) Fragment
												.instantiate(getActivity(), classname, args);
										fragment.setBackButtonVisibility(View.VISIBLE);
										tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();

									}

									// 以下方法无需关注
									@Override
									public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
									}

									@Override
									public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {

									}

								});
								break;
							// Any other code shows the server message and lets the user dismiss
							// the loading view.
							default:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
							}
						}
					});

				}
			} else {
				FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						}
					});
				}
			}
		}
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// Shows the request's error message and lets the user dismiss the loading view.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}

	}
	
	/**
	 * 编辑开放赛页面接口回调,回调页面数据刷新
	 */
	public interface Callback {
		/* 返回页面刷新数据 */
		void editSinglematchFragmentCallback(boolean success);
	}

}
