/*
 * Shows the live board for one round of a match. It loads the round's dashboard over the network,
 * fills an expandable list of teams and their members, shows the menu entries the reply allows,
 * and sends taps on to detail screens. Each request runs on the net interfaces' cached thread pool
 * with this fragment as its handler. onSuccess and onFailure switch back to the UI thread and
 * branch on the request tag. The last dashboard reply is kept in mScoredashboard, and the click
 * handlers, the recorder flow and the match-end screen all read it, so most actions depend on a
 * dashboard having arrived first.
 */
package com.ixronex.app.tab.team.match;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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
import com.ixronex.app.configuration.Config_Modules;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.listener.OnTaskResultListener;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.net.IxronexNetInterfaces.IxronexNetRequestTag;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.scorecard.ScoringNetFragment;
import com.ixronex.app.tab.scorecard.IxronexScoringConfig;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.scorecard.resource.Scorecardinfo;
import com.ixronex.app.tab.scorecard.task.AddNetScorecardTask;
import com.ixronex.app.tab.team.adapter.MatchPKingBaseExpandableListAdapter;
import com.ixronex.app.tab.team.resource.Scoredashboard;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.TaskUtil;
import com.ixronex.app.util.UMengShareUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as both the screen controller and the network handler for every request it starts. That
 * is why each request passes MatchPKingFragment.this, and why replies for different requests meet
 * in the same onSuccess and onFailure methods.
 */
