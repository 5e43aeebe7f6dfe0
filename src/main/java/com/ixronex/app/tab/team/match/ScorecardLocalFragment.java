/*
 * Shows one group's scorecard: each member's hole scores in a list, a member selector above it,
 * and a footer listing who has and has not confirmed, with a button to confirm. Shortly after the
 * view is built, a delayed runnable looks up the card's network id in the local database and asks
 * the server for either the full card or its update. A 200 reply is stored by a task and then
 * reloaded through loadScorecard into setData. Confirming runs a chain: a sync task finds unsynced
 * holes, addupscore uploads each one, and confirmscore counts every reply. Once all replies are
 * in, the list is queried again, which leads to a retry dialog or to addupconfirmscore. All server
 * replies arrive in onSuccess or onFailure, which move to the UI thread, branch on the request
 * tag, and open the login screen on 401.
 */
package com.ixronex.app.tab.team.match;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.segmented.SegmentedRadioGroup;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.resource.Scorehole;
import com.ixronex.app.tab.scorecard.task.AddNetScorecardTask;
import com.ixronex.app.tab.scorecard.task.ReplaceNetScorecardupdataTask;
import com.ixronex.app.tab.scorecard.task.ReplaceScoreholeIntoTask;
import com.ixronex.app.tab.scorecard.task.ScorecardNetLoadTask;
import com.ixronex.app.tab.scorecard.task.ScorecardSynchronizTask;
import com.ixronex.app.tab.team.adapter.LocalScorecardArrayAdapter;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;

import java.util.ArrayList;

/**
 * Every request started here passes this fragment as its handler, so replies for all four request
 * tags come back through the same two callbacks, onSuccess and onFailure.
 */
public class  ScorecardLocalFragment extends LibFragmentController implements LibNetInterfaceHandler {

	/**
	 * Current-hole text last written into the header by onCheckedChanged. It is either a number
	 * one below the member's current_hole or "-".
	 */
	protected String current_hole;

	/**
	 * Supplies the list rows. It starts with no data, receives the holes in setData, and is
	 * pointed at one member whenever the selector changes.
	 */
	private LocalScorecardArrayAdapter mArrayAdapter;
	/**
	 * Card last applied by setData. The selector reads members from it by button id, so it must
	 * hold the same member list that setMembers built the buttons from.
	 */
	private Scorecardinfo mScorecard;
	/**
	 * Footer view added under the list. It holds the confirm button and the confirmation status
	 * text, and setData fills both.
	 */
	private LinearLayout mFooterView;

	private ListView mListView;
	private SegmentedRadioGroup mSegmentedRadioGroup;
	/**
	 * Each of these task fields lets its starter skip a new run while the previous one still
	 * reports RUNNING.
	 */
	private AddNetScorecardTask mAddScorecardTask = null;
	private ScorecardNetLoadTask mLoadTask;
	private ScorecardSynchronizTask mScorecardSynchronizTask;
	private ReplaceNetScorecardupdataTask mReplaceNetScorecardupdataTask;
	private ReplaceScoreholeIntoTask mReplaceScoreholeIntoTask;

	// 非同步对象
	private ArrayList<Scorehole> scoreholes;

