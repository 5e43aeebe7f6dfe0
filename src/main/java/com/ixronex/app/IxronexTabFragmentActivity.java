/*
 * Runs the app's main tabbed screen: a TabHost whose tabs come from the application's tab item
 * list, with each tab's real content shown as a fragment in the realtabcontent container rather
 * than in the TabHost's own content views. init builds the tabs and their badges, restores the
 * selected tab, starts the analytics, update and push agents, and registers on the EventBus, which
 * unregisters in onDestroy. onTabChanged swaps fragments by hiding the previous tab's fragment and
 * adding, attaching or showing the new one, putting a LoginFragment in place of the content of
 * login-required tabs while the application holds no user. mTabs, mLastTab and mBadgeViews are the
 * state shared by these paths. The back key pops the fragment back stack in dispatchKeyEvent, and
 * a back-stack listener, registered only between onResume and onPause, re-runs onTabChanged and
 * calls onResume on whichever fragment becomes visible again.
 */
package com.ixronex.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.lib.afinal.simplecache.ACache;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomDialog;
import com.app.lib.resource.LibTabitem;
import com.app.lib.viewcontroller.LibViewController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.events.UpdataBadgerEvents;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.scorecard.ScoringNetFragment;
import com.ixronex.app.tab.scorecard.IxronexScoringConfig;
import com.ixronex.app.tab.team.PerfectinformationFragment;
import com.ixronex.app.tab.team.match.MatchPKingFragment;
import com.ixronex.app.tab.team.style.PostPhotoFragment;
import com.ixronex.app.tab.team.style.UserPhotosFragment;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IxronexTabFragmentActivity extends LibViewController implements
		TabHost.OnTabChangeListener, LoginFragment.Callback {

	/**
	 * 内部对象类
	 */
	private static class TabInfo {

		// 标签
		private String mTag;

		// 内容显示类
		private Class<?> mClass;

		// 是否需要登录
		private Boolean mMustlogged = false;

		// 参数
		private Bundle mBundle;

		// 显示内容Fragment对象
		private Fragment mFragment;

		// 为登录页面
		private Fragment mLoginFragment;

		/**
		 * Only the tag, class, login flag and arguments are set here; mFragment and mLoginFragment
		 * stay null until onTabChanged creates them on first selection. addTab passes null for
		 * args, so mBundle is null for every entry it creates.
		 */
		TabInfo(String tag, Class<?> clss, Boolean mustlogged, Bundle args) {
			mTag = tag;
			mClass = clss;
			mMustlogged = mustlogged;
			mBundle = args;
		}
	}

	/**
	 * Gives the TabHost an empty, zero-size view for each tab, because the visible content is the
	 * fragment placed in mContainerId. The context is held through a WeakReference, so the factory
	 * kept by each TabSpec does not keep the context alive by itself.
	 */
	private static class DummyTabFactory implements TabHost.TabContentFactory {
		private WeakReference<Context> mContext;

		public DummyTabFactory(Context context) {
			mContext = new WeakReference<Context>(context);
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext.get());
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * mTAG prefixes mCurrentTabKey, the key used both in the saved-state Bundle and in the
	 * application cache read by onResume.
	 */
	private final String mTAG = IxronexTabFragmentActivity.class.getSimpleName();

	/**
	 * Tab index selected when init runs without saved state; 0 is the first tab.
	 */
	private int mCurrentTab = 0;

	/**
	 * 当前选中tab标记
	 */
	private final String mCurrentTabKey = new StringBuilder(mTAG)
			.append("currenttab_key").toString();

	/**
	 * 标签切换类
	 */
	private TabHost mTabHost;

	/**
	 * 最后一个选中标签内容
	 */
	private TabInfo mLastTab;

	/**
	 * Keyed by the tab's displayed title, which is also its TabSpec tag and its content fragment's
	 * tag; two items with the same title would share one entry, the later replacing the earlier.
	 */
	private HashMap<String, TabInfo> mTabs = new HashMap<String, IxronexTabFragmentActivity.TabInfo>();

	private LibTabitem[] mTabitems;

	private int mContainerId;
	
	// 标签角标view组建
	private List<BadgeView> mBadgeViews = new ArrayList<BadgeView>();


	@Override
	public void initToobar(Button leftbtn, TextView title, Button rigthbtn,Context context) {
		
	}

	@Override
	public int getToobarVisibility() {
		return View.GONE;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.app_tabhost;
	}

	@Override
	public Boolean isBehindTheToobar(){
		return true;
	}

	@Override
	public Integer getBackgroundColor(){
		return null;
	}
	
	@Override
	public void FinishAction() {
		
	}


	/**
	 * Forwards a click to the content fragment of the selected tab, found by the title tag. Tab
	 * index i matches item i because createTab adds tabs in array order, and the tab's content
	 * class must extend LibFragmentController or the cast fails.
	 */
	@Override
	public void buttonClickAction(View clickedView) {
		LibTabitem[] items = IxroNexApplication.getApplication().getLibTabitem();
		if (items.length == 0 || mTabHost == null)
			return;
		int currentab = mTabHost.getCurrentTab();
		LibFragmentController fragment = (LibFragmentController) getSupportFragmentManager()
				.findFragmentByTag(getString(items[currentab].getTitle()));
		if (fragment != null)
			fragment.onClickAction(clickedView);
	}

	@Override
	public void handleMessage(FragmentActivity activity, Message msg){
		
	}
	/**
	 * setup() has to run before any tab is added, and the change listener is set before createTab
	 * so that the selection made while tabs are being added also goes through onTabChanged.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		IxroNexApplication app = IxroNexApplication.getApplication();

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mTabHost.setOnTabChangedListener(this);
		// init
		mTabitems = app.getLibTabitem();
		mContainerId = R.id.realtabcontent;
		createTab();
		// After recreation the tab is restored by the title tag that onSaveInstanceState stored
		// under mCurrentTabKey.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState
					.getString(mCurrentTabKey));
		} else {
			mTabHost.setCurrentTab(mCurrentTab);
		}

		// 友盟统计
		MobclickAgent.setDebugMode(false);
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
		// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

		// Analytics data is sent encrypted and uncaught exceptions are reported; the update check
		// below pops up automatically on any network, not only Wi-Fi.
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.setCatchUncaughtExceptions(true);
		// 自动更新
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		// 友盟推送
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// 开启推送并设置注册的回调处理
		mPushAgent.enable();
		// Push is enabled and the application's static registration callback receives the
		// registration result; registration on the EventBus follows so onEvent starts receiving
		// badge events.
		mPushAgent.enable(IxroNexApplication.mRegisterCallback);

		// 接口回调
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus delivers this on the posting thread, so the badge change is posted to _mHandler and
	 * runs on that handler's thread. The event's index picks the badge of the tab at that
	 * position.
	 */
	public void onEvent(final UpdataBadgerEvents event) {
		_mHandler.post(new Runnable(){
			@Override
			public void run() {
				if(event == null || mBadgeViews == null || (event.getIndex() > (mBadgeViews.size()-1)))
					return;
				final BadgeView badgeView = mBadgeViews.get(event.getIndex());
				if(badgeView == null)
					return;
				// The badge shows the sum of both counts, e.g. 2 messages and 3 order messages
				// display "5"; a sum of 0 or less hides it.
				int num = event.getMessage() + event.getOrder_message();
				if(num <= 0){
					badgeView.hide();
				}else{
					badgeView.setText(String .valueOf(num));
					badgeView.show();
				}
			}
		});
	}
	/**
	 * 设置当前操作标签
	 * 
	 * @param index
	 */
	public void setCurrentTab(int index) {
		// Going through the TabHost makes it call onTabChanged when the index differs from the
		// current tab.
		if (mTabHost != null)
			mTabHost.setCurrentTab(index);
	}

	/**
	 * 更新页面界面
	 * 
	 */
	public void updataTab() {
		// The current tag normally maps to mLastTab, so this runs the same-tab branch of
		// onTabChanged, which re-checks the login state without switching tabs.
		if (mTabHost != null) {
			String tag = mTabHost.getCurrentTabTag();
			if (!TextUtils.isEmpty(tag))
				onTabChanged(tag);
		}
	}

	public TabHost getTabHost() {
		return mTabHost;
	}

	/**
	 * 创建标签
	 */
	private void createTab() {
		int array_size = 0;
		if (mTabitems != null)
			array_size = mTabitems.length;

		// Cleared and rebuilt in step with the tabs, so badge i belongs to tab i, which onEvent
		// relies on when indexing by event.getIndex().
		mBadgeViews.clear();
		for (int index = 0; index < array_size; index++) {
			LibTabitem item = mTabitems[index];
			String tag = getString(item.getTitle());
			
			addTab(tag, item.getDrawable(), item.getCla(),
					item.getMustbeloggedin(), null);
			
		    TabWidget tabWidget = mTabHost.getTabWidget();
		    // The badge attaches to the tab widget's child at this index, which exists because
		    // addTab has just added that tab.
		    final BadgeView badgeView = new BadgeView(this,tabWidget, index);
		      badgeView.setTextSize(12);
		      badgeView.hide();
		      mBadgeViews.add(badgeView);
		}
	}

	/**
	 * TAB 列添加
	 * 
	 * @param tabTitle
	 *            标签名
	 * @param tabDrawble
	 *            标签列icon
	 * @param clss
	 *            标签内容布局
	 * @param mustLogged
	 *            是否必须登录才能查看
	 */
	public void addTab(String tabTitle, int tabDrawble, Class<?> clss,
			Boolean mustLogged, Bundle args) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabTitle);
		// Inflated against the tab widget with attachToRoot false so it gets the widget's layout
		// params; setIndicator attaches it.
		View tabItemView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.app_tabhost_item, mTabHost.getTabWidget(),
						false);
		if (tabItemView != null) {
			ImageView tabIcon = (ImageView) tabItemView.findViewById(R.id.icon);
			if (tabIcon != null) {
				tabIcon.setImageResource(tabDrawble);
			}
			TextView tabTitleView = (TextView) tabItemView
					.findViewById(R.id.title);
			if (tabTitleView != null) {
				tabTitleView.setText(tabTitle);
			}
			tabSpec.setIndicator(tabItemView);
			tabSpec.setContent(new DummyTabFactory(getApplicationContext()));
			TabInfo tab = new TabInfo(tabSpec.getTag(), clss, mustLogged, null);
			// Check to see if we already have a fragment for this tab, probably
			// from a previously saved state. If so, deactivate it, because our
			// initial state is that a tab isn't shown.
			tab.mFragment = getSupportFragmentManager().findFragmentByTag(
					tabSpec.getTag());
			if (tab.mFragment != null && !tab.mFragment.isDetached()) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.remove(tab.mFragment);
				ft.commit();
				// Clearing the reference makes onTabChanged instantiate a fresh fragment the first
				// time this tab is selected.
				tab.mFragment = null;
			}
			// The entry is stored before mTabHost.addTab because adding the first tab selects it,
			// and onTabChanged then looks the tag up in mTabs.
			mTabs.put(tabTitle, tab);
			mTabHost.addTab(tabSpec);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		if (mTabs == null)
			return;

		FragmentManager fragmentManager = getSupportFragmentManager();
		Useritem useritem = (Useritem) IxroNexApplication.getApplication()
				.getUserinfo();
		// An unknown tag gives null; the previous tab is still hidden and mLastTab becomes null.
		TabInfo tab = mTabs.get(tabId);

		if (mLastTab != tab) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (mLastTab != null) {
				if (mLastTab.mFragment != null) {
					ft.hide(mLastTab.mFragment);
				}

				if (mLastTab.mLoginFragment != null) {
					ft.hide(mLastTab.mLoginFragment);
				}
			}
			if (tab != null) {
				// A login-required tab with no stored user shows the login page: the content
				// fragment is detached and the tab's own LoginFragment is added once, then
				// re-attached or re-shown on later visits.
				if (tab.mMustlogged != null && tab.mMustlogged
						&& useritem == null) {
					if (tab.mFragment != null) {
						ft.detach(tab.mFragment);
					}
					if (tab.mLoginFragment == null) {
						tab.mLoginFragment = Fragment
								.instantiate(getApplicationContext(),
										LoginFragment.class.getName(),
										tab.mBundle);
						((LoginFragment) tab.mLoginFragment)
								.setCallback(this);
						// Every tab's login page uses the same tag, the login string, unlike
						// content fragments, which use their tab title.
						ft.add(mContainerId, tab.mLoginFragment,
								getString(R.string.lib_string_member_login));
					} else if (tab.mLoginFragment.isDetached()) {
						ft.attach(tab.mLoginFragment);
					} else if (tab.mLoginFragment.isHidden()) {
						ft.show(tab.mLoginFragment);
					}
				} else {
					// With a user present, or on tabs that need no login, the login page is
					// detached and the content fragment is created lazily from mClass on first
					// use, later attached or shown.
					if (tab.mLoginFragment != null
							&& !tab.mLoginFragment.isDetached())
						ft.detach(tab.mLoginFragment);

					if (tab.mFragment == null) {
						tab.mFragment = Fragment.instantiate(
								getApplicationContext(), tab.mClass.getName(),
								tab.mBundle);
						ft.add(mContainerId, tab.mFragment, tab.mTag);
					} else if (tab.mFragment.isDetached()) {
						ft.attach(tab.mFragment);
					} else if (tab.mFragment.isHidden()) {
						ft.show(tab.mFragment);
					}
				}
			}
			// mLastTab is updated in the same step as the commit so the next call hides this tab's
			// fragments.
			mLastTab = tab;
			ft.commit();
		} else {
			// 当选中的tab跟最后个tab是相同的 做状态检查
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// Same tab selected again, as from updataTab, loginCallback, the back-stack listener
			// or onResume: only the login check is redone, so a user logging in or out swaps the
			// login page and content in place.
			if (mLastTab.mMustlogged != null && mLastTab.mMustlogged
					&& useritem == null) {
				if (mLastTab.mFragment != null) {
					ft.detach(mLastTab.mFragment);
				}
				if (mLastTab.mLoginFragment == null) {
					mLastTab.mLoginFragment = Fragment
							.instantiate(getApplicationContext(),
									LoginFragment.class.getName(),
									mLastTab.mBundle);
					((LoginFragment) mLastTab.mLoginFragment).setCallback(this);
					ft.add(mContainerId, mLastTab.mLoginFragment,
							getString(R.string.lib_string_member_login));
				} else if (mLastTab.mLoginFragment.isDetached()) {
					ft.attach(mLastTab.mLoginFragment);
				} else if (mLastTab.mLoginFragment.isHidden()) {
					ft.show(mLastTab.mLoginFragment);
				}
			} else {
				if (mLastTab.mLoginFragment != null)
					ft.detach(mLastTab.mLoginFragment);

				if (mLastTab.mFragment == null) {
					mLastTab.mFragment = Fragment.instantiate(
							getApplicationContext(), mLastTab.mClass.getName(),
							mLastTab.mBundle);
					ft.add(mContainerId, mLastTab.mFragment, mLastTab.mTag);
				} else if (mLastTab.mFragment.isDetached()) {
					ft.attach(mLastTab.mFragment);
				} else if (mLastTab.mFragment.isHidden()) {
					ft.show(mLastTab.mFragment);
				}
			}
			// Commits only when a step was queued, since the same-tab case often finds nothing to
			// change.
			if (!ft.isEmpty())
				ft.commit();
		}
	}

	@Override
	public void loginCallback(boolean isSuccess) {
		// On success the current tag maps to mLastTab, so onTabChanged takes the same-tab branch
		// and replaces the login page with content if the application now returns a user; a failed
		// login changes nothing.
		if (isSuccess) {
			// 刷新页面状态 不能用 mTabHost.setCurrentTab 来刷 因为会叠加UI 所以记住最后一次显示的 再刷一遍
			if (mTabHost != null) {
				String tag = mTabHost.getCurrentTabTag();
				onTabChanged(tag);
			}
		}
	}

	// 推送
	private PushAgent mPushAgent;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			FragmentManager manager = getSupportFragmentManager();
			if (manager != null) {
				int backStackEntryCount = manager.getBackStackEntryCount();
				if (backStackEntryCount > 0) {
					// The top back-stack entry's name is used as a fragment tag, so screens must
					// be pushed with an entry name equal to their fragment tag for the checks
					// below to find them.
					FragmentManager.BackStackEntry stackEntry = manager
							.getBackStackEntryAt(backStackEntryCount - 1);
					LibFragmentController fragment = (LibFragmentController) manager
							.findFragmentByTag(stackEntry.getName());
					// Back is swallowed with no action while the top screen is a
					// PerfectinformationFragment or its loading view is showing.
					if ((fragment != null && fragment instanceof PerfectinformationFragment)
							|| (fragment != null && fragment
									.getLoadingViewController().isShowing()))
						return true;

					if (fragment != null
							&& fragment instanceof ScoringNetFragment) {
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								this);
						customBuilder
								.setTitle(
										getString(R.string.lib_string_to_remind_you))
								.setMessage(
										"是否退出计分卡？")
								.setNegativeButton(R.string.lib_string_yes,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Before popping the scorecard, the page currently
												// shown in its pager is saved to
												// IxronexScoringConfig.currenthold.
												final ViewPager s_pager = (ViewPager) findViewById(R.id.scorecard_details_pager);
												IxronexScoringConfig.currenthold = s_pager
														.getCurrentItem();
												getSupportFragmentManager()
														.popBackStack();
												dialog.dismiss();
											}
										})
								.setPositiveButton(
										R.string.lib_string_not,
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
						Dialog un_dialog = customBuilder.create();
						un_dialog.show();
						return true;
					}
					
					// 如果是相册
					if (fragment != null
							&& fragment instanceof PostPhotoFragment) {
						PostPhotoFragment post_fragment = (PostPhotoFragment) fragment;
						post_fragment.popBackStack();
						return true;
					}
					// 如果是相册
					if (fragment != null
							&& fragment instanceof UserPhotosFragment) {
						UserPhotosFragment mDetails_fragment = (UserPhotosFragment) fragment;
						mDetails_fragment.popBackStack();
						return true;
					}
					
					if (fragment != null
							&& fragment instanceof MatchPKingFragment) {
						// Leaving the match screen resets the saved scorecard page to 0.
						IxronexScoringConfig.currenthold = 0;
						getSupportFragmentManager().popBackStack();
						System.gc();
						return true;
					}
					
					getSupportFragmentManager().popBackStack();
					System.gc();
					return true;
				}
			}
			// With an empty back stack, Back finishes the activity instead of leaving it to the
			// superclass.
			finish();// 由于开启下一页面化OOM系数会导致上一页也会被回收，所以此规避崩溃处理
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 回退栈变化时刷新当前显示的Fragment
	 */
	private FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
		// A pushed screen has just been resumed by the fragment manager: resuming it again would
		// load its data twice, and its two loads race each other.
		private int lastEntryCount;

		@Override
		public void onBackStackChanged() {
			FragmentManager fm = getSupportFragmentManager();
			if (fm != null) {
				int backStackEntryCount = fm.getBackStackEntryCount();
				// pushed compares against the last count seen while registered, e.g. 2 to 1 is a
				// pop and resumes the new top screen, 1 to 2 is a push and is skipped.
				boolean pushed = backStackEntryCount > lastEntryCount;
				lastEntryCount = backStackEntryCount;
				// Back at the tab root, onTabChanged re-applies the login check for the current
				// tab before its visible fragment is resumed.
				if (backStackEntryCount == 0) {// 返回root Fragment
					String tag = mTabHost.getCurrentTabTag();
					onTabChanged(tag);
					if (mLastTab != null && mLastTab.mMustlogged != null
							&& mLastTab.mMustlogged) {
						// For login-required tabs the login page is resumed while it is attached,
						// otherwise the content fragment.
						Fragment fragment = mLastTab.mLoginFragment;
						if (fragment == null || fragment.isDetached())
							fragment = mLastTab.mFragment;
						if (fragment != null) {
							fragment.onResume();
						}
					} else {
						Fragment fragment = fm.findFragmentByTag(tag);
						if (fragment != null) {
							fragment.onResume();
						}
					}
				} else if (!pushed) {
					FragmentManager.BackStackEntry backStackEntry = fm
							.getBackStackEntryAt(backStackEntryCount - 1);
					Fragment fragment = fm.findFragmentByTag(backStackEntry.getName());
					if (fragment != null) {
						fragment.onResume();
					}
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so back-stack changes only trigger refreshes
		// while this activity is in the foreground.
		getSupportFragmentManager().addOnBackStackChangedListener(result);
		MobclickAgent.onResume(this);
		ACache cache = IxroNexApplication.getApplication().getAppCache();
		String tag = cache.getAsString(mCurrentTabKey);

		// A tag left in the application cache under mCurrentTabKey switches the shown fragment
		// once and is then removed; onTabChanged is called directly, so the TabHost's selected tab
		// is not changed.
		if (!TextUtils.isEmpty(tag)) {
			onTabChanged(tag);
			cache.remove(mCurrentTabKey);
		}

		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexService service = (IxronexService) app.getService();
			if (service != null) {
				// Asks the service for a fresh new-message count each time the screen resumes.
				service.getnewmessagecount();
			}
		}
		
		// 是否接受到了某个talk标签值为true 如果是进行标签跳转
		Object data = cache.getAsObject("dealWithCustomAction");
		if (data != null && data instanceof Boolean) {
			Boolean dealWithCustomAction = (Boolean) data;
			if (dealWithCustomAction == true) {
				// The cached flag is reset to false first, so the jump to the tab at index 4
				// happens only once per set flag, and only from the tab root.
				cache.put("dealWithCustomAction", Boolean.valueOf(false));
				// 回退栈为空(等于0表示在最根Tab上)时才跳转
				FragmentManager fm = getSupportFragmentManager();
				if (fm != null) {
					int backStackEntryCount = fm.getBackStackEntryCount();
					if (backStackEntryCount == 0) {
						// 跳转talk标签
						setCurrentTab(4);
					}
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current tab's title tag, read back by init after recreation.
		if (mTabHost != null)
			outState.putString(mCurrentTabKey, mTabHost.getCurrentTabTag());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		getSupportFragmentManager().removeOnBackStackChangedListener(result);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// 释放内存
		try {
			if (mTabHost != null)
				mTabHost.getTabWidget().setBackgroundResource(0);

			// 图片缓存
			ImageLoader imageLoader = ImageLoader.getInstance();
			if (imageLoader != null)
				imageLoader.clearMemoryCache();

			int size = mTabHost.getTabWidget().getChildCount();
			View childat;
			for (int i = 0; i < size; i++) {
				childat = mTabHost.getTabWidget().getChildAt(i);
				// Only tab item views whose root is a RelativeLayout have their icon image
				// released.
				if (childat instanceof RelativeLayout) {
					ImageView tabIcon = (ImageView) childat
							.findViewById(R.id.icon);
					if (tabIcon != null) {
						tabIcon.setImageResource(0);
					}
				}
			}

			// 网络情况
			IxroNexApplication app = IxroNexApplication.getApplication();
			if (app != null) {
				IxronexNetInterfaces netInterfaces = app.getNetInterfaces();
				if (netInterfaces != null) {
					// Pending network requests are cancelled so none complete after the screen is
					// gone.
					netInterfaces.cancelAllRequestClient();
				}
			}
		} catch (Exception e) {

		}
		System.gc();
		super.onDestroy();
		// Unregistering here ends badge events for this activity, which init registered.
		EventBus.getDefault().unregister(this);
	}
}