public class MatchPKingFragment extends LibFragmentController implements
		LibNetInterfaceHandler {

	/**
	 * Sets up the toolbar. The left button becomes a back button with a small arrow, the title
	 * gets a fixed text, and the right button gets the share background. A second right button
	 * becomes the refresh button, and its clicks come back to onClickAction. The arrow bounds are
	 * raw pixels from 1,1 to 15,24, so the icon is 14 by 23 px at any screen density.
	 */
	@Override
	public void initToobar(com.android.lib.view.CustomToobar cToobar,
			Button leftbtn, TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0 ;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = this.getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if(title!=null){
			title.setText("比赛直播");
			title.setVisibility(View.VISIBLE);
		}

		// The refresh button is looked up inside the toolbar by its own id and configured only
		// when a right button exists. The dashboard reply later decides its position and whether
		// the share button beside it is shown.
		if (rigthbtn != null) {
			rigthbtn.setBackgroundResource(R.drawable.button_share);
			Button rightbtn2 = (Button) cToobar
					.findViewById(R.id.toobar_right2_btn);
			rightbtn2.setText(this.getResources().getString(
					R.string.toobar_buttontitle_refresh));
			rightbtn2.setTextSize(16);
			rightbtn2.setTextColor(Color.WHITE);
			rightbtn2.setOnClickListener(this);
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
	 * Dispatches toolbar and menu taps by view id. Most menu branches clone the fragment's
	 * arguments before adding keys, so the extra keys never land in this fragment's own arguments.
	 * They then add the target fragment on top of the app container with a back-stack entry named
	 * after its class. Using add rather than replace leaves this fragment in place underneath, so
	 * popping the entry returns to it with its list and state intact.
	 */
	@Override
	public void onClickAction(View v) {

		switch (v.getId()) {
		case R.id.toobar_left_btn: {
			// Resets IxronexScoringConfig.currenthold to 0 before popping this screen, so the
			// shared value does not carry over to the next scoring screen.
			IxronexScoringConfig.currenthold = 0;
			this.getActivity().getSupportFragmentManager().popBackStack();
			break;
		}

		case R.id.toobar_right_btn: {
			// The share content was stored by the last successful dashboard reply through
			// UMengShareUtil.setShare, so this opens whatever that reply supplied.
			UMengShareUtil.openShare(getActivity());
			break;
		}
		case R.id.toobar_right2_btn: {
			Button rightbtn2 = (Button) v;
			// The refresh button stays disabled until the dashboard reply or its failure
			// re-enables it in onSuccess or onFailure. This keeps repeated taps from starting
			// several dashboard requests at once.
			rightbtn2.setEnabled(false);
			rightbtn2.setText(this.getResources().getString(
					R.string.toobar_buttontitle_refresh));
			rightbtn2.setTextSize(16);
			rightbtn2.setTextColor(Color.WHITE);
			scoredashboard();
			break;
		}
		case R.id.team_matching_scoring: {

			// A score card id of 0 in the last dashboard means the user has no card in this round.
			// A notice dialog is shown instead of starting the scoring flow.
			if (mScoredashboard.getScore_card_id() == 0) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("你没有参赛当前的比赛！")
						.setNegativeButton(R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

				CustomDialog customDialog = customBuilder.create();
				customDialog.show();
				break;
			}

			Bundle bundle = getArguments();
			if (bundle != null) {
				// When arguments exist but hold no round_id, the default of -1 stops the flow
				// here. With no arguments at all the check is skipped and the flow continues, and
				// scoredashboard then returns early on its own null check.
				int round_id = bundle.getInt("round_id", -1);
				if (round_id == -1) {
					break;
				}
			}
			// The network check gates the scoring flow, and a failed check does nothing. When it
			// passes, the authorization loader is shown, and only after its animation ends is
			// isClickScoring set and the dashboard re-requested. That flag tells the next
			// dashboard reply to run the recorder dialogs instead of only refreshing the list.
			new Checker(getActivity()).setPassHandler(
					new Checker.PassHandler() {
						@Override
						public void pass() {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController
									.setPrompttextt(getString(R.string.lib_string_authorization));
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
											isClickScoring = true;
											scoredashboard();
										}
									});
						}

						@Override
						public void onFailure(Checker.Resource resource) {
						}
					}).check(Checker.Resource.NETWORK);

			break;
		}
		case R.id.team_matching_groupscore: {

			// Group scores need a card in this round; a card id of 0 gives the same notice as the
			// scoring entry.
			if (mScoredashboard.getScore_card_id() == 0) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("你没有参赛当前的比赛！")
						.setNegativeButton(R.string.lib_string_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

				CustomDialog customDialog = customBuilder.create();
				customDialog.show();
				break;
			}

			Bundle bundle = getArguments();
			if (bundle == null) {
				break;
			}
			bundle = (Bundle) bundle.clone();
			// Passes the round id as an int, the card id as a string, the scoreabled flag, and the
			// user's own score id. The score id comes from mMember, which the last successful
			// dashboard reply found by matching the signed-in user's id.
			bundle.putInt("round_id", mScoredashboard.getRound_id());
			bundle.putString("score_card_id",
					String.valueOf(mScoredashboard.getScore_card_id()));
			bundle.putString("scoreabled", mScoredashboard.getScoreabled());
			bundle.putInt("score_id", mMember.getScore_id());

			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			String name = null;
			// A scoreabled value of "n" or "none" opens the network score card and passes
			// match_end as false. Any other value opens the local score card without that key.
			if (mScoredashboard.getScoreabled().equals("n")
					|| mScoredashboard.getScoreabled().equals("none")) {
				bundle.putBoolean("match_end", false);
				name = ScorecardNetFragment.class.getName();

			} else {
				name = ScorecardLocalFragment.class.getName();
			}
			transaction.addToBackStack(name);
			Fragment fragment = Fragment
					.instantiate(getActivity(), name, bundle);
			transaction.add(R.id.lib_app_viewcontroller, fragment, name)
					.commit();

			break;
		}

		case R.id.team_matching_group: {
			Bundle bundle = getArguments();
			if (bundle == null) {
				break;
			}
			// The group list needs only the arguments this screen received, so the clone is passed
			// on unchanged.
			bundle = (Bundle) bundle.clone();

			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			String name = RoundgrouplistFragment.class.getName();
			transaction.addToBackStack(name);

			RoundgrouplistFragment fragment = (RoundgrouplistFragment) Fragment
					.instantiate(getActivity(), name, bundle);
			transaction.add(R.id.lib_app_viewcontroller, fragment, name)
					.commit();
			break;
		}
		case R.id.team_matching_matchinfo: {
			Bundle bundle = getArguments();
			if (bundle == null) {
				break;
			}
			bundle = (Bundle) bundle.clone();
			// Here match_id and round_id go out as strings built from the last dashboard, not as
			// ints like the round_id used by the group-score branch.
			bundle.putString("match_id",
					String.valueOf(mScoredashboard.getMatch_id()));
			bundle.putString("round_id",
					String.valueOf(mScoredashboard.getRound_id()));

			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			String name = MatchinfoFragment.class.getName();
			transaction.addToBackStack(name);

			MatchinfoFragment fragment = (MatchinfoFragment) Fragment
					.instantiate(getActivity(), name, bundle);
			transaction.add(R.id.lib_app_viewcontroller, fragment, name)
					.commit();
			break;
		}

		case R.id.team_matching_rule: {
			Bundle bundle = getArguments();
			if (bundle == null) {
				break;
			}
			bundle = (Bundle) bundle.clone();
			// Only match_id is added for the rules screen, taken from the last dashboard as a
			// string.
			bundle.putString("match_id",
					String.valueOf(mScoredashboard.getMatch_id()));

			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			String name = RuleFragment.class.getName();
			transaction.addToBackStack(name);

			RuleFragment fragment = (RuleFragment) Fragment.instantiate(
					getActivity(), name, bundle);
			transaction.add(R.id.lib_app_viewcontroller, fragment, name)
					.commit();
			break;
		}

		case R.id.team_matching_footerview_roundscoreconfirm: {
			Bundle bundle = getArguments();
			if (bundle == null) {
				break;
			}
			bundle = (Bundle) bundle.clone();
			// The round score confirmation screen gets the current round id as a string, taken
			// from the last dashboard.
			bundle.putString("round_id",
					String.valueOf(mScoredashboard.getRound_id()));

			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			String name = RoundscoreconfirmFragment.class.getName();
			transaction.addToBackStack(name);

			Fragment fragment = Fragment
					.instantiate(getActivity(), name, bundle);
			transaction.add(R.id.lib_app_viewcontroller, fragment, name)
					.commit();
			break;
		}

		case R.id.team_matching_footerview_finishmatchround: {

			// Needs a dashboard with a non-empty type. Without one, the footer action does
			// nothing.
			if (mScoredashboard == null
					|| TextUtils.isEmpty(mScoredashboard.getType())) {
				break;
			}
			// A "pk" match is not ended here. Instead the pk result screen opens with
			// valid_members set to the smaller of the two teams' member counts. For example, teams
			// of 4 and 3 members give valid_members 3. If either team is empty the count is 0 and
			// nothing opens.
			if (mScoredashboard.getType().equals("pk")) {
				// Reads the teams at list positions 1 and 2, so a pk dashboard needs at least
				// three entries in its team list.
				Team team_1 = mScoredashboard.getTeams().get(1);
				Team team_2 = mScoredashboard.getTeams().get(2);
				int membersize_1 = team_1.getMemberlist().size();
				int membersize_2 = team_2.getMemberlist().size();
				int membercount = (membersize_1 <= membersize_2) ? membersize_1
						: membersize_2;
				if (membercount == 0) {
					break;
				}
				Bundle bundle = getArguments();
				if (bundle == null) {
					break;
				}
				bundle = (Bundle) bundle.clone();

				bundle.putString("match_id",
						String.valueOf(mScoredashboard.getMatch_id()));
				bundle.putInt("valid_members", membercount);

				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				String name = GetpkmatchresultFragment.class.getName();
				transaction.addToBackStack(name);

				Fragment fragment = Fragment
						.instantiate(getActivity(), name, bundle);
				transaction.add(R.id.lib_app_viewcontroller, fragment, name)
						.commit();

				break;
			}

			// Any other match type ends only after a network check and a confirm dialog. Choosing
			// the confirm button shows the posting loader. When its animation ends, the finish
			// request for the round or for the whole match is sent.
			new Checker(getActivity()).setPassHandler(
					new Checker.PassHandler() {
						@Override
						public void pass() {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());

							customBuilder
									.setTitle(
											getString(R.string.lib_string_to_remind_you))
									.setMessage("您确认结束当前比赛吗？")
									.setNegativeButton(
											R.string.lib_string_confirm,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													final LibLoadingViewManager loadingViewController = getLoadingViewController();
													loadingViewController
															.setPrompttextt(getString(R.string.lib_string_posting));
													loadingViewController
															.setHideInfoview(false);
													loadingViewController
															.ShowLoadingView(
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

																			// A match of more than one round ends just the current round
																			// by round_id; otherwise the whole match is ended by
																			// match_id. "round" holds the match's number of rounds; a missing key reads as 0 and
																			// ends the match.
																			int round = getArguments()
																					.getInt("round");
																			if (round > 1) {
																				finishmatchround(String
																						.valueOf(mScoredashboard
																								.getRound_id()));
																			} else {
																				finishmatch(String
																						.valueOf(mScoredashboard
																								.getMatch_id()));
																			}
																		}
																	});
													// The dialog is dismissed right after the loader
													// starts. The request itself waits for the loader's
													// animation to end.
													dialog.dismiss();
												}
											}).setPositiveButton(
											R.string.lib_string_cancle,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});

							Dialog customDialog = customBuilder.create();
							customDialog.show();

						}

						@Override
						public void onFailure(Checker.Resource resource) {

						}
					}).check(Checker.Resource.NETWORK);

			break;
		}
		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {

	}

	/**
	 * List of teams as groups with their members as children. The dashboard reply keeps group 0
	 * expanded.
	 */
	private ExpandableListView expandableListView = null;
	/**
	 * Holds the teams of the last successful dashboard. While its group count is 0, scoredashboard
	 * treats a request as the first load.
	 */
	private MatchPKingBaseExpandableListAdapter adapter;

	/**
	 * Inflates the layout and styles the five menu entries. It then sets up the list with a footer
	 * of round actions and schedules the first dashboard request 600 ms later through the runnable
	 * field, which onDestroyView removes again.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_matching, null);

		Resources resources = getResources();
		float scale = resources.getDisplayMetrics().density;
		// Each row holds a view id, an icon, the display density and a title, and initMenus reads
		// them by position. The ints and the float are autoboxed to Integer and Float here, and
		// the casts in initMenus rely on exactly those types.
		Object[][] menusinfo = {
				{ R.id.team_matching_scoring, R.drawable.ic_record, scale,
						"我来计分" },
				{ R.id.team_matching_groupscore, R.drawable.ic_paper, scale,
						"分组成绩" },
				{ R.id.team_matching_group, R.drawable.ic_team, scale, "分组表" },
				{ R.id.team_matching_matchinfo, R.drawable.ic_info, scale,
						"比赛信息" },
				{ R.id.team_matching_rule, R.drawable.ic_flag, scale, "规则" } };
		initMenus(view, menusinfo);

		expandableListView = (ExpandableListView) view
				.findViewById(R.id.team_expandablelistview);
		// Removes the default expand and collapse arrow from the groups.
		expandableListView.setGroupIndicator(null);
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true for group 0 consumes its click, so tapping cannot
						// collapse the first group. Other groups return false and expand or
						// collapse normally.
						return groupPosition == 0;
					}
				});
		expandableListView.setOnChildClickListener(onChildClickListener);
		// The footer holds the round score confirmation and finish actions. Its visibility follows
		// the op_flag of each dashboard reply.
		mFooterView = (LinearLayout) inflater.inflate(
				R.layout.team_matching_footerview, null);
		// The footer is added before setAdapter because older platform versions of ListView accept
		// header and footer views only before an adapter is set.
		expandableListView.addFooterView(mFooterView);

		adapter = new MatchPKingBaseExpandableListAdapter(inflater);
		expandableListView.setAdapter(adapter);
		// Registers the menu and footer views whose ids are handled in onClickAction. The refresh
		// button was already given this fragment as its listener in initToobar.
		setOnClickListeners(view, R.id.team_matching_scoring,
				R.id.team_matching_groupscore, R.id.team_matching_matchinfo,
				R.id.team_matching_group, R.id.team_matching_rule,
				R.id.team_matching_footerview_roundscoreconfirm,
				R.id.team_matching_footerview_finishmatchround);
		postDelayedInMillis(runnable, 600);
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		 
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Removes the pending first-load runnable and cancels in-flight dashboard, recorder and score
	 * card requests for this activity by their tags. This keeps their callbacks from touching a
	 * view that is being torn down. The cancellation is skipped when the application object is
	 * null.
	 */
	@Override
	public void onDestroyView() {
		System.gc();
		removeCallbacks(runnable);
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.cancelRequestClientwithKey(
					getActivity(),
					IxronexNetRequestTag.NetRequestTagScoredashboard.value());
			net.cancelRequestClientwithKey(getActivity(),
					IxronexNetRequestTag.NetRequestTagSetrecorder.value());
			net.cancelRequestClientwithKey(getActivity(),
					IxronexNetRequestTag.NetRequestTagScorecard.value());
		}

		System.gc();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Uses only the first array of the varargs. Each icon is sized to 32 dp converted to pixels
	 * with rounding. At density 1.5 that gives (int)(48 + 0.5) = 48 px, and at 2.75 it gives
	 * (int)(88 + 0.5) = 88 px. An id that is missing from the layout is skipped rather than
	 * failing.
	 */
	private void initMenus(View view, Object[][]... objects) {
		List<Object[][]> menus = Arrays.asList(objects);
		Object[][] menulist = menus.get(0);
		for (Object[] info : menulist) {

			int id = (Integer) info[0];
			int drawableID = (Integer) info[1];
			float scale = (Float) info[2];
			String title = (String) info[3];

			TextView menutextView = (TextView) view.findViewById(id);
			if (menutextView == null) {
				continue;
			}

			// Padding is cleared so the icon and title sit tight inside the menu cell.
			menutextView.setPadding(0, 0, 0, 0);
			menutextView.setText(title);

			int pixel = (int) (32 * scale + 0.5f);
			Drawable drawable = DrawableUtil.getDrawable(view.getContext(),
					drawableID);
			drawable.setBounds(0, 0, pixel, pixel);

			// Placing the drawable in the top slot puts the icon above the title.
			menutextView.setCompoundDrawables(null, drawable, null, null);

			// 0 dp rounds to 0 px at any density, so the icon and title touch.
			pixel = (int) (0 * scale + 0.5f);
			menutextView.setCompoundDrawablePadding(pixel);
		}

	}

	/**
	 * Menu container that the successful dashboard reply makes visible after choosing which
	 * entries to show.
	 */
	private LinearLayout gettMenus() {
		return (LinearLayout) getViewById(R.id.team_matching_menus);
	}

	/**
	 * Applies one visibility to each listed id and skips ids that have no view. Every call in this
	 * file passes VISIBLE, so entries that are not listed keep their current visibility instead of
	 * being hidden.
	 */
	private void setMenusVisibility(int visibility, Integer... id) {
		List<Integer> ids = Arrays.asList(id);
		for (Integer integer : ids) {
			View view = getViewById(integer);
			if (view != null) {
				view.setVisibility(visibility);
			}
		}
	}

	// Animator
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		// Entering slides the screen up into its frame, and leaving slides it down and out. The
		// transit and nextAnim arguments are not used.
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
	 * Opens the network scoring screen for a card, passing its network id, share data and the
	 * match model name. It builds a fresh bundle, not a clone of this screen's arguments. The
	 * winning-calculation flag is copied only when this fragment's arguments set it to true. A
	 * null card does nothing.
	 */
	private void openScorecard(Scorecardinfo scorecardinfo) {

		if (scorecardinfo == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("net_score_card_id", scorecardinfo.getNetwork_id());
		bundle.putSerializable("share", scorecardinfo.getShare());
		bundle.putString("model", Config_Modules.Model.match.name());
		Bundle _bundle = getArguments();
		if (_bundle != null) {
			boolean visibility = _bundle.getBoolean(
					"scorecard_details_winning_calculation_visibility", false);
			if (visibility) {
				bundle.putBoolean(
						"scorecard_details_winning_calculation_visibility",
						true);
			}

		}
		String name = ScoringNetFragment.class.getName();
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.addToBackStack(name);

		Fragment fragment = Fragment
				.instantiate(getActivity(), name, bundle);
		transaction.add(R.id.lib_app_viewcontroller, fragment, name).commit();

	}

	/**
	 * Kept so that a second create request is dropped while the previous task is still running.
	 */
	private AddNetScorecardTask mAddScorecardTask = null;

	/**
	 * Runs AddNetScorecardTask for the card. It returns early when the card is null or has no
	 * members, or when a previous task is still RUNNING; because && binds tighter than ||, the
	 * running check applies only when a task exists. On success the returned card is opened and
	 * the loader hidden. Otherwise a dialog reports that the scoring could not be created.
	 */
	private void AddScorecard(final Scorecardinfo scorecard) {

		if (scorecard == null || scorecard.getMembers().size() == 0
				|| mAddScorecardTask != null
				&& mAddScorecardTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		mAddScorecardTask = new AddNetScorecardTask(getActivity(), scorecard,
				new OnTaskResultListener() {
					@Override
					public void onResult(boolean state, String errormessage,
							Object object) {
						// Success needs a true state and a Scorecardinfo result. Any other result,
						// including a null object, goes to the failure dialog.
						if (state && object != null
								&& object instanceof Scorecardinfo) {
							openScorecard((Scorecardinfo) object);
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							if (loadingViewController != null) {
								loadingViewController.hideLoadingView(null);
							}
						} else {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(
									getActivity());
							customBuilder
									.setTitle(
											getString(R.string.lib_string_to_remind_you))
									.setMessage("创建计分失败！")
									.setNegativeButton(
											R.string.lib_string_confirm,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
							CustomDialog customDialog = customBuilder.create();
							customDialog.show();

						}
					}

				});
		TaskUtil.execute(mAddScorecardTask);
	}

	/**
	 * Last parsed dashboard reply. It is replaced on every reply that parses, even one with an
	 * error status, before that status is checked.
	 */
	private Scoredashboard mScoredashboard;
	/**
	 * The signed-in user's own entry in the dashboard, found by matching the user id to a member's
	 * linksman id. The group-score branch reads its score id.
	 */
	private Member mMember = null;
	/**
	 * Member whose linksman id equals the dashboard's recorder id. It is cleared on each
	 * successful reply, and its name appears in the take-over prompt, or nothing when no member
	 * matched.
	 */
	private Member mRecorder_member = null;
	/**
	 * Set by the scoring menu just before a refresh, so that only that reply runs the recorder
	 * dialogs. The reply clears it, and so does a failed dashboard request.
	 */
	private boolean isClickScoring = false;
	/**
	 * Footer with the round actions, shown only while the dashboard's op_flag is "y".
	 */
	private LinearLayout mFooterView;

	/**
	 * Requests the dashboard for the round_id argument on the cached thread pool. On the first
	 * load, while the adapter is empty, the list is hidden and a loading text is shown. Later
	 * refreshes leave the current list visible until the reply replaces it. Does nothing when the
	 * fragment has no arguments.
	 */
	public void scoredashboard() {
		final Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		if (adapter.getGroupCount() == 0) {
			expandableListView.setVisibility(View.GONE);
			setLoadinfoText(getResources().getString(R.string.lib_string_loading));
		}
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						// The worker thread reads round_id from the arguments again, and a missing
						// key is sent as 0.
						params.put(
								"round_id",
								String.valueOf(getArguments().getInt(
										"round_id")));
						// A random rand value gives each dashboard request different parameters
						// from the last one.
						params.put("rand", String.valueOf(Math.random()));
						net.scoredashboard(getActivity(), params,
								MatchPKingFragment.this);
					}
				}
			});

		}
	}

	/**
	 * Asks the server to make the current user the recorder of the given score card. The reply
	 * arrives under the set-recorder tag, and a 200 there refreshes the dashboard and fetches the
	 * card.
	 */
	private void setrecorder(final String score_card_id) {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("score_card_id", score_card_id);
						net.setrecorder(getActivity(), params,
								MatchPKingFragment.this);
					}
				}
			});

		}
	}

	/**
	 * Fetches the card named by the dashboard's score_card_id. The id is read on the worker thread
	 * when the request is built, so it uses whatever dashboard is stored at that moment.
	 */
	private void scorecard() {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put(
								"score_card_id",
								String.valueOf(mScoredashboard
										.getScore_card_id()));
						net.scorecard(getActivity(), null, params,
								MatchPKingFragment.this);
					}
				}
			});

		}
	}

	/**
	 * Sends the finish request for one round. Its reply is handled under the finish-round tag
	 * exactly like a finished match.
	 */
	private void finishmatchround(final String round_id) {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("round_id", round_id);
						net.finishmatchround(getActivity(), params,
								MatchPKingFragment.this);
					}
				}
			});
		}
	}

	/**
	 * Sends the finish request for the whole match by its id. On success the reply leads to the
	 * match-end screen.
	 */
	private void finishmatch(final String match_id) {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("match_id", match_id);
						net.finishmatch(getActivity(), params,
								MatchPKingFragment.this);
					}
				}
			});
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {

	}

	/**
	 * Handles every reply on the UI thread and branches on the request tag; replies are ignored
	 * once the fragment has no activity. Each branch first parses the body. A null parse shows the
	 * request's error message. A reply with error status, non-null info and data code -1 is
	 * dropped with no UI change. Otherwise 200 means success, 401 leads to login, and any other
	 * code shows the server's info.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uRequest.tag == IxronexNetRequestTag.NetRequestTagScoredashboard
							.value()) {
						final Scoredashboard item = JSONParser
								.scoredashboard(JSONParser.decode(uRequest
										.getResponseString()));
						// The refresh button is re-enabled for every dashboard reply, parsed or
						// not, which undoes the disable from onClickAction.
						CustomToobar toobar = getToobar();
						if (toobar != null) {
							Button rightbtn2 = (Button) toobar
									.findViewById(R.id.toobar_right2_btn);
							rightbtn2.setText(getResources().getString(
									R.string.toobar_buttontitle_refresh));
							rightbtn2.setTextSize(16);
							rightbtn2.setTextColor(Color.WHITE);
							rightbtn2.setEnabled(true);
						}

						if (item == null) {
							expandableListView.setVisibility(View.GONE);
							setLoadinfoText(uRequest.getErrorMessage());
						} else {
							// Stored before the status check, so even an error reply becomes the
							// dashboard that later clicks read.
							mScoredashboard = item;
							if (item.getStatus().equals(LibJson.JSON_ERROR)
									&& item.getInfo() != null
									&& item.getData_code() == -1) {
								return;
							}

							switch (item.getData_code()) {
							case 200: {

								// With share data, the share button is shown and refresh is placed
								// to the left of it. Without share data, refresh is pinned to the
								// right edge instead.
								if (toobar != null && item.getShare() != null) {
									UMengShareUtil.setShare(getActivity(),
											item.getShare());
									toobar.getRightButton().setVisibility(
											View.VISIBLE);
									Button rightbtn2 = (Button) toobar
											.findViewById(R.id.toobar_right2_btn);
									RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightbtn2
											.getLayoutParams();
									layoutParams.leftMargin = 0;
									layoutParams
											.addRule(
													RelativeLayout.LEFT_OF,
													R.id.toobar_right_btn);
									rightbtn2.setLayoutParams(layoutParams);
									rightbtn2.setVisibility(View.VISIBLE);
								} else {

									Button rightbtn2 = (Button) toobar
											.findViewById(R.id.toobar_right2_btn);
									RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightbtn2
											.getLayoutParams();
									layoutParams.leftMargin = 0;
									layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
									// ALIGN_PARENT_RIGHT is an on/off rule, and RelativeLayout
									// treats any non-zero subject, such as this id, as on.
									layoutParams
											.addRule(
													RelativeLayout.ALIGN_PARENT_RIGHT,
													R.id.toobar_content);
									rightbtn2.setLayoutParams(layoutParams);
									rightbtn2.setVisibility(View.VISIBLE);
								}

								// With no card, only match info, group list and rules are shown. A
								// card with has_recorder "disabled" also shows group scores. Any
								// other card also shows the scoring entry.
								if (item.getScore_card_id() == 0) {
									setMenusVisibility(View.VISIBLE,
											R.id.team_matching_matchinfo,
											R.id.team_matching_group,
											R.id.team_matching_rule);

								} else {
									if (!TextUtils.isEmpty(item
											.getHas_recorder())
											&& item.getHas_recorder().equals(
													"disabled")) {
										setMenusVisibility(View.VISIBLE,
												R.id.team_matching_groupscore,
												R.id.team_matching_matchinfo,
												R.id.team_matching_group,
												R.id.team_matching_rule);
									} else {
										setMenusVisibility(View.VISIBLE,
												R.id.team_matching_scoring,
												R.id.team_matching_groupscore,
												R.id.team_matching_matchinfo,
												R.id.team_matching_group,
												R.id.team_matching_rule);
									}
								}
								LinearLayout menus = gettMenus();
								if (menus != null) {
									menus.setVisibility(View.VISIBLE);
								}

								// Collapses every old group before swapping in the new teams, so
								// no expansion state is carried onto the new team positions.
								int groupcount = adapter.getGroupCount();
								for (int i = 0; i < groupcount; i++) {
									expandableListView.collapseGroup(i);
								}

								// An empty team list hides the list and shows a no-data text
								// instead of an empty list.
								if (item.getTeams().size() > 0) {
									adapter.updateListView(item.getTeams());
									expandableListView
											.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
									setLoadinfovisibility(View.GONE);
								} else {
									setLoadinfoText("暂无数据");
									expandableListView.setVisibility(View.GONE);
								}

								// The footer is shown only for an op_flag of exactly "y". An empty
								// or other value hides it.
								if (!TextUtils.isEmpty(item.getOp_flag())
										&& item.getOp_flag().equals("y")) {
									if (mFooterView != null) {
										mFooterView.setVisibility(View.VISIBLE);
									}
								} else {
									if (mFooterView != null) {
										mFooterView.setVisibility(View.GONE);
									}
								}

								// After the swap, group 0 is expanded and every other group is
								// collapsed. For example, with three groups, group 0 opens, while
								// groups 1 and 2 close if they were open.
								groupcount = adapter.getGroupCount();
								for (int i = 0; i < groupcount; i++) {
									if (i == 0
											&& !expandableListView
													.isGroupExpanded(i)) {
										expandableListView.expandGroup(i);
									} else if (expandableListView
											.isGroupExpanded(i)) {
										expandableListView.collapseGroup(i);
									}
								}
								// Finds the signed-in user's member entry across all teams and
								// stops at the first match. The stored user id string is parsed as
								// an integer for each comparison, so it must be numeric. Nothing
								// is searched when no user is signed in.
								Useritem useritem = (Useritem) IxroNexApplication
										.getApplication().getUserinfo();
								if (useritem != null) {
									ArrayList<Team> teams = item.getTeams();
									int teamssize = teams.size();
									for (int b = 0; b < teamssize; b++) {
										ArrayList<Member> members = item
												.getTeams().get(b)
												.getMemberlist();
										for (Member member : members) {
											String id = useritem.getId();
											if (Integer.valueOf(id).intValue() == member
													.getLinksman_id()) {
												mMember = member;
												break;
											}
										}
										if (mMember != null) {
											break;
										}
									}
								}

								// Cleared first, so a reply whose recorder id matches no member
								// leaves it null and the prompt shows no name.
								mRecorder_member = null;
								ArrayList<Team> teams = item.getTeams();
								int teamssize = teams.size();
								for (int b = 0; b < teamssize; b++) {
									ArrayList<Member> members = item.getTeams()
											.get(b).getMemberlist();
									for (Member member : members) {
										if (item.getRecorder_id() == member
												.getLinksman_id()) {
											mRecorder_member = member;
											break;
										}
									}
									if (mRecorder_member != null) {
										break;
									}
								}

								// Only a reply that the scoring menu asked for runs this part.
								// has_recorder "y" offers to take over from the current recorder,
								// "n" offers to become the recorder, and "self" fetches the card
								// directly. Any other value adds nothing here.
								if (isClickScoring) {

									isClickScoring = false;

									final LibLoadingViewManager loadingViewController = getLoadingViewController();

									if (!TextUtils.isEmpty(item
											.getHas_recorder())
											&& item.getHas_recorder().equals("y")) {
										if (loadingViewController != null) {
											loadingViewController
													.setHideInfoview(true);
											loadingViewController
													.hideLoadingView(null);
										}
										CustomDialog.Builder customBuilder = new CustomDialog.Builder(
												getActivity());
										// Yes is set as the negative button and No as the positive
										// one; the prompt names the current recorder.
										customBuilder
												.setTitle(
														getString(R.string.lib_string_to_remind_you))
												.setMessage(
														"当前计分员是"
																+ (mRecorder_member != null ? mRecorder_member
																		.getName() : "")
																+ ",\n您是否要接管计分？")
												.setNegativeButton(
														"是",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {

																final LibLoadingViewManager loadingViewController = getLoadingViewController();
																loadingViewController
																		.setPrompttextt(getString(R.string.lib_string_authorization));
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
																				// Before taking over, the local copies for this card
																				// are deleted in one transaction. These are the card
																				// by network id, its scores by network card id, and
																				// the per-hole rows for every member's score id. The
																				// one-team and many-team branches delete the same
																				// rows for a single team. Then setrecorder asks the
																				// server, and its 200 reply fetches the card again.
																				// Because the local card is gone, that fetch creates
																				// the card anew instead of opening the old one.
																				IxronexDBHelperManager dbManager = IxronexDBHelperManager
																						.getInstance(getActivity());
																				dbManager
																						.checkdbfirl();
																				SQLiteDatabase database = dbManager
																						.openDatabase();
																				database.beginTransaction();
																				dbManager
																						.delete("ug_score_cards",
																								"network_id",
																								String.valueOf(item
																										.getScore_card_id()));
																				dbManager
																						.delete("ug_scores",
																								"ug_network_score_card_id",
																								String.valueOf(item
																										.getScore_card_id()));
																				ArrayList<Team> teams = item
																						.getTeams();
																				if (teams
																						.size() == 1) {
																					ArrayList<Member> members = teams
																							.get(0)
																							.getMemberlist();
																					for (Member member2 : members) {
																						dbManager
																								.delete("ug_score_holes",
																										"ug_score_id",
																										String.valueOf(member2
																												.getScore_id()));
																					}
																				} else {
																					for (Team team : teams) {
																						ArrayList<Member> members = team
																								.getMemberlist();
																						for (Member member2 : members) {
																							dbManager
																									.delete("ug_score_holes",
																											"ug_score_id",
																											String.valueOf(member2
																													.getScore_id()));
																						}
																					}
																				}
																				database.setTransactionSuccessful();
																				database.endTransaction();
																				dbManager
																						.closeDatabase();
																				// Sent only after the local rows are committed and
																				// the database closed.
																				setrecorder(String
																						.valueOf(item
																								.getScore_card_id()));
																			}
																		});
																dialog.dismiss();
															}
														})
												.setPositiveButton(
														"否",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});
										CustomDialog customDialog = customBuilder
												.create();
										customDialog.show();

									} else if (!TextUtils.isEmpty(item
											.getHas_recorder())
											&& item.getHas_recorder().equals(
													"n")) {

										if (loadingViewController != null) {
											loadingViewController
													.setHideInfoview(true);
											loadingViewController
													.hideLoadingView(null);
										}
										CustomDialog.Builder customBuilder = new CustomDialog.Builder(
												getActivity());
										customBuilder
												.setTitle(
														getString(R.string.lib_string_to_remind_you))
												.setMessage("当前分组还没有记分员，您要当记分员吗？")
												.setNegativeButton(
														"我来计分",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {

																final LibLoadingViewManager loadingViewController = getLoadingViewController();
																loadingViewController
																		.setPrompttextt(getString(R.string.lib_string_authorization));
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
																				// Becoming recorder where there was none deletes no
																				// local data and goes straight to the server
																				// request.
																				setrecorder(String
																						.valueOf(item
																								.getScore_card_id()));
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
										CustomDialog customDialog = customBuilder
												.create();
										customDialog.show();

									} else if (!TextUtils.isEmpty(item
											.getHas_recorder())
											&& item.getHas_recorder().equals(
													"self")) {
										// The user already records this card, so the card is
										// fetched at once without a dialog.
										scorecard();
									}
								}

								// Hides the loader after every 200 dashboard reply, including
								// right after the "self" path has started the card request.
								final LibLoadingViewManager loadingViewController = getLoadingViewController();
								loadingViewController.hideLoadingView(null);
								break;
							}
							// Not signed in: opens login on top of this screen with both animator
							// flags set and its back button visible.
							case 401: {
								Bundle bundle = new Bundle();
								bundle.putBoolean("ifinout_setanimator", true);
								bundle.putBoolean("iflogin_setoutanimator", true);
								String name = LoginFragment.class.getName();
								FragmentTransaction transaction = getActivity()
										.getSupportFragmentManager()
										.beginTransaction();
								transaction.addToBackStack(name);
								LoginFragment fragment = (LoginFragment) Fragment
										.instantiate(getActivity(), name,
												bundle);
								fragment.setBackButtonVisibility(View.VISIBLE);
								transaction
										.add(R.id.lib_app_viewcontroller,
												fragment, name).commit();
								break;
							}
							// Any other code hides the list and shows the server's info text in
							// its place.
							default: {
								expandableListView.setVisibility(View.GONE);
								setLoadinfoText(item.getInfo());
								break;
							}
							}
						}

					} else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagSetrecorder
							.value()) {
						// Set-recorder reply. It is parsed only as a status envelope, since only
						// the code and info are used.
						final LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));
						if (item == null) {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else {
							if (item.getStatus().equals(LibJson.JSON_ERROR)
									&& item.getInfo() != null
									&& item.getData_code() == -1) {
								return;
							}
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							switch (item.getData_code()) {
							case 200: {
								// isClickScoring was cleared by the earlier reply, so this refresh
								// only updates the board and does not reopen the recorder dialogs.
								// The card fetch that follows opens the card or creates it.
								scoredashboard();
								scorecard();
								break;
							}
							case 401: {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								// Shows the server's info for 1500 ms, then opens login once the
								// loader's hide animation ends.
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
												Bundle bundle = new Bundle();
												bundle.putBoolean(
														"ifinout_setanimator",
														true);
												bundle.putBoolean(
														"iflogin_setoutanimator",
														true);
												String name = LoginFragment.class
														.getName();
												FragmentTransaction transaction = getActivity()
														.getSupportFragmentManager()
														.beginTransaction();
												transaction
														.addToBackStack(name);
												LoginFragment fragment = (LoginFragment) Fragment
														.instantiate(
																getActivity(),
																name, bundle);
												fragment.setBackButtonVisibility(View.VISIBLE);
												transaction
														.add(R.id.lib_app_viewcontroller,
																fragment, name)
														.commit();
											}
										});

								break;
							}
							default: {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
							}
							}
						}

					} else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagScorecard
							.value()) {

						// Score card reply, parsed into a Scorecardinfo that is opened or created
						// on success.
						final Scorecardinfo item = JSONParser.scorecard(JSONParser
								.decode(uRequest.getResponseString()));

						if (item == null) {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else {
							if (item.getStatus().equals(LibJson.JSON_ERROR)
									&& item.getInfo() != null
									&& item.getData_code() == -1) {
								return;
							}

							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							switch (item.getData_code()) {
							case 200: {
								// Looks up a local card with this network id. If one is found it
								// opens at once and the loader is hidden. If not, the card is
								// marked as doing and passed to AddScorecard, which opens it after
								// the task succeeds. The lookup runs between beginTransaction and
								// endTransaction on the opened database, and the task runs on its
								// own.
								IxronexDBHelperManager dbManager = IxronexDBHelperManager
										.getInstance(getActivity());
								dbManager.checkdbfirl();
								SQLiteDatabase database = dbManager
										.openDatabase();
								database.beginTransaction();

								// The network id comes from the stored dashboard, not from the
								// parsed card.
								String network_id = String.valueOf(mScoredashboard
										.getScore_card_id());
								if (dbManager.isHas("ug_score_cards",
										"network_id", network_id)) {
									openScorecard(item);
									if (loadingViewController != null) {
										loadingViewController.hideLoadingView(null);
									}
								} else {
									// A newly created card starts in the doing state of
									// Config_Match.Status.
									item.setStatus(Config_Match.Status.doing.name());
									AddScorecard(item);
								}

								database.setTransactionSuccessful();
								database.endTransaction();
								dbManager.closeDatabase();
								break;
							}
							case 401: {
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
												Bundle bundle = new Bundle();
												bundle.putBoolean(
														"ifinout_setanimator",
														true);
												bundle.putBoolean(
														"iflogin_setoutanimator",
														true);
												String name = LoginFragment.class
														.getName();
												FragmentTransaction transaction = getActivity()
														.getSupportFragmentManager()
														.beginTransaction();
												transaction
														.addToBackStack(name);
												LoginFragment fragment = (LoginFragment) Fragment
														.instantiate(
																getActivity(),
																name, bundle);
												fragment.setBackButtonVisibility(View.VISIBLE);
												transaction
														.add(R.id.lib_app_viewcontroller,
																fragment, name)
														.commit();
											}
										});

								break;
							}
							default: {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
							}
							}
						}

					} else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagFinishmatch
							.value()) {

						// Finish-match reply, handled the same way as the finish-round reply
						// below.
						final LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));

						if (item == null) {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else {
							if (item.getStatus().equals(LibJson.JSON_ERROR)
									&& item.getInfo() != null
									&& item.getData_code() == -1) {
								return;
							}
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							switch (item.getData_code()) {
							case 200: {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								// Shows the server's info, then waits 1000 ms before leaving this
								// screen.
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {

										Fragment fragment = getActivity()
												.getSupportFragmentManager()
												.findFragmentByTag(
														MatchlistFragment.class
																.getName());
										// The match list screens are found by their class-name
										// tags. Each one that exists is asked to reload, and the
										// back stack is popped down to it. With a flag of 0 the
										// named entry itself stays, and only the entries above it
										// are removed.
										if (fragment != null
												&& fragment instanceof MatchlistFragment) {
											MatchlistFragment matchlistFragment = (MatchlistFragment) fragment;
											matchlistFragment.request();
											getActivity()
													.getSupportFragmentManager()
													.popBackStack(
															MatchlistFragment.class
																	.getName(),
															0);
										}

										fragment = getActivity()
												.getSupportFragmentManager()
												.findFragmentByTag(
														MymatchlistFragment.class
																.getName());
										if (fragment != null
												&& fragment instanceof MymatchlistFragment) {
											MymatchlistFragment mymatchlistFragment = (MymatchlistFragment) fragment;
											mymatchlistFragment.request();
											getActivity()
													.getSupportFragmentManager()
													.popBackStack(
															MymatchlistFragment.class
																	.getName(),
															0);
										}
										// MatchEndFragment

										Bundle bundle = new Bundle();
										// The match-end screen gets op_flag and round_id from the
										// last stored dashboard, not from this reply.
										bundle.putString("op_flag",
												mScoredashboard.getOp_flag());
										bundle.putInt("round_id", mScoredashboard
												.getRound_id());
										String name = MatchEndFragment.class
												.getName();
										FragmentTransaction transaction = getActivity()
												.getSupportFragmentManager()
												.beginTransaction();
										transaction.addToBackStack(name);
										Fragment fragment2 = Fragment
												.instantiate(getActivity(),
														name, bundle);
										transaction
												.add(R.id.lib_app_viewcontroller,
														fragment2, name)
												.commit();

										LibLoadingViewManager loadingViewController = getLoadingViewController();
										loadingViewController.hideLoadingView(null);
 
									}
								}, 1000);

								break;
							}
							case 401: {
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
												Bundle bundle = new Bundle();
												bundle.putBoolean(
														"ifinout_setanimator",
														true);
												bundle.putBoolean(
														"iflogin_setoutanimator",
														true);
												String name = LoginFragment.class
														.getName();
												FragmentTransaction transaction = getActivity()
														.getSupportFragmentManager()
														.beginTransaction();
												transaction
														.addToBackStack(name);
												LoginFragment fragment = (LoginFragment) Fragment
														.instantiate(
																getActivity(),
																name, bundle);
												fragment.setBackButtonVisibility(View.VISIBLE);
												transaction
														.add(R.id.lib_app_viewcontroller,
																fragment, name)
														.commit();
											}
										});
								break;
							}
							default: {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
							}
							}
						}

					} else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagFinishmatchround
							.value()) {

						// Finish-round reply. It follows the same steps as a finished match: it
						// reloads the list screens, pops to them and adds the match-end screen.
						final LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));

						if (item == null) {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest
									.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else {
							if (item.getStatus().equals(LibJson.JSON_ERROR)
									&& item.getInfo() != null
									&& item.getData_code() == -1) {
								return;
							}
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							switch (item.getData_code()) {
							case 200: {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								// The 1000 ms delay keeps the server's success text on screen
								// before the stack changes.
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {

										Fragment fragment = getActivity()
												.getSupportFragmentManager()
												.findFragmentByTag(
														MatchlistFragment.class
																.getName());
										if (fragment != null
												&& fragment instanceof MatchlistFragment) {
											MatchlistFragment matchlistFragment = (MatchlistFragment) fragment;
											matchlistFragment.request();
											getActivity()
													.getSupportFragmentManager()
													.popBackStack(
															MatchlistFragment.class
																	.getName(),
															0);
										}

										fragment = getActivity()
												.getSupportFragmentManager()
												.findFragmentByTag(
														MymatchlistFragment.class
																.getName());
										if (fragment != null
												&& fragment instanceof MymatchlistFragment) {
											MymatchlistFragment mymatchlistFragment = (MymatchlistFragment) fragment;
											mymatchlistFragment.request();
											getActivity()
													.getSupportFragmentManager()
													.popBackStack(
															MymatchlistFragment.class
																	.getName(),
															0);
										}
										// MatchEndFragment

										Bundle bundle = new Bundle();
										bundle.putString("op_flag",
												mScoredashboard.getOp_flag());
										bundle.putInt("round_id", mScoredashboard
												.getRound_id());
										String name = MatchEndFragment.class
												.getName();
										FragmentTransaction transaction = getActivity()
												.getSupportFragmentManager()
												.beginTransaction();
										transaction.addToBackStack(name);
										Fragment fragment2 = Fragment
												.instantiate(getActivity(),
														name, bundle);
										transaction
												.add(R.id.lib_app_viewcontroller,
														fragment2, name)
												.commit();

										LibLoadingViewManager loadingViewController = getLoadingViewController();
										loadingViewController.hideLoadingView(null);
									}
								}, 1000);

								break;
							}
							case 401: {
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
												Bundle bundle = new Bundle();
												bundle.putBoolean(
														"ifinout_setanimator",
														true);
												bundle.putBoolean(
														"iflogin_setoutanimator",
														true);
												String name = LoginFragment.class
														.getName();
												FragmentTransaction transaction = getActivity()
														.getSupportFragmentManager()
														.beginTransaction();
												transaction
														.addToBackStack(name);
												LoginFragment fragment = (LoginFragment) Fragment
														.instantiate(
																getActivity(),
																name, bundle);
												fragment.setBackButtonVisibility(View.VISIBLE);
												transaction
														.add(R.id.lib_app_viewcontroller,
																fragment, name)
														.commit();
											}
										});
								break;
							}
							default: {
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
	 * Handles failed requests on the UI thread after turning off the loading view's info area. A
	 * failed dashboard request hides the list, shows the error, re-enables refresh and drops any
	 * pending scoring flow. Failed recorder, card and finish requests only show the error in the
	 * loading view.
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
					if (uRequest.tag == IxronexNetRequestTag.NetRequestTagScoredashboard
							.value()) {
						expandableListView.setVisibility(View.GONE);
						setLoadinfoText(uRequest.getErrorMessage());
						CustomToobar toobar = getToobar();
						if (toobar != null) {
							Button rightbtn2 = (Button) toobar
									.findViewById(R.id.toobar_right2_btn);
							rightbtn2.setText(getResources().getString(
									R.string.toobar_buttontitle_refresh));
							rightbtn2.setTextSize(16);
							rightbtn2.setTextColor(Color.WHITE);
							rightbtn2.setEnabled(true);
						}

						if (isClickScoring) {
							// Cleared so that a later manual refresh does not unexpectedly open
							// the recorder dialogs.
							isClickScoring = false;
						}
					} else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagSetrecorder
							.value()
							|| uRequest.tag == IxronexNetRequestTag.NetRequestTagScorecard
									.value()) {
						loadingViewController.setPrompttextt(uRequest
								.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					} else if (uRequest.tag == IxronexNetRequestTag.NetRequestTagFinishmatchround
							.value()
							|| uRequest.tag == IxronexNetRequestTag.NetRequestTagFinishmatch
									.value())
					{
						loadingViewController.setPrompttextt(uRequest
								.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					}
				}
			});
		}

	}

	/**
	 * Opens a member's score screen with the round id, score id, name and mobile. It returns true
	 * on every path, so the list never applies its default child-click handling; a null member or
	 * missing arguments simply do nothing.
	 */
	private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Member member = (Member) adapter.getChild(groupPosition,
					childPosition);
			if (member == null) {
				return true;
			}
			Bundle bundle = getArguments();
			if (bundle == null) {
				return true;
			}
			bundle = (Bundle) bundle.clone();

			bundle.putString("round_id",
					String.valueOf(mScoredashboard.getRound_id()));
			bundle.putInt("score_id", member.getScore_id());
			bundle.putString("name", member.getName());
			bundle.putString("mobile", member.getMobile());

			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			String name = MemberscoreFragment.class.getName();
			transaction.addToBackStack(name);

			MemberscoreFragment fragment = (MemberscoreFragment) Fragment
					.instantiate(getActivity(), name, bundle);
			transaction.add(R.id.lib_app_viewcontroller, fragment, name)
					.commit();

			return true;
		}
	};

	/**
	 * First dashboard load, posted from initView 600 ms after inflation and removed in
	 * onDestroyView if it has not run yet.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {

			scoredashboard();
		}
	};

}