	/**
	 * Turns the left toolbar button into a back button with an arrow icon and the shared state
	 * color list, and sets a white title. onClickAction pops the back stack when the button is
	 * pressed.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {

		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutparams.leftMargin = 0;
			layoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutparams);
			ColorStateList csl = context.getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText("成绩单");
			title.setTextColor(0xffffffff);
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
	 * Handles two buttons: the toolbar back button and the footer confirm button. The confirm path
	 * first checks network access and asks the user only if that check passes.
	 */
	@Override
	public void onClickAction(View v) {

		switch (v.getId()) {
		case R.id.toobar_left_btn: {
			// Back removes this fragment from the back stack, which plays the slide-out animator
			// from onCreateAnimator.
			getActivity().getSupportFragmentManager().popBackStack();
		}
			break;

		case R.id.team_scorecard_footerview_sconfirm_transcripts_button: {
			// The check reports its result later through the handler. If the network check fails,
			// no dialog opens and the confirm flow stops here.
			Checker checker = new Checker(getActivity());
			checker.setPassHandler(new Checker.PassHandler() {

				@Override
				public void pass() {
					// The arguments are read when the check passes, not when the button is
					// pressed. Whether scoreabled is "y" or not, the user gets the same confirm
					// dialog, and it starts findNotRequest.
					final Bundle arguments = getArguments();
					if (arguments != null) {
						if (!TextUtils
								.isEmpty(arguments.getString("scoreabled"))
								&& arguments.getString("scoreabled").equals("y")) {
							// The negative slot holds the confirm action and the positive slot
							// holds cancel. Swapping the builder calls would swap which label
							// starts the upload.
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(getString(R.string.lib_string_to_remind_you))
									.setMessage("是否确认成绩?")
									.setNegativeButton(
											"确认",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													// The loading overlay is shown first, and the sync
													// starts only when its show animation ends. This
													// puts the overlay in place before any reply can
													// change its prompt or hide it.
													final LibLoadingViewManager loadingViewController = getLoadingViewController();
													loadingViewController
															.setPrompttextt(getString(R.string.lib_string_posting));
													// 隐藏错误提示界面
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

																	findNotRequest();

																}
															});
													// The dialog closes right away. The upload continues
													// in the background behind the loading view.
													dialog.dismiss();
												}
											})
									.setPositiveButton(
											R.string.lib_string_cancle,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
							Dialog dialog = customBuilder.create();
							dialog.show();

						} else {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(getString(R.string.lib_string_to_remind_you))
									.setMessage("是否确认成绩?")
									.setNegativeButton(
											"确认",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													final LibLoadingViewManager loadingViewController = getLoadingViewController();
													loadingViewController
															.setPrompttextt(getString(R.string.lib_string_posting));
													// 隐藏错误提示界面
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

																	findNotRequest();

																}
															});
													dialog.dismiss();
												}
											})
									.setPositiveButton(
											R.string.lib_string_cancle,
											new DialogInterface.OnClickListener() {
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

				}

				@Override
				public void onFailure(Checker.Resource resource) {

				}
			});
			checker.check(Checker.Resource.NETWORK);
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
	 * Builds the view and schedules the data load; nothing is fetched directly here. The adapter
	 * starts empty, and the scorecard layout is filled later by setData and the selector listener.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.team_scorecard, null);

		setLoadinfoText(getResources().getString(R.string.lib_string_loading));

		mSegmentedRadioGroup = (SegmentedRadioGroup) view
				.findViewById(R.id.team_scorecard_segmentedradiogroup);
		mSegmentedRadioGroup
				.setOnCheckedChangeListener(this.onCheckedChangeListener);
		mListView = (ListView) view.findViewById(R.id.team_scorecard_listview);

		// The footer is added before setAdapter because older ListView versions accept footer
		// views only before an adapter is set.
		mFooterView = (LinearLayout) inflater.inflate(
				R.layout.team_scorecard_footerview, null);
		mListView.addFooterView(mFooterView);

		mArrayAdapter = new LocalScorecardArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);

		Bundle bundle = getArguments();
		if (bundle != null) {
			String scorecard_id = bundle.getString("score_card_id");
			// round_id defaults to 1 here, so only an explicit -1 fails the check below. For
			// example, a missing key gives "1" and passes.
			String matchid = String.valueOf(bundle.getInt("round_id", 1));
			// An empty card id or a round id of -1 shows an error text and loads nothing.
			// Otherwise checker_scorecardid_runnable runs 600 ms later.
			if (TextUtils.isEmpty(scorecard_id) || matchid.equals("-1")) {
				setLoadinfoText("数据错误！");
			} else {
				// 延迟加载
				postDelayedInMillis(this.checker_scorecardid_runnable, 600);
			}
		}

		// Routes the footer confirm button to onClickAction. The footer was inflated separately
		// but is already attached to the list, so lookups from the root view can reach it.
		setOnClickListeners(view,
				R.id.team_scorecard_footerview_sconfirm_transcripts_button);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Removes the pending delayed lookup so it cannot run against a fragment whose view is gone,
	 * for example when the user leaves within the 600 ms delay.
	 */
	@Override
	public void onDestroyView() {
		removeCallbacks(this.checker_scorecardid_runnable);
		super.onDestroyView();
	}

	/**
	 * 设置队员信息
	 * 
	 * @param members
	 */
	private void setMembers(ArrayList<Member> members) {

		// Rebuilds the selector from scratch. A null list leaves the existing buttons in place.
		if (members != null) {
			mSegmentedRadioGroup.removeAllViews();
			// If a button was checked, clearCheck reports -1 to the listener, which ignores it, so
			// rebuilding does not redraw the list with a stale member.
			mSegmentedRadioGroup.clearCheck();
			RadioGroup.LayoutParams rgParams = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			// Zero width with weight 1 gives every button an equal share of the row. For example,
			// four members each get a quarter.
			rgParams.weight = 1f;
			rgParams.width = 0;

			ColorStateList csl = getActivity().getResources()
					.getColorStateList(R.color.radio_colors);

			int totalcount = members.size();
			for (int i = 0; i < totalcount; i++) {

				Member temp = members.get(i);

				RadioButton rb = (RadioButton) LayoutInflater.from(
						getActivity()).inflate(R.layout.scorecard_radiobutton,
						null);
				// The view id is the member's list index, and onCheckedChanged uses the checked id
				// as that index. Ids must therefore stay 0 to n-1 in list order; any other id
				// would read the wrong member or run past the list.
				rb.setId(i);
				rb.setTag(temp);
				rb.setText(temp.getName());
				rb.setTextColor(csl);
				rb.setTextSize(14);
				mSegmentedRadioGroup.addView(rb, i, rgParams);
			}

			// Button images are refreshed only when at least one button exists, so an empty member
			// list keeps the group in its current visibility.
			if (mSegmentedRadioGroup.getChildCount() > 0) {
				mSegmentedRadioGroup.setVisibility(View.VISIBLE);
				mSegmentedRadioGroup.changeButtonsImages();
			}
		}

	}

	private LinearLayout getLayout() {
		return (LinearLayout) getViewById(R.id.team_scorecard);
	}

	/**
	 * 已经完成洞数以及当前洞
	 * 
	 * @return
	 */
	private TextView getFinishholeTextView() {
		return (TextView) getViewById(R.id.team_scorecard_finish_hole);
	}

	private TextView getIndexTextView() {
		return (TextView) getViewById(R.id.team_scorecard_headerview_index);
	}

	private TextView getTeamnameTextView() {
		return (TextView) getViewById(R.id.team_scorecard_headerview_team_name);
	}

	/**
	 * Fills the header, the totals row and the list for the member whose button is checked.
	 * setData triggers it for the first member through check(0), and the user triggers it by
	 * tapping another name.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// -1 means no button is checked, as after clearCheck, and is skipped.
			if (checkedId != -1) {
				if (mListView != null && mArrayAdapter != null) {

					if (mScorecard != null) {

						// checkedId indexes mScorecard's member list directly, which relies on the
						// ids assigned in setMembers.
						Member member = (Member) mScorecard.getMembers().get(
								checkedId);

						if (member != null) {

							TextView finish_holeview = getFinishholeTextView();
							if (finish_holeview != null) {
								StringBuffer finish_hole = new StringBuffer();
								finish_hole.append("完成:"
										+ member.getFinish_hole() + "洞 , 当前洞：");

								// The shown current hole is one less than the member's
								// current_hole, and only when at least one hole is finished. For
								// example, finish 5 with current "7" shows 6, while finish 0 shows
								// "-". current_hole must parse as an integer.
								if (member.getFinish_hole() != 0
										&& !TextUtils.isEmpty(member
												.getCurrent_hole()))
									current_hole = String.valueOf(Integer
											.valueOf(
													member.getCurrent_hole())
											.intValue() - 1);
								else
									current_hole = "-";

								finish_hole.append(current_hole);
								finish_holeview
										.setText(finish_hole.toString());
							}

							TextView index = getIndexTextView();
							if (index != null) {
								index.setText("第" + mScorecard.getGroup_index()
										+ "组");
							}

							TextView team_name = getTeamnameTextView();
							if (team_name != null) {
								team_name.setText(member.getTeam_name());
							}

							// 设置总计列的栏目文字
							final TextView hole = (TextView) getViewById(R.id.adapter_matchscorecard_hole);
							if (hole != null)
								hole.setText("总计");

							// A plus sign appears only above zero: 3 gives "+3", 0 gives "0", -2
							// gives "-2", and null gives "-".
							final TextView handicap = (TextView) getViewById(R.id.adapter_matchscorecard_handicap);
							if (handicap != null) {

								if (member.getHandicap() != null) {
									if (member.getHandicap().intValue() > 0)
										handicap.setText("+"
												+ member.getHandicap());
									else
										handicap.setText(String.valueOf(member
												.getHandicap()));

								} else
									handicap.setText("-");

							}

							// 设置成绩和杆数统计列的值
							final TextView summary = (TextView) getViewById(R.id.adapter_matchscorecard_summary);
							// The total column shows the member's total as is, or "-" when it is
							// null.
							if (summary != null) {
								if (member.getTotal() != null)
									summary.setText(String.valueOf(member
											.getTotal()));
								else
									summary.setText("-");
							}

							final TextView putt = (TextView) getViewById(R.id.adapter_matchscorecard_putt);
							// Putts depend on the total. A null or negative total shows "-";
							// otherwise the putt count is shown, or "0" when it is null. For
							// example, a total of 0 with no putt value shows 0.
							if (putt != null) {
								if (member.getTotal() != null
										&& member.getTotal().intValue() >= 0) {
									if (member.getPutt() != null)
										putt.setText(String.valueOf(member
												.getPutt()));
									else
										putt.setText("0");
								} else
									putt.setText("-");
							}

							// The header and totals row are filled first, then the adapter is
							// pointed at this member to redraw the rows.
							mArrayAdapter.updateListView(member);

							// The scorecard layout may still be hidden, either on first display or
							// after an error reply hid it, so showing a member makes it visible.
							final LinearLayout layout = getLayout();
							if (layout != null) {
								if (layout.getVisibility() != View.VISIBLE)
									layout.setVisibility(View.VISIBLE);
							}

							// Scrolls back to the first row, so switching members always starts at
							// the top of the list.
							mListView.requestFocusFromTouch();
							mListView.setSelection(0);
						}
					}
				}
			}
		}
	};

	/**
	 * 延迟查找scorecardid
	 */
	private Runnable checker_scorecardid_runnable = new Runnable() {

		// Chooses the request by whether ug_score_cards already has a row whose network_id equals
		// the card id. If it does, the card's update is requested; if not, the whole card is
		// fetched and then stored by AddScorecard.
		@Override
		public void run() {

			Bundle bundle = getArguments();
			if (bundle != null) {
				String scorecard_id = bundle.getString("score_card_id");
				// Unlike initView, no default is given here, so a missing round_id becomes "0" in
				// the full-card request.
				String matchid = String.valueOf(bundle.getInt("round_id"));

				if (!TextUtils.isEmpty(scorecard_id)) {

					IxronexDBHelperManager dbhelperManager = IxronexDBHelperManager
							.getInstance(getActivity());
					dbhelperManager.checkdbfirl();
					SQLiteDatabase db = dbhelperManager.openDatabase();
					// The transaction covers only the lookup. Both requests are handed to a thread
					// pool and run outside it, and the database is closed here whichever branch
					// ran.
					db.beginTransaction();

					if (dbhelperManager.isHas("ug_score_cards",
							"network_id", scorecard_id)) {
						synchronizeallMembers();
					} else {
						getScorecardFromServerByID(scorecard_id, matchid);
					}

					db.setTransactionSuccessful();
					db.endTransaction();
					dbhelperManager.closeDatabase();

				}
			}
		}
	};

	/**
	 * Slides the fragment up when it enters and down when it leaves. transit and nextAnim are not
	 * used.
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
	 * Runs the load task for a card id and passes a Scorecardinfo result to setData. An empty id,
	 * a load already running, a failed load, or a result of another type leaves the screen
	 * unchanged.
	 */
	private void loadScorecard(String scorecard_id) {

		if (!TextUtils.isEmpty(scorecard_id)) {

			if (mLoadTask == null
					|| mLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
				mLoadTask = new ScorecardNetLoadTask(getActivity(),
						scorecard_id, new OnTaskResultListener() {

							@Override
							public void onResult(boolean success,
									String message, Object result) {
								if (success) {
									if (result != null
											&& result instanceof Scorecardinfo) {

										setData((Scorecardinfo) result);

										return;
									}
								}

							}
						});
				TaskUtil.execute(mLoadTask);
			}

		}

	}

	/**
	 * Applies a loaded card. Holes go to the adapter and members to the selector, the footer lists
	 * who has confirmed, and the first member is selected, which fills the rest of the screen
	 * through the listener. Reloads after a confirmation come through here too.
	 */
	private void setData(Scorecardinfo scorecardinfo) {
		if (scorecardinfo != null) {
			mScorecard = scorecardinfo;

			ArrayList<Hole> holes = scorecardinfo.getHoles();
			// An empty or null hole list or member list is skipped, leaving the previous rows or
			// buttons in place.
			if (holes != null && holes.size() > 0)
				mArrayAdapter.addAll(holes);

			ArrayList<Member> members = scorecardinfo.getMembers();
			if (members != null && members.size() > 0)
				setMembers(members);

			// score_id from the arguments picks out which member's confirm flag drives the footer
			// button.
			final int score_id = getArguments().getInt("score_id");

			if (mFooterView != null) {

				StringBuffer info = new StringBuffer(
						"比赛结束请尽快确认成绩单。当所有人确认完毕或管理员强行结束，成绩单生效。");
				StringBuffer confirm_members = new StringBuffer();
				StringBuffer unconfirm_members = new StringBuffer();
				for (Member member : members) {

					// A member counts as unconfirmed only when confirm_flag is present and not
					// "y"; an empty flag counts as confirmed. For example, flags "n", "y" and ""
					// put one name in the unconfirmed list and two in the confirmed one.
					if (!TextUtils.isEmpty(member.getConfirm_flag())
							&& !member.getConfirm_flag().equals("y")) {
						// The label goes in front of the first name, and later names are joined
						// with "、".
						if (unconfirm_members.length() == 0) {
							unconfirm_members.append("未确认成绩:");
							unconfirm_members.append(member.getName());
						} else
							unconfirm_members.append("、" + member.getName());
					} else {
						if (confirm_members.length() == 0) {
							confirm_members.append("已确认成绩:");
							confirm_members.append(member.getName());
						} else
							confirm_members.append("、" + member.getName());
					}

					// Only the member whose score_id matches the argument controls the button. If
					// that member is unconfirmed, the button is enabled at full opacity; otherwise
					// it is disabled and faded to alpha 100 of 255.
					if (score_id == member.getScore_id()) {

						final Button confirm_transcripts_button = (Button) mFooterView
								.findViewById(R.id.team_scorecard_footerview_sconfirm_transcripts_button);
						if (!TextUtils.isEmpty(member.getConfirm_flag())
								&& !member.getConfirm_flag().equals("y")) {

							if (confirm_transcripts_button != null) {
								confirm_transcripts_button.setText("确认成绩表");
								confirm_transcripts_button.getBackground()
										.setAlpha(255);
								confirm_transcripts_button.setEnabled(true);
							}

						} else {
							if (confirm_transcripts_button != null) {
								confirm_transcripts_button.setText("已确认");
								confirm_transcripts_button.getBackground()
										.setAlpha(100);
								confirm_transcripts_button.setEnabled(false);
							}

						}

					}
				}

				final TextView footerviewinfo = (TextView) mFooterView
						.findViewById(R.id.team_scorecard_footerview_info);
				if (footerviewinfo != null) {

					SpannableStringBuilder builder = new SpannableStringBuilder(
							info.toString());

					// The footer text is the fixed notice plus either the unconfirmed names or the
					// all-confirmed note, and the appended part is colored red. Because it follows
					// the notice and two newlines, indexOf finds it right after them, and the span
					// covers exactly its length.
					if (unconfirm_members.length() > 0) {

						builder.append("\n\n" + unconfirm_members.toString());
						int fstart = builder.toString().indexOf(
								unconfirm_members.toString());
						int fend = fstart + unconfirm_members.toString().length();
						// SPAN_EXCLUSIVE_INCLUSIVE extends the red color to any text later typed
						// or appended at the span's end, though nothing more is appended here.
						builder.setSpan(
								new ForegroundColorSpan(0xffc00000), fstart,
								fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					} else {
						String string = "\n\n本组队员都已经确认成绩。";
						builder.append(string);
						int fstart = builder.toString().indexOf(string);
						int fend = fstart + string.length();
						builder.setSpan(
								new ForegroundColorSpan(0xffc00000), fstart,
								fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}

					footerviewinfo.setText(builder);
				}

			}

			// check(0) selects the button whose id is 0, the first member, and so runs
			// onCheckedChanged. This depends on the ids assigned in setMembers.
			if (mSegmentedRadioGroup.getChildCount() > 0) {
				mSegmentedRadioGroup.setVisibility(View.VISIBLE);
				mSegmentedRadioGroup.changeButtonsImages();
				mSegmentedRadioGroup.check(0);
			}

			// Hides the loading view that was shown during the initial load or during the confirm
			// flow.
			getLoadingViewController().hideLoadingView(null);

		}

	}

	/**
	 * Stores a card received from the server through AddNetScorecardTask, then reloads it by the
	 * card id from the arguments. A card with no members is not stored. On failure a dialog
	 * appears, and its confirm button leaves the screen.
	 */
	private void AddScorecard(Scorecardinfo scorecard) {

		if (scorecard != null && scorecard.getMembers().size() != 0) {

			if (mAddScorecardTask == null
					|| mAddScorecardTask.getStatus() != AsyncTask.Status.RUNNING) {
				mAddScorecardTask = new AddNetScorecardTask(getActivity(),
						scorecard, new OnTaskResultListener() {

							@Override
							public void onResult(boolean success,
									String message, Object result) {
								// The stored result is not shown directly. The screen always comes
								// from loadScorecard, so it displays what the task saved.
								if (success && result != null
										&& result instanceof Scorecardinfo) {

									Bundle bundle = getArguments();
									if (bundle != null) {
										String scorecard_id = bundle
												.getString("score_card_id");
										loadScorecard(scorecard_id);
									}

								} else {

									CustomDialog.Builder customBuilder = new CustomDialog.Builder(
											getActivity());
									customBuilder
											.setTitle(
													getString(R.string.lib_string_to_remind_you))

											.setMessage("加载失败！")
											.setNegativeButton(
													R.string.lib_string_confirm,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {

															// A failed store leaves nothing to display, so
															// confirming the dialog pops this fragment off the
															// back stack.
															getActivity()
																	.getSupportFragmentManager()
																	.popBackStack();
															dialog.dismiss();
														}
													});

									Dialog dialog = customBuilder.create();
									dialog.show();

								}

							}
						});
				TaskUtil.execute(mAddScorecardTask);
			}

		}

	}

	/**
	 * Works like AddScorecard but handles an update reply with ReplaceNetScorecardupdataTask. It
	 * also ends in loadScorecard, which is how the footer and button pick up a new confirmation.
	 */
	private void scorecardupdata(Scorecardinfo scorecard) {

		if (scorecard != null && scorecard.getMembers().size() != 0) {

			if (mReplaceNetScorecardupdataTask == null
					|| mReplaceNetScorecardupdataTask.getStatus() != AsyncTask.Status.RUNNING) {
				mReplaceNetScorecardupdataTask = new ReplaceNetScorecardupdataTask(
						getActivity(), scorecard, new OnTaskResultListener() {

							@Override
							public void onResult(boolean success,
									String message, Object result) {
								if (success && result != null
										&& result instanceof Scorecardinfo) {

									Bundle bundle = getArguments();
									if (bundle != null) {
										String scorecard_id = bundle
												.getString("score_card_id");
										loadScorecard(scorecard_id);
									}

								} else {

									CustomDialog.Builder customBuilder = new CustomDialog.Builder(
											getActivity());
									customBuilder
											.setTitle(
													getString(R.string.lib_string_to_remind_you))

											.setMessage("加载失败！")
											.setNegativeButton(
													R.string.lib_string_confirm,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {

															getActivity()
																	.getSupportFragmentManager()
																	.popBackStack();
															dialog.dismiss();
														}
													});

									Dialog dialog = customBuilder.create();
									dialog.show();

								}

							}
						});
				TaskUtil.execute(mReplaceNetScorecardupdataTask);
			}

		}

	}

	// --------------------------------------------------------------------
	// 下面都是检查查询是否有非同步的项目
	// ---------------------------------------------------------------------
	/**
	 * 同步内容
	 */
	private void findNotRequest() {
		// First step of confirming. The sync task returns the holes not yet synced and each is
		// uploaded; if there are none, the confirmation is sent right away. A run is skipped while
		// the previous one is still RUNNING.
		if (mScorecardSynchronizTask == null
				|| mScorecardSynchronizTask.getStatus() != AsyncTask.Status.RUNNING) {

			mScorecardSynchronizTask = new ScorecardSynchronizTask(
					getActivity(), new OnTaskResultListener() {

						@Override
						public void onResult(boolean success, String message,
								Object result) {

							if (success) {
								if (result != null
										&& result instanceof ArrayList<?>) {

									// scoreholes is replaced here, and its size is the number of
									// replies confirmscore waits for. For example, three holes
									// start three uploads, and the third reply starts the recheck.
									scoreholes = (ArrayList<Scorehole>) result;

									final int num = scoreholes.size();
									for (int i = 0; i < num; i++) {
										Scorehole scorehole = scoreholes.get(i);
										addupscore(scorehole,
												String.valueOf(scorehole
														.getScore_id()),
												String.valueOf(scorehole
														.getHole_id()),
												String.valueOf(scorehole
														.getSummary()),
												String.valueOf(scorehole
														.getPutt()));

									}

									// No unsynced holes means there is nothing to upload and no
									// reply to count, so the confirmation is sent directly.
									if (num == 0)
										addupconfirmscore();
								}
							}
						}
					});
			TaskUtil.execute(mScorecardSynchronizTask);
		}
	}

	/**
	 * 同步add内容和update内容到scoreholes，数据库同步
	 */
	private void replacedb(Scorehole scorehole) {

		// Writes the hole with its new status to the local store; a null hole is skipped.
		if (scorehole != null) {
			// Each reply starts its own local write. Its result is not used.
				mReplaceScoreholeIntoTask = new ReplaceScoreholeIntoTask(
						getActivity(), scorehole, new OnTaskResultListener() {

							@Override
							public void onResult(boolean success,
									String message, Object result) {

								if (success) {

									if (result != null
											&& result instanceof ArrayList<?>) {

									}
								}
							}
						});
				TaskUtil.execute(mReplaceScoreholeIntoTask);
		}

	}

	/**
	 * Number of upload replies received in the current round. confirmscore sets it back to 0 when
	 * it reaches scoreholes.size().
	 */
	int confirm_num = 0;

	/**
	 * 确认成绩，完成度加1，如果完成度等于合集，检查成绩确认，如果还有未确认，没有就告诉上
	 */
	private void confirmscore(Scorehole scorehole) {
		// Every upload reply, success or failure, arrives here once with its status already set to
		// "y" or "n". The count therefore reaches the total even when uploads fail.
		replacedb(scorehole);

		confirm_num++;

		// The round ends on equality, not greater-or-equal. The count returns to 0 before the
		// recheck starts, so a retry begins a fresh round.
		if (confirm_num == scoreholes.size()) {
			// 本轮全部返回，重新计数
			confirm_num = 0;
			// This sync task is held in a local variable, not in the field that findNotRequest
			// checks before starting its own run.
			ScorecardSynchronizTask mScorecardSynchronizTask = new ScorecardSynchronizTask(
					getActivity(), new OnTaskResultListener() {

						@Override
						public void onResult(boolean success, String message,
								Object result) {

							if (success) {
								if (result != null
										&& result instanceof ArrayList<?>) {

									scoreholes = (ArrayList<Scorehole>) result;

									final int num = scoreholes.size();
									// An empty list means every hole is now synced, so the
									// confirmation itself is sent. Otherwise a dialog offers to
									// upload the remaining holes again.
									if (num == 0)
										addupconfirmscore();
									else {

										if (num > 0) {
											CustomDialog.Builder customBuilder = new CustomDialog.Builder(
													getActivity());
											customBuilder
													.setTitle(
															getString(R.string.lib_string_to_remind_you))
													.setMessage("确认成绩失败,是否重新确认？")
													.setNegativeButton(
															"重新确认",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																	// 启动加载框
																	final LibLoadingViewManager loadingViewController = getLoadingViewController();
																	loadingViewController
																			.setPrompttextt(getString(R.string.lib_string_posting));
																	// 隐藏错误提示界面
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
																					// Retrying re-uploads every hole in the latest list,
																					// and confirmscore counts their replies in a new
																					// round of the same size.
																					final int num = scoreholes
																							.size();
																					for (int i = 0; i < num; i++) {
																						Scorehole scorehole = scoreholes
																								.get(i);
																						addupscore(
																								scorehole,
																								String.valueOf(scorehole
																										.getScore_id()),
																								String.valueOf(scorehole
																										.getHole_id()),
																								String.valueOf(scorehole
																										.getSummary()),
																								String.valueOf(scorehole
																										.getPutt()));

																					}

																				}
																			});
																	dialog.dismiss();
																}
															})
													.setPositiveButton(
															R.string.lib_string_cancle,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	dialog.dismiss();
																}
															});
											Dialog dialog = customBuilder
													.create();
											dialog.show();
										}

									}

								}
							}
						}
					});
			TaskUtil.execute(mScorecardSynchronizTask);
		}
	}

	/**
	 * 联网获取scorecard
	 */
	private void getScorecardFromServerByID(final String score_card_id,
			final String round_id) {
		// Sends the full-card request on the cached pool, using the shared request parameters plus
		// round and card id. This fragment is the handler, so the reply comes back through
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
						IxronexNetInterfaces netinterfaces = (application
								.getNetInterfaces());
						RequestParams params = netinterfaces
								.publicParamsForRequest();
						params.put("round_id", round_id);
						params.put("score_card_id", score_card_id);
						netinterfaces.scorecard(getActivity(), null, params,
								ScorecardLocalFragment.this);
					}
				}
			});
		}

	}

	/**
	 * 从服务器同步成绩单
	 */
	private void synchronizeallMembers() {
		// Requests the card's update, reading round and card id from the arguments on the pool
		// thread; round_id defaults to 0 here. It runs when the card is already stored and again
		// after a confirmation is accepted.
		IxroNexApplication application = IxroNexApplication.getApplication();
		if (application != null) {
			IxronexNetInterfaces net = application.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication application = IxroNexApplication
							.getApplication();
					if (application != null) {
						IxronexNetInterfaces netinterfaces = (application
								.getNetInterfaces());
						RequestParams params = netinterfaces
								.publicParamsForRequest();
						params.put(
								"round_id",
								String.valueOf(getArguments().getInt("round_id")));
						params.put("score_card_id",
								getArguments().getString("score_card_id"));
						netinterfaces.scorecardupdata(getActivity(), null,
								params, ScorecardLocalFragment.this);
					}
				}
			});
		}

	}

	/**
	 * 上传非同步的客户端数据到服务器
	 */
	private void addupscore(final Scorehole scorehole, final String score_id,
			final String hole_id, final String summary, final String putty) {

		// The hole is uploaded only if all four strings are non-empty; otherwise nothing is sent
		// for it.
		if (scorehole != null && !TextUtils.isEmpty(score_id)
				&& !TextUtils.isEmpty(hole_id) && !TextUtils.isEmpty(summary)
				&& !TextUtils.isEmpty(putty)) {
			IxroNexApplication application = IxroNexApplication.getApplication();
			if (application != null) {
				IxronexNetInterfaces net = application.getNetInterfaces();
				// Hole uploads use the fixed pool, unlike the other requests here, so a round with
				// many holes runs on a bounded set of threads.
				net.getFixedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						IxroNexApplication application = IxroNexApplication
								.getApplication();
						if (application != null) {
							IxronexNetInterfaces netinterfaces = (application
									.getNetInterfaces());
							RequestParams params = netinterfaces
									.publicParamsForRequest();
							params.put("score_id", score_id);
							params.put("hole_id", hole_id);
							params.put("summary", summary);
							params.put("putty", putty);
							// The Scorehole object travels with the request. The reply handlers
							// read it back from userInfos under "scorehole" to set its status and
							// count it.
							netinterfaces.addupscore(getActivity(), scorehole,
									params, ScorecardLocalFragment.this);
						}
					}
				});
			}

		}

	}

	/**
	 * 确认成绩
	 */
	private void addupconfirmscore() {
		// Sends the confirmation for the card id. A 200 reply requests the card update again, so
		// the footer and button show the new state.
		IxroNexApplication application = IxroNexApplication.getApplication();
		if (application != null) {
			IxronexNetInterfaces net = application.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication application = IxroNexApplication
							.getApplication();
					if (application != null) {
						IxronexNetInterfaces netinterfaces = (application
								.getNetInterfaces());
						RequestParams params = netinterfaces
								.publicParamsForRequest();

						params.put("score_card_id",
								getArguments().getString("score_card_id"));
						netinterfaces.addupconfirmscore(getActivity(), params,
								ScorecardLocalFragment.this);
					}
				}
			});
		}
	}

	@Override
	public void onStart(final UDHttpRequest uRequest) {

	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {

		// Replies arrive on pool threads, so all handling is moved to the UI thread, and only
		// while the fragment still has an activity.
		final FragmentActivity activity = getActivity();
		if (activity != null) {

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Replies are told apart by request tag. Except for hole uploads, an error
					// status with info and data_code -1 is ignored. A 401 opens the login screen
					// on the back stack.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagScorecard
							.value()) {

						// A null parse means the reply could not be read. The scorecard layout is
						// hidden and the request's error text is shown in its place.
						Scorecardinfo item = JSONParser
								.scorecard(JSONParser.decode(uRequest
										.getResponseString()));
						if (item == null) {

							final LinearLayout layout = getLayout();
							if (layout != null)
								layout.setVisibility(View.GONE);

							setLoadinfoText(uRequest.getErrorMessage());
						} else if (item.getStatus().equals(LibJson.JSON_ERROR)
								&& item.getInfo() != null
								&& item.getData_code() == -1) {
							// 服务器返回错误，不处理
						} else {

							switch (item.getData_code()) {
							case 200:
								// A 200 card is marked with the doing match status before
								// AddScorecard stores it.
								item.setMstatus(Config_Match.Status.doing.name());
								AddScorecard(item);
								break;

							case 401: {

								// On 401 a login fragment is added on top and recorded on the back
								// stack under its class name, so going back returns to this
								// screen.
								final Bundle bundl = new Bundle();
								bundl.putBoolean("ifinout_setanimator", true);
								bundl.putBoolean("iflogin_setoutanimator", true);

								String classtag = LoginFragment.class.getName();

								FragmentTransaction tx = getActivity()
										.getSupportFragmentManager()
										.beginTransaction().addToBackStack(
												classtag);

								LoginFragment loginFragment = (LoginFragment) Fragment
										.instantiate(getActivity(),
												classtag, bundl);
								loginFragment
										.setBackButtonVisibility(View.VISIBLE);
								tx.add(R.id.lib_app_viewcontroller,
										loginFragment, classtag).commit();

							}
								break;

							// Any other code hides the list and shows the server's info text.
							default:

								mListView.setVisibility(View.GONE);
								setLoadinfoText(item.getInfo());
								break;
							}
						}

					}

					else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagScorecardupdata
							.value()) {

						Scorecardinfo item = JSONParser
								.scorecard(JSONParser.decode(uRequest
										.getResponseString()));
						// An unreadable update reply shows the error only while the layout is
						// still hidden, so a card already on screen stays visible.
						if (item == null) {

							final LinearLayout layout = getLayout();
							if (layout != null && layout.getVisibility() == View.GONE) {

								setLoadinfoText(uRequest.getErrorMessage());
							}

						} else if (item.getStatus().equals(LibJson.JSON_ERROR)
								&& item.getInfo() != null
								&& item.getData_code() == -1) {
							// 服务器返回错误，不处理
						} else {
							switch (item.getData_code()) {
							case 200:
								// On 200 the update is stored, then the card is reloaded through
								// loadScorecard.
								scorecardupdata(item);

								break;

							case 401: {

								final Bundle bundl = new Bundle();
								bundl.putBoolean("ifinout_setanimator", true);
								bundl.putBoolean("iflogin_setoutanimator", true);

								String classtag = LoginFragment.class.getName();

								FragmentTransaction tx = getActivity()
										.getSupportFragmentManager()
										.beginTransaction().addToBackStack(
												classtag);

								LoginFragment loginFragment = (LoginFragment) Fragment
										.instantiate(getActivity(),
												classtag, bundl);
								loginFragment
										.setBackButtonVisibility(View.VISIBLE);
								tx.add(R.id.lib_app_viewcontroller,
										loginFragment, classtag).commit();

							}
								break;

							default:

								mListView.setVisibility(View.GONE);
								setLoadinfoText(item.getInfo());
								break;
							}
						}

					}

					else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupscore
							.value()) {

						LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));
						if (item.getStatus().equals(LibJson.JSON_ERROR)
								&& item.getInfo() != null
								&& item.getData_code() == -1) {
							// A server error still counts this hole as a reply, marked "n".
							Scorehole scorehole = (Scorehole) uRequest.userInfos
									.get("scorehole");
							if (scorehole != null) {
								scorehole.setStatus("n");
								confirmscore(scorehole);
							}
						} else {
							final LibLoadingViewManager loadingViewController = getLoadingViewController();

							// Every code below marks the hole and counts it in confirmscore, so
							// the round can finish whatever the server answers.
							switch (item.getData_code()) {
							case 200: {

								Scorehole scorehole = (Scorehole) uRequest.userInfos
										.get("scorehole");
								if (scorehole != null) {
									// Only a 200 reply marks the hole "y"; every other outcome
									// marks it "n" and leaves it for the recheck.
									scorehole.setStatus("y");
									confirmscore(scorehole);
								}
							}
								break;

							case 401: {

								Scorehole scorehole = (Scorehole) uRequest.userInfos
										.get("scorehole");
								if (scorehole != null) {
									scorehole.setStatus("n");
									confirmscore(scorehole);
								}

								// On 401 the info text replaces the loading prompt and is hidden
								// after 1500 ms. The login screen then opens with cleanallfragment
								// set.
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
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
												loadManager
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
																		final Bundle bundl = new Bundle();
																		bundl.putBoolean(
																				"ifinout_setanimator",
																				true);
																		bundl.putBoolean(
																				"iflogin_setoutanimator",
																				true);

																		bundl.putBoolean(
																				"cleanallfragment",
																				true);
																		String classtag = LoginFragment.class
																				.getName();

																		FragmentTransaction tx = getActivity()
																				.getSupportFragmentManager()
																				.beginTransaction()
																				.addToBackStack(
																						classtag);

																		LoginFragment loginFragment = (LoginFragment) Fragment
																				.instantiate(
																						getActivity(),
																						classtag,
																						bundl);
																		loginFragment
																				.setBackButtonVisibility(View.VISIBLE);
																		tx.add(
																				R.id.lib_app_viewcontroller,
																				loginFragment,
																				classtag)
																				.commit();
																	}
																});
											}
										});
							}
								break;

							default: {

								Scorehole scorehole = (Scorehole) uRequest.userInfos
										.get("scorehole");
								if (scorehole != null) {
									scorehole.setStatus("n");
									confirmscore(scorehole);
								}

								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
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
												// Other codes leave the server's message on screen
												// and let the user dismiss it.
												loadManager
														.canHideLoadingView(true);

											}
										});
							}
								break;
							}
						}

					}

					else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupconfirmscore
							.value()) {
						LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));
						if (item.getStatus().equals(LibJson.JSON_ERROR)
								&& item.getInfo() != null
								&& item.getData_code() == -1) {
							// 服务器返回错误，不处理
						} else {

							final LibLoadingViewManager loadingViewController = getLoadingViewController();

							switch (item.getData_code()) {
							case 200:
								// The confirmation was accepted, so the card update is requested
								// again; its reply reloads the footer and disables the button for
								// this member.
								synchronizeallMembers();
								break;

							case 401: {

								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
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
												loadManager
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
																		final Bundle bundl = new Bundle();
																		bundl.putBoolean(
																				"ifinout_setanimator",
																				true);
																		bundl.putBoolean(
																				"iflogin_setoutanimator",
																				true);

																		bundl.putBoolean(
																				"cleanallfragment",
																				true);
																		String classtag = LoginFragment.class
																				.getName();

																		FragmentTransaction tx = getActivity()
																				.getSupportFragmentManager()
																				.beginTransaction()
																				.addToBackStack(
																						classtag);

																		LoginFragment loginFragment = (LoginFragment) Fragment
																				.instantiate(
																						getActivity(),
																						classtag,
																						bundl);
																		loginFragment
																				.setBackButtonVisibility(View.VISIBLE);
																		tx.add(
																				R.id.lib_app_viewcontroller,
																				loginFragment,
																				classtag)
																				.commit();
																	}
																});
											}
										});
							}
								break;

							default: {
								// Any other code shows the server's info text in the loading view,
								// which the user may dismiss.
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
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
												loadManager
														.canHideLoadingView(true);
											}
										});

							}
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

		// Handles transport failures for all four requests on the UI thread. A failed hole upload
		// is marked "n" and counted, so its round can still end and reach the recheck.
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Scorehole scorehole = (Scorehole) uRequest.userInfos.get("scorehole");
					if (scorehole != null) {
						scorehole.setStatus("n");
						confirmscore(scorehole);
					}

					if (uRequest != null) {

						// A failed confirmation shows the error over the loading view and lets the
						// user dismiss it. Any other failure hides the scorecard layout and shows
						// the error as the load text.
						if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupconfirmscore
								.value()) {

							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);

						} else {

							final LinearLayout layout = getLayout();
							if (layout != null)
								layout.setVisibility(View.GONE);

							setLoadinfoText(uRequest.getErrorMessage());
						}
					}
				}
			});

		}
	}

}
