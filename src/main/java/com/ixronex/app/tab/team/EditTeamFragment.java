/*
 * Edits an existing team's details and posts them to the server. The user fills text fields, picks
 * an establishment date in a date picker, chooses a province and then a city from list fragments
 * stacked on top, and picks a home court from a court-choosing fragment. Those fragments report
 * back through the two delegate callbacks, which store the regions in mProvince and mCity and the
 * court id in the court button's tag. The finish button validates all of this, checks the network,
 * shows a loading view and then sends the values on a pooled thread. The network handler callbacks
 * switch to the UI thread to close the screen, open a login screen or show the server's message.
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
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.RegionBaseAdapter;
import com.ixronex.app.widget.listviewfragment.task.CityLoadTask;
import com.ixronex.app.widget.listviewfragment.task.ProvinceLoadTask;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class EditTeamFragment extends LibFragmentController implements
		ListViewFragment.Delegate, LibNetInterfaceHandler,
		ChooseCourtFragment.Delegate {
	/**
	 * Taken when the fragment is constructed, so year, month and day start at that day. They then
	 * track the last picked date, so the picker reopens on it. The month is zero-based as in
	 * Calendar, so March is 2.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);
	private TextView mTeamestablishday;

	/**
	 * Receives the date chosen in the picker that the establishment-day field opens. It stores the
	 * three parts in the fields so the next picker starts there, then rewrites the field text.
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
			// Writes year-month-day with dashes. The month is shifted by one because DatePicker
			// reports months zero-based, so monthOfYear 2 and dayOfMonth 7 become "03" and "07".
			mTeamestablishday.setText(new StringBuilder().append(pad(year))
					.append("-").append(pad(month + 1)).append("-")
					.append(pad(day)));
		}
	};

	/**
	 * Zero-pads values below 10 to two digits, so 7 gives "07". Values of 10 or more, such as 12
	 * or a four-digit year, pass through unchanged.
	 */
	private static String pad(int c) {
		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Both are null until chosen in a list fragment. mCity is cleared whenever a different
	 * province is picked, and the finish button stops with a reminder while either is null.
	 */
	private Region mProvince;
	private Region mCity;

	/**
	 * Styles the shared toolbar: the left button becomes a wrap-width cancel label, the title
	 * shows the team-management string in white, and the right button becomes a finish label. Each
	 * part is null-checked separately, and each button's layout params must be RelativeLayout
	 * params or the casts throw ClassCastException.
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
	 * Dispatches clicks from the toolbar buttons and from the province, city and court rows
	 * registered in onActivityCreated.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Cancel pops this fragment off the back stack without sending anything.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn: {
			// Moving focus onto the button takes it away from the edited field, whose cursor
			// focusChangeListener then hides. The soft keyboard is also closed before any reminder
			// dialog appears.
			v.requestFocusFromTouch();
			hiddensoftkeyboard();
			// The edit needs the "team_id" argument: with no bundle or an empty id the tap does
			// nothing.
			Bundle bundle = getArguments();
			if (bundle != null) {
				final String team_id = bundle.getString("team_id");
				if (!TextUtils.isEmpty(team_id)) {
					final EditText team_name = getTeamNameEditText();
					final EditText team_brief = getTeamBriefEditText();
					final TextView team_establishday = getTeamEstablishdayEditText();
					final EditText team_slogon = getTeamSlogonEditText();
					final EditText team_vision = getTeamVisionEditText();
					final EditText team_notice = getTeamNoticeEditText();
					final EditText team_weibourl = getTeamWeibourlEditText();
					final Button course = getChooseCourseButton();

					// If any of these field views is missing, the tap is ignored without a
					// message.
					if (team_name != null && team_brief != null
							&& team_establishday != null && team_slogon != null
							&& team_vision != null && team_notice != null
							&& team_weibourl != null) {

						// Validation runs in a fixed order: name, brief, province, city,
						// establishment day, home court. The first failure shows a reminder dialog
						// and breaks out of the switch, so each tap shows at most one dialog.
						// Slogan, vision, notice and weibo URL are not checked and may be sent
						// empty.
						if (TextUtils.isEmpty(team_name.getText())) {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(
											getString(R.string.lib_string_to_remind_you))
									.setMessage("请输入球队名称！")
									.setNegativeButton(
											R.string.lib_string_confirm,
											new android.content.DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Confirming the reminder shakes the field at fault
													// for 500 ms after a 100 ms delay, then dismisses
													// the dialog.
													YoYo.with(Techniques.Shake)
															.duration(500)
															.delay(100)
															.playOn(team_name);
													dialog.dismiss();

												}
											});
							customBuilder.create().show();
							break;
						}
						if (TextUtils.isEmpty(team_brief.getText())) {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(
											getString(R.string.lib_string_to_remind_you))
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

												}
											});
							customBuilder.create().show();
							break;
						}
						// Province and city are checked through the stored Region objects, not the
						// row labels, because the labels are only display text set in
						// fragmentlistViewDelete.
						if (mProvince == null) {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(
											getString(R.string.lib_string_to_remind_you))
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

												}
											});
							customBuilder.create().show();
							break;
						}
						if (mCity == null) {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(
											getString(R.string.lib_string_to_remind_you))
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

												}
											});
							customBuilder.create().show();
							break;
						}
						if (TextUtils.isEmpty(team_establishday.getText())) {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(
											getString(R.string.lib_string_to_remind_you))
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

												}
											});
							customBuilder.create().show();
							break;
						}
						// The court button's tag holds the chosen court id as a string, set in
						// chooseCourtFragmentDelete. A missing tag or an empty one means no court
						// has been picked yet.
						if (course.getTag() == null
								|| TextUtils.isEmpty(course.getTag()
										.toString())) {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(
											getString(R.string.lib_string_to_remind_you))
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

												}
											});
							customBuilder.create().show();
							break;
						}
						// The post goes ahead only when the Checker reports the network as
						// passing. Its onFailure below is empty, so a failed check leaves the
						// screen unchanged.
						new Checker(getActivity())
								.setPassHandler(
										new com.android.lib.Checker.PassHandler() {

											@Override
											public void pass() {
												// Shows the loading view with the posting prompt and
												// the info view visible. The request starts in
												// onAnimationEnd, after the show animation finishes,
												// so the loading view is in place before any reply
												// tries to update it.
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
																// The field values are read when the animation ends,
																// not at the tap. The region sent is the city id;
																// mCity was already checked above, so its "" branch
																// only guards. The court id goes through
																// String.valueOf on the tag.
																editupteam(
																		team_id,
																		team_name
																				.getText()
																				.toString(),
																		team_brief
																				.getText()
																				.toString(),
																		mCity == null ? ""
																				: String.valueOf(mCity
																						.getId()),
																		mTeamestablishday == null ? ""
																				: mTeamestablishday
																						.getText()
																						.toString(),
																		team_slogon
																				.getText()
																				.toString(),
																		team_vision
																				.getText()
																				.toString(),
																		team_notice
																				.getText()
																				.toString(),
																		team_weibourl
																				.getText()
																				.toString(),
																		String.valueOf(course
																				.getTag()));

															}
														});

											}

											@Override
											public void onFailure(
													com.android.lib.Checker.Resource resource) {

											}
										}).check(Checker.Resource.NETWORK);
					}
				}
			}
		}
			break;
		// Opens a ListViewFragment over this screen to pick a province. The loader task and
		// adapter are passed as class names, together with fixed "level" and "code" values. The
		// "type" string comes back in fragmentlistViewDelete and tells a province pick from a city
		// pick.
		case R.id.team_editteam_province: {
			v.requestFocusFromTouch();
			Bundle args = new Bundle();
			args.putString("type", "select_province");
			args.putString("level", "2");
			args.putString("code", "CN");
			args.putString("task", ProvinceLoadTask.class.getName());
			args.putString("adapter", RegionBaseAdapter.class.getName());

			String classname = ListViewFragment.class.getName();
			// The fragment is added rather than replaced into lib_app_viewcontroller and put on
			// the back stack. This screen stays alive underneath with its entries, and Back
			// returns to it.
			FragmentTransaction tx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(classname);
			ListViewFragment fragment = (ListViewFragment) Fragment
					.instantiate(getActivity(), classname, args);
			fragment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, fragment).commit();
		}
			break;
		case R.id.team_editteam_city: {
			v.requestFocusFromTouch();
			// The city list depends on the province code. With no province chosen, a reminder
			// appears and the shake points at the province row instead.
			if (mProvince == null) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("请先选择省份！")
						.setNegativeButton(R.string.lib_string_confirm,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										YoYo.with(Techniques.Shake)
												.duration(500)
												.delay(100)
												.playOn(getViewById(R.id.team_editteam_province));
										dialog.dismiss();

									}
								});
				customBuilder.create().show();
				break;
			}
			Bundle args = new Bundle();
			args.putString("type", "select_city");
			args.putString("task", CityLoadTask.class.getName());
			// The chosen province's code tells CityLoadTask which cities to load. The
			// "select_city" type routes the pick to the city row when it comes back.
			args.putString("code", mProvince.getCode());
			args.putString("adapter", RegionBaseAdapter.class.getName());

			String classname = ListViewFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(classname);
			ListViewFragment fragment = (ListViewFragment) Fragment
					.instantiate(getActivity(), classname, args);
			fragment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, fragment).commit();
		}
			break;
		// Opens the court chooser with no arguments, tagged with its class name and put on the
		// back stack. The picked court comes back in chooseCourtFragmentDelete.
		case R.id.team_editteam_team_address: {
			String classname = ChooseCourtFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(classname);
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

	/**
	 * Inflates the form and makes the establishment-day field open a DatePickerDialog. The field
	 * is filled with the construction-time date, formatted as in the date listener, so it is never
	 * empty on first show. Every id passed to setFocusChangeListener must exist in this layout,
	 * because that method does no null check.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_editteam, null);
		mTeamestablishday = (TextView) view
				.findViewById(R.id.team_editteam_team_establishday);
		mTeamestablishday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker only when ClickUtil.isFastDoubleClick returns false, preset to
				// the stored year, month and day.
				if (!ClickUtil.isFastDoubleClick()) {
					DatePickerDialog dpd = new DatePickerDialog(getActivity(),
							Datelistener, year, month, day);
					dpd.show();
				}
			}
		});
		mTeamestablishday.setText(new StringBuilder().append(pad(year))
				.append("-").append(pad(month + 1)).append("-").append(pad(day)));
		setFocusChangeListener(view, R.id.team_editteam_team_name,
				R.id.team_editteam_team_brief,
				R.id.team_editteam_team_establishday,
				R.id.team_editteam_team_slogon, R.id.team_editteam_team_vision,
				R.id.team_editteam_team_notice,
				R.id.team_editteam_team_weibourl);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers the three picker rows whose ids onClickAction handles. The text fields get
		// only focus listeners.
		setOnClickListeners(R.id.team_editteam_province,
				R.id.team_editteam_city, R.id.team_editteam_team_address);
	}

	/**
	 * Shared by every field listed in initView. Gaining focus shows the cursor and passes true to
	 * setInputMethodManagerisOpen; losing focus hides the cursor. The view is cast to EditText.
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
	 * Wraps the varargs ids in a list and attaches the shared focusChangeListener to each view
	 * found under the given root. An empty call does nothing.
	 */
	private void setFocusChangeListener(View view, Integer... id) {
		List<Integer> ids = Arrays.asList(id);
		int size = ids.size();
		for (int i = 0; i < size; i++) {
			view.findViewById(ids.get(i))
					.setOnFocusChangeListener(focusChangeListener);
		}
	}

	/**
	 * This and the getters below look the view up again on each call through getViewById and may
	 * return null. onClickAction checks the text-field results for null before using them.
	 */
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

	private Button getChooseCourseButton() {
		return (Button) getViewById(R.id.team_editteam_team_address);
	}

	/**
	 * Slides in from below on enter and out toward the bottom on exit, both built from this
	 * fragment's frame.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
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
	 * Called by a list fragment with the arguments it was opened with and the chosen item. The
	 * "type" argument picks which row to update: a province pick sets the province label and
	 * mProvince, a city pick sets the city label and mCity. An empty type or a null selection
	 * changes nothing.
	 */
	@Override
	public void fragmentlistViewDelete(Bundle bundle, Object selectObject,
			int position) {
		if (bundle != null) {
			String type = bundle.getString("type");
			Region region = (Region) selectObject;
			if (!TextUtils.isEmpty(type) && (region != null)) {
				RelativeLayout layout = (RelativeLayout) getViewById(R.id.team_editteam_province);
				if (type.equals("select_province") && layout != null) {
					TextView title = (TextView) layout
							.findViewById(R.id.controls_dropdownbox_title);
					if (title != null) {
						title.setText(region.getName());
						// A different province clears the city, label included.
						if (mProvince == null || !TextUtils.equals(mProvince.getCode(), region.getCode())) {
							mCity = null;
							((TextView) getViewById(R.id.team_editteam_city).findViewById(R.id.controls_dropdownbox_title)).setText("");
						}
						// Assigned only after the comparison above, which needs the previous
						// province's code.
						mProvince = region;
					}
				}

				RelativeLayout layout1 = (RelativeLayout) getViewById(R.id.team_editteam_city);
				if (type.equals("select_city") && layout1 != null) {
					TextView title = (TextView) layout1
							.findViewById(R.id.controls_dropdownbox_title);
					if (title != null) {
						title.setText(region.getName());
						mCity = region;
					}
				}
			}
		}
	}

	/**
	 * Accepts only Course objects. The court id is stored as a string in the button tag, where
	 * validation reads it and editupteam sends it as team_course. The court name becomes the
	 * button text.
	 */
	@Override
	public void chooseCourtFragmentDelete(Object object) {
		if (object != null && object instanceof Course) {
			Course course = (Course) object;
			Button button = getChooseCourseButton();
			if (button != null) {
				button.setTag(String.valueOf(course.getId()));
				button.setText(course.getName());
			}
		}
	}

	/**
	 * Builds and sends the request on a thread from the shared cached pool, so that work runs off
	 * the UI thread. The common parameters come from publicParamsForRequest and each form value is
	 * added under its own key; the home court goes under "team_course". This fragment is passed as
	 * the handler, so replies arrive in onSuccess or onFailure. If the application object is null,
	 * nothing is sent.
	 */
	private void editupteam(final String team_id, final String team_name,
			final String team_brief, final String team_region,
			final String team_establishday, final String team_slogon,
			final String team_vision, final String team_notice,
			final String team_weibourl, final String team_maincourse) {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					// The application and network interfaces are fetched again inside the
					// runnable, and the same null check applies there.
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("team_id", team_id);
						params.put("team_name", team_name);
						params.put("team_brief", team_brief);
						params.put("team_region", team_region);
						params.put("team_establishday", team_establishday);
						params.put("team_slogon", team_slogon);
						params.put("team_vision", team_vision);
						params.put("team_notice", team_notice);
						params.put("team_weibourl", team_weibourl);
						params.put("team_course", team_maincourse);
						app.getNetInterfaces().editupteam(getActivity(), params,
								EditTeamFragment.this);
					}
				}
			});
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {

	}

	/**
	 * Switches to the UI thread before touching the loading view. The reply is dropped when the
	 * fragment has no activity, and only replies tagged as the edit request are handled.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagEditupteam
							.value()) {
						// A null result from JSONParser means there was no usable content. The
						// request's own error message is shown instead of any server info.
						LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));
						if (item == null) {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else if (!item.getStatus().equals(LibJson.JSON_ERROR)
								|| item.getInfo() == null
								|| item.getData_code() != -1) {
							// An error reply with info and code -1 is handled after this branch
							switch (item.getData_code()) {
							// Success hides the loading view and pops this screen, returning to
							// the one below it.
							case 200: {
								loadingViewController.hideLoadingView(null);
								getActivity().getSupportFragmentManager()
										.popBackStack();
							}
								break;
							// On 401 the server's message stays up for 1500 ms. When the hide
							// animation ends, LoginFragment is added on top with its back button
							// visible and both animator flags set, so the user can sign in and
							// come back to this form.
							case 401: {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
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
														Bundle args = new Bundle();
														args.putBoolean(
																"ifinout_setanimator",
																true);
														args.putBoolean(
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
																		args);
														fragment.setBackButtonVisibility(View.VISIBLE);
														tx.add(
																R.id.lib_app_viewcontroller,
																fragment,
																classname)
																.commit();
													}
												});
							}
								break;
							// Any other code shows the server's info text in the loading view and
							// passes true to canHideLoadingView, as the parse-failure branch does.
							default:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								loadingViewController
										.canHideLoadingView(true);
								break;
							}
						} else {
							// An error reply with info and code -1 shows that info the same way as
							// an unknown code.
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						}
					}
				}
			});
		}
	}

	/**
	 * A failed request shows its error message in the loading view's info area. As in onSuccess,
	 * nothing happens once the fragment has lost its activity.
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
