/*
 * Screen for adding one group to a match round: the user picks a start date, a start time, a
 * starting hole and up to four members, then saves. onActivityCreated reads the fragment arguments
 * and starts loading two things: the starting holes, through HolesLoadTask, and, 600 ms later, the
 * round's member list, as a network call on the app's cached thread pool. Network results come
 * back through onSuccess and onFailure, which move to the UI thread and branch on the request tag.
 * Saving checks every field, checks the network, shows the loading view, and sends the add-group
 * request once that view's animation has ended. On success the Callback is notified and the back
 * stack is popped. The starting hole is picked in a ListViewFragment, which reports back through
 * fragmentlistViewDelete.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.hole.task.HolesLoadTask;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.AddgroupArrayAdapter;
import com.ixronex.app.tab.team.resource.Member;
import com.ixronex.app.tab.team.resource.Memberlist;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.SelectHoleBaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class AddgroupFragment extends LibFragmentController implements
		LibNetInterfaceHandler, ListViewFragment.Delegate {

	private ListView mListView;
	/**
	 * Header text views whose displayed text is sent as the start time, so their format must match
	 * what addupgroup expects.
	 */
	private TextView mDate;
	private LinearLayout mHeaderView;
	private TextView mTime;

	/**
	 * Kept so that loadHoles can skip starting a second task while one is still RUNNING.
	 */
	private HolesLoadTask mHolesLoadTask;
	/**
	 * Hole chosen in the hole picker; it stays null until fragmentlistViewDelete receives a Hole,
	 * and the save path reads its id.
	 */
	private Hole mHole;

	/**
	 * Holds the member rows and the SparseArray of selected members that save and the selection
	 * limit both read.
	 */
	private AddgroupArrayAdapter mArrayAdapter;

	// 回调
	private Callback mCallback = null;

	public Callback getCallback() {
		return mCallback;
	}

	/**
	 * The callback is only invoked with true, after the server answers the add-group request with
	 * data code 200.
	 */
	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * A snapshot taken when the fragment is built; the five fields below seed both pickers with
	 * the current date and time, then keep the last picked values so a reopened picker shows the
	 * previous choice.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
	private int minute = mCalendar.get(Calendar.MINUTE);
	private int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	private int month = mCalendar.get(Calendar.MONTH);
	private int year = mCalendar.get(Calendar.YEAR);

	/**
	 * Stores the picked date and shows it as year-month-day; the picker's month is zero based, so
	 * month 0 is shown as "01".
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
			mDate.setText(new StringBuilder()
					.append(pad(year))
					.append("-")
					.append(pad(month + 1))
					.append("-")
					.append(pad(day)));
		}
	};

	/**
	 * Pads to two digits only for values below 10, so pad(3) gives "03" while pad(12) and
	 * four-digit years pass unchanged.
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Shows the picked time with seconds fixed at "00", so 9 h 5 min becomes "09:05:00"; the save
	 * path appends this text to the date text.
	 */
	private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int mhourOfDay, int mminute) {
			hourOfDay = mhourOfDay;
			minute = mminute;
			mTime.setText(new StringBuilder()
					.append(pad(hourOfDay))
					.append(":")
					.append(pad(minute))
					.append(":")
					.append("00"));
		}
	};

	// 初始化开球洞列表
	private ArrayList<Hole> mHoles = new ArrayList<Hole>();

	/**
	 * Upper limit on selected members, enforced in the adapter delegate set up in initView.
	 */
	private int mMaxselectnum = 4;

	/**
	 * Turns the toolbar's left button into Cancel and its right button into Save, both
	 * wrap-content with zero outer margin; each block runs only when that view exists.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		// 左边按钮
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize((float) 16.0);
			leftbtn.setVisibility(View.VISIBLE);
		}
		// 标题
		if (title != null) {
			title.setText("添加比赛分组");
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		// 右边按钮
		if (rigthbtn != null) {
			// 重设rightbtn大小
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.lib_string_save));
			rigthbtn.setTextSize((float) 16.0);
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
	 * The left button pops this screen. The right button checks date, time, starting hole and
	 * members in that order; the first empty one shows a reminder dialog and breaks out, so the
	 * later checks and the submit never run. Confirming the dialog shakes the offending field,
	 * except for the member check, which only closes the dialog.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn:
			// 数据不能为空
			hiddensoftkeyboard();
			TextView textView = getStartdateTextView();
			if (TextUtils.isEmpty(textView.getText())) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage(getString(R.string.please_select_match_start_date))
						.setNegativeButton(
								R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										YoYo.with(Techniques.Shake)
												.duration(500).delay(100)
												.playOn(getStartdateTextView());
										dialog.dismiss();
									}
								});

				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			if (TextUtils.isEmpty(getStarttimeTextView().getText())) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage(getString(R.string.please_select_match_start_time))
						.setNegativeButton(
								R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										YoYo.with(Techniques.Shake)
												.duration(500).delay(100)
												.playOn(getStarttimeTextView());
										dialog.dismiss();
									}
								});

				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			if (TextUtils.isEmpty(getStartholeTextView().getText())) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("请选择出发球洞！")
						.setNegativeButton(
								R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										YoYo.with(Techniques.Shake)
												.duration(500)
												.delay(100)
												.playOn(getStartholeTextView());
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			if (mArrayAdapter.getSelectArray().size() == 0) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("请选择队员！")
						.setNegativeButton(
								R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				Dialog dialog = customBuilder.create();
				dialog.show();
				break;
			}
			// 进行网络检测
			new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
				@Override
				public void pass() {
					// 显示提交中提示
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController
							.setPrompttextt(getString(R.string.lib_string_posting));
					loadingViewController.setHideInfoview(false);
					// Building the request inside onAnimationEnd means it is sent only after the
					// "posting" loading view is fully shown.
					loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
						@Override
						public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {}

						@Override
						public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {}

						@Override
						public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {

							// Without arguments there is no round_id, and no request is sent.
							Bundle bundle = getArguments();
							if (bundle != null) {
								int round_id = bundle.getInt("round_id");
								SparseArray<Member> sparseArray = mArrayAdapter.getSelectArray();
								StringBuilder stringBuilder = new StringBuilder();
								// Joins the selected member ids in the SparseArray's key order,
								// with a comma only between entries; ids 5, 9 and 14 give
								// "5,9,14", and one member gives "5".
								int num = sparseArray.size();
								for (int i = 0; i < num; i++) {
									stringBuilder
											.append(sparseArray.valueAt(i)
													.getMember_id());
									if (i < num - 1) {
										stringBuilder.append(",");
									}
								}
								// start_time is the date text, one space, then the time text, for
								// example "yyyy-MM-dd 09:05:00" in the shape the two listeners
								// produce.
								addupgroup(
										String.valueOf(round_id),
										(new StringBuilder(String.valueOf(mDate
												.getText().toString())))
												.append(" ")
												.append(mTime.getText()
														.toString())
												.toString(),
										String.valueOf(mHole.getId()),
										stringBuilder.toString());
							}
						}
					});
				}

				@Override
				public void onFailure(Checker.Resource resource) {
				}
			}).check(Checker.Resource.NETWORK);
			break;
		case R.id.team_addgroup_headerview_start_hole:
			// The picker gets the current hole list and the adapter class it should use. This
			// fragment is set as its delegate, so the chosen hole comes back in
			// fragmentlistViewDelete, and the back-stack entry lets Back return here.
			Bundle args = new Bundle();
			args.putSerializable("datalist", mHoles);
			args.putString("adapter", SelectHoleBaseAdapter.class.getName());
			String classname = ListViewFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(classname);
			ListViewFragment fragment = (ListViewFragment) Fragment.instantiate(
					getActivity(), classname, args);
			fragment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, fragment).commit();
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
		// Inflated without a parent; the frame takes this view from initView.
		View view = inflater.inflate(R.layout.team_addgroup, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must run first, because the member list request and its callbacks use mListView and
		// mArrayAdapter.
		initView();

		Bundle bundle = getArguments();
		if (bundle != null) {
			// 获取指定球洞组中的球洞信息
			int course_id = bundle.getInt("course_id");
			int[] holegroups_ids = bundle.getIntArray("holegroups_ids");
			// Holes are loaded here and again after a successful member list; loadHoles skips the
			// second call if the first task is still running.
			loadHoles(String.valueOf(course_id), holegroups_ids);

			// The member list request is deferred by 600 ms and reads round_id again from the
			// arguments when it runs.
			postDelayedInMillis(new Runnable() {
				@Override
				public void run() {
					Bundle bundle = getArguments();
					if (bundle != null) {
						// 会员列表/成员列表
						int round_id = bundle.getInt("round_id");
						roundmemberlist(String.valueOf(round_id));
					}
				}
			}, 600);

		}

		// Routes taps on the starting-hole row to onClickAction.
		setOnClickListeners(R.id.team_addgroup_headerview_start_hole);

	}

	/**
	 * Fills the header, wires the date and time pickers, and installs the member adapter.
	 */
	private void initView() {
		mListView = (ListView) getViewById(R.id.team_addgroup_listview);
		mHeaderView = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.team_addgroup_headerview, null);
		// The header is added before setAdapter, because ListView on older platform versions
		// rejects headers added after an adapter is set.
		mListView.addHeaderView(mHeaderView);

		Bundle bundle = getArguments();
		TextView groupnum = getGroupnumTextView();
		if (bundle != null && groupnum != null) {
			// group_num is shown one higher, so an argument of 2 is displayed as group 3.
			int group_num = bundle.getInt("group_num") + 1;
			groupnum.setText("分组编号：第" + group_num + "组");
		}

		mDate = (TextView) mHeaderView
				.findViewById(R.id.team_addgroup_headerview_start_date);
		mDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops a fast double tap from opening two pickers.
				if (!ClickUtil.isFastDoubleClick()) {
					DatePickerDialog dpd = new DatePickerDialog(getActivity(),
							Datelistener, year, month, day);
					dpd.show();
				}
			}
		});

		mTime = (TextView) mHeaderView
				.findViewById(R.id.team_addgroup_headerview_start_time);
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

		// Starts empty; rows arrive through updateListView once the member list loads.
		mArrayAdapter = new AddgroupArrayAdapter(getActivity(), null);

		// 添加会员/成员委托
		mArrayAdapter.setDelegate(new AddgroupArrayAdapter.Delegate() {

			@Override
			public void addgroupAdapterDelegate(SparseArray<Member> sparseArray, CheckBox newAdd) {
				// Called after the adapter records a new selection, keyed by the checkbox id. With
				// a limit of 4, picking a fifth member gives a size of 5, so that key is removed
				// and its box unchecked before the warning dialog appears.
				if (sparseArray != null && sparseArray.size() > mMaxselectnum) {
					Log.e(TAG, "sparseArray.size() = " + sparseArray.size());
					sparseArray.remove(newAdd.getId());
					newAdd.setChecked(false);

					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
							.setMessage("最多选择" + mMaxselectnum + "人!")
							.setNegativeButton(
									R.string.lib_string_confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					Dialog dialog = customBuilder.create();
					dialog.show();
				}
			}
		});

		mListView.setAdapter(mArrayAdapter);
	}

	/**
	 * 加载有效开球洞
	 *
	 * @param holegroups_ids
	 */
	private void loadHoles(String course_id, int[] holegroups_ids) {
		// A new task starts only when none exists or the previous one is not RUNNING. On failure,
		// or when the result is not an ArrayList, mHoles is left as it was.
		if (mHolesLoadTask == null || mHolesLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
			mHolesLoadTask = new HolesLoadTask(getActivity(), course_id, holegroups_ids, new OnTaskResultListener() {
				@Override
				public void onResult(boolean success, String error, Object result) {
					if (success && result != null && result instanceof ArrayList) {
						mHoles.clear();
						mHoles = ((ArrayList<Hole>) result);
					}
				}
			});
			TaskUtil.execute(mHolesLoadTask, new Void[0]);
		}
	}

	/**
	 * These lookups return null until the header is inflated in initView.
	 */
	private TextView getGroupnumTextView() {
		return mHeaderView == null ? null : (TextView) mHeaderView.findViewById(R.id.team_addgroup_headerview_group_num);
	}

	private TextView getStartdateTextView() {
		return mHeaderView == null ? null
				: (TextView) mHeaderView
				.findViewById(R.id.team_addgroup_headerview_start_date);
	}

	private TextView getStarttimeTextView() {
		return mHeaderView == null ? null
				: (TextView) mHeaderView
				.findViewById(R.id.team_addgroup_headerview_start_time);
	}

	/**
	 * The starting-hole text is the title view inside the dropdown-box layout of the hole row.
	 */
	private TextView getStartholeTextView() {
		return mHeaderView == null ? null
				: (TextView) ((RelativeLayout) mHeaderView
				.findViewById(R.id.team_addgroup_headerview_start_hole))
				.findViewById(R.id.controls_dropdownbox_title);
	}

	/**
	 * Slides the screen up from the bottom on enter and back down to the bottom on exit.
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
	 * Selection callback from the hole picker; only a Hole is accepted, and its name fills the
	 * starting-hole row that the save check reads.
	 */
	@Override
	public void fragmentlistViewDelete(Bundle bundle, Object selectObject,
			int position) {
		if (selectObject != null && selectObject instanceof Hole) {
			mHole = (Hole) selectObject;
			if (mHole != null) {
				TextView starthole = getStartholeTextView();
				if (starthole != null) {
					starthole.setText(mHole.getName());
				}
			}
		}
	}

	/**
	 * 获取会员/成员列表
	 *
	 * @param round_id
	 */
	private void roundmemberlist(final String round_id) {
		if (mArrayAdapter != null) {

			// 判断网络状态
			Checker checker = new Checker(getActivity());
			if (checker.isNetworkActivated(getActivity())) {
				// 显示加载提示
				setLoadinfoText(getResources().getString(R.string.lib_string_loading));
				mListView.setVisibility(View.GONE);

				final IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					IxronexNetInterfaces net = app.getNetInterfaces();
					net.getCachedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							// The application and its network interface are looked up again on the
							// pool thread rather than reused from the outer scope.
							IxroNexApplication app = IxroNexApplication
									.getApplication();
							if (app != null) {
								IxronexNetInterfaces net = app
										.getNetInterfaces();
								// 添加公共参数
								RequestParams params = net
										.publicParamsForRequest();
								params.put("round_id", round_id);
								net.roundmemberlist(getActivity(),
										params,
										AddgroupFragment.this);
							}
						}
					});
				}
			} else {
				setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
				mListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 添加分组
	 *
	 * @param round_id
	 * @param start_time
	 * @param start_hole_id
	 * @param member_ids
	 */
	private void addupgroup(final String round_id, final String start_time, final String start_hole_id, final String member_ids) {
		// 添加分组
		final IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						// 添加公共参数
						RequestParams params = net.publicParamsForRequest();
						params.put("round_id", round_id);
						params.put("start_time", start_time);
						params.put("start_hole_id", start_hole_id);
						params.put("member_ids", member_ids);
						net.addupgroup(getActivity(), params, AddgroupFragment.this);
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
		// Results may arrive off the UI thread, so the work is posted to it; when the fragment no
		// longer has an activity, the response is dropped.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRoundmemberlist
							.value()) {

						// 获取会员/成员列表
						Memberlist item = JSONParser
								.roundmemberlist(JSONParser.decode(uRequest
										.getResponseString()));

						// A null item means the response could not be parsed into a member list,
						// so the request's own error text is shown.
						if (item == null) {
							setLoadinfoText(uRequest.getErrorMessage());
						} else if (item.getStatus()
								.equals(LibJson.JSON_ERROR)
								&& item.getInfo() != null
								&& item.getData_code() == -1) {
							mListView.setVisibility(View.GONE);
							setLoadinfoText(item.getInfo());
						} else {
							switch (item.getData_code()) {
							// Data code 200 reloads the holes, then either fills the list or, when
							// there are no rows, offers to go and add members.
							case 200:
								// 获取成功,获取指定球洞组中的球洞信息
								Bundle bundle = getArguments();
								if (bundle != null) {
									int course_id = bundle
											.getInt("course_id");
									int[] holegroups_ids = bundle
											.getIntArray("holegroups_ids");

									loadHoles(String.valueOf(course_id),
											holegroups_ids);
								}

								// When rows exist, the loading info is hidden and the list is
								// shown.
								if (item.getRows().size() > 0) {
									mArrayAdapter.updateListView(item
											.getRows());
									mArrayAdapter.notifyDataSetChanged();

									setLoadinfovisibility(View.GONE);
									mListView
											.setVisibility(View.VISIBLE);

								} else {

									// With no members, confirming pops this screen and opens
									// MatchMemberlistFragment with this screen's op_flag, match_id
									// and team_id; cancelling only pops this screen.
									CustomDialog.Builder customBuilder = new CustomDialog.Builder(
											getActivity());
									customBuilder
											.setTitle(
													getString(R.string.lib_string_to_remind_you))
											.setMessage(
													"尚未添加任何队员，马上添加？")
											.setNegativeButton(
													R.string.lib_string_confirm,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															getActivity()
																	.getSupportFragmentManager()
																	.popBackStack();

															Bundle args = new Bundle();
															args.putString(
																	"op_flag",
																	getArguments()
																			.getString("op_flag"));
															args.putInt(
																	"match_id",
																	getArguments()
																			.getInt("match_id"));
															args.putInt(
																	"team_id",
																	getArguments()
																			.getInt("team_id"));
															String classname = MatchMemberlistFragment.class
																	.getName();
															FragmentTransaction tx = getActivity()
																	.getSupportFragmentManager()
																	.beginTransaction()
																	.addToBackStack(
																			classname);
															Fragment fragment = Fragment
																	.instantiate(
																			getActivity(),
																			classname,
																			args);
															tx.add(R.id.lib_app_viewcontroller,
																	fragment,
																	classname)
																	.commit();

															dialog.dismiss();

														}
													})
											.setPositiveButton(
													R.string.lib_string_cancle,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															getActivity()
																	.getSupportFragmentManager()
																	.popBackStack();
															dialog.dismiss();
														}
													});

									Dialog dialog = customBuilder
											.create();
									// Touching outside is disabled, so the user must choose one of
									// the two buttons.
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();

								}

								break;
							// Data code 401 means the user is not logged in; LoginFragment is
							// added on top of this screen with both animator flags set, and this
							// screen is not popped.
							case 401:
								// 用户尚未登录(重新登录)，跳转到登录界面
								Bundle args = new Bundle();
								args.putBoolean("ifinout_setanimator",
										true);
								args.putBoolean("iflogin_setoutanimator",
										true);
								String classname = LoginFragment.class
										.getName();
								FragmentTransaction tx = getActivity()
										.getSupportFragmentManager()
										.beginTransaction().addToBackStack(
												classname);
								LoginFragment fragment = (LoginFragment) Fragment
										.instantiate(getActivity(),
												classname, args);
								fragment.setBackButtonVisibility(0);
								tx.add(R.id.lib_app_viewcontroller,
										fragment, classname).commit();

								break;
							default:
								// Any other code hides the list and shows the server's info text.
								mListView.setVisibility(View.GONE);
								setLoadinfoText(item.getInfo());
								break;
							}

						}

					}

					else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupgroup
							.value()) {

						// 获取添加分组信息
						LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));

						// An unparsable answer shows the request error and lets the user dismiss
						// the loading view.
						if (item == null) {

							// 加载过程进行显示
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController
									.canHideLoadingView(Boolean.valueOf(true));

						} else if (item.getStatus().equals(LibJson.JSON_ERROR)
								&& item.getInfo() != null
								&& item.getData_code() == -1) {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(Boolean.valueOf(true));
						} else {

							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							switch (item.getData_code()) {
							// On code 200 the server message is shown and the callback is told.
							// After 1000 ms the loading view is hidden and the back stack is
							// popped down to the MatchdeatilSingleFragment entry when that tag is
							// found, keeping that entry because the flag is 0; otherwise only the
							// top entry is popped.
							case 200:
								// 获取成功

								// 加载过程进行显示
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								// 进行回调操作
								Callback callback = getCallback();
								if (callback != null) {
									callback.addgroupFragmentCallback(true);
								}
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {
										getLoadingViewController()
												.hideLoadingView(null);
										Fragment fragment = getActivity()
												.getSupportFragmentManager()
												.findFragmentByTag(
														MatchdeatilSingleFragment.class
																.getName());
										if (fragment != null
												&& fragment instanceof MatchdeatilSingleFragment) {
											getActivity()
													.getSupportFragmentManager()
													.popBackStack(
															MatchdeatilSingleFragment.class
																	.getName(),
															0);
										} else {
											getActivity()
													.getSupportFragmentManager()
													.popBackStack();
										}

									}
								}, 1000);
								break;
							// On code 401 the message is shown and the loading view hides after
							// 1500 ms; the login screen opens only when that hide animation ends.
							case 401:
								// 用户尚未登录(重新登录)，跳转到登录界面

								// 加载过程进行显示
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());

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
												// 用户尚未登录(重新登录)，跳转到登录界面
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
												fragment.setBackButtonVisibility(0);
												tx.add(R.id.lib_app_viewcontroller,
														fragment,
														classname).commit();

											}
										});
								break;

							// Any other code shows the server's info text and lets the user
							// dismiss the loading view.
							default:
								// 加载过程进行显示
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								loadingViewController
										.canHideLoadingView(Boolean.valueOf(true));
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
		// As in onSuccess, the work moves to the UI thread and is dropped when there is no
		// activity.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRoundmemberlist
							.value()) {
						// A failed member list leaves the list hidden and shows the error in the
						// info text.
						mListView.setVisibility(View.GONE);
						setLoadinfoText(uRequest.getErrorMessage());
					} else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupgroup
							.value()) {
						// A failed save shows the error in the loading view and lets it be
						// dismissed, so the user stays on this screen and can save again.
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setPrompttextt(uRequest
								.getErrorMessage());
						loadingViewController
								.canHideLoadingView(Boolean.valueOf(true));
					}
				}
			});
		}

	}

	/**
	 * Implemented by the screen that opens this one, so that it learns when the server has
	 * accepted a new group.
	 */
	public interface Callback {
		void addgroupFragmentCallback(boolean done);
	}

}
