/*
 * Shows a team's home screen: a grid of menu entries that open other team screens, a header with
 * the team's logo, name, slogan and member count, and a feed list that loads one page at a time.
 * Loading starts 600 ms after the view is built, with a runnable that shows the cached feed and
 * then asks the network layer on a thread pool for the first page. Responses come back through
 * onSuccess and onFailure, which move to the UI thread and branch on the request tag, feed or
 * match info. The field mRequestStart, written when a page is requested and read in setData,
 * decides whether the rows are replaced or appended. Tapping a feed row opens a detail screen
 * chosen by the row's action; some match rows first fetch match info and open a screen once that
 * reply arrives.
 */
package com.ixronex.app.tab.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.Checker.PassHandler;
import com.android.lib.Checker.Resource;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.http.UDLimitedDBCache;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.configuration.Config_Match.Action;
import com.ixronex.app.configuration.Config_Match.Type;
import com.ixronex.app.net.IxronexNetConfiguration;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.net.IxronexNetInterfaces.IxronexNetRequestTag;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.account.AccountdetailFragment;
import com.ixronex.app.tab.team.account.AccountlistFragment;
import com.ixronex.app.tab.team.activity.ActivityDetailsFragment;
import com.ixronex.app.tab.team.activity.ActivitylistFragment;
import com.ixronex.app.tab.team.adapter.TeamfeedlistArrayAdapter;
import com.ixronex.app.tab.team.match.MatchEndFragment;
import com.ixronex.app.tab.team.match.MatchPKEndFragment;
import com.ixronex.app.tab.team.match.MatchPKingFragment;
import com.ixronex.app.tab.team.match.MatchdeatilMultiFragment;
import com.ixronex.app.tab.team.match.MatchdeatilSingleFragment;
import com.ixronex.app.tab.team.match.MatchlistFragment;
import com.ixronex.app.tab.team.member.TeammanagementFragment;
import com.ixronex.app.tab.team.resource.Account;
import com.ixronex.app.tab.team.resource.Match;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.Teamfeed;
import com.ixronex.app.tab.team.resource.TeamfeedList;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.UMengShareUtil;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

/**
 * Implements LibNetInterfaceHandler so the feed and match-info requests report back here, and
 * SummondetailtargetFragment.Callback so a summon target screen opened from the feed can trigger a
 * first-page reload.
 */
