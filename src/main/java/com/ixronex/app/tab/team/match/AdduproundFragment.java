/*
 * Screen for adding a round to a match: the user picks a course, a start date and time, and hole
 * groups, then saves to send the round to the server. Choosing a course opens ChooseCourtFragment
 * with this fragment as delegate; its answer stores mCourse and starts a HoleGroupLoadTask whose
 * result becomes one checkbox per group, each feeding mSelectHoleGroups. Saving checks groups,
 * date and course in that order, then network availability, then shows the loading view, and only
 * when its show animation ends is addupround run on a worker pool. The network layer reports back
 * through onSuccess or onFailure, which switch to the UI thread, and a 200 reply notifies
 * mCallback and pops this fragment off the back stack.
 */
package com.ixronex.app.tab.team.match;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.lib.AndroidConfig;
import com.android.lib.Checker;
import com.android.lib.Checker.Resource;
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
import com.ixronex.app.course.ChooseCourtFragment;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.holegroups.resource.HoleGroup;
import com.ixronex.app.holegroups.task.HoleGroupLoadTask;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.net.IxronexNetInterfaces.IxronexNetRequestTag;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the network handler so addupround can pass itself as the receiver of the request
 * result, and the ChooseCourtFragment delegate so the picked course comes back through
 * chooseCourtFragmentDelete.
 */
