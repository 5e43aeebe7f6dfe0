/*
 * Lets the user edit an existing team's details and send them to the server. The Team passed in
 * the arguments fills the form when the view is ready. The province, city and home-court labels
 * arrive later from background load tasks. Date, province, city and court are picked in a date
 * dialog or in child fragments that report back through the delegate methods, and those picks
 * update the shared mProvince, mCity and the court button's tag. The finish button validates the
 * form, checks the network, shows a loading view and then posts the fields on a thread pool. The
 * server's reply comes back through the LibNetInterfaceHandler callbacks and is handled on the UI
 * thread.
 */
package com.ixronex.app.tab.team;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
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
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.course.ChooseCourtFragment;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.course.task.CourseLoadTask;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.RegionBaseAdapter;
import com.ixronex.app.widget.listviewfragment.task.CityLoadTask;
import com.ixronex.app.widget.listviewfragment.task.ProvinceLoadTask;
import com.ixronex.app.widget.listviewfragment.task.RegionLoadTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Receives province and city picks as a ListViewFragment.Delegate, court picks as a
 * ChooseCourtFragment.Delegate, and the edit request's outcome as a LibNetInterfaceHandler.
 */
public class EditTeaminfoFragment extends LibFragmentController implements
		ListViewFragment.Delegate, LibNetInterfaceHandler,ChooseCourtFragment.Delegate{
	/**
	 * Called only after a 200 reply, always with true and a null team, after the fragment has
	 * popped itself.
	 */
	private Callback mCallback = null;
	/**
	 * Set either by setData's level-2 lookup or by a province pick, and required before a city
	 * list can open or the form can be sent.
	 */
	private Region mProvince;
	/**
	 * Set by setData's level-3 lookup or by a city pick, and cleared when a different province is
	 * picked; only its id is sent, as team_region.
	 */
	private Region mCity;
	private TextView mTeamestablishday;
	/**
	 * The three fields below start at the fragment's creation date and hold the date dialog's
	 * state; month is zero-based as Calendar gives it, so every display adds one.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	public static interface Callback {
		void editTeaminfoCallback(boolean issuccess, Team team);
	}

	// 设置日历控件
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked values so the dialog reopens on them, then rewrites the field text.
		public void onDateSet(DatePicker dialog, int myyear, int monthOfYear,
				int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

		// 当DatePickerDialog关闭时，更新日期显示
		private void updateDate() {
			// For year 2, monthOfYear 8 and day 5 this builds "02-09-05", because each part goes
			// through pad and the month is shifted by one.
			mTeamestablishday.setText(new StringBuilder().append(pad(year))
					.append("-").append(pad(month + 1)).append("-")
					.append(pad(day)));
		}
	};

	// 日期补零
	private static String pad(int c) {
		// Prefixes a zero only below 10, so 7 becomes "07" while 12 and a four-digit year stay
		// unchanged.
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_editteaminfo, null);

		mTeamestablishday = (TextView) view
				.findViewById(R.id.team_editteam_team_establishday);
		mTeamestablishday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that ClickUtil reports as a fast double click are ignored, so one tap opens
				// one dialog.
				if (!ClickUtil.isFastDoubleClick()) {
					// The dialog opens on the stored year, month and day; setData writes only the
					// text, so for a loaded team it still opens on the creation date until a date
					// is picked.
					DatePickerDialog dpd = new DatePickerDialog(getActivity(),
							Datelistener, year, month, day);
					dpd.show();
				}
			}
		});
		// The field shows the current date until setData shows the team's day or a date is picked.
		mTeamestablishday.setText(new StringBuilder().append(pad(year))
				.append("-").append(pad(month + 1)).append("-").append(pad(day)));

		// Every id must exist in the inflated view, since each lookup result is used without a
		// null check in setFocusChangeListener.
		setFocusChangeListener(view, R.id.team_editteam_team_name,
				R.id.team_editteam_team_brief,
				R.id.team_editteam_team_establishday,
				R.id.team_editteam_team_slogon,
				R.id.team_editteam_team_vision, R.id.team_editteam_team_notice,
				R.id.team_editteam_team_weibourl);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after initView, so the views that setData looks up already exist; without arguments
		// the form keeps its defaults.
		Bundle bundle = getArguments();
		if (bundle != null) {
			Team team = (Team) bundle.getSerializable("team");
			setData(team);
		}
		// These three ids are handled by their own cases in onClickAction, where they open the
		// pickers.
		setOnClickListeners(R.id.team_editteam_province,
				R.id.team_editteam_city, R.id.team_editteam_team_address);
	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * Styles the left button as cancel and the right one as finish; their clicks reach
	 * onClickAction as toobar_left_btn and toobar_right_btn.
	 */
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		if (leftbtn != null) {
			// Margins are zeroed and the width wraps the text so the longer labels fit against the
			// bar's edges.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText(getString(R.string.management_team_information));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);
			Resources resource = (Resources) (getActivity().getResources());
			ColorStateList csl = (ColorStateList) resource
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
	 * The varargs ids are wrapped in a list and each view gets the shared focusChangeListener.
	 */
	private void setFocusChangeListener(View view, Integer... id) {
		List<Integer> ids = Arrays.asList(id);
		int size = ids.size();
		for (int i = 0; i < size; i++) {
			view.findViewById(ids.get(i)).setOnFocusChangeListener(
					focusChangeListener);
		}
	}

	/**
	 * A null team leaves every field as initView set it. Text fields are filled at once, while the
	 * province, city and course labels are filled only when their load tasks return, which may be
	 * after the user has already picked other values.
	 */
	private void setData(Team team) {
		if (team != null) {
			EditText value = getTeamNameEditText();
			if (value != null) {
				value.setText(team.getName());
			}
			value = getTeamBriefEditText();
			if (value != null) {
				value.setText(team.getBrief());
			}

			if (!TextUtils.isEmpty(team.getRegion_code())) {
				Bundle bundle = new Bundle();
				// Level "2" with the first four characters of the region code asks for the
				// province; for a six-character code only its first four characters are sent, and
				// the code must have at least four characters or substring throws.
				bundle.putString("level", "2");
				bundle.putString("code", team.getRegion_code().substring(0, 4));
				RegionLoadTask provinceregionLoadTask = new RegionLoadTask(
						getActivity(), bundle, new OnTaskResultListener() {
							@Override
							public void onResult(boolean result_status,
									String this_method_error_message,
									Object result) {
								if (result_status == true && result != null
										&& result instanceof ArrayList<?>) {
									ArrayList<Region> data = (ArrayList<Region>) result;
									if (data.size() > 0) {
										// Only the first returned region is used; an empty or
										// failed result leaves mProvince null, so validation will
										// ask for a province.
										mProvince = data.get(0);
										RelativeLayout layout = (RelativeLayout) getViewById(R.id.team_editteam_province);
										if (mProvince != null) {
											if (layout != null) {
												TextView title = (TextView) layout
														.findViewById(R.id.controls_dropdownbox_title);
												if (title != null) {
													title.setText(mProvince
															.getName());
												}
											}
										}
									}
								}
							}
						});
				TaskUtil.execute(provinceregionLoadTask);
			}

			if (!TextUtils.isEmpty(team.getRegion_code())) {
				Bundle bundle = new Bundle();
				// Level "3" with the full region code asks for the city itself.
				bundle.putString("level", "3");
				bundle.putString("code", team.getRegion_code());
				RegionLoadTask cityregionLoadTask = new RegionLoadTask(
						getActivity(), bundle, new OnTaskResultListener() {
							@Override
							public void onResult(boolean result_status,
									String this_method_error_message,
									Object result) {
								if (result_status == true && result != null
										&& result instanceof ArrayList<?>) {
									ArrayList<Region> data = (ArrayList<Region>) result;
									if (data.size() > 0) {
										mCity = data.get(0);
										RelativeLayout layout = (RelativeLayout) getViewById(R.id.team_editteam_city);
										if (mCity != null) {
											if (layout != null) {
												TextView title = (TextView) layout
														.findViewById(R.id.controls_dropdownbox_title);
												if (title != null) {
													title.setText(mCity
															.getName());
												}
											}
										}
									}
								}
							}
						});
				TaskUtil.execute(cityregionLoadTask);
			}
			// An empty establish day keeps the date that initView wrote.
			if (!TextUtils.isEmpty(team.getEstablish_day())) {
				mTeamestablishday.setText(team.getEstablish_day());
			}
			value = getTeamSlogonEditText();
			if (value != null) {
				value.setText(team.getSlogon());
			}
			value = getTeamVisionEditText();
			if (value != null) {
				value.setText(team.getVision());
			}
			value = getTeamNoticeEditText();
			if (value != null) {
				value.setText(team.getNotice());
			}
			value = getTeamWeibourlEditText();
			if (value != null) {
				value.setText(team.getWeibo());
			}

			// The course is loaded only when the team has an address, and it is looked up by
			// course_id; success stores the course id in the button tag, which is what submission
			// checks and sends.
			if (!TextUtils.isEmpty(team.getAddress())) {
				CourseLoadTask courseLoadTask = new CourseLoadTask(getActivity(),null,String.valueOf(team.getCourse_id()), new OnTaskResultListener() {
					@Override
					public void onResult(boolean result_status,
							String this_method_error_message, Object result) {
						if (result_status == true && result!= null && result instanceof ArrayList<?> && !((ArrayList<?>) result).isEmpty()) {
							Course course = (Course)((ArrayList<Course>) result).get(0);
							Button button = getChooseCourseButton();
							if(button != null){
								button.setTag(String.valueOf(course.getId()));
								button.setText(course.getName());
							}
						}
					}
				});
     		   	TaskUtil.execute(courseLoadTask);
			}
		}
	}

	private EditText getTeamNameEditText() {
		EditText team_name = (EditText) getViewById(R.id.team_editteam_team_name);
		return team_name;
	}

	private EditText getTeamBriefEditText() {
		EditText team_brief = (EditText) getViewById(R.id.team_editteam_team_brief);
		return team_brief;
	}

	private TextView getTeamEstablishdayEditText() {
		TextView team_establishday = (TextView) getViewById(R.id.team_editteam_team_establishday);
		return team_establishday;
	}

	private EditText getTeamSlogonEditText() {
		EditText team_slogon = (EditText) getViewById(R.id.team_editteam_team_slogon);
		return team_slogon;
	}

	private EditText getTeamVisionEditText() {
		EditText team_vision = (EditText) getViewById(R.id.team_editteam_team_vision);
		return team_vision;
	}

	private EditText getTeamNoticeEditText() {
		EditText team_notice = (EditText) getViewById(R.id.team_editteam_team_notice);
		return team_notice;
	}

	private EditText getTeamWeibourlEditText() {
		EditText team_weibourl = (EditText) getViewById(R.id.team_editteam_team_weibourl);
		return team_weibourl;
	}

	private Button getChooseCourseButton(){
		return (Button)getViewById(R.id.team_editteam_team_address);
	}


	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		// Entering slides up into the frame and leaving slides out to the bottom, both built by
		// Config_FragmentAnimator.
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
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Cancel pops the back stack without sending anything.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn: {
			// Pulling focus onto the button makes the focused field lose focus, so its cursor is
			// hidden before the keyboard is closed.
			v.requestFocusFromTouch();
			hiddensoftkeyboard();

			Bundle bundle = getArguments();
			if (bundle != null) {
				Team team = (Team) bundle.getSerializable("team");
				final String team_id = String.valueOf(team.getId());
				if (!TextUtils.isEmpty(team_id)) {
					final EditText team_name = getTeamNameEditText();
					final EditText team_brief = getTeamBriefEditText();
					final TextView team_establishday = getTeamEstablishdayEditText();
					final EditText team_slogon = getTeamSlogonEditText();
					final EditText team_vision = getTeamVisionEditText();
					final EditText team_notice = getTeamNoticeEditText();
					final EditText team_weibourl = getTeamWeibourlEditText();
					final Button course  = getChooseCourseButton();
					
					// If any form view is missing the click ends silently with no dialog and no
					// request.
					if (team_name == null || team_brief == null
							|| team_establishday == null || team_slogon == null
							|| team_vision == null || team_notice == null
							|| team_weibourl == null) {
						break;
					}

					// Checks run in this order: name, brief, province, city, establish day, then
					// court. The first failure shows a reminder dialog and breaks, so nothing is
					// sent; confirming the dialog shakes the offending view for 500 ms after a 100
					// ms delay.
					if (TextUtils.isEmpty(team_name.getText())) {
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								getActivity());
						customBuilder
								.setTitle(getString(R.string.lib_string_to_remind_you))
								.setMessage("请输入球队名称！")
								.setNegativeButton(
										R.string.lib_string_confirm,
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												YoYo.with(Techniques.Shake)
														.duration(500)
														.delay(100)
														.playOn(team_name);
												dialog.dismiss();
												return;
											}
										});
						customBuilder.create().show();
						break;
					}
					if (TextUtils.isEmpty(team_brief.getText())) {
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								getActivity());
						customBuilder
								.setTitle(getString(R.string.lib_string_to_remind_you))
								.setMessage("请输入球队简介！")
								.setNegativeButton(
										R.string.lib_string_confirm,
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												YoYo.with(Techniques.Shake)
														.duration(500)
														.delay(100)
														.playOn(team_brief);
												dialog.dismiss();
												return;
											}
										});
						customBuilder.create().show();
						break;
					}

					if (mProvince == null) {
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								getActivity());
						customBuilder
								.setTitle(getString(R.string.lib_string_to_remind_you))
								.setMessage("请选择归属地省份！")
								.setNegativeButton(
										R.string.lib_string_confirm,
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												YoYo.with(Techniques.Shake)
														.duration(500)
														.delay(100)
														.playOn(getViewById(R.id.team_editteam_province));
												dialog.dismiss();
												return;
											}
										});
						customBuilder.create().show();
						break;
					}

					if (mCity == null) {
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								getActivity());
						customBuilder
								.setTitle(getString(R.string.lib_string_to_remind_you))
								.setMessage("请选择归属地城市！")
								.setNegativeButton(
										R.string.lib_string_confirm,
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												YoYo.with(Techniques.Shake)
														.duration(500)
														.delay(100)
														.playOn(getViewById(R.id.team_editteam_city));
												dialog.dismiss();
												return;
											}
										});
						customBuilder.create().show();
						break;
					}

					if (TextUtils.isEmpty(team_establishday.getText())) {
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								getActivity());
						customBuilder
								.setTitle(getString(R.string.lib_string_to_remind_you))
								.setMessage("请输入球队简介！")
								.setNegativeButton(
										R.string.lib_string_confirm,
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												YoYo.with(Techniques.Shake)
														.duration(500)
														.delay(100)
														.playOn(team_establishday);
												dialog.dismiss();
												return;
											}
										});
						customBuilder.create().show();
						break;
					}


					// The court counts as chosen only when the button tag holds a non-empty
					// string, which only setData's course load or chooseCourtFragmentDelete write.
					if(course.getTag() == null  || TextUtils.isEmpty(course.getTag().toString())){
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								getActivity());
						customBuilder
								.setTitle(getString(R.string.lib_string_to_remind_you))
								.setMessage("请选择主场！")
								.setNegativeButton(
										R.string.lib_string_confirm,
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												YoYo.with(Techniques.Shake)
														.duration(500)
														.delay(100)
														.playOn(course);
												dialog.dismiss();
												return;
											}
										});
						customBuilder.create().show();
						break;
					}
					
					// pass runs only when the network check succeeds; onFailure is empty here, so
					// a failed check leaves the form as it is.
					Checker checker = new Checker(getActivity());
					checker.setPassHandler(new Checker.PassHandler() {
						@Override
						public void pass() {
							// The request starts in onAnimationEnd, so it is sent only after the
							// loading view has finished appearing.
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
							loadingViewController.setHideInfoview(false);
							loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
								@Override
								public void onAnimationStart(
										LibLoadingViewManager load_manager,
										Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										LibLoadingViewManager load_manager,
										Animation animation) {
								}
								@Override
								public void onAnimationEnd(
										LibLoadingViewManager load_manager,
										Animation animation) {
									// Values are read when the animation ends, not when the button
									// was tapped. team_region is the city's id alone, or "" if
									// mCity is null.
									editupteam(team_id,
											team_name.getText().toString(),
											team_brief.getText().toString(),
											mCity == null ? "": String.valueOf(mCity.getId()),
											mTeamestablishday == null ? "": mTeamestablishday.getText().toString(),
											team_slogon.getText().toString(),
											team_vision.getText().toString(),
											team_notice.getText().toString(),
											team_weibourl.getText().toString(),
											String.valueOf(course.getTag())
											);
								}
							});
						}

						@Override
						public void onFailure(Checker.Resource resource) {
						}
					});
					checker.check(Checker.Resource.NETWORK);

				}
			}
		}
			break;
		// Opens the province list on top of this fragment with a back stack entry, so back returns
		// here. The type key is what fragmentlistViewDelete reads to tell a province pick from a
		// city pick.
		case R.id.team_editteam_province:
			v.requestFocusFromTouch();
			Bundle args = new Bundle();
			args.putString("type", "select_province");
			args.putString("code", "CN");
			args.putString("level", "2");
			args.putString("task", ProvinceLoadTask.class.getName());
			args.putString("adapter", RegionBaseAdapter.class.getName());
			String classname = ListViewFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(classname);
			ListViewFragment fragment = (ListViewFragment) Fragment
					.instantiate(getActivity(), classname, args);
			fragment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, fragment).commit();
			break;
		case R.id.team_editteam_city:
			v.requestFocusFromTouch();
			// The city list needs the chosen province's code for CityLoadTask; with no province a
			// reminder is shown and the province box shakes instead.
			if (mProvince != null) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "select_city");
				bundle.putString("task", CityLoadTask.class.getName());
				bundle.putString("code", mProvince.getCode());
				bundle.putString("adapter", RegionBaseAdapter.class.getName());
				String classname2 = ListViewFragment.class.getName();
				FragmentTransaction tx2 = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname2);
				ListViewFragment listviewfragment = (ListViewFragment) Fragment
						.instantiate(getActivity(), classname2, bundle);
				listviewfragment.setDelegate(this);
				tx2.add(R.id.lib_app_viewcontroller, listviewfragment).commit();
			} else {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("请先选择省份！")
						.setNegativeButton(
								R.string.lib_string_confirm,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										YoYo.with(Techniques.Shake)
												.duration(500)
												.delay(100)
												.playOn(getViewById(R.id.team_editteam_province));
										dialog.dismiss();
										return;
									}
								});
				customBuilder.create().show();
			}
			break;
		// Opens the court chooser under its class-name tag; the chosen court comes back through
		// chooseCourtFragmentDelete.
		case R.id.team_editteam_team_address: {// 地址
			String classname2 = ChooseCourtFragment.class.getName();
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction()
					.addToBackStack(classname2);
			ChooseCourtFragment choosecourtFragment = (ChooseCourtFragment) Fragment
					.instantiate(getActivity(), classname2, null);
			choosecourtFragment.setDelegate(this);

			transaction.add(R.id.lib_app_viewcontroller, choosecourtFragment,
					classname2).commit();
		}
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
	}

	/**
	 * Gets the picked Region together with the bundle the list was opened with, whose type selects
	 * the field to update. For example, picking a province with the same code as mProvince keeps
	 * the city, while a different code clears it.
	 */
	@Override
	public void fragmentlistViewDelete(Bundle bundle, Object selectObject,
			int position) {
		if (bundle != null && selectObject != null
				&& selectObject instanceof Region) {
			String type = bundle.getString("type");
			Region region = (Region) selectObject;
			if (!TextUtils.isEmpty(type) && region != null) {
				RelativeLayout layout = (RelativeLayout) getViewById(R.id.team_editteam_province);
				if (type.equals("select_province")) {
					if (layout != null) {
						TextView title = (TextView) layout
								.findViewById(R.id.controls_dropdownbox_title);
						if (title != null) {
							title.setText(region.getName());
							// mProvince is set only when the title view was found, so the label
							// and the field change together.
							// A different province clears the city, label included.
							if (mProvince == null || !TextUtils.equals(mProvince.getCode(), region.getCode())) {
								mCity = null;
								((TextView) getViewById(R.id.team_editteam_city).findViewById(R.id.controls_dropdownbox_title)).setText("");
							}
							mProvince = region;
						}
					}
				}
				RelativeLayout layout2 = (RelativeLayout) getViewById(R.id.team_editteam_city);
				// A city pick only sets the label and mCity; it does not check the city against
				// mProvince.
				if (type.equals("select_city")) {
					if (layout2 != null) {
						TextView title = (TextView) layout2
								.findViewById(R.id.controls_dropdownbox_title);
						if (title != null) {
							title.setText(region.getName());
							mCity = region;
						}
					}
				}
			}
		}
	}


	/**
	 * Stores the course id as a string in the button tag, which validation requires and submission
	 * sends as team_course.
	 */
	@Override
    public void chooseCourtFragmentDelete(Object object) {
    	if(object !=null && object instanceof Course){
    		Course course = (Course)object;
    		Button button = getChooseCourseButton();
    		if(button != null){
    			button.setTag(String.valueOf(course.getId()));
    			button.setText(course.getName());
    		}
    	}
    }
	
	/**
	 * Builds the request on the network layer's cached thread pool, starting from its public
	 * parameters. With no application object nothing is sent. The reply is delivered to this
	 * fragment's onStart, onSuccess or onFailure.
	 */
	private void editupteam(final String team_id, final String team_name,
			final String team_brief, final String team_region,
			final String team_establishday,
			final String team_slogon,
			final String team_vision, final String team_notice,
			final String team_weibourl,
			final String team_maincourse
			) {
		IxroNexApplication application = IxroNexApplication
				.getApplication();
		if (application != null) {
			IxronexNetInterfaces net = application.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication application = IxroNexApplication
							.getApplication();
					if (application != null) {
						IxronexNetInterfaces net = application
								.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("team_id", team_id);
						params.put("team_name", team_name);
						params.put("team_brief", team_brief);
						params.put("team_region", team_region);
						params.put("team_establishday",team_establishday);
						params.put("team_slogon", team_slogon);
						params.put("team_vision",team_vision);
						params.put("team_notice", team_notice);
						params.put("team_weibourl", team_weibourl);
						params.put("team_course", team_maincourse);
						application.getNetInterfaces().editupteam(
								getActivity(), params,
								EditTeaminfoFragment.this);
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
		// The reply is handled on the UI thread and only while the fragment is attached to an
		// activity; replies with any other request tag are ignored.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagEditupteam
							.value()) {
						LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));
						// A reply that does not parse shows the request's own error message and
						// lets the loading view be dismissed.
						if (item == null) {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
							return;
						}

						if (item.getStatus().equals(LibJson.JSON_ERROR)) {
							if (item.getInfo() != null) {
								// An error status with info and data code -1 returns here, leaving
								// the loading view as it is.
								if (item.getData_code() == -1) {
									return;
								}
							}
						}

						switch (item.getData_code()) {
						// On 200 the team feed list is refreshed if it is found by its class-name
						// tag. After the success prompt has shown for 1000 ms, this fragment pops,
						// the loading view hides and the callback runs.
						case 200: {
							// 刷新列表
							Fragment fragment = (Fragment) getActivity()
									.getSupportFragmentManager()
									.findFragmentByTag(
											TeamfeedlistFragment.class.getName());
							if (fragment != null
									&& fragment instanceof TeamfeedlistFragment) {
								TeamfeedlistFragment teamfeedlistFragment = (TeamfeedlistFragment) fragment;
								teamfeedlistFragment.updata();
							}

							loadingViewController.setHideInfoview(true);
							loadingViewController
									.setPrompttextt(getActivity().getString(R.string.lib_string_update_success));
							postDelayedInMillis(new Runnable() {
								@Override
								public void run() {
									getActivity().getSupportFragmentManager()
											.popBackStack();
									getLoadingViewController().hideLoadingView(
											null);

									Callback callback = getCallback();
									if (callback != null) {
										callback.editTeaminfoCallback(true,
												null);
									}
								}
							}, 1000);
						}
							break;
						// On 401 the server's info is shown, the loading view hides after 1500 ms,
						// and when that animation ends a LoginFragment is added on top with its
						// back button visible.
						case 401: {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController
									.setHideLoadingInMillis(
											1500,
											new LibAnimationDelegate() {
												@Override
												public void onAnimationStart(
														LibLoadingViewManager load_manager,
														Animation animation) {
												}

												@Override
												public void onAnimationRepeat(
														LibLoadingViewManager load_manager,
														Animation animation) {
												}

												@Override
												public void onAnimationEnd(
														LibLoadingViewManager load_manager,
														Animation animation) {
													Bundle args = new Bundle();
													args.putBoolean("ifinout_setanimator",true);
												    args.putBoolean("iflogin_setoutanimator", true);
													String classname = LoginFragment.class.getName();
													FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
													LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(),classname,args);
						                            fragment.setBackButtonVisibility(View.VISIBLE);
													tx.add(R.id.lib_app_viewcontroller,
															fragment,
															classname).commit();
												}
											});
						}
							break;
						default:
							// Any other code shows the server's info text and lets the loading
							// view be dismissed.
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
							break;
						}
					}
				}
			});
		}
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// A failed request shows its error message on the UI thread, or does nothing if the
		// fragment is detached.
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
	 * Shows the cursor and opens the input method when a field gains focus; on losing focus it
	 * only hides the cursor. Each view it is attached to is cast to EditText.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText textview = (EditText) v;
			if (hasFocus) {
				textview.setCursorVisible(true);
				setInputMethodManagerisOpen(true);
			} else {
				textview.setCursorVisible(false);
			}
		}
	};
	
}
