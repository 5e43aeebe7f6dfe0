/*
 * Shows the final result of a two-team PK match. After a 600 ms delay it requests the result
 * detail for the "match_id" argument on a cached thread pool and gets the reply through the
 * LibNetInterfaceHandler callbacks. onSuccess pairs the two teams' members row by row for the list
 * adapter, then on the UI thread fills a header with the winner's logo, message, match name and
 * team names. A row of five menu text views opens further fragments, each added onto the back
 * stack with a clone of this fragment's arguments. mMember and score_card_id are filled only from
 * a response, so the first two menu actions depend on the request having come back.
 */
package com.ixronex.app.tab.team.match;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.team.adapter.MatchPKEndArrayAdapter;
import com.ixronex.app.tab.team.resource.Getpkmatchresultdetail;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.TwoteamMember;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.UMengShareUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatchPKEndFragment extends LibFragmentController implements
		LibNetInterfaceHandler {
	private MatchPKEndArrayAdapter mArrayAdapter;
	private ListView mListView;
	/**
	 * Holds the first two teams of the last response that had at least two; index 0 is the left
	 * column and index 1 is the right column of each list row.
	 */
	private ArrayList<Team> teams = new ArrayList<Team>();
	private LinearLayout mHeaderView;

	/**
	 * Team logo options: the same placeholder is used while loading, for an empty address and on
	 * failure, and images are cached in memory and on disk as RGB_565.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.teamlogo)
			.showImageForEmptyUri(R.drawable.teamlogo)
			.showImageOnFail(R.drawable.teamlogo).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Row data built by setListData inside onSuccess; it reaches the adapter only when a response
	 * has data_code 200.
	 */
	private ArrayList<TwoteamMember> listadapter = new ArrayList<TwoteamMember>();
	/**
	 * The current user's own score entry, built from item.getScore() on a 200 response; while it
	 * is null the "my score" menu item does nothing.
	 */
	private Member mMember;
	/**
	 * Taken from every parsed response, including error ones; while it is null the group-score
	 * menu item shows a reminder dialog instead of opening the scorecard.
	 */
	private Integer score_card_id;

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
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			// setCompoundDrawables uses the drawable's existing bounds, so without this call the
			// back icon would be drawn with no size; here it is a 14 by 23 px box.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText("比赛结果");
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			// Only the look is set here; the share button is made visible later, by a 200 response
			// that carries share data.
			rigthbtn.setBackgroundResource(R.drawable.button_share);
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
		// Every branch that opens a screen adds the new fragment over this one in
		// R.id.lib_app_viewcontroller and pushes it on the back stack, so the back button returns
		// here.
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn:
			UMengShareUtil.openShare(getActivity());
			break;

		case R.id.team_matchpkend_memberscore:
			if (mMember != null) {
				Bundle bundle = getArguments();
				if (bundle != null) {
					// The arguments are cloned so that the keys added below never change this
					// fragment's own Bundle; "round_id" is put again as a String made from the int
					// argument, e.g. 12 becomes "12".
					Bundle args = (Bundle) bundle.clone();
					args.putString("round_id",
							String.valueOf(getArguments().getInt("round_id")));
					args.putInt("score_id", mMember.getScore_id());
					args.putString("name", mMember.getName());
					args.putString("mobile", mMember.getMobile());
					String classname = MemberscoreFragment.class.getName();
					FragmentTransaction tx = getActivity()
							.getSupportFragmentManager().beginTransaction()
							.addToBackStack(classname);
					MemberscoreFragment fragment = (MemberscoreFragment) Fragment
							.instantiate(getActivity(), classname, args);
					tx.add(R.id.lib_app_viewcontroller, fragment, classname)
							.commit();
				}
			}
			break;
		case R.id.team_matchpkend_groupscore: {
			// A null score_card_id means no response has supplied a scorecard for this user, so
			// only a dialog with a confirm button that closes it is shown.
			if (score_card_id == null) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						getActivity());
				customBuilder
						.setTitle(getString(R.string.lib_string_to_remind_you))
						.setMessage("你没有参赛当前的比赛！")
						.setNegativeButton(R.string.lib_string_confirm,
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
				Bundle bundle = getArguments();
				if (bundle != null) {
					Bundle args = (Bundle) bundle.clone();
					args.putString("round_id",
							String.valueOf(getArguments().getInt("round_id")));
					args.putString("score_card_id",
							String.valueOf(score_card_id));
					if (mMember != null) {
						args.putInt("score_id", mMember.getScore_id());
					}
					// Tells the scorecard screen that the match has ended.
					args.putBoolean("match_end", true);
					String classname = ScorecardNetFragment.class.getName();
					FragmentTransaction tx = getActivity()
							.getSupportFragmentManager().beginTransaction()
							.addToBackStack(classname);
					Fragment fragment = Fragment.instantiate(getActivity(),
							classname, args);
					tx.add(R.id.lib_app_viewcontroller, fragment, classname)
							.commit();
				}
			}
		}

			break;
		// The group list gets an unchanged clone of the arguments.
		case R.id.team_matchpkend_group:
			Bundle bundle = getArguments();
			if (bundle != null) {
				Bundle args = (Bundle) bundle.clone();
				String classname = RoundgrouplistFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				RoundgrouplistFragment fragment = (RoundgrouplistFragment) Fragment
						.instantiate(getActivity(), classname, args);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname)
						.commit();
			}
			break;
		case R.id.team_matchpkend_matchinfo:
			Bundle b = getArguments();
			if (b != null) {
				Bundle args = (Bundle) b.clone();
				// "match_id" is already in the clone, so only "round_id", turned into a String,
				// actually changes the copied arguments.
				args.putString("match_id", getArguments().getString("match_id"));
				args.putString("round_id",
						String.valueOf(getArguments().getInt("round_id")));
				String classname = MatchinfoFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				MatchinfoFragment fragment = (MatchinfoFragment) Fragment
						.instantiate(getActivity(), classname, args);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname)
						.commit();
			}
			break;

		case R.id.team_matchpkend_rule: {
			Bundle bdl = getArguments();
			if (bdl != null) {
				Bundle args = (Bundle) bdl.clone();
				args.putString("match_id", getArguments().getString("match_id"));
				String classname = RuleFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				RuleFragment fragment = (RuleFragment) Fragment.instantiate(
						getActivity(), classname, args);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			}

			break;
		}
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
		// The menu items' ids in menusinfo and in setOnClickListeners must exist in this layout;
		// initMenus skips any id it cannot find.
		View view = inflater.inflate(R.layout.team_matchpkend, null);
		float scale = getResources().getDisplayMetrics().density;
		// Each row holds view id, icon, screen density and title, in the order initMenus casts
		// them; the density is boxed as a Float, which matches the cast there.
		Object[][] menusinfo = new Object[][] {
				new Object[] { R.id.team_matchpkend_memberscore,
						R.drawable.ic_me, scale, "我的成绩" },
				new Object[] { R.id.team_matchpkend_groupscore,
						R.drawable.ic_paper, scale, "分组成绩" },
				new Object[] { R.id.team_matchpkend_group, R.drawable.ic_team,
						scale, "分组表" },
				new Object[] { R.id.team_matchpkend_matchinfo,
						R.drawable.ic_info, scale, "比赛信息" },
				new Object[] { R.id.team_matchpkend_rule, R.drawable.ic_flag,
						scale, "规则" } };
		initMenus(view, menusinfo);
		mListView = (ListView) view.findViewById(R.id.team_matchpkend_listview);
		mHeaderView = (LinearLayout) inflater.inflate(
				R.layout.team_matchpkend_headerview, null);
		mListView.addHeaderView(mHeaderView);
		mArrayAdapter = new MatchPKEndArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);
		setLoadinfoText(getResources().getString(R.string.lib_string_loading));
		setOnClickListeners(view, R.id.team_matchpkend_memberscore, R.id.team_matchpkend_groupscore, R.id.team_matchpkend_matchinfo, R.id.team_matchpkend_group, R.id.team_matchpkend_rule);
		// The first request starts 600 ms after the view is built, through the runnable field.
		postDelayedInMillis(runnable, 600);
		return view;
	}

	/**
	 * Only the first array passed in is read. Icons are 32 dp turned into pixels and rounded: at
	 * density 2.0, 32 * 2.0 + 0.5 = 64.5, which becomes 64 px.
	 */
	private void initMenus(View view, Object[][]... objects) {
		List<Object[][]> objlist = Arrays.asList(objects);
		Object[][] menulist = objlist.get(0);
		for (int i = 0, length = menulist.length; i < length; i++) {
			int id = (Integer) menulist[i][0];
			int drawableID = (Integer) menulist[i][1];
			float scale = (Float) menulist[i][2];
			String title = (String) menulist[i][3];
			TextView menutextView = (TextView) view.findViewById(id);
			if (menutextView != null) {
				menutextView.setPadding(0, 0, 0, 0);
				menutextView.setText(title);
				int size = (int) (32 * scale + 0.5f);
				Drawable drawable = DrawableUtil.getDrawable(view.getContext(),
						drawableID);
				drawable.setBounds(0, 0, size, size);
				menutextView.setCompoundDrawables(null, drawable, null, null);
				// 0 * scale + 0.5 truncates to 0, so the icon sits right on the title.
				menutextView.setCompoundDrawablePadding((int) (0 * scale + 0.5f));
			}
		}
	}

	/**
	 * The screen slides in upward when it enters and slides out toward the bottom when it leaves,
	 * both based on getFrame().
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	/**
	 * Without arguments no request is sent and the loading text set in initView stays on screen.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Bundle bundle = getArguments();
			if (bundle != null) {
				String match_id = bundle.getString("match_id");
				getpkmatchresultdetail(match_id);
			}
		}
	};

	/**
	 * Callers check that at least two teams came back; teams after the second are ignored.
	 */
	private void setTeams(Getpkmatchresultdetail item) {
		if (item != null) {
			teams.clear();
			teams.add((Team) item.getTeams().get(0));
			teams.add((Team) item.getTeams().get(1));
		}
	}

	/**
	 * size is the shorter member list. With 5 left members and 3 right members there are 3 rows,
	 * and the last 2 left members are not shown. Sums and valid flags go to the adapter for both
	 * sides.
	 */
	private void setListData(int size) {
		if (listadapter != null) {
			listadapter.clear();
			for (int i = 0; i < size; i++) {
				TwoteamMember twoteamMember = new TwoteamMember();
				twoteamMember.setL_Member((Member) teams.get(0).getMemberlist()
						.get(i));
				twoteamMember.setR_Member((Member) teams.get(1).getMemberlist()
						.get(i));
				listadapter.add(twoteamMember);
			}
			mArrayAdapter.setL_sum(teams.get(0).getSum());
			mArrayAdapter.setR_sum(teams.get(1).getSum());
			mArrayAdapter.setL_valid_flag(teams.get(0).getValid_flag());
			mArrayAdapter.setR_valid_flag(teams.get(1).getValid_flag());
		}
	}

	/**
	 * Does nothing before initView has created the adapter. The loading text hides the list only
	 * while the adapter is empty, so a later reload keeps the rows already shown. The request runs
	 * on the cached thread pool and reports back through onSuccess or onFailure with this fragment
	 * as handler.
	 */
	private void getpkmatchresultdetail(final String match_id) {
		if (mArrayAdapter != null) {
			Checker checker = new Checker(getActivity());
			if (checker.isNetworkActivated(getActivity())) {
				if (mArrayAdapter.getCount() == 0) {
					mListView.setVisibility(View.GONE);
					setLoadinfoText(getResources().getString(
							R.string.lib_string_loading));
				}
				IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					IxronexNetInterfaces net = app.getNetInterfaces();
					net.getCachedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							// The application is looked up again on the worker thread, and nothing
							// is sent if it is null there.
							IxroNexApplication app = IxroNexApplication
									.getApplication();
							if (app != null) {
								IxronexNetInterfaces net = app.getNetInterfaces();
								RequestParams params = net
										.publicParamsForRequest();
								params.put("match_id", match_id);
								net.getpkmatchresultdetail(getActivity(),
										params, MatchPKEndFragment.this);
							}
						}
					});
				}
			} else {
				// Without a network no request is made; the list is hidden behind a message.
				setLoadinfoText(getResources().getString(
						R.string.lib_string_there_is_no_network_could_not_be_updated));
				mListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {
	}

	/**
	 * Only replies tagged as the PK result detail request are handled; the response string is
	 * decoded and parsed before any checks.
	 */
	@Override
	public void onSuccess(UDHttpRequest uRequest) {
		if (uRequest != null
				&& uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagGetpkmatchresultdetail
						.value()) {
			final Getpkmatchresultdetail item = JSONParser
					.getpkmatchresultdetail(JSONParser.decode(uRequest
							.getResponseString()));
			score_card_id = item.getScore_card_id();
			// setTeams and setListData need two teams; with fewer, the teams and rows from earlier
			// stay as they were.
			if (item.getTeams().size() > 1) {
				setTeams(item);
				int membersize_0 = teams.get(0).getMemberlist().size();
				int membersize_1 = teams.get(1).getMemberlist().size();
				// Takes the smaller of the two member counts, e.g. 4 and 6 give 4 rows.
				setListData(membersize_0 > membersize_1 ? membersize_1
						: membersize_0);
			}
			// An error status with info and data_code -1 changes nothing on screen, although
			// score_card_id and, when two teams came back, teams and listadapter have already
			// been replaced above.
			if (item.getStatus().equals(LibJson.JSON_ERROR)
					&& item.getInfo() != null
					&& item.getData_code() == -1) {
				// error response without data: leave the view as it is
			} else {
				// View changes are posted to the UI thread, and they are dropped if the fragment
				// has no activity at that moment.
				FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 200 fills the screen, 401 opens login, and any other code shows the
							// server's info text.
							int code = item.getData_code();
							switch (code) {
							case 200: {
								CustomToobar toobar = getToobar();
								// The share button appears only when both the toolbar and the
								// response's share data exist.
								if (toobar != null && item.getShare() != null) {
									UMengShareUtil.setShare(getActivity(),
											item.getShare());
									toobar.getRightButton().setVisibility(
											View.VISIBLE);
								}
								if (item.getScore() != null) {
									mMember = new Member();
									mMember.setScore_id(item.getScore()
											.getScore_id());
									mMember.setName(item.getScore().getName());
									mMember.setMobile(item.getScore()
											.getMobile());
								}
								if (mHeaderView != null) {
									CircleImageView logo = (CircleImageView) mHeaderView
											.findViewById(R.id.team_matchpkend_headerview_logo);
									if (logo != null) {
										// Stays empty when no team's id equals win_team_id.
										String logourl = "";
										// This local list is the full team list from the response
										// and hides the teams field.
										ArrayList<Team> teams = item.getTeams();
										for (int i = 0, size = teams.size(); i < size; i++) {
											Team team = teams.get(i);
											if (item.getWin_team_id() == team
													.getId()) {
												logourl = team.getLogo_url();
												break;
											}
										}
										ImageLoader.getInstance()
												.displayImage(logourl, logo,
														options);
									}
									TextView textView = (TextView) mHeaderView
											.findViewById(R.id.team_matchpkend_headerview_title);
									if (textView != null
											&& !TextUtils.isEmpty(item
													.getMessage())) {
										textView.setText(item.getMessage());
									}
									textView = (TextView) mHeaderView
											.findViewById(R.id.team_matchpkend_headerview_twoteams);
									if (textView != null) {
										textView.setText(item.getMatch_name());
									}
									textView = (TextView) mHeaderView
											.findViewById(R.id.team_matchpkend_headerview_teams_1);
									if (textView != null) {
										textView.setText(item.getTeams().get(0)
												.getName());
									}
									textView = (TextView) mHeaderView
											.findViewById(R.id.team_matchpkend_headerview_teams_2);
									if (textView != null) {
										textView.setText(item.getTeams().get(1)
												.getName());
										// The second team's name is drawn in blue.
										textView.setTextColor(Color.BLUE);
									}
								}
								// The adapter gets the rows built before this runnable ran; if
								// that response had fewer than two teams, those are the earlier
								// rows.
								mArrayAdapter.updateListView(listadapter);
								mListView.setVisibility(View.VISIBLE);
								// Hides the loading text once the list is shown.
								setLoadinfovisibility(View.GONE);
							}
								break;
							case 401: {
								// 401 opens login above this screen, with the animator flags set
								// and the back button visible so the user can return here.
								Bundle args = new Bundle();
								args.putBoolean("ifinout_setanimator", true);
								args.putBoolean("iflogin_setoutanimator", true);
								String classname = LoginFragment.class.getName();
								FragmentTransaction tx = getActivity()
										.getSupportFragmentManager()
										.beginTransaction()
										.addToBackStack(classname);
								LoginFragment fragment = (LoginFragment) Fragment
										.instantiate(getActivity(), classname,
												args);
								fragment.setBackButtonVisibility(View.VISIBLE);
								tx.add(R.id.lib_app_viewcontroller, fragment,
										classname).commit();
							}
								break;
							default: {
								// Any other code hides the list and shows the info text from the
								// response.
								mListView.setVisibility(View.GONE);
								setLoadinfoText(item.getInfo());
							}
								break;
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Not filtered by tag: any failed request hides the list and shows the request's error message
	 * on the UI thread.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mListView.setVisibility(View.GONE);
					setLoadinfoText(uRequest.getErrorMessage());
				}
			});
		}
	}
}
