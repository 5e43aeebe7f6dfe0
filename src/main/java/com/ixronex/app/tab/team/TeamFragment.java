/*
 * Shows a tab with two segments of teams: segment 0 loads the user's own teams and segment 1 loads
 * a general team list, both paged 20 rows at a time into one adapter with a footer row for "load
 * more" and retry. Each load stores a new timestamp token in mCurrentTimeMillis, and network work
 * runs on the app's cached thread pool. Replies come back through the LibNetInterfaceHandler
 * callbacks, which drop any reply whose currentTimeMillis user info differs from the latest token
 * and apply the rest on the UI thread. The toolbar's right button and list rows push new fragments
 * onto the back stack, and a 401 reply clears stored login data and refreshes the tabs.
 */
package com.ixronex.app.tab.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.app.lib.resource.LibJson;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.IxronexTabFragmentActivity;
import com.ixronex.app.configuration.Config_Teams;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.segmented.SegmentedRadioGroup;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.team.adapter.TeamArrayAdapter;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.Teams;
import com.umeng.analytics.MobclickAgent;

public class TeamFragment extends LibFragmentController implements
		LibNetInterfaceHandler {
	/**
	 * Page name passed to the analytics agent at onPageStart in onResume and onPageEnd in onPause,
	 * so the two calls pair up.
	 */
	private final String mPageName = TeamFragment.class.getSimpleName();
	private SegmentedRadioGroup mSegmentedRadioGroup;
	private ListView mListView;
	private RelativeLayout mFooterView;
	private TeamArrayAdapter mTeamArrayAdapter;
	/**
	 * Page size sent as count on every load; also the limit for resetting the list to its top, so
	 * only the first page scrolls back to row 0.
	 */
	private int mMaxpagesize = 20;// 最大限的请求数目
	/**
	 * Token of the latest load; every new load overwrites it before requesting, so a reply to an
	 * earlier load no longer matches and is ignored. Example: a scroll load at T0 followed by a
	 * segment switch at T1 sets the token to T1, and the T0 reply returns early.
	 */
	private long mCurrentTimeMillis = System.currentTimeMillis();

	/**
	 * The right button starts out as "create", which matches segment 0 being checked by default;
	 * onCheckedChangeListener later switches its text between create and search.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if (title != null) {
			title.setText(getActivity().getResources().getString(R.string.team));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			lp.leftMargin = 0;
			rigthbtn.setLayoutParams(lp);
			ColorStateList csl = getActivity().getBaseContext().getResources()
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.create));
			rigthbtn.setTextSize(16f);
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
	 * Handles two ids, the row's about-race button and the toolbar right button; both add a
	 * fragment into lib_app_viewcontroller on top of this one and put it on the back stack under
	 * its class name.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.adapter_team_about_race:
		{
			// The Team comes from the button's tag; a button with no tag opens nothing.
			Team team = (Team) v.getTag();
			if (team != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("team", team);
				String classname = SummonFragment.class.getName();
				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				Fragment f = Fragment.instantiate(getActivity(), classname,
						bundle);
				ft.add(R.id.lib_app_viewcontroller, f, classname).commit();
			}
		}
			break;
		case R.id.toobar_right_btn:
			if (mSegmentedRadioGroup != null) {
				String classname = null;
				// Button ids are their index in teamsgroupTitle (set in initView), so 0 is the
				// own-teams segment and 1 the list segment; any other id leaves classname null and
				// nothing is opened.
				int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
				if (checkid == 0) {
					classname = CreateTeamFragment.class.getName();
				} else
					if (checkid == 1) {
					classname = SearchteamFragment.class.getName();
				}
				if (!TextUtils.isEmpty(classname)) {
					FragmentTransaction ft = getActivity()
							.getSupportFragmentManager().beginTransaction()
							.addToBackStack(classname);
					Fragment f = Fragment.instantiate(getActivity(), classname,
							null);
					ft.add(R.id.lib_app_viewcontroller, f, classname).commit();
				}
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
		// 根据id从layout里面加载目标对象
		View view = inflater.inflate(R.layout.app_tab_teams, null);
		mSegmentedRadioGroup = (SegmentedRadioGroup) view
				.findViewById(R.id.app_tab_team_segmentedradiogroup);
		// The listener is attached before the buttons are added, but its null checks make it do
		// nothing while mTeamArrayAdapter is still unassigned, which holds until the adapter is
		// created below.
		mSegmentedRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		mListView = (ListView) view.findViewById(R.id.app_tab_team_listview);
		mFooterView = (RelativeLayout) inflater.inflate(
				R.layout.list_item_for_footerview_loadmore, null);
		TextView loadmoreinfo = (TextView) mFooterView
				.findViewById(R.id.list_item_for_footerview_loadmore_info);
		// The footer text starts with no click handler; the retry handler is attached only after a
		// failed load.
		loadmoreinfo.setOnClickListener(null);
		// The footer is added before setAdapter, which older platform versions require for footer
		// views.
		mListView.addFooterView(mFooterView);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setOnScrollListener(onScrollListener);
		RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Zero width with weight 1 shares the group's width evenly among all segment buttons.
		rprms.width = 0;
		rprms.weight = 1;
		ColorStateList csl = getResources().getColorStateList(
				R.color.radio_colors);
		String[] teamsgroupTitle = Config_Teams.teamsgroupTitle;
		if (teamsgroupTitle != null) {
			int size = teamsgroupTitle.length;
			for (int i = 0; i < size; i++) {
				RadioButton rb = (RadioButton) inflater.inflate(
						R.layout.scorecard_radiobutton, null);
				// The index doubles as the view id, which every check against 0 and 1 in this
				// class relies on.
				rb.setId(i);
				rb.setText(teamsgroupTitle[i]);
				rb.setTextColor(csl);
				rb.setTextSize(14f);
				// Only the first segment starts checked, so a fresh view starts on the own-teams
				// segment.
				if (i == 0) {
					rb.setChecked(true);
				}
				mSegmentedRadioGroup.addView(rb, rprms);
			}
			mSegmentedRadioGroup.changeButtonsImages();
		}
		// The adapter is created last, after the segment buttons exist.
		mTeamArrayAdapter = new TeamArrayAdapter(this, inflater);
		mListView.setAdapter(mTeamArrayAdapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Loads the first page only when no pushed fragment is on the back stack and the list is
	 * empty, so rows already shown are kept; an unchecked group (-1) is treated as segment 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		FragmentManager manager = this.getActivity()
				.getSupportFragmentManager();
		if (manager != null) {
			int backStackEntryCount = manager.getBackStackEntryCount();
			// 仅没有委托的情况
			if (backStackEntryCount == 0) {
				if (mTeamArrayAdapter.getCount() <= 0) {
					mCurrentTimeMillis = System.currentTimeMillis();
					int checkid = mSegmentedRadioGroup
							.getCheckedRadioButtonId();
					if (checkid == -1) {
						checkid = 0;
					}
					if (checkid == 0) {
						getMyteam(0, mMaxpagesize, mCurrentTimeMillis);
					} else
						if (checkid == 1) {
						getTeamlist(0, mMaxpagesize, mCurrentTimeMillis);
					}
					MobclickAgent.onEvent(getActivity(), "team");
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	/**
	 * Cancels pending requests of both tags before stopping, so their replies are not delivered
	 * afterwards.
	 */
	@Override
	public void onStop() {
		IxroNexApplication _app = IxroNexApplication.getApplication();
		if (_app != null) {
			_app.getNetInterfaces().cancelRequestClientwithKey(getActivity(),IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMyteam.value());
			_app.getNetInterfaces().cancelRequestClientwithKey(getActivity(),IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeamlist.value());
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Releases views before the superclass tears the view hierarchy down.
		recycle();
		super.onDestroyView();
	}

	/**
	 * Detaches backgrounds, images and listeners from the segment buttons and from every row
	 * currently on screen, removes the footer and empties the adapter. Rows are cast to ViewGroup
	 * and searched by the adapter's child ids; an id a row lacks is just skipped.
	 */
	@SuppressLint("NewApi")
	private void recycle() {
		System.gc();
		int i;
		if (mSegmentedRadioGroup != null) {
			mSegmentedRadioGroup.removeCallbacks(null);
			mSegmentedRadioGroup.destroyDrawingCache();
			mSegmentedRadioGroup.setBackgroundResource(0);
			int childnum = mSegmentedRadioGroup.getChildCount();
			for (i = 0; i < childnum; i++) {
				View childView = mSegmentedRadioGroup.getChildAt(i);
				if (childView != null) {
					childView.setBackgroundResource(0);
				}
			}

		}
		if (mListView != null) {
			if (mFooterView != null)
				mListView.removeFooterView(mFooterView);
			mListView.setOnItemClickListener(null);
			mListView.setOnScrollListener(null);
			int listchildsize = mListView.getChildCount();
			// Only the on-screen children are visited; getChildCount of a list covers visible
			// rows, not every row in the adapter.
			for (i = 0; i < listchildsize; i++) {
				ViewGroup viewGroup = (ViewGroup) mListView.getChildAt(i);
				if (viewGroup != null) {
					viewGroup.setBackgroundResource(0);
					ImageView imageView = (ImageView) viewGroup
							.findViewById(R.id.adapter_team_icon);
					if (imageView != null) {
						imageView.setImageResource(0);
					}
					imageView = (ImageView) viewGroup
							.findViewById(R.id.adapter_team_submenu);
					if (imageView != null) {
						imageView.setImageResource(0);
					}
					imageView = (ImageView) viewGroup
							.findViewById(R.id.adapter_team_member);
					if (imageView != null) {
						imageView.setImageResource(0);
					}
					imageView = (ImageView) viewGroup
							.findViewById(R.id.adapter_team_captain);
					if (imageView != null) {
						imageView.setImageResource(0);
					}
					Button about_race = (Button) viewGroup
							.findViewById(R.id.adapter_team_about_race);
					if (about_race != null) {
						about_race.setOnClickListener(null);
						about_race.setBackgroundResource(0);
					}
					View view = viewGroup.findViewById(R.id.adapter_team_new);
					if (view != null) {
						view.setBackgroundResource(0);
					}

				}
			}
			mListView.destroyDrawingCache();
			// Empties the adapter's rows.
			mTeamArrayAdapter.clear();
		}
		System.gc();
	}

	/**
	 * Unlike onResume, showing the tab again always clears the list and reloads from start 0 with
	 * a fresh token, whatever rows were shown.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (mTeamArrayAdapter != null) {
				mTeamArrayAdapter.clear();
				mTeamArrayAdapter.notifyDataSetChanged();
			}
			mCurrentTimeMillis = System.currentTimeMillis();
			int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
			if (checkid == -1) {
				checkid = 0;
			}
			if (checkid == 0) {
				getMyteam(0, mMaxpagesize, mCurrentTimeMillis);
			} else if (checkid == 1) {
				getTeamlist(0, mMaxpagesize, mCurrentTimeMillis);
			}
			MobclickAgent.onEvent(getActivity(), "team");
		}
	}

	/**
	 * Only guards are present; no action follows them, so the start of a request changes nothing
	 * on screen.
	 */
	@Override
	public void onStart(UDHttpRequest uRequest) {
		if (!isAdded() || isDetached() || isRemoving()) {
			return;
		}
		Long currentTimeMillis = (Long) uRequest.userInfos
				.get("currentTimeMillis");
		if (currentTimeMillis != null) {
			if (!currentTimeMillis.equals(mCurrentTimeMillis)) {
				return;
			}
		}
	}

	/**
	 * Both request tags follow the same steps: parse, then on a null result show the error text or
	 * a retry footer, on JSON_ERROR with info and data code -1 do nothing, on 200 append rows, on
	 * 401 log out, and on any other code show the server's info.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {

		final Long currentTimeMillis = (Long) uRequest.userInfos
				.get("currentTimeMillis");
		// Replies without a token, or with an outdated one, are ignored. This check runs before
		// anything is posted to the UI thread, and again in the posted task, since a segment
		// switch may come in between.
		if (currentTimeMillis == null
				|| !currentTimeMillis.equals(mCurrentTimeMillis)) {
			return;
		}
		FragmentActivity activity = getActivity();
		if (activity == null || !isAdded() || isDetached() || isRemoving()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Rechecked on the UI thread because a segment switch or retry can change the
				// token between posting and running.
				if (!currentTimeMillis.equals(mCurrentTimeMillis)) {
					return;
				}
				if (uRequest != null) {
					Teams teams;
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMyteam.value()) {
						// The response string is decoded first and then parsed with the own-teams
						// parser.
						teams = JSONParser.myteam(JSONParser.decode(uRequest
								.getResponseString()));
						if (teams == null) {
							// With no rows yet the error fills the info area; with rows shown the
							// footer becomes an enabled retry button instead.
							if (mTeamArrayAdapter.getCount() == 0) {
								setLoadinfoText(uRequest.getErrorMessage());
							} else if (mFooterView != null) {
								TextView loadmoreinfo = (TextView) mFooterView
										.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo.setText("加载失败，点击重新加载！");
								loadmoreinfo.setOnClickListener(onClickListener);
								loadmoreinfo.setEnabled(true);
								loadmoreinfo.setVisibility(View.VISIBLE);
							}
							return;
						}
						// A JSON_ERROR status with info present and data code -1 leaves the screen
						// unchanged.
						if (teams.getStatus().equals(LibJson.JSON_ERROR)
								&& teams.getInfo() != null
								&& teams.getData_code() == -1) {
							return;
						}

						int code = teams.getData_code();
						switch (code) {
						case 200:
							mTeamArrayAdapter.setOp_flag(teams.getOp_flag());
							// Rows are appended, so a page loaded with start equal to the current
							// count extends the list.
							mTeamArrayAdapter.addAll(teams.getRows());
							// The footer hides once the adapter count equals the server's total.
							// Example: total 45 gives counts 20, 40, 45, and the footer disappears
							// after the third page; otherwise it stays visible and enabled so the
							// idle-scroll listener can request the next page.
							if (mFooterView != null
									&& mTeamArrayAdapter.getCount() == teams
											.getTotalcount()) {
								TextView loadmoreinfo = (TextView) mFooterView
										.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo.setVisibility(View.GONE);
								loadmoreinfo.setOnClickListener(null);
							} else {
								TextView loadmoreinfo = (TextView) mFooterView
										.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo
										.setVisibility(View.VISIBLE);
								loadmoreinfo.setEnabled(true);
							}
							// A 200 reply with no rows at all shows the no-team message and hides
							// the list.
							if (mTeamArrayAdapter.size() == 0) {
								setLoadinfoText(getResources()
										.getString(
												R.string.you_have_not_created_any_current_team));
								mListView.setVisibility(View.GONE);
							} else {
								setLoadinfovisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								mTeamArrayAdapter.notifyDataSetChanged();
								// 设置选中的位置
								if (mTeamArrayAdapter.getCount() <= mMaxpagesize) {
									mListView.setSelection(0);
								}
							}
							break;
						// Stored user info, account and password are removed only when user info
						// exists; the tab activity is then asked to refresh its tabs.
						case 401:// 清除本地登录信息并刷新标签
						{
							FragmentActivity activity = getActivity();
							if (activity != null) {
								IxroNexApplication app = IxroNexApplication
										.getApplication();
								if (app != null) {
									Useritem useritem = ((Useritem) app
											.getUserinfo());
									if (useritem != null) {
										app.removeUserInfoWithJson();
										app.removeUserinfo();
										app.removeAccount();
										app.removePasswad();
									}
								}
								if (activity instanceof IxronexTabFragmentActivity) {
									IxronexTabFragmentActivity ugtfa = (IxronexTabFragmentActivity) activity;
									if (ugtfa != null)
										ugtfa.updataTab();
								}
							}
						}
							break;
						// Any other code shows the server's info in place of an empty list, or
						// turns the footer into a retry button when rows are already shown.
						default:
							if (mListView != null && mTeamArrayAdapter != null
									&& mTeamArrayAdapter.getCount() == 0) {
								mListView.setVisibility(View.GONE);
								setLoadinfoText(teams.getInfo());
							} else if (mFooterView != null) {
								TextView loadmoreinfo = (TextView) mFooterView
										.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo.setText("加载失败，点击重新加载！");
								loadmoreinfo
										.setOnClickListener(onClickListener);
								loadmoreinfo
										.setVisibility(View.VISIBLE);
								loadmoreinfo.setEnabled(true);
							}
							break;
						}
					}
					// A separate check rather than an else: each reply matches at most one tag and
					// runs the same steps with the team-list parser.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeamlist.value()) {
						teams = JSONParser.teamlist(JSONParser.decode(uRequest
								.getResponseString()));
						if (teams == null) {
							if (mTeamArrayAdapter.getCount() == 0) {
								setLoadinfoText(uRequest.getErrorMessage());
							} else if (mFooterView != null) {
								TextView loadmoreinfo = (TextView) mFooterView
										.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo.setText("加载失败，点击重新加载！");
								loadmoreinfo.setOnClickListener(onClickListener);
								loadmoreinfo.setEnabled(true);
								loadmoreinfo.setVisibility(View.VISIBLE);
							}
							return;
						}
						if (teams.getStatus().equals(LibJson.JSON_ERROR)
								&& teams.getInfo() != null
								&& teams.getData_code() == -1) {
							return;
						}

						int code = teams.getData_code();
						switch (code) {
						case 200:
							mTeamArrayAdapter.setOp_flag(teams.getOp_flag());
							mTeamArrayAdapter.addAll(teams.getRows());
							if (mFooterView != null
									&& mTeamArrayAdapter.getCount() == teams
											.getTotalcount()) {
								TextView loadmoreinfo = (TextView) mFooterView
										.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo.setVisibility(View.GONE);
								loadmoreinfo.setOnClickListener(null);
							} else {
								TextView loadmoreinfo = (TextView) mFooterView
										.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo
										.setVisibility(View.VISIBLE);
								loadmoreinfo.setEnabled(true);
							}
							if (mTeamArrayAdapter.size() == 0) {
								// Message shown when the team list has no certified teams.
								setLoadinfoText("当前尚没有认证的球队");
								mListView.setVisibility(View.GONE);
							} else {
								setLoadinfovisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								mTeamArrayAdapter.notifyDataSetChanged();
								// 设置选中的位置
								if (mTeamArrayAdapter.getCount() <= mMaxpagesize) {
									mListView.setSelection(0);
								}
							}
							break;
						case 401:// 清除本地登录信息并刷新标签
						{
							FragmentActivity activity = getActivity();
							if (activity != null) {
								IxroNexApplication app = IxroNexApplication
										.getApplication();
								if (app != null) {
									Useritem useritem = ((Useritem) app
											.getUserinfo());
									if (useritem != null) {
										app.removeUserInfoWithJson();
										app.removeUserinfo();
										app.removeAccount();
										app.removePasswad();
									}
								}
								if (activity instanceof IxronexTabFragmentActivity) {
									IxronexTabFragmentActivity ugtfa = (IxronexTabFragmentActivity) activity;
									if (ugtfa != null)
										ugtfa.updataTab();
								}
							}
						}
							break;
						default:
							if (mListView != null && mTeamArrayAdapter != null
									&& mTeamArrayAdapter.getCount() == 0) {
								mListView.setVisibility(View.GONE);
								setLoadinfoText(teams.getInfo());
							} else if (mFooterView != null) {
								TextView loadmoreinfo = (TextView) mFooterView
										.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo.setText("加载失败，点击重新加载！");
								loadmoreinfo
										.setOnClickListener(onClickListener);
								loadmoreinfo.setEnabled(true);
								loadmoreinfo
										.setVisibility(View.VISIBLE);
							}
							break;
						}
					}
				}

			}
		});

	}

	/**
	 * Same token and attachment guards as onSuccess; on the UI thread the error message replaces
	 * an empty list, or the footer becomes a retry button when rows are shown.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {

		Long currentTimeMillis = (Long) uRequest.userInfos
				.get("currentTimeMillis");
		if (currentTimeMillis == null
				|| !currentTimeMillis.equals(mCurrentTimeMillis)) {
			return;
		}
		FragmentActivity activity = getActivity();
		if (activity == null || !isAdded() || isDetached() || isRemoving()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (uRequest != null) {
				}
				{
					if (mListView != null && mTeamArrayAdapter != null
							&& mTeamArrayAdapter.getCount() == 0) {
						mListView.setVisibility(View.GONE);
						setLoadinfoText(uRequest.getErrorMessage());
					} else if (mFooterView != null) {
						TextView loadmoreinfo = (TextView) mFooterView
								.findViewById(R.id.list_item_for_footerview_loadmore_info);
						loadmoreinfo.setText("加载失败，点击重新加载！");
						loadmoreinfo
								.setOnClickListener(onClickListener);
						loadmoreinfo.setEnabled(true);
						loadmoreinfo.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 功能 : 创建回调
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		// Clears the list, sets the footer to a disabled loading text, takes a new token so
		// replies from the old segment are dropped, relabels the toolbar button and requests the
		// first page of the chosen segment.
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mListView != null && mTeamArrayAdapter != null
					&& mFooterView != null) {
				mTeamArrayAdapter.clear();
				mTeamArrayAdapter.notifyDataSetChanged();
				CustomToobar toobar = getToobar();
				TextView loadmoreinfo = (TextView) mFooterView
						.findViewById(R.id.list_item_for_footerview_loadmore_info);
				loadmoreinfo.setText(getString(R.string.lib_string_loading));
				loadmoreinfo.setEnabled(false);
				mCurrentTimeMillis = System.currentTimeMillis();
				if (checkedId == 0) {
					toobar.getRightButton().setText(getString(R.string.create));
					getMyteam(0, mMaxpagesize, mCurrentTimeMillis);
				} else
					if (checkedId == 1) {
					toobar.getRightButton().setText(
							getString(R.string.lib_string_search));
					getTeamlist(0, mMaxpagesize, mCurrentTimeMillis);
				}
			}
		}
	};

	/**
	 * Loads the next page when scrolling stops with the footer as the last visible item. The
	 * list's count includes the footer, so with 20 rows the count is 21, the footer sits at
	 * position 20, and the request uses start 20.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 静止
			{
				int lastVisiblePosition = mListView.getLastVisiblePosition();
				if (lastVisiblePosition == (mListView.getCount() - 1)) {
					TextView loadmoreinfo = (TextView) mFooterView
							.findViewById(R.id.list_item_for_footerview_loadmore_info);
					// Visible and enabled means no load is pending and more rows remain; disabling
					// it here stops a second stop-scroll from sending a duplicate request before
					// the reply re-enables it.
					if (loadmoreinfo.getVisibility() == View.VISIBLE
							&& loadmoreinfo.isEnabled()) {
						loadmoreinfo.setText(getString(R.string.lib_string_loading));
						loadmoreinfo.setEnabled(false);
						mCurrentTimeMillis = System.currentTimeMillis();
						int checkid = mSegmentedRadioGroup
								.getCheckedRadioButtonId();
						// An unchecked group (-1) is treated as segment 0, as in onResume.
						if (checkid == -1){
							checkid = 0;
						}
						if (checkid == 0) {
							getMyteam(mTeamArrayAdapter.getCount(),
									mMaxpagesize, mCurrentTimeMillis);
						} else
							if (checkid == 1) {
							getTeamlist(mTeamArrayAdapter.getCount(),
									mMaxpagesize, mCurrentTimeMillis);
						}
					}
				}
				mListView.getFirstVisiblePosition();
			}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滚动做惯性运动
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 正在滚动
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	/**
	 * Retry handler attached to the footer after a failed load; quick repeated taps are ignored
	 * through ClickUtil, and the request resumes paging at the current row count with a fresh
	 * token.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!ClickUtil.isFastDoubleClick()) {
				TextView loadmoreinfo = (TextView) v;
				loadmoreinfo.setText(getString(R.string.lib_string_loading));
				loadmoreinfo.setEnabled(false);
				mCurrentTimeMillis = System.currentTimeMillis();
				int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
				if (checkid == -1)
					checkid = 0;
				if (checkid == 0) {
					getMyteam(mTeamArrayAdapter.getCount(), mMaxpagesize,
							mCurrentTimeMillis);
				} else
					if (checkid == 1) {
					getTeamlist(mTeamArrayAdapter.getCount(), mMaxpagesize,
							mCurrentTimeMillis);
				}
			}
		}
	};

	/**
	 * Opens the tapped team, passing the Team plus its join and op flags; a join flag of exactly
	 * "y" opens the feed list, while any other or empty flag opens the detail screen.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!ClickUtil.isFastDoubleClick()) {
				// Filters out the footer: with 20 rows the footer is at position 20, and 20 + 1 >
				// 20 so the tap is ignored.
				if ((position + 1) <= mTeamArrayAdapter.size()) {// 剔除mFooterView的点击事件
					Team team = (Team) mTeamArrayAdapter.getItem(position);
					if (team != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("team", team);
						bundle.putString("join_flag", team.getJoin_flag());
						bundle.putString("op_flag", team.getOp_flag());
						if (team != null) {
							String classname;
							if (TextUtils.isEmpty(team.getJoin_flag())
									|| !team.getJoin_flag().equals("y")) {
								classname = TeamsdetailFragment.class.getName();
							} else {
								classname = TeamfeedlistFragment.class
										.getName();
							}
							Fragment fragment = Fragment.instantiate(
									getActivity(), classname, bundle);
							FragmentTransaction ft = getActivity()
									.getSupportFragmentManager()
									.beginTransaction();
							ft.add(R.id.lib_app_viewcontroller, fragment,
									classname);
							ft.addToBackStack(classname);
							ft.commit();
						}
					}
				}
			}
		}
	};

	/**
	 * Sets the loading state on the calling thread, then builds start and count params on a pool
	 * thread and hands them, the token and this fragment as the callback to the network layer. An
	 * empty list is hidden behind the loading text; otherwise the list stays visible and the
	 * footer shows progress. Nothing is requested while the adapter is null.
	 */
	public void getMyteam(final int start, final int count,
			final long currentTimeMillis) {
		if (mTeamArrayAdapter != null) {
			if (mTeamArrayAdapter.getCount() == 0) {
				mListView.setVisibility(View.GONE);
				this.setLoadinfoText(getResources().getString(
						R.string.lib_string_loading));
			} else {
				mListView.setVisibility(View.VISIBLE);
			}

			IxroNexApplication app = IxroNexApplication.getApplication();
			if (app != null) {
				IxronexNetInterfaces net = app.getNetInterfaces();
				net.getCachedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						IxroNexApplication app = IxroNexApplication
								.getApplication();
						if (app != null) {
							IxronexNetInterfaces net = app.getNetInterfaces();
							RequestParams params = net
									.publicParamsForRequest();
							params.put("start", String.valueOf(start));
							params.put("count", String.valueOf(count));
							net.myteam(getActivity(), params,
									currentTimeMillis, start, count,
									TeamFragment.this);
						}
					}
				});
			}
		}
	}

	/**
	 * Same loading state and pool thread as getMyteam, but start, count and the token go straight
	 * to the network call without building params here.
	 */
	public void getTeamlist(final int start, final int count,
			final long currentTimeMillis) {
		if (mTeamArrayAdapter != null) {
			if (mTeamArrayAdapter.getCount() == 0) {
				mListView.setVisibility(View.GONE);
				this.setLoadinfoText(getResources().getString(
						R.string.lib_string_loading));
			} else {
				mListView.setVisibility(View.VISIBLE);
			}

			IxroNexApplication app = IxroNexApplication.getApplication();
			if (app != null) {
				IxronexNetInterfaces net = app.getNetInterfaces();
				net.getCachedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						IxroNexApplication app = IxroNexApplication
								.getApplication();
						if (app != null) {
							IxronexNetInterfaces net = app.getNetInterfaces();
							net.teamlist(getActivity(), currentTimeMillis,
									start, count, TeamFragment.this);
						}
					}
				});
			}
		}
	}
}
