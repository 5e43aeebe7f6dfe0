/*
 * Edits an existing multi-team match. It reads a serialized Matchdeatil_Multi from the arguments
 * under "matchdeatil_multi" and fills the name, date, time, sponsor and memo fields. It also
 * builds one radio button per Config_Match.Rule, but only the stored rule can be selected. Tapping
 * save runs a network check, shows the posting loading view and, when its animation ends, sends
 * the field values through editupmultimatch on a pooled thread. The server reply comes back to
 * onSuccess or onFailure, which hop to the UI thread to update the loading view, notify the
 * Callback, pop the fragment or open login.
 */
package com.ixronex.app.tab.team.match;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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

import com.android.lib.AndroidConfig;
import com.android.lib.Checker;
import com.android.lib.DateUtils;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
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
import com.ixronex.app.tab.team.resource.Matchdeatil_Multi;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.FlowRadioGroup;

import java.util.Calendar;

public class EditMultimatchFragment extends LibFragmentController implements LibNetInterfaceHandler {

	private  Callback mCallback = null;
	private TextView mDate;
	private TextView mTime;

	/**
	 * Captured once at construction, so the five fields below start at the current date and time.
	 * They are the values the picker dialogs open with, and only the picker listeners change them;
	 * setData shows the stored match time but leaves these fields untouched.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
	private int minute = mCalendar.get(Calendar.MINUTE);
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);

	
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is zero-based as DatePicker delivers it, and updateDate adds one only for
		// display.
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

		// 当DatePickerDialog关闭时,更新日期显示
		private void updateDate() {
			// Shows yyyy-MM-dd built from the picker values; for example month 2 and day 5 become
			// "-03-05".
			mDate.setText(new StringBuilder().append(pad(year)).append("-").append(pad(month + 1)).append("-").append(pad(day)));
		}
	};

	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
		// Seconds are always written as "00", so hour 9 and minute 5 show as "09:05:00", matching
		// the time string later joined to the date for match_matchtime.
		public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) {
			hourOfDay = mhourOfDay;
			minute = mminute;
			mTime.setText(new StringBuilder().append(pad(hourOfDay)).append(":").append(pad(minute)).append(":").append("00"));
		}
	};

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * Left-pads to two digits for the date and time texts: 7 gives "07", and 12 or a four-digit
	 * year is returned unchanged. It is only fed non-negative calendar fields here.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,TextView title, Button rigthbtn, Context context) {
		// Turns the left toolbar button into a wrap-content "cancel" text button with no left
		// margin. Both buttons are null-checked, so a toolbar without them is left alone.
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

		// The right button becomes the "save" action that onClickAction handles through
		// toobar_right_btn.
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.lib_string_save));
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
	public void onClickAction(View v) {
		// Cancel pops the back stack without sending anything. Save proceeds only if the arguments
		// still hold the match detail, because its id is needed for the request.
		switch (v.getId()) {
		case R.id.toobar_left_btn://取消
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn:
			hiddensoftkeyboard();
			Bundle bundle=getArguments();
			if(bundle!=null){
				Matchdeatil_Multi deatil_multi=(Matchdeatil_Multi)bundle.getSerializable("matchdeatil_multi");
				if(deatil_multi!=null){
					// A final copy so the anonymous handler and the animation delegate can read
					// the match id later.
					final Matchdeatil_Multi dMulti =deatil_multi;
					Checker.PassHandler handler = new Checker.PassHandler() {

						@Override
						public void pass() {
							// 正在发布
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
							loadingViewController.setHideInfoview(false);
							loadingViewController.ShowLoadingView(new LibAnimationDelegate(){

								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,Animation animation) {
								
								}

								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,	Animation animation) {
								
								}

								// The form is read here, after the loading view has finished
								// appearing, so the values sent are whatever the fields hold at
								// that moment.
								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
									// Looks the checked button up by child index using its id,
									// which works because setData gives each rule button an id
									// equal to the index it was added at.
									RadioButton radioButton = (RadioButton) getMatchruleFlowRadioGroup().getChildAt(getMatchruleFlowRadioGroup().getCheckedRadioButtonId());
									// The tag is the Config_Match.Rule enum set in setData, and
									// its name() is what goes out as match_rule.
									Config_Match.Rule type = (Config_Match.Rule) radioButton.getTag();
									// The date and time texts are sent together as
									// match_matchtime, and match_havegroup is passed as "". The
									// empty value means it is never added to the request.
									editupmultimatch(String.valueOf(dMulti.getId()), getMatchsnameTextView().getText().toString(), 
											getMatchsmemoEditText().getText().toString(), getMatchssponsorEditText().getText().toString(),
											 (mDate.getText().toString() + " " + mTime.getText().toString()).trim(),type.name(), "");
								}
								
							});
								
						}

						@Override
						public void onFailure(Checker.Resource resource) {

						}
					};
					Checker checker = new Checker(getActivity());
					checker.setPassHandler(handler).check(Checker.Resource.NETWORK);
				}
			}
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
	
		
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so any layout_ attributes on the layout's root element are
		// not applied.
		View view = inflater.inflate(R.layout.team_editmultimatch, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initview must run first because setData writes into mDate and mTime, which initview
		// assigns.
		initview();
		setData();
	}

	private void initview() {
		mDate = (TextView) getViewById(R.id.team_editmultimatch_date);
		mDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止多次点击
				if(!ClickUtil.isFastDoubleClick()){
					DatePickerDialog dpd = new DatePickerDialog(getActivity(), Datelistener,year,month, day);
					dpd.show();
				}
			}
		});

		mTime = (TextView) getViewById(R.id.team_editmultimatch_time);
		mTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止多次点击
				if(!ClickUtil.isFastDoubleClick()){
					// The last argument, true, makes it a 24-hour picker, which fits the HH:mm:00
					// text the listener writes.
					TimePickerDialog dpd = new TimePickerDialog(getActivity(), timeListener, hourOfDay,minute, true);
					dpd.show();
				}
			}
		});
	}

	private void setData() {
		// Each field below is filled only when the detail supplies a non-empty value, so layout
		// defaults stay for missing data. Nothing is filled when the arguments or the detail are
		// absent.
		Matchdeatil_Multi deatil_multi = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			deatil_multi = (Matchdeatil_Multi) bundle.getSerializable("matchdeatil_multi");
		}
		
		if (deatil_multi != null) {
			TextView textView = getMatchsnameTextView();
			if (textView != null && !TextUtils.isEmpty(deatil_multi.getName())) {
				textView.setText(deatil_multi.getName());
			}

			// This view has the same id as mDate, so the date is written to the same TextView
			// twice; the same is true of the time view and mTime.
			textView = getMatchsdateTextView();
			if (textView != null && !TextUtils.isEmpty(deatil_multi.getMatch_time())) {
				// Both the date and the time are parsed from the single match_time string, one
				// with DateUtils.parseDD and one with parseSS. The field is set only if formatting
				// gives a non-empty result.
				String date = DateUtils.formatDD(DateUtils.parseDD(deatil_multi.getMatch_time()));
				if (!TextUtils.isEmpty(date)) {
					textView.setText(date);
					mDate.setText(date);
				}
			}

			textView = getMatchstimeTextView();
			if (textView != null && !TextUtils.isEmpty(deatil_multi.getMatch_time())) {
				String time = DateUtils.formatSimpleSS(DateUtils.parseSS(deatil_multi.getMatch_time()));
				if (!TextUtils.isEmpty(time)) {
					textView.setText(time);
					mTime.setText(time);
				}
			}

			textView = getMatchssponsorEditText();
			if (textView != null && !TextUtils.isEmpty(deatil_multi.getSponsor())) {
				textView.setText(deatil_multi.getSponsor());
			}

			textView = getMatchsmemoEditText();
			if (textView != null && !TextUtils.isEmpty(deatil_multi.getMemo())) {
				textView.setText(deatil_multi.getMemo());
			}
			FlowRadioGroup ruleGroup=getMatchruleFlowRadioGroup();
			if(ruleGroup!=null){
				// One button is added per Rule value, in enum order.
				final Config_Match.Rule[] types = Config_Match.Rule.values();
				final int length = types.length;
				final float scale = getResources().getDisplayMetrics().density;
				for (int i = 0; i < length; i++) {
					RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.scorecard_flowradiobutton, ruleGroup, false);
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getActivity(), null);
					// These margins are raw pixels, while the padding additions below are dp
					// converted with density and rounded by +0.5; 10dp at density 2.0 gives 20.5,
					// which truncates to 20px.
					params.setMargins(10, 0, 10, 0);
					radioButton.setLayoutParams(params);
					// The id equals the loop index, and the button is added at that same index;
					// the save path relies on this to find the checked button with getChildAt.
					radioButton.setId(i);
					radioButton.setPadding(radioButton.getPaddingLeft()+ (int) (10.0f * scale + 0.5f),radioButton.getPaddingTop()
							+ (int) (10.0f * scale + 0.5f), radioButton.getPaddingRight()+ (int) (8.0f * scale + 0.5f),
							radioButton.getPaddingBottom()+ (int) (10.0f * scale + 0.5f));

					radioButton.setText(types[i].value);
					radioButton.setTag(types[i]);
					// 这是图标
					Drawable drawable = DrawableUtil.getDrawable(getActivity(),R.drawable.radiobutton_selector);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, AndroidConfig.dip2px(getActivity(),16), AndroidConfig.dip2px(getActivity(),16));
					// The icon is set as the right-hand compound drawable.
					radioButton.setCompoundDrawables(null, null, drawable, null);
					radioButton.setCompoundDrawablePadding((int) (6.0f * scale + 0.5f));
					ruleGroup.addView(radioButton, i);
					// The stored rule is matched against the enum's name(). Only that button is
					// checked; every other one is greyed, its background alpha is set to 100 and
					// it is disabled, so the rule cannot be changed here. If the stored rule
					// matches no value, no button is checked.
					if(types[i].name().equals(deatil_multi.getRule())){
						radioButton.setChecked(true);
					}else{
						radioButton.setTextColor(Color.parseColor("#cccccc"));
						radioButton.getBackground().setAlpha(100);
						radioButton.setEnabled(false);
					}
				}
			}
		
		}

	}
	// 1名字
	private EditText getMatchsnameTextView() {
		// Each getter looks the view up again through getViewById on every call instead of caching
		// it.
		return (EditText) getViewById(R.id.team_editmultimatch_matchs_name);
	}
	// 2时间
	private TextView getMatchsdateTextView() {
		return (TextView) getViewById(R.id.team_editmultimatch_date);
	}

	private TextView getMatchstimeTextView() {
		return (TextView) getViewById(R.id.team_editmultimatch_time);
	}

	// 3赞助
	private EditText getMatchssponsorEditText() {
		return (EditText) getViewById(R.id.team_editmultimatch_match_sponsor_value);
	}

	// 4备注
	private EditText getMatchsmemoEditText() {
		return (EditText) getViewById(R.id.team_editmultimatch_match_memo);
	}

	// 5比赛规则
	private FlowRadioGroup getMatchruleFlowRadioGroup() {
		return (FlowRadioGroup) getViewById(R.id.team_editmultimatch_match_rule);
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		// Slides the fragment in from below on entry and out to the bottom on exit, both driven by
		// getFrame().
		Animator animator = null;
		if (enter) {
			// 进入
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			// 退出
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}
	private void editupmultimatch(final String match_id, final String match_name,final String match_memo, final String match_sponsor,final String match_matchtime,
			final String match_rule, final String match_havegroup){
		// The application is fetched again inside the runnable, and the request is only built and
		// sent there if it is still available.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			final IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						final IxronexNetInterfaces net = app.getNetInterfaces();
						// The public request parameters are the base, and the match fields are put
						// on top of them on the pool thread.
						RequestParams params = net.publicParamsForRequest();
						params.put("match_id", match_id);
						params.put("match_name", match_name);
						params.put("match_memo", match_memo);
						params.put("match_sponsor", match_sponsor);
						params.put("match_matchtime", match_matchtime);
						params.put("match_rule", match_rule);
						// An empty match_havegroup is left out of the request entirely; the save
						// path always passes "".
						if(!TextUtils.isEmpty(match_havegroup)){
							params.put("match_havegroup", match_havegroup);
						}
						// Passing this fragment as the handler routes the reply to onStart,
						// onSuccess or onFailure below.
						net.editupmultimatch(getActivity(), params, EditMultimatchFragment.this);
					}
				}
			});
		}
	}
	
	@Override
	public void onStart(UDHttpRequest uRequest) {
	
		
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// All work is moved to the UI thread because it updates the loading view and fragments. If
		// the fragment is already detached from its activity, the reply is dropped.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					// Only the reply tagged as the edit multi-match request is handled; any other
					// tag is ignored.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagEditupmultimatch.value()) {
						org.json.JSONObject rsLibJson = JSONParser.decode(uRequest.getResponseString());
						LibJson item = JSONParser.getContent(rsLibJson);
						// An error status with info and data_code -1 shows that info and lets the
						// loading view be dismissed.
						if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						} else {
							// With no error status, the server's data_code decides what happens;
							// 200 and 401 have their own branches.
							switch (item.getData_code()) {
							case 200:
								// 编辑比赛成功
								Callback callback=getCallback();
								if(callback!=null){
									callback.editMultimatchFragment(true);
								}
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								// The server message stays visible for 1000 ms, then this fragment
								// is popped and the loading view is hidden.
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {
										getActivity().getSupportFragmentManager().popBackStack();
										getLoadingViewController().hideLoadingView(null);
									}
								}, 1000);
								break;
							case 401:
							{
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								// Code 401 shows the message, hides the loading view after 1500 ms
								// and, once that animation ends, opens login.
								loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {

									@Override
									public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
									
										
									}

									@Override
									public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
										
										
									}

									@Override
									public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
										//跳转到登陆
										Bundle args = new Bundle();
										args.putBoolean("ifinout_setanimator", true);
										args.putBoolean("iflogin_setoutanimator", true);
										final String classname = LoginFragment.class.getName();
										// LoginFragment is added over lib_app_viewcontroller and
										// pushed onto the back stack under its class name, so back
										// returns to this edit screen. The two boolean arguments
										// set its animation flags.
										FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
										LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(),classname, args);
										fragment.setBackButtonVisibility(View.VISIBLE);			
										tx.add(R.id.lib_app_viewcontroller,fragment, classname).commit();
										
									}
								});
							}
							break;
							default:
								// Any other code just shows the server's info text and lets the
								// user dismiss the loading view.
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

	
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// A transport-level failure shows the request's error message in the loading view and
		// makes it dismissable, using the same UI-thread hop as onSuccess.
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

	public interface Callback{
		/**
		 * This class only calls it with true, after the server returns code 200.
		 */
		public void editMultimatchFragment(boolean flag);
	}
}