public class TeamfeedlistFragment extends LibFragmentController implements
		LibNetInterfaceHandler, SummondetailtargetFragment.Callback {
	
	private RelativeLayout mFooterView;
	private ListView mListView;
	private View mHeaderview;
	private TeamfeedlistArrayAdapter mTeamfeedlistArrayAdapter;
	/**
	 * Passed as the request's count. The next page starts at the adapter's current row count, so
	 * after 10 rows the next request asks for start 10 and count 10.
	 */
	private int mMaxpagesize = 10;
	/**
	 * Start offset of the latest feed request. 0 replaces the rows, anything else appends them.
	 */
	private int mRequestStart = 0;
	/**
	 * Set in onStop and cleared in onResume, so a resume after a stop can restart the feed load.
	 */
	private boolean mStopped = false;
	/**
	 * Taken from the tapped match row before its match info is requested, and read when that reply
	 * arrives for the doing and done states. Only the last tap's value is kept, and a
	 * create_rounds_match tap leaves it unchanged, so it holds an earlier tap's value or -1.
	 */
	private int round_id = -1;
	/**
	 * Shared by every instance. The team logo drawable stands in while loading, for an empty URL
	 * and on failure, and images fade in over 300 ms. RGB_565 uses two bytes per pixel instead of
	 * four, at the cost of alpha.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.teamlogo)
	.showImageForEmptyUri(R.drawable.teamlogo)
	.showImageOnFail(R.drawable.teamlogo)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.displayer(new FadeInBitmapDisplayer(300))
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.EXACTLY)
	.build();
	
	/**
	 * Styles the back button as text plus a 14 by 23 pixel arrow set by the bounds below, and sets
	 * the title. The share button only gets its background here; setData makes it visible once a
	 * feed reply carries share data.
	 */
	@SuppressLint("NewApi") @Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		if(leftbtn != null) {
			LayoutParams layoutParams = (LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16.0f);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if(title != null) {
			title.setText(getResources().getString(R.string.teamhome));
			title.setVisibility(View.VISIBLE);
		}
		if(rigthbtn != null) {
			Drawable dr = DrawableUtil.getDrawable(context, R.drawable.button_share);
			// setBackground needs API 16, which is why the method carries the NewApi suppression.
			rigthbtn.setBackground(dr);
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
	 * Dispatches on the clicked id. Each menu entry clones the arguments, so the new screen gets
	 * its own copy holding "team", and adds that screen on top of this one inside
	 * lib_app_viewcontroller, pushed to the back stack under its class name so Back returns here.
	 * Nothing opens when the fragment has no arguments.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn:
			UMengShareUtil.openShare(getActivity());
			break;

		// Records an analytics event before navigating; the member, match, activity and account
		// entries do the same.
		case R.id.team_home_teamconstitution:
			MobclickAgent.onEvent(getActivity(), "teamconstitution");
			Bundle bundle = getArguments();
			if (bundle != null) {
				Bundle newBundle = (Bundle) bundle.clone();
				String classname = TeamConstitutionFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				Fragment fragment = Fragment.instantiate(
						TeamfeedlistFragment.this.getActivity(), classname,
						newBundle);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname)
				.commit();
			}
			break;
		case R.id.team_home_teamdetail:
			bundle = getArguments();
			if (bundle != null) {
				Bundle newBundle = (Bundle) bundle.clone();
				String classname = TeamdetailFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				Fragment fragment = Fragment.instantiate(
						TeamfeedlistFragment.this.getActivity(), classname,
						newBundle);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname)
				.commit();
			}
			break;
		case R.id.app_tab_homepage_menus_index_plane:
			bundle = getArguments();
			if (bundle != null) {
				Bundle newBundle = (Bundle) bundle.clone();
				String classname = TeamstyleFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				Fragment fragment = Fragment.instantiate(
						TeamfeedlistFragment.this.getActivity(), classname,
						newBundle);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname)
				.commit();
			}
			break;
		// Besides the cloned arguments, the member screen also gets the team id as the string
		// "team_id"; nothing opens when "team" is missing.
		case R.id.team_home_teammemberlist:
			MobclickAgent.onEvent(getActivity(), "teammemberlist");
			bundle = getArguments();
			if (bundle != null) {
				Team team = (Team) bundle.getSerializable("team");
				if (team != null) {
					String team_id = String.valueOf(team.getId());
					if (!TextUtils.isEmpty(team_id)) {
						Bundle args = (Bundle) bundle.clone();
						args.putString("team_id", team_id);
						String classname = TeammanagementFragment.class.getName();
						FragmentTransaction tx = getActivity()
								.getSupportFragmentManager().beginTransaction()
								.addToBackStack(classname);
						TeammanagementFragment fragment = (TeammanagementFragment) Fragment.instantiate(
								TeamfeedlistFragment.this.getActivity(), classname,
								args);
						tx.add(R.id.lib_app_viewcontroller, fragment, classname)
						.commit();
					}
				}
			}
			break;
		case R.id.team_home_matchlist:
			MobclickAgent.onEvent(getActivity(), "match");
			bundle = getArguments();
			if (bundle != null) {
				Bundle args = (Bundle) bundle.clone();
				String classname = MatchlistFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				Fragment fragment = Fragment.instantiate(
						TeamfeedlistFragment.this.getActivity(), classname,
						args);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname)
				.commit();
			}
			break;
		case R.id.team_home_activitylist:
			MobclickAgent.onEvent(getActivity(), "activitylist");
			bundle = getArguments();
			if (bundle != null) {
				Bundle newBundle = (Bundle) bundle.clone();
				String classname = ActivitylistFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				Fragment fragment = Fragment.instantiate(
						TeamfeedlistFragment.this.getActivity(), classname,
						newBundle);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname)
				.commit();
			}
			break;
		case R.id.team_home_accountlist:
			MobclickAgent.onEvent(getActivity(), "accountlist");
			bundle = getArguments();
			if (bundle != null) {
				Bundle newBundle = (Bundle) bundle.clone();
				String classname = AccountlistFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				Fragment fragment = Fragment.instantiate(
						TeamfeedlistFragment.this.getActivity(), classname,
						newBundle);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname)
				.commit();
			}
			break;
			// Toggles the extra menu row; any state other than VISIBLE, including INVISIBLE, turns
			// it VISIBLE.
			case R.id.team_home_more:
				View view = getViewById(R.id.team_home_more_menus);
				if(view != null) {
					int visibility = view.getVisibility();
					if(visibility == View.VISIBLE) {
						view.setVisibility(View.GONE);
					}else {
						view.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
	}

	/**
	 * Pushed messages are ignored by this screen.
	 */
	@Override
	public void pushMessage(Message msg) {

	}

	/**
	 * Builds the menu grid, the list with its header and footer, and an empty adapter, then
	 * schedules the first load.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_home, null);
		setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
		// Screen density, e.g. 1.5; initMenus multiplies it into the icon size.
		float scale = getResources().getDisplayMetrics().density;
		// Each row holds the view id, icon drawable, density and label, in the order and types
		// initMenus casts them to: Integer, Integer, Float, String.
		Object[][] menusinfo = new Object[][]{
											{R.id.team_home_teamdetail,R.drawable.ic_info,scale,"球队资料"},
											{R.id.team_home_teamconstitution,R.drawable.ic_paper,scale,"球队章程"},
											{R.id.app_tab_homepage_menus_index_plane,R.drawable.ic_style,scale,"球队风采"},
											{R.id.team_home_teammemberlist,R.drawable.ic_team,scale,"队员名单"},
											{R.id.team_home_matchlist,R.drawable.ic_cup,scale,"比赛"},
											{R.id.team_home_activitylist,R.drawable.ic_flag,scale,"球队活动"},
											{R.id.team_home_accountlist,R.drawable.ic_money,scale,"财务"},
											{R.id.team_home_more,R.drawable.ic_more,scale,"更多"}
											};
		initMenus(view,menusinfo);
		mListView = (ListView) view.findViewById(R.id.team_home_listview);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setOnScrollListener(onScrollListener);
		mHeaderview = inflater.inflate(R.layout.headerview_teamfeedlist, null);
		// Tapping the header opens the same team detail screen as the detail menu entry, with a
		// guard against fast double taps.
		mHeaderview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					Bundle bundle = getArguments();
					if (bundle != null) {
						Bundle newBundle = (Bundle) bundle.clone();
						String classname = TeamdetailFragment.class.getName();
						FragmentTransaction tx = getActivity()
								.getSupportFragmentManager().beginTransaction()
								.addToBackStack(classname);
						Fragment fragment = Fragment.instantiate(
								TeamfeedlistFragment.this.getActivity(), classname,
								newBundle);
						tx.add(R.id.lib_app_viewcontroller, fragment, classname)
						.commit();
					}
				}
			}
		});
		mListView.addHeaderView(mHeaderview);
		mFooterView = (RelativeLayout) inflater.inflate(R.layout.list_item_for_footerview_loadmore, null);
		TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
		// The footer text starts without a click handler; only a failed page load installs
		// onClickListener on it, turning it into a retry button.
		loadmoreinfo.setOnClickListener(null);
		mListView.addFooterView(mFooterView);
		// Starts empty; rows arrive only through setData.
		mTeamfeedlistArrayAdapter = new TeamfeedlistArrayAdapter(getActivity(), null);
		mListView.setAdapter(mTeamfeedlistArrayAdapter);
		// Routes the toolbar buttons and every menu entry to this fragment, whose clicks reach
		// onClickAction.
		setOnClickListeners(view,R.id.toobar_left_btn,R.id.toobar_right_btn,R.id.team_home_teamdetail,R.id.team_home_teamconstitution,R.id.app_tab_homepage_menus_index_plane,R.id.team_home_teammemberlist,R.id.team_home_matchlist,R.id.team_home_activitylist,R.id.team_home_accountlist,R.id.team_home_more);
		// Cache load and first fetch run 600 ms later. onStop removes this runnable, and onResume
		// posts it again while the feed is still empty.
		postDelayedInMillis(getTeamfeedlist_runnable,600);
		return view;
	}
	/**
	 * Sets this fragment as listener for each id; every id must resolve to a view, since the
	 * lookup result is used unchecked.
	 */
	@Override
	public void setOnClickListeners(Integer... id) {
		List<Integer> ids = Arrays.asList(id);
		for (int i = 0,size = ids.size(); i < size; i++) {
			View view = getViewById(ids.get(i));
			view.setOnClickListener(this);
		}
	}
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * Acts only after onStop has run. The footer text is enabled again because the request that
	 * would have enabled it may have been cancelled by onStop. The load is scheduled again only
	 * when no rows exist yet, and any pending copy is removed first so at most one stays queued.
	 */
	@Override 
	public void onResume() {
		super.onResume();
		if(mStopped) {
			mStopped = false;
			if(mFooterView != null) {
				mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info).setEnabled(true);
			}
			if(mTeamfeedlistArrayAdapter != null && mTeamfeedlistArrayAdapter.getCount() == 0) {
				removeCallbacks(getTeamfeedlist_runnable);
				postDelayedInMillis(getTeamfeedlist_runnable,600);
			}
		}
	}
	/**
	 * Drops a load that has not run yet, marks the stop for onResume, and asks the network layer
	 * to cancel requests carrying the feed tag. Match-info requests are not cancelled here.
	 */
	@Override 
	public void onStop() {
		removeCallbacks(getTeamfeedlist_runnable);
		mStopped = true;
		IxroNexApplication _app = IxroNexApplication.getApplication();
		if(_app != null) {
			_app.getNetInterfaces().cancelRequestClientwithKey(getActivity(), IxronexNetRequestTag.NetRequestTagTeamfeedlist.value());
		}
		super.onStop();
	}
	@Override 
	public void onDestroyView() {
		// Strips drawables and listeners before the base class tears down the view.
		recycle();
		super.onDestroyView();
	}
	@Override 
	public void onDestroy() {
		super.onDestroy();
	}
    /**
     * Detaches list listeners, removes header and footer, clears row images, empties the adapter,
     * and removes compound drawables from the toolbar back button and the menu entries. Each
     * compound drawable is cast to StateListDrawable, so the icons must be of that type or the
     * cast throws.
     */
    @SuppressLint("NewApi")
	private void recycle(){
    	System.gc();
    	if(mListView != null) {
    		mListView.setOnItemClickListener(null);
    		mListView.setOnScrollListener(null);
    		if(mHeaderview != null) {
    			TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
    			loadmoreinfo.setOnClickListener(null);
    			ImageView submenu = (ImageView) mHeaderview.findViewById(R.id.adapter_accountlist_submenu);
    			submenu.setImageResource(0);
    			mHeaderview.setOnClickListener(null);
    			mHeaderview.setBackgroundResource(0);
    			mListView.removeHeaderView(mHeaderview);
    		}
    		if(mFooterView != null) {
    			mListView.removeFooterView(mFooterView);
    		}
    		// Only rows attached to the list at this moment are reached; views the list keeps for
    		// reuse off screen are not among its children.
    		for (int i = 0,listchildsize = mListView.getChildCount(); i < listchildsize; i++) {
				View view = mListView.getChildAt(i);
				if(view != null) {
					view.setBackgroundResource(0);
					ImageView headimg = (ImageView) view.findViewById(R.id.adapter_teamfeedlist_headimg);
					if(headimg != null) {
						headimg.setImageResource(0);
					}
				}
			}
    		
    		
    		mListView.destroyDrawingCache();
    		mTeamfeedlistArrayAdapter.clear();
    	}
    	
    	
    	// Toolbar cleanup: back arrow callbacks and filters cleared, then the share button's
    	// background removed.
    	CustomToobar toobar = getToobar();
    	if(toobar != null) {
			Button button = toobar.getLeftButton();
			if(button != null) {
				Drawable[] drawables = button.getCompoundDrawables();
				for (int j = 0,size = drawables.length; j < size; j++) {
					Drawable drawable = drawables[j];
					if(drawable != null) {
						drawable.setCallback(null);
						StateListDrawable sld = (StateListDrawable) drawable;
						sld.clearColorFilter();
						sld.setCallback(null);
					}
				}
				button.setCompoundDrawables(null, null, null, null);
			}
			button = toobar.getRightButton();
			if(button != null) {
				button.setBackground(null);
			}
    		
    	}
    	View view = getViewById(R.id.team_home_menus);
    	if(view != null) {
    		view.setBackgroundResource(0);
    	}
    	TextView menutextView;
		// Covers every menu id, including one initMenus does not set up; ids without a view are
		// skipped by the null check.
		int[] menusinfo = new int[]{
				R.id.team_home_teamdetail,
				R.id.team_home_teamconstitution,
				R.id.app_tab_homepage_menus_index_plane,
				R.id.app_tab_homepage_menus_index_star,
				R.id.team_home_teammemberlist,
				R.id.team_home_matchlist,
				R.id.team_home_activitylist,
				R.id.team_home_accountlist,
				R.id.team_home_more
		};
		for (int i = 0,length = menusinfo.length; i < length; i++) {
			int id = Integer.valueOf(menusinfo[i]);
			menutextView = (TextView) getViewById(id);
			if(menutextView != null) {
				Drawable[] drawables = menutextView.getCompoundDrawables();
				for (int j = 0,size = drawables.length; j < size; j++) {
					Drawable drawable = drawables[j];
					if(drawable != null) {
						drawable.setCallback(null);
						StateListDrawable sld = (StateListDrawable) drawable;
						sld.clearColorFilter();
						sld.setCallback(null);
					}
				}
				menutextView.setCompoundDrawables(null, null, null, null);
			}
		}
		
		System.gc(); 	
    }
    
    /**
     * Retry handler for the footer text. It disables the text so repeated taps do nothing until
     * onSuccess enables it again, then requests the page that starts after the current rows.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (!ClickUtil.isFastDoubleClick()) {
				v.setEnabled(false);
				Team team = null;
				Bundle bundle = getArguments();
				if (bundle != null) {
					team = (Team) bundle.getSerializable("team");
				}
				if(team != null) {
					getTeamfeedlist(String.valueOf(team.getId()),mTeamfeedlistArrayAdapter.getCount(), mMaxpagesize);
				}
			}
		}
	};

    /**
     * Loads the next page once scrolling stops on the last position. ListView counts header and
     * footer in getCount, e.g. 10 rows give 12 positions, and index 11 is the footer. The footer
     * text must be visible and enabled for the request to start.
     */
    private OnScrollListener onScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// The list counts header and footer, so this matches only when the footer itself
				// is showing.
				if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
					TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					// The enabled flag doubles as a busy flag: cleared here before the request,
					// set again by onSuccess for the feed tag, by onResume, and by the retry
					// paths.
					if (loadmoreinfo.getVisibility() == View.VISIBLE && loadmoreinfo.isEnabled()) {
						loadmoreinfo.setEnabled(false);
						Team team = null;
						Bundle bundle = getArguments();
						if (bundle != null) {
							team = (Team) bundle.getSerializable("team");
						}
						if(team != null) {
							getTeamfeedlist(String.valueOf(team.getId()),mTeamfeedlistArrayAdapter.getCount(), mMaxpagesize);
						}
					}
				}
				
				mListView.getFirstVisiblePosition();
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
	 * Shows cached rows first so the screen is not blank, then requests page 0. With no cache
	 * entry setData receives null and leaves the list untouched.
	 */
	private Runnable getTeamfeedlist_runnable = new Runnable() {
		
		@Override
		public void run() {
			Team team = null;
			Bundle bundle = getArguments();
			if (bundle != null) {
				team = (Team) bundle.getSerializable("team");
			}
			if(team != null) {
				setData(loadcache(String.valueOf(team.getId())));
				getTeamfeedlist(String.valueOf(team.getId()),0, mMaxpagesize);
			}
		}
	};



    
    /**
     * Public first-page reload. It does nothing when the fragment is detached, the view has not
     * built its adapter yet, or the arguments carry no team.
     */
    public void updata() {
    	Team team = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			team = (Team) bundle.getSerializable("team");
		}
    	if(!isDetached() && mTeamfeedlistArrayAdapter != null && team != null) {
    		getTeamfeedlist(String.valueOf(team.getId()), 0,mMaxpagesize);
    	}
    }
 
 
 
 
 
 
 
 