public class AdduproundFragment extends LibFragmentController
		implements LibNetInterfaceHandler, ListViewFragment.Delegate,
		ChooseCourtFragment.Delegate {

	/** 成功的回调函数 **/
	private Callback mCallback = null;

	/**
	 * Start date and time labels, bound in initView; the date label's text is read both for
	 * validation and as the round_day value.
	 */
	private TextView mDate, mTime;

	/**
	 * Read by the initialisers below, so it must be declared before them; the picker fields
	 * therefore start at the moment the fragment object is created.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
	private int minute = mCalendar.get(Calendar.MINUTE);

	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);

	/**
	 * Stores the picked date so a reopened picker starts on it, then writes it to mDate as
	 * year-month-day; the picker's month is zero-based, hence the +1 in updateDate, so month 2 and
	 * day 7 give year-03-07.
	 */
	private OnDateSetListener Datelistener = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

		private void updateDate() {
			mDate.setText(new StringBuilder().append(pad(year)).append("-")
					.append(pad(month + 1)).append("-").append(pad(day)));
		}
	};

	/**
	 * Keeps the picked time for the next picker and shows it in 24-hour form with seconds always
	 * written as 00, e.g. 9 and 5 become 09:05:00.
	 */
	private OnTimeSetListener timeListener = new OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) {
			hourOfDay = mhourOfDay;
			minute = mminute;
			mTime.setText(new StringBuilder().append(pad(hourOfDay))
					.append(":").append(pad(minute)).append(":").append("00"));
		}
	};

	/**
	 * Zero-pads values below 10 to two digits: 7 gives 07, while 12 and any year are returned
	 * unchanged.
	 */
	private static String pad(int number) {
		if (number >= 10) {
			return String.valueOf(number);
		} else {
			return "0" + String.valueOf(number);
		}
	}

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * Styles the toolbar with cancel text on the left button, aligned left, and save text on the
	 * right, both wrap-content with zero outer margin and the shared colour state list; each view
	 * is only touched when non-null, and the casts assume both buttons sit in a RelativeLayout.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = LayoutParams.WRAP_CONTENT;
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
			title.setText("添加轮次");
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource
					.getColorStateList(R.color.toobar_button_colorstatelist);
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

	/**
	 * Cancel just pops the back stack; nothing is saved and mCallback is not told.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn:
			// Validation stops at the first failing check with break, so only one prompt appears
			// per tap.
			hiddensoftkeyboard();
			// 验证
			int holeGroups = 0;
			// Counts rows across the selected groups rather than groups, e.g. two selected groups
			// with 9 rows each give 18 and pass; no selection, or groups with no rows, gives 0 and
			// shakes the hole-group area.
			for (HoleGroup holeGroup : mSelectHoleGroups) {
				holeGroups += holeGroup.getRows().size();
			}
			if (holeGroups == 0) {// 请选择场地
				YoYo.with(Techniques.Shake).duration(500).delay(100)
						.playOn(getViewById(R.id.team_addround_holegroup_flowlayout));
				break;
			}
			// The date is required because its text becomes round_day; the dialog's confirm button
			// shakes the date label to point at it.
			TextView textView = getStartdateTextView();
			if (TextUtils.isEmpty(textView.getText())) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage(getString(R.string.please_select_match_start_date))
						.setNegativeButton(R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(getStartdateTextView());
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			// 验证是否选择球场
			if (mCourse == null) {
				// mCourse is only assigned in chooseCourtFragmentDelete, so this prompt appears
				// until a course has been picked; confirming shakes the choose-course button.
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("请选择球场！")
						.setNegativeButton(R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										YoYo.with(Techniques.Shake)
												.duration(500)
												.delay(100)
												.playOn(getViewById(R.id.team_addround_choosecourse));
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			// Network availability is checked before anything is posted; the failure callback here
			// is empty, so without network this class does nothing further.
			Checker checker = new Checker(getActivity())
					.setPassHandler(new Checker.PassHandler() {
						@Override
						public void pass() {
							// The loading view is shown first and the request is started only from
							// onAnimationEnd, so the posting prompt is on screen before the worker
							// thread runs.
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
											// Joins the selected group ids with commas and no
											// trailing comma, e.g. ids 4, 7, 9 give 4,7,9; the
											// order is the order in which groups were added to
											// mSelectHoleGroups.
											StringBuilder stringBuilder = new StringBuilder();
											int size = mSelectHoleGroups.size();
											for (int i = 0; i < size; i++) {
												stringBuilder.append(mSelectHoleGroups
														.get(i).getId());
												if (i < size - 1) {
													stringBuilder.append(",");
												}
											}

											// match_id comes from the arguments and reads as 0
											// when the key is absent; with no arguments at all no
											// request is sent.
											Bundle bundle = getArguments();
											if (bundle != null) {
												int match_id = bundle
														.getInt("match_id");
												addupround(String
														.valueOf(match_id),
														String.valueOf(mCourse
																.getId()),
														stringBuilder
																.toString(),
														mDate.getText()
																.toString());
											}
										}
									});
						}

						@Override
						public void onFailure(Resource resource) {

						}
					});
			checker.check(Resource.NETWORK);

			break;
		// Opens the course picker on top of this screen with this fragment as its delegate; adding
		// rather than replacing keeps this screen and its picked values underneath.
		case R.id.team_addround_choosecourse:// 选择球场
			String classname = ChooseCourtFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(classname);
			ChooseCourtFragment fragment = (ChooseCourtFragment) Fragment
					.instantiate(getActivity(), classname, null);
			fragment.setDelegate(AdduproundFragment.this);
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
	 * Inflated with a null parent, so the inflater does not apply the root's layout params from
	 * XML; the views are wired later in onActivityCreated.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_addround, null);

		return view;
	}

	/**
	 * Wires the date and time labels, then registers the choose-course button id, which matches a
	 * case in onClickAction.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		this.setOnClickListeners(R.id.team_addround_choosecourse);
	}

	/**
	 * round_num from the arguments is shown plus one as the number of the new round: round_num 2
	 * gives round 3, and a missing key reads as 0 and gives round 1.
	 */
	private void initView() {
		Bundle bundle = getArguments();
		TextView groupnum = getGroupnumTextView();
		if (bundle != null && groupnum != null) {
			int round_num = bundle.getInt("round_num") + 1;
			groupnum.setText("比赛轮次：第" + round_num + "轮");
		}
		mDate = (TextView) getViewById(R.id.team_addround_start_date);
		mDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isFastDoubleClick filters rapid repeat taps so a double tap does not open two
				// pickers; the picker opens at the last picked date, or the creation date before
				// any pick.
				if (!ClickUtil.isFastDoubleClick()) {
					DatePickerDialog dpd = new DatePickerDialog(getActivity(),
							Datelistener, 
							year, month,
							day);
					
					dpd.show();
				}

			}
		});
		mTime = (TextView)getViewById(R.id.team_addround_start_time);
		mTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					// true selects 24-hour mode, matching the text written by timeListener.
					TimePickerDialog dpd = new TimePickerDialog(getActivity(),
							timeListener,
							hourOfDay, minute, true);
					dpd.show();
				}
				
			}
		});
	}
	/**
	 * Each getter looks its view up by id on every call instead of caching it.
	 */
	private TextView getGroupnumTextView() {
		return (TextView)getViewById(R.id.team_addround_round);
	}
	private TextView getStartdateTextView() {
		return (TextView) getViewById(R.id.team_addround_start_date);
	}
	private Button getChooseCourseButton() {
		return (Button) getViewById(R.id.team_addround_choosecourse);
	}

	private FlowLayout getHoleGroupFlowLayout() {
		return (FlowLayout) getViewById(R.id.team_addround_holegroup_flowlayout);
	}

	/**
	 * Slides up when this screen enters and slides down toward the bottom when it leaves, both
	 * built from getFrame().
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
	 * Left empty; this screen reacts only to the court picker's delegate call.
	 */
	@Override
	public void fragmentlistViewDelete(Bundle bundle, Object selectObject,
			int position) {
	}

	/**
	 * The course picked last; null until the first pick and checked by save before posting.
	 */
	private Course mCourse;

	/**
	 * Ignores anything that is not a Course; a valid pick updates the button label and reloads the
	 * hole groups, and the old selection is cleared once the new list arrives.
	 */
	@Override
	public void chooseCourtFragmentDelete(Object object) {
		if (object != null && object instanceof Course) {
			mCourse = (Course) object;
			Button button = getChooseCourseButton();
			if (button != null) {
				button.setText(mCourse.getName());
			}
			loadHoleGroup(String.valueOf(mCourse.getId()));
		}
	}

	/**
	 * mLoadTask is kept so a newer course pick can cancel it; mSelectHoleGroups holds the groups
	 * currently ticked and is what save validates and sends.
	 */
	private HoleGroupLoadTask mLoadTask = null;
	private ArrayList<HoleGroup> mSelectHoleGroups = new ArrayList<HoleGroup>();

	private void loadHoleGroup(String course_id) {
		// A load still running for a previously chosen course is cancelled, so the groups shown
		// belong to the course chosen last.
		if (mLoadTask != null) {
			mLoadTask.cancel();
		}
		mLoadTask = new HoleGroupLoadTask(getActivity(), course_id,
				new OnTaskResultListener() {

					// A failed load or a result that is not a list is dropped, leaving the
					// previous checkboxes and selection as they were.
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(boolean success, String error,
							Object result) {
						if (success && result != null
								&& (result instanceof ArrayList<?>)) {
							setHoleGroupAdapter((ArrayList<HoleGroup>) result);
						}
					}
				});
		TaskUtil.execute(mLoadTask);
	}

	/**
	 * Rebuilds the hole-group area from scratch: old checkboxes and the selection are cleared
	 * first, so groups from a previous course are not sent with the new one.
	 */
	private void setHoleGroupAdapter(ArrayList<HoleGroup> datas) {
		FlowLayout flowLayout = getHoleGroupFlowLayout();
		if (flowLayout != null && datas != null) {
			flowLayout.removeAllViews();
			mSelectHoleGroups.clear();
			int size = datas.size();
			// An empty list hides the area and offers another pick; the choose-again button
			// replays the choose-course click, opening the picker again.
			if (size == 0) {
				flowLayout.setVisibility(View.GONE);
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("该球场暂未有可用的场地，\n请重新选择！")
						.setNegativeButton(R.string.lib_string_choose_again,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										onClickAction(getViewById(R.id.team_addround_choosecourse));
										dialog.dismiss();
									}
								})
						.setPositiveButton(R.string.lib_string_cancle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
			} else {
				flowLayout.setVisibility(View.VISIBLE);
				Resources resources = getResources();
				float scale = resources.getDisplayMetrics().density;
				// Pixel values use the display density with +0.5 rounding, e.g. at density 1.5 the
				// 10dp padding adds 15 px, the 8dp adds 12 px and the 6dp drawable gap is 9 px.
				for (int i = 0; i < size; i++) {
					HoleGroup holeGroup = datas.get(i);
					CheckBox checkBox = (CheckBox) LayoutInflater
							.from(getActivity()).inflate(R.layout.checkbox,
									flowLayout, false);
					// The listener is attached before setChecked(true), so any change that call
					// makes reaches the listener, which adds the group to the just-cleared
					// selection.
					checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
					// The view id is set to the group id because the listener matches selection
					// entries by view id, and the tag carries the group object so that exact
					// instance is added or removed.
					checkBox.setId(holeGroup.getId());
					checkBox.setTag(datas.get(i));
					checkBox.setPadding(
							checkBox.getPaddingLeft()
									+ (int) ((10 * scale) + 0.5f),
							checkBox.getPaddingTop()
									+ (int) ((10 * scale) + 0.5f),
							checkBox.getPaddingRight()
									+ (int) ((8 * scale) + 0.5f),
							checkBox.getPaddingBottom()
									+ (int) ((10 * scale) + 0.5f));
					checkBox.setText(holeGroup.getName());
					checkBox.setChecked(true);
					Drawable drawable = DrawableUtil.getDrawable(
							getActivity(), R.drawable.checkbox_selector);
					// Bounds are required because setCompoundDrawables draws with the bounds given
					// rather than intrinsic ones; here a 16dp square on the right side.
					drawable.setBounds(0, 0,
							AndroidConfig.dip2px(getActivity(), 16),
							AndroidConfig.dip2px(getActivity(), 16));
					checkBox.setCompoundDrawables(null, null, drawable, null);
					checkBox.setCompoundDrawablePadding((int) ((6 * scale) + 0.5f));
					flowLayout.addView(checkBox);
				}
			}
		}
	}

	/**
	 * Toggles membership by id instead of reading isChecked: a group whose id is already in
	 * mSelectHoleGroups is removed, any other is added, e.g. unticking group 5 finds id 5 and
	 * removes it, and ticking it again adds it back.
	 */
	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int id = buttonView.getId();
			HoleGroup holeGroup = (HoleGroup) buttonView.getTag();
			boolean isadd = false;
			for (HoleGroup hGroup : mSelectHoleGroups) {
				if (hGroup.getId() == id) {
					isadd = true;
					break;
				}
			}
			if (isadd) {// 要移除
				// Removes the tagged instance, the same object that was added from this tag.
				mSelectHoleGroups.remove(holeGroup);
			} else {// 要添加
				mSelectHoleGroups.add(holeGroup);
			}
		}
	};

	/**
	 * Called only with true from this class, after a 200 reply.
	 */
	public interface Callback {
		/** success参数说明是否有进行添加轮次操作 **/
		void adduproundFragmentCallback(boolean success);
	}

	/** 添加轮次 **/
	private void addupround(final String match_id, final String course_id,
			final String hole_group_ids, final String round_day) {
		// The request is built and sent on a pool thread, with a null check on the application
		// both before and inside it, and passes this fragment as the handler that receives
		// onSuccess or onFailure.
		IxroNexApplication application = IxroNexApplication.getApplication();
		if (application != null) {
			IxronexNetInterfaces net = application.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication application = IxroNexApplication
							.getApplication();
					if (application != null) {
						IxronexNetInterfaces net = application.getNetInterfaces();
						// Public parameters come first, then the four round fields; round_day
						// carries the date label text alone, in the year-month-day form written by
						// Datelistener.
						RequestParams params = net.publicParamsForRequest();
						params.put("match_id", match_id);
						params.put("course_id", course_id);
						params.put("hole_group_ids", hole_group_ids);
						params.put("round_day", round_day);
						net.addupround(getActivity(), params,
								AdduproundFragment.this);
					}
				}
			});
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {

	}

	/**
	 * Results are moved to the UI thread because the loading view is updated; when getActivity()
	 * returns null the result is dropped.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity != null) {
			fragmentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The tag check ignores replies to other requests that share this handler.
					if (uRequest.tag == IxronexNetRequestTag.NetRequestTagAddupround
							.value()) {
						// A null parse result means the body could not be read, so the request's
						// own error message is shown and the loading view is allowed to hide.
						LibJson object = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));
						if (object == null) {// 解析错误
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else if (!object.getStatus().equals(LibJson.JSON_ERROR)
								|| object.getInfo() == null
								|| object.getData_code() != -1) {
							// This branch runs unless the status is the error status with non-null
							// info and data_code -1; that exact combination falls to the final
							// else, which only shows the info.
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							switch (object.getData_code()) {
							// On 200 the server info stays for 1000 ms, then the callback fires
							// with true, the loading view hides and this screen pops.
							case 200:// 成功
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(object
										.getInfo());
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {
										Callback callback = getCallback();
										if (callback != null) {
											callback.adduproundFragmentCallback(true);
										}
										getLoadingViewController()
												.hideLoadingView(null);
										getActivity()
												.getSupportFragmentManager()
												.popBackStack();
									}
								}, 1000);
								break;
							// On 401 the info stays for 1500 ms, then a LoginFragment is pushed
							// above this screen with its back button visible, so this screen stays
							// underneath it.
							case 401:// 登陆失败
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(object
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
														tx.add(R.id.lib_app_viewcontroller,
																fragment,
																classname)
																.commit();

													}
												});
								break;
							// Other codes show the info and allow the loading view to be hidden;
							// this screen stays open so the input can be changed and saved again.
							default:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(object
										.getInfo());
								loadingViewController.canHideLoadingView(
										true);
								break;
							}
						} else {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(object
									.getInfo());
							loadingViewController.canHideLoadingView(true);
						}
					}
				}
			});
		}
	}

	/**
	 * Transport failures show the request's error message, filtered by the same tag and moved to
	 * the UI thread as in onSuccess; mCallback is not notified.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity != null) {
			fragmentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (uRequest.tag == IxronexNetRequestTag.NetRequestTagAddupround
							.value()) {
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setHideInfoview(true);
						loadingViewController.setPrompttextt(uRequest
								.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					}
				}
			});
		}
	}
}