//初始化
 private void initMenus(View view,Object[][]... objects) {
	 Object[][] menulist = (Object[][]) Arrays.asList(objects).get(0);
		for (int i = 0,length = menulist.length; i < length; i++) {
			int id = (Integer) menulist[i][0];
			int drawableID = (Integer) menulist[i][1];
			float scale = (Float) menulist[i][2];
			String title = (String) menulist[i][3];
			TextView menutextView = (TextView) view.findViewById(id);
			if(menutextView != null) {
				menutextView.setPadding(0, 0, 0, 0);
				menutextView.setText(title);
				int size = (int) (32 * scale + 0.5f);
				Drawable drawable = DrawableUtil.getDrawable(view.getContext(), drawableID);
				drawable.setBounds(0, 0, size, size);
				menutextView.setCompoundDrawables(null, drawable, null, null);
				menutextView.setCompoundDrawablePadding((int)(0 * scale + 0.5f));
			}
		}
	}

 
 
 
 
 
 
 
 
					/**
					 * Header lookups; each returns null before the header is inflated and searches
					 * the header on every call.
					 */
					private CircleImageView getTeamlogo() {
						return mHeaderview == null ? null : (CircleImageView)mHeaderview.findViewById(R.id.headerview_teamfeedlist_logo);
					}
					
					private TextView getTeamname() {
						return mHeaderview == null ? null : (TextView) mHeaderview.findViewById(R.id.headerview_teamfeedlist_title);
					}
					
					private TextView getTeammemo() {
						return mHeaderview == null ? null : (TextView) mHeaderview.findViewById(R.id.headerview_teamfeedlist_teamprofile);
					}
					
					private TextView getTeammembers() {
						return mHeaderview == null ? null : (TextView) mHeaderview.findViewById(R.id.headerview_teamfeedlist_members);
					}

    /**
     * Enter slides up into view, exit slides down out of it; transit and nextAnim are not
     * consulted.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
    	Animator animator;
    	if (enter) {
        	animator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
        } else {
        	animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
        }
        return animator;
    }
    
	/**
	 * Replaces every adapter row with item's rows for the first page, and appends them for pages
	 * requested with start > 0; a null item changes nothing. No rows hides the list and shows the
	 * empty-feed text. Name and
	 * slogan are only overwritten when non-empty, so earlier text stays otherwise.
	 */
	private void setData(TeamfeedList item) {
		if(item != null) {
			if(mRequestStart == 0) {
				mTeamfeedlistArrayAdapter.clear();
			}
			// getRows must not be null, since its rows go straight into the adapter.
			mTeamfeedlistArrayAdapter.addAll(item.getRows());
			if(mTeamfeedlistArrayAdapter.size() == 0) {
				setLoadinfoText(getResources().getString(R.string.temporarily_without_any_dynamic));
				mListView.setVisibility(View.GONE);
			}else {
				CustomToobar toobar = getToobar();
				if(toobar != null) {
					// Share data both configures sharing and shows the share button; nothing here
					// hides it again, so it stays once shown.
					if(item.getShare() != null) {
						UMengShareUtil.setShare(getActivity(), item.getShare());
						toobar.getRightButton().setVisibility(View.VISIBLE);
					}
				}
				// The logo is loaded by URL with the shared options, so an empty or failed URL
				// shows the team logo drawable.
				CircleImageView logo = getTeamlogo();
				if(logo != null) {
					ImageLoader.getInstance().displayImage(item.getLogo_url(), logo, options);
				}
				TextView textView = getTeamname();
				if(textView != null) {
					if(!TextUtils.isEmpty(item.getName())) {
						textView.setText(item.getName());
					}
				}
				textView = getTeammemo();
				if(textView != null) {
					if(!TextUtils.isEmpty(item.getSlogon())) {
						textView.setText(item.getSlogon());
					}
				}
				textView = getTeammembers();
				if(textView != null) {
					// Always rewritten, e.g. a member count of 12 gives the label, then 12, then
					// the unit.
					textView.setText("队员: "+item.getMembers()+"人");
				}
				
				// Hides the loading or empty text that initView or an earlier empty result put up.
				setLoadinfovisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// Jumps back to the top when the rows were just replaced.
				if(mRequestStart == 0) {
					mListView.setSelection(0);
				}
				mTeamfeedlistArrayAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Looks up the cached feed reply under a key built from the feed configuration value followed
	 * by the team id, decodes the bytes as UTF-8 and parses them like a network reply. Returns
	 * null when the application, id, cache, entry or text is missing or empty. UTF-8 support is
	 * required on every Java platform, so the catch only logs.
	 */
	private TeamfeedList loadcache(String team_id) {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if(app != null) {
			if(!TextUtils.isEmpty(team_id)) {
				UDLimitedDBCache uDbCache = app.getNetInterfaces().getCache();
				if(uDbCache != null) {
					String cachekey = new StringBuilder(String.valueOf(IxronexNetConfiguration.teamfeedlist)).append(team_id).toString();
					byte[] cachedbyte = uDbCache.cachedDataForKey(cachekey, false);
					if(cachedbyte != null) {
						try {
							String cachedDatastr = new String(cachedbyte, "UTF-8");
							if(!TextUtils.isEmpty(cachedDatastr)) {
								return JSONParser.teamfeedlist(JSONParser.decode(cachedDatastr));
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Records start before dispatching, because setData reads mRequestStart when the reply arrives
	 * to choose between replace and append. Only the latest start is kept. The request is built
	 * and sent on the network layer's cached thread pool, with team_id, start and count as
	 * strings, and its result reaches onSuccess or onFailure of this fragment.
	 */
	private void getTeamfeedlist(final String team_id,final int start,final int count) {
		mRequestStart = start;
		IxroNexApplication app = IxroNexApplication.getApplication();
		if(app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if(app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("team_id", team_id);
						params.put("start", String.valueOf(start));
						params.put("count", String.valueOf(count));
						net.teamfeedlist(TeamfeedlistFragment.this.getActivity(),params, team_id, TeamfeedlistFragment.this);
					}
				}
			});
		}
	}
	
	/**
	 * Requests one match's details on the thread pool; the reply, tagged as match info, is handled
	 * in onSuccess to choose which match screen to open.
	 */
	private void matchinfo(final String match_id) {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if(app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if(app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("match_id", match_id);
						net.matchinfo(TeamfeedlistFragment.this.getActivity(),null,params, TeamfeedlistFragment.this);
					}
				}
			});
		}
	}
	
	/**
	 * Opens a screen chosen by the tapped row's action string. Nothing happens unless the team has
	 * a non-empty op_flag. An action name unknown to Action.valueOf, or a non-numeric activity id,
	 * throws inside the try; the empty catch then leaves classname null, so nothing opens.
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!ClickUtil.isFastDoubleClick()) {
				String op_flag = null,team_id = null;
				Bundle bundle = getArguments();
				if (bundle != null) {
					Team team = (Team) bundle.getSerializable("team");
					op_flag = team.getOp_flag();
					team_id = String.valueOf(team.getId());
				}
				if (!TextUtils.isEmpty(op_flag)) {
					Bundle args = new Bundle();
					args.putString("team_id", team_id);
					args.putString("op_flag", op_flag);
					String classname = null;
					// list position 0 is the header view
					Teamfeed teamfeed = (Teamfeed) mTeamfeedlistArrayAdapter.getItem(position - 1);
					if(teamfeed != null) {
						if(!TextUtils.isEmpty(teamfeed.getAction())) {
							try {
								switch (Action.valueOf(teamfeed.getAction())) {
								// Keeps the match's round id for the reply, checks the network,
								// shows the loading view, and requests match info only once its
								// show animation has ended. Without match data a fixed prompt
								// appears and hides after 1000 ms.
								case create_round_match:
									if(teamfeed.getData() != null) {
										Match match = (Match) teamfeed.getData();
										round_id = match.getRound_id();
										new Checker(getActivity()).setPassHandler(new PassHandler() {
											
											@Override
											public void pass() {
												LibLoadingViewManager loadingViewController = getLoadingViewController();
												loadingViewController.setPrompttextt(getString(R.string.lib_string_loading));
												loadingViewController.setHideInfoview(false);
												loadingViewController
												.ShowLoadingView(new LibAnimationDelegate() {
													
													@Override
													public void onAnimationStart(LibLoadingViewManager loadManager,
														Animation animation) {
													}
													
													@Override
													public void onAnimationRepeat(LibLoadingViewManager loadManager,
														Animation animation) {
													}
													
													@Override
													public void onAnimationEnd(
														LibLoadingViewManager loadManager,
														Animation animation) {
														matchinfo(teamfeed.getObject_id());
													}
												});
											}
											
											@Override
											public void onFailure(Resource resource) {
											}
										}).check(Resource.NETWORK);
									}else {
										LibLoadingViewManager loadingViewController = getLoadingViewController();
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt("数据已删除");
										loadingViewController
										.ShowLoadingView(new LibAnimationDelegate() {
											@Override
											public void onAnimationStart(LibLoadingViewManager loadManager,
													Animation animation) {
											}
											 @Override
											public void onAnimationRepeat(LibLoadingViewManager loadManager,
													Animation animation) {
											}
											@Override
											public void onAnimationEnd(
													LibLoadingViewManager loadManager,
													Animation animation) {
												loadManager.setHideLoadingInMillis(1000);
											}
										});
									}
									break;
								// Same network check and loading flow as above but without data or
								// round id; the row's object id alone is the match id.
								case create_rounds_match:
									new Checker(getActivity()).setPassHandler(new PassHandler() {
										
										@Override
										public void pass() {
											LibLoadingViewManager loadingViewController = getLoadingViewController();
											loadingViewController.setPrompttextt(getString(R.string.lib_string_loading));
											loadingViewController.setHideInfoview(false);
											loadingViewController
											.ShowLoadingView(new LibAnimationDelegate() {
												
												@Override
												public void onAnimationStart(LibLoadingViewManager loadManager,
													Animation animation) {
												}
												
												@Override
												public void onAnimationRepeat(LibLoadingViewManager loadManager,
													Animation animation) {
												}
												
												@Override
												public void onAnimationEnd(
													LibLoadingViewManager loadManager,
													Animation animation) {
													matchinfo(teamfeed.getObject_id());
												}
											});
										}
										
										@Override
										public void onFailure(Resource resource) {
										}
									}).check(Resource.NETWORK);
									break;
								// Opens the summon detail with the row's object id as summon_id.
								case launch_pksummon:
									args.putString("team_id", team_id);
									args.putString("summon_id",teamfeed.getObject_id());
									classname = SummondetailFragment.class.getName();
									break;
								// The three target-side summon actions all open the same screen
								// with the object id as summon_team_id; the check below registers
								// this fragment as its callback.
								case launch_pksummon_target:
									args.putString("summon_team_id", teamfeed.getObject_id());
									classname = SummondetailtargetFragment.class.getName();
									break;
								case reject_sumon:
									args.putString("summon_team_id", teamfeed.getObject_id());
									classname = SummondetailtargetFragment.class.getName();
									break;
								case accept_summon:
									args.putString("summon_team_id", teamfeed.getObject_id());
									classname = SummondetailtargetFragment.class.getName();
									break;
								// Passes the account data on to the account detail; without data,
								// the same fixed prompt appears and hides after 1000 ms.
								case create_teamaccount:
									if(teamfeed.getData() != null) {
										Account account = (Account) teamfeed.getData();
										args.putSerializable("account", account);
										classname = AccountdetailFragment.class.getName();
									}else {
										LibLoadingViewManager loadingViewController = getLoadingViewController();
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt("数据已删除");
										loadingViewController
										.ShowLoadingView(new LibAnimationDelegate() {
											@Override
											public void onAnimationStart(LibLoadingViewManager loadManager,
													Animation animation) {
											}
											 @Override
											public void onAnimationRepeat(LibLoadingViewManager loadManager,
													Animation animation) {
											}
											@Override
											public void onAnimationEnd(
													LibLoadingViewManager loadManager,
													Animation animation) {
												loadManager.setHideLoadingInMillis(1000);
											}
										});
									}
									break;
								case create_activity:
								case accept_summon_activity:
									// Integer.valueOf throws NumberFormatException for a
									// non-numeric id, before classname is set.
									args.putInt("activity_id",Integer.valueOf(teamfeed.getObject_id()));
									classname = ActivityDetailsFragment.class.getName();
									break;
								}
							}catch (Exception e) {}
							if(!TextUtils.isEmpty(classname)) {
								FragmentTransaction tx = getActivity()
										.getSupportFragmentManager().beginTransaction()
										.addToBackStack(classname);
								Fragment fragment = Fragment.instantiate(
										TeamfeedlistFragment.this.getActivity(), classname,
										args);
								// The callback is set on the new instance before commit, so its
								// result can reload the feed through
								// summondetailtargetFragmentCallback.
								if(classname.equals(SummondetailtargetFragment.class.getName())) {
									SummondetailtargetFragment s = (SummondetailtargetFragment) fragment;
									s.setCallback(TeamfeedlistFragment.this);
								}
								tx.add(R.id.lib_app_viewcontroller, fragment, classname)
								.commit();
							}
						}
						
					}
				}
			}
			
		}
	};
	/**
	 * Start of a request needs no handling here.
	 */
	@Override
	public void onStart(UDHttpRequest uRequest) {
	}
	/**
	 * Runs the reply on the UI thread and drops it when the fragment has no activity. Feed
	 * replies: the footer is enabled again first so load-more can fire. An unparseable reply shows
	 * the error text only when no rows exist. An error status with info and data code -1 is
	 * ignored. Code 200 applies the page, 401 opens login, and other codes either replace the
	 * empty list with the server's info or turn the footer into a retry button.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(uRequest != null) {
						if(uRequest.tag == IxronexNetRequestTag.NetRequestTagTeamfeedlist.value()) {
							if(mFooterView != null) {
								mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info).setEnabled(true);
							}
							TeamfeedList item = JSONParser.teamfeedlist(JSONParser.decode(uRequest.getResponseString()));
							if(item == null) {
								if(mTeamfeedlistArrayAdapter.getCount() == 0) {
									setLoadinfoText(uRequest.getErrorMessage());
								}
							}else {
								if(item.getStatus().equals(LibJson.JSON_ERROR)&&item.getInfo()!=null&&item.getData_code() == -1) {
									//error
								}else {
									int code = item.getData_code();
									switch (code) {
									case 200:
										setData(item);
										break;
									// 304 leaves existing rows as they are; with none, it falls
									// back to the cached feed, or shows the empty-feed text when
									// the cache has no rows.
									case 304:
										if(mTeamfeedlistArrayAdapter.size() == 0) {
											Team team = null;
											Bundle bundle = getArguments();
											if (bundle != null) {
												team = (Team) bundle.getSerializable("team");
												
											}
											if(team != null) {
												TeamfeedList i = loadcache(String.valueOf(team.getId()));
												if (i == null || i.getRows().size() <= 0) {
													setLoadinfoText(getResources().getString(R.string.temporarily_without_any_dynamic));
													mListView.setVisibility(View.GONE);
												} else {
													setData(i);
												}
											}
										}
										break;
									// Adds the login screen on top with its back button shown; the
									// two flags are read by LoginFragment.
									case 401:
										Bundle args = new Bundle();
										args.putBoolean("ifinout_setanimator", true);
										args.putBoolean("iflogin_setoutanimator", true);
										String classname = LoginFragment.class.getName();
										FragmentTransaction tx = getActivity()
												.getSupportFragmentManager().beginTransaction()
												.addToBackStack(classname);
										LoginFragment fragment = (LoginFragment)Fragment.instantiate(
												TeamfeedlistFragment.this.getActivity(), classname,
												args);
										fragment.setBackButtonVisibility(View.VISIBLE);
										tx.add(R.id.lib_app_viewcontroller, fragment, classname)
										.commit();
										break;
										default:
											if(mListView != null&&mTeamfeedlistArrayAdapter != null&&mTeamfeedlistArrayAdapter.getCount() == 0) {
												mListView.setVisibility(View.GONE);
												setLoadinfoText(item.getInfo());
											}else {
												if(mFooterView != null) {
													TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
													loadmoreinfo.setText("加载失败，点击重新加载！");
													loadmoreinfo.setOnClickListener(onClickListener);
													loadmoreinfo.setEnabled(true);
													loadmoreinfo.setVisibility(View.VISIBLE);
												}
											}
											break;
									}
								}
							}
						}else if(uRequest.tag == IxronexNetRequestTag.NetRequestTagMatchinfo.value()) {
							Match item = JSONParser.matchinfo(JSONParser.decode(uRequest.getResponseString()));
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							if(item == null) {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(uRequest.getErrorMessage());
								loadingViewController.canHideLoadingView(true);
							}else {
								if(item.getStatus().equals(LibJson.JSON_ERROR)&&item.getInfo()!=null&&item.getData_code() == -1) {
								}else {
									int code = item.getData_code();
									switch (code) {
									case 200:
										if(item != null) {
											String op_flag = null;
											int team_id = -1;
											Bundle bundle = getArguments();
											if (bundle != null) {
												Team team = (Team) bundle.getSerializable("team");
												op_flag = team.getOp_flag();
												team_id = team.getId();
											}
											if (!TextUtils.isEmpty(op_flag)) {
												Bundle args = new Bundle();
												args.putString("op_flag", op_flag);
												args.putInt("team_id", team_id);
												String classname = null;
												if(item.getRound() == 1) {
													switch (Config_Match.Status.valueOf(item.getStatus())) {
													case wait:
														args.putString("match_id", item.getId());
														classname = MatchdeatilSingleFragment.class.getName();
														break;
													case doing:
														args.putInt("round_id", round_id);
														classname = MatchPKingFragment.class.getName();
														break;
													case done:
														args.putInt("round_id", round_id);
														boolean isPKMatch = false;
														try {
															// A type unknown to Type.valueOf is caught and
															// treated as not PK, so it opens MatchEndFragment
															// with only the round id.
															switch (Type.valueOf(item.getType())) {
															case global:
																isPKMatch = false;
																break;
															case pk:
																isPKMatch = true;
																break;
															case team:
																isPKMatch = false;
																break;
															}
														}catch (Exception e) {
															isPKMatch = false;
														}
														if(isPKMatch) {
															args.putString("match_id", item.getId());
															classname = MatchPKEndFragment.class.getName();
														}else {
															classname = MatchEndFragment.class.getName();
														}
														break;
													default:
														break;
													}
												}else {
													args.putString("match_id", item.getId());
													classname = MatchdeatilMultiFragment.class.getName();
												}
												
												if(!TextUtils.isEmpty(classname)) {
													FragmentTransaction tx = getActivity()
															.getSupportFragmentManager().beginTransaction()
															.addToBackStack(classname);
													Fragment fragment = Fragment.instantiate(
															TeamfeedlistFragment.this.getActivity(), classname,
															args);
													tx.add(R.id.lib_app_viewcontroller, fragment, classname)
													.commit();
												}
												getLoadingViewController().hideLoadingView(null);
											}
										}
										break;
									case 401:
										Bundle args = new Bundle();
										args.putBoolean("ifinout_setanimator", true);
										args.putBoolean("iflogin_setoutanimator", true);
										String classname = LoginFragment.class.getName();
										FragmentTransaction tx = getActivity()
												.getSupportFragmentManager().beginTransaction()
												.addToBackStack(classname);
										LoginFragment fragment = (LoginFragment)Fragment.instantiate(
												TeamfeedlistFragment.this.getActivity(), classname,
												args);
										fragment.setBackButtonVisibility(View.VISIBLE);
										tx.add(R.id.lib_app_viewcontroller, fragment, classname)
										.commit();
										break;
										// Shows the server's info text in the loading view and
										// lets the user dismiss it.
										default:
											loadingViewController.setPrompttextt(item.getInfo());
											loadingViewController.canHideLoadingView(true);
											break;
									}
								}
							}
						}
					}
				}
			});
		}
	}
	/**
	 * Runs on the UI thread when the activity still exists. For the feed, an empty list first
	 * falls back to cached rows and otherwise hides the list and shows the error; with rows
	 * present, the footer becomes a retry button. For match info, the error is shown in the
	 * loading view, which may then be dismissed.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					if(uRequest.tag == IxronexNetRequestTag.NetRequestTagTeamfeedlist.value()) {
						if(mListView != null&&mTeamfeedlistArrayAdapter != null&&mTeamfeedlistArrayAdapter.getCount() == 0) {
							Team team = null;
							Bundle bundle = getArguments();
							if (bundle != null) {
								team = (Team) bundle.getSerializable("team");
							}
							if(team != null) {
								TeamfeedList item = loadcache(String.valueOf(team.getId()));
								if(item != null&&item.getRows().size() > 0) {
									setData(item);
								}else {
									mListView.setVisibility(View.GONE);
									setLoadinfoText(uRequest.getErrorMessage());
								}
							}
						}else {
							if(mFooterView != null) {
								TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo.setText("加载失败，点击重新加载！");
								loadmoreinfo.setOnClickListener(onClickListener);
								loadmoreinfo.setEnabled(true);
								loadmoreinfo.setVisibility(View.VISIBLE);
							}
						}
					}else if(uRequest.tag == IxronexNetRequestTag.NetRequestTagMatchinfo.value()) {
						loadingViewController.setPrompttextt(uRequest.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					}
				}
			});
		}
	}
	/**
	 * The success flag is not consulted; any callback reloads the first page, which replaces all
	 * rows.
	 */
	@Override
	public void summondetailtargetFragmentCallback(boolean success) {
		Team team = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			team = (Team) bundle.getSerializable("team");
		}
		if(team != null) {
			getTeamfeedlist(String.valueOf(team.getId()), 0,mMaxpagesize);
		}
	}
    
}
