/*
 * Shows a team's activities in a list with three segments and loads them from the server one page
 * at a time. It also opens detail, create and login screens on top of the list. The team comes
 * from the "team" argument. Each load path (segment change, scroll to the end, footer retry,
 * updata) picks its request from the checked segment id and passes the adapter's row count as the
 * start offset. Requests are built on the network thread pool and answered through the
 * LibNetInterfaceHandler callbacks, which drop any reply whose stamp no longer matches
 * mCurrentTimeMillis and then update the adapter, footer and info text on the UI thread.
 */
package com.ixronex.app.tab.team.activity;

import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Teams;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.net.IxronexNetInterfaces.IxronexNetRequestTag;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.segmented.SegmentedRadioGroup;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.ActivitylistArrayAdapter;
import com.ixronex.app.tab.team.adapter.ActivitylistArrayAdapter.Type;
import com.ixronex.app.tab.team.resource.Activity;
import com.ixronex.app.tab.team.resource.ActivityList;
import com.ixronex.app.tab.team.resource.Team;

/**
 * onSuccess and onFailure hand their view work to runOnUiThread, but only after checking the
 * request stamp, so they can be called from whichever thread the network layer uses.
 */
public class ActivitylistFragment extends LibFragmentController implements
		LibNetInterfaceHandler {

	/**
	 * Segment bar whose buttons get ids equal to their index in setActivitylistTitle; those ids
	 * are what every switch on 0, 1 and 2 in this class matches.
	 */
	private SegmentedRadioGroup mSegmentedRadioGroup;

	/**
	 * Holds every row loaded so far for the current segment. Its count is also the start offset of
	 * the next page, so it is cleared before any load that restarts from offset 0.
	 */
	private ActivitylistArrayAdapter mActivitylistArrayAdapter;
	/**
	 * Rows asked for per request. onSuccess also uses it to spot the first page: with 10, a row
	 * count of 10 or fewer means page one just arrived.
	 */
	protected int mMaxpagesize = 10;
	private ListView mListView;
	/**
	 * Footer row whose loadmore_info text holds the load-more state: visible and enabled means
	 * another page may be fetched, disabled means one is in flight, and gone means every row is
	 * loaded.
	 */
	private RelativeLayout mFooterView;

	/**
	 * Stamp of the newest request. Each new load overwrites it, and replies carrying an older
	 * stamp in userInfos are ignored, so a page requested before a segment switch or reload never
	 * lands in the new list. Volatile because callbacks read it outside the UI thread.
	 */
	private volatile long mCurrentTimeMillis = System.currentTimeMillis();

	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			Fragment fragment = ActivitylistFragment.this;
			Bundle bundle = fragment.getArguments();
			// A segment change always restarts from an empty list: the adapter is cleared, a fresh
			// stamp invalidates replies still in flight, and page one (start 0) of the chosen list
			// is requested.
			if (bundle != null && mActivitylistArrayAdapter != null && bundle != null) {
				Team team = (Team) bundle.getSerializable("team");

				if (team != null) {
					String team_id = String.valueOf(team.getId());
					if (!TextUtils.isEmpty(team_id)) {
						mActivitylistArrayAdapter.clear();
						mActivitylistArrayAdapter.notifyDataSetChanged();
						mCurrentTimeMillis = System.currentTimeMillis();
						// checkedId is the button index given in setActivitylistTitle: 0 and 1
						// call getActivitylist with Type.all or Type.my as the range, and 2 calls
						// joinedactivitylist.
						switch (checkedId) {
						case 0:
							// 全部
							getActivitylist(team_id, mCurrentTimeMillis,
									Type.all.name(), 0, mMaxpagesize);
							break;
						case 1:
							//我发起的
							getActivitylist(team_id, mCurrentTimeMillis,
									Type.my.name(), 0, mMaxpagesize);
							break;
						case 2:
							// 我参与
							joinedactivitylist(team_id, mCurrentTimeMillis, 0,
									mMaxpagesize);
							break;

						}
					}
				}
			}
		}
	};

	private OnScrollListener onScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// The ListView count includes the footer, so with 10 rows getCount is 11 and this
				// holds when position 10, the footer, is the last visible item once scrolling
				// stops.
				if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
					View footerView = mFooterView;
					TextView loadmoreinfo = (TextView) footerView.findViewById(
							R.id.list_item_for_footerview_loadmore_info);

					// Only a visible, enabled footer starts a load. Disabling it before the
					// request keeps later idle events from asking for the same page twice, and a
					// gone footer means totalcount was reached.
					if (loadmoreinfo.getVisibility() == View.VISIBLE
							&& loadmoreinfo.isEnabled()) {
						Bundle bundle = ActivitylistFragment.this
								.getArguments();
						if (mSegmentedRadioGroup == null || bundle == null) {
							return;
						}
						if (bundle != null) {
							Team team = (Team) bundle.getSerializable("team");
							if (team != null) {
								String team_id = String.valueOf(team.getId());
								if (!TextUtils.isEmpty(team_id)) {
									loadmoreinfo
											.setText(getString(R.string.lib_string_loading));
									loadmoreinfo.setEnabled(false);

									mCurrentTimeMillis = System
											.currentTimeMillis();
									int checkid = mSegmentedRadioGroup
											.getCheckedRadioButtonId();
									// With no checked button the id reads as -1, which is treated
									// as segment 0.
									if (checkid == -1) {
										checkid = 0;
									}
									// The next page starts at the current row count: with 20 rows
									// loaded, the request uses start 20 and count 10.
									switch (checkid) {
									case 0:
										// 全部
										getActivitylist(team_id,
												mCurrentTimeMillis,
												Type.all.name(),
												mActivitylistArrayAdapter.getCount(),
												mMaxpagesize);
										break;
									case 1:
										//我发起的
										getActivitylist(team_id,
												mCurrentTimeMillis, Type.my
														.name(),
												mActivitylistArrayAdapter.getCount(),
												mMaxpagesize);
										break;
									case 2:
										// 我参与
										joinedactivitylist(team_id,
												mCurrentTimeMillis,
												mActivitylistArrayAdapter.getCount(),
												mMaxpagesize);
										break;

									}
								}
							}
						}
					}
				}

				mListView.getFirstVisiblePosition();
				break;

			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Retry handler attached to the footer text only after a failed or rejected page load. It
	 * repeats the load for the checked segment from the current row count and keeps the rows
	 * already shown.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			Fragment fragment = ActivitylistFragment.this;
			Bundle bundle = fragment.getArguments();
			if (mSegmentedRadioGroup == null || bundle == null || bundle == null) {
				return;
			}

			if (bundle != null) {

				Team team = (Team) bundle.getSerializable("team");
				if (team != null) {
					String team_id = String.valueOf(team.getId());
					if (!TextUtils.isEmpty(team_id)) {
						// This listener is only set on the footer's loadmore_info TextView, so the
						// cast holds.
						TextView loadmoreinfo = (TextView) v;
						loadmoreinfo.setText(getString(R.string.lib_string_loading));
						v.setEnabled(false);

						mCurrentTimeMillis = System.currentTimeMillis();
						int checkid = mSegmentedRadioGroup
								.getCheckedRadioButtonId();
						if (checkid == -1) {
							checkid = 0;
						}
						switch (checkid) {
						case 0:
							// 全部
							getActivitylist(team_id, mCurrentTimeMillis,
									Type.all.name(), mActivitylistArrayAdapter
											.getCount(), mMaxpagesize);
							break;
						case 1:
							//我发起的
							getActivitylist(team_id, mCurrentTimeMillis,
									Type.my.name(), mActivitylistArrayAdapter.getCount(),
									mMaxpagesize);
							break;
						case 2:
							// 我参与
							joinedactivitylist(team_id, mCurrentTimeMillis,
									mActivitylistArrayAdapter.getCount(), mMaxpagesize);
							break;
						}

					}
				}

			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			
			// A position equal to the row count is the footer, which has no Activity behind it.
			if (arg2 >= mActivitylistArrayAdapter.getCount()) {
				return;
			}
			Activity activity = (Activity) mActivitylistArrayAdapter.getItem(arg2);
			Bundle args = new Bundle();
			// The detail screen receives only the activity id and is added over this fragment on
			// the back stack, so this list and its loaded rows remain underneath.
			args.putInt("activity_id", activity.getActivity_id());

			String classname = ActivityDetailsFragment.class.getName();
			FragmentTransaction tx = getActivity()
					.getSupportFragmentManager().beginTransaction()
					.addToBackStack(classname);
			ActivityDetailsFragment activityDetailsFragment = (ActivityDetailsFragment) Fragment
					.instantiate(getActivity(), classname, args);
			tx.add(R.id.lib_app_viewcontroller,
					activityDetailsFragment, classname).commit();

		}
	};

	/**
	 * Builds the segment buttons; initView posts it with a 600 ms delay.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			setActivitylistTitle();
		}
	};

	/**
	 * Turns the left button into a cancel text button and the right one into a text button for
	 * creating an activity; onClickAction handles them under toobar_left_btn and toobar_right_btn.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			// Zero margin and wrap_content width let the button size itself to its text label.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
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
			title.setText(getString(R.string.team_activity));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams2.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams2);

			Resources resource = getActivity().getResources();
			ColorStateList csl = resource
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);

			rigthbtn.setText("发起活动");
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

	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Cancel leaves the screen by popping the back stack.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn: {
			// 发起活动
			Bundle bundle = getArguments();
			// Without arguments the create screen is not opened.
			if (bundle != null) {
				// The arguments, including the "team" entry, are cloned, so the create screen gets
				// its own Bundle rather than sharing this fragment's.
				Bundle newBundle = (Bundle)bundle.clone();
				String classname = CreateActivitieFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				Fragment fragment = Fragment.instantiate(
						getActivity(), classname, newBundle);
				tx.add(R.id.lib_app_viewcontroller, fragment,
						classname).commit();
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

		View view = inflater.inflate(R.layout.team_activitylist, null);

		mSegmentedRadioGroup = (SegmentedRadioGroup) view
				.findViewById(R.id.team_activitylist_segmentedradiogroup);
		mSegmentedRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

		mListView = (ListView) view.findViewById(R.id.team_activitylist_listview);
		mListView.setOnScrollListener(onScrollListener);
		mListView.setOnItemClickListener(onItemClickListener);

		// The footer is inflated on its own and added to the list, not into the returned layout.
		mFooterView = (RelativeLayout) inflater.inflate(
				R.layout.list_item_for_footerview_loadmore, null);
		TextView loadmoreinfo = (TextView) mFooterView
				.findViewById(R.id.list_item_for_footerview_loadmore_info);
		// The footer text starts with no click action, so loads are triggered by scrolling to the
		// end until a failure installs onClickListener.
		loadmoreinfo.setOnClickListener(null);
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers.
		mListView.addFooterView(mFooterView);

		// The adapter starts empty. The first rows arrive only after the segment bar is built and
		// its first button is checked.
		mActivitylistArrayAdapter = new ActivitylistArrayAdapter(getActivity(), null);
		mListView.setAdapter(mActivitylistArrayAdapter);

		// The segment bar is built after this delay. onStop removes the callback if the fragment
		// stops first, and then no buttons or first request are created.
		postDelayedInMillis(runnable, 600);

		// The loading text stays in the info view until the first reply or failure replaces it.
		setLoadinfoText(getResources().getString(R.string.lib_string_loading));
		return view;
	}

	/**
	 * Reloads the checked segment from the first page: it clears the rows, shows the footer as
	 * loading and disabled, takes a new stamp and requests start 0. It returns early if initView
	 * has not yet created the segment bar or the fragment has no arguments.
	 */
	public void updata() {

		Fragment fragment = this;
		Bundle bundle = fragment.getArguments();
		if (mSegmentedRadioGroup == null || bundle == null || bundle == null) {
			return;
		}

		if (bundle != null) {

			Team team = (Team) bundle.getSerializable("team");
			if (team != null) {
				String team_id = String.valueOf(team.getId());
				if (!TextUtils.isEmpty(team_id)) {
					mActivitylistArrayAdapter.clear();
					mActivitylistArrayAdapter.notifyDataSetChanged();

					TextView loadmoreinfo = (TextView) mFooterView
							.findViewById(R.id.list_item_for_footerview_loadmore_info);
					loadmoreinfo.setText(getString(R.string.lib_string_loading));
					loadmoreinfo.setEnabled(false);

					mCurrentTimeMillis = System.currentTimeMillis();
					int checkid = mSegmentedRadioGroup
							.getCheckedRadioButtonId();
					if (checkid == -1) {
						checkid = 0;
					}
					switch (checkid) {
					case 0:
						// 全部
						getActivitylist(team_id, mCurrentTimeMillis,
								Type.all.name(), 0, mMaxpagesize);
						break;
					case 1:
						//我发起的
						getActivitylist(team_id, mCurrentTimeMillis, Type.my
								.name(), 0, mMaxpagesize);
						break;
					case 2:
						// 我参与
						joinedactivitylist(team_id, mCurrentTimeMillis, 0,
								mMaxpagesize);
						break;
					}
				}
			}

		}

	}

	/**
	 * Adds one radio button per entry in Config_Teams.activitylistTitle and uses the index as its
	 * id, so the switches on 0, 1 and 2 follow the title order. Equal weights share the bar's
	 * width, and changeButtonsImages runs once every button exists. Returns early when there are
	 * no titles, and then no first load starts.
	 */
	private void setActivitylistTitle() {

		RadioGroup.LayoutParams rgParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rgParams.weight = 1;
		ColorStateList csl = getResources().getColorStateList(
				R.color.radio_colors);
		String[] activitylistTitle = Config_Teams.activitylistTitle;
		if (activitylistTitle == null) {
			return;
		}
		int size = activitylistTitle.length;

		for (int i = 0; i < size; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getActivity())
					.inflate(R.layout.scorecard_radiobutton, null);
			rb.setId(i);

			rb.setText(activitylistTitle[i]);
			rb.setTextColor(csl);
			rb.setTextSize(14);

			mSegmentedRadioGroup.addView(rb, i, rgParams);

			// Checking the first button after it joins the group sends checkedId 0 to
			// onCheckedChangeListener, and that starts the first load.
			if (i == 0) {
				rb.setChecked(true);
			}
		}

		mSegmentedRadioGroup.changeButtonsImages();

	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStop() {

		// Removes the pending segment setup and cancels both request kinds by their tags when the
		// screen stops.
		removeCallbacks(runnable);

		IxroNexApplication _app = IxroNexApplication.getApplication();
		if (_app != null) {
			IxronexNetInterfaces netInterfaces = _app.getNetInterfaces();
			netInterfaces
					.cancelRequestClientwithKey(
							getActivity(),
							IxronexNetRequestTag.NetRequestTagActivitylist
									.value());
			netInterfaces
			.cancelRequestClientwithKey(
					getActivity(),
					IxronexNetRequestTag.NetRequestTagJoinedactivitylist
							.value());
		}

		super.onStop();
	}

	@Override
	public void onDestroyView() {
		recycle();
		super.onDestroyView();
	}

	/**
	 * Called from onDestroyView. It clears backgrounds on the segment buttons and visible list
	 * rows, drops the footer and list listeners, and empties the adapter.
	 */
	private void recycle() {
		System.gc();

		if (mSegmentedRadioGroup != null) {
			mSegmentedRadioGroup.removeCallbacks(null);
			mSegmentedRadioGroup.destroyDrawingCache();
			mSegmentedRadioGroup.setBackgroundResource(0);
			int childnum = mSegmentedRadioGroup.getChildCount();
			for (int i = 0; i < childnum; i++) {
				View childView = mSegmentedRadioGroup.getChildAt(i);
				if (childView != null) {
					childView.setBackgroundResource(0);
				}
			}
		}

		if(mListView != null){
			if (mFooterView != null) {
				mListView.removeFooterView(mFooterView);
			}
			mListView.setOnItemClickListener(null);
			mListView.setOnScrollListener(null);
			int listchildsize = mListView.getChildCount();
			for (int i = 0; i < listchildsize; i++) {
				// Each visible list child is treated as a row ViewGroup; its icon background and
				// submenu image are cleared.
				ViewGroup viewGroup = (ViewGroup) mListView.getChildAt(i);
				if (viewGroup != null) {
					viewGroup.setBackgroundResource(0);
					View icon = viewGroup.findViewById(R.id.adapter_activitylist_icon);
					if (icon != null) {
						icon.setBackgroundResource(0);
					}

					ImageView imageView = (ImageView) viewGroup.findViewById(R.id.adapter_activitylist_submenu);
					if (imageView != null) {
						imageView.setImageResource(0);
					}
				}
			}

			mListView.destroyDrawingCache();
			mActivitylistArrayAdapter.clear();
		}

		System.gc();
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		// The screen slides in upward on enter and slides out toward the bottom on exit, both
		// built against getFrame().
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
	 * Requests one page of the all or my list. range is a Type name, start is the row offset and
	 * count the page size, all sent as strings with the common params from publicParamsForRequest.
	 * With no rows yet, the list is hidden behind the loading text. Without network, the
	 * no-network text replaces the list even when rows are already loaded. The request is started
	 * on the cached thread pool with this fragment as its handler.
	 */
	public void getActivitylist(final String team_id,
			final long currentTimeMillis, final String range, final int start,
			final int count) {
		if (mActivitylistArrayAdapter != null && mListView != null) {

			Checker checker = new Checker(getActivity());
			if (checker.isNetworkActivated(getActivity())) {
				if (mActivitylistArrayAdapter.getCount() == 0) {
					setLoadinfoText(getResources().getString(
							R.string.lib_string_loading));
					mListView.setVisibility(View.GONE);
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
								params.put("team_id", team_id);
								params.put("range", range);
								params.put("start", String.valueOf(start));
								params.put("count", String.valueOf(count));

								// onSuccess expects the stamp and range back under the
								// "currentTimeMillis" and "range" keys of the request's userInfos.
								net.activitylist(getActivity(),
										currentTimeMillis, range, params,
										ActivitylistFragment.this);
							}
						}
					});
				}
			} else {
				setLoadinfoText(getResources()
						.getString(
								R.string.lib_string_there_is_no_network_could_not_be_updated));
				mListView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Same flow as getActivitylist, but for the joined list and without a range. onSuccess tells
	 * its reply apart by the NetRequestTagJoinedactivitylist tag.
	 */
	public void joinedactivitylist(final String team_id,
			final long currentTimeMillis,final int start,
			final int count) {
		if (mActivitylistArrayAdapter != null && mListView != null) {

			Checker checker = new Checker(getActivity());
			if (checker.isNetworkActivated(getActivity())) {
				if (mActivitylistArrayAdapter.getCount() == 0) {
					setLoadinfoText(getResources().getString(
							R.string.lib_string_loading));
					mListView.setVisibility(View.GONE);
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
								params.put("team_id", team_id);
								params.put("start", String.valueOf(start));
								params.put("count", String.valueOf(count));

								net.joinedactivitylist(getActivity(),
										currentTimeMillis, params,
										ActivitylistFragment.this);
					}
				}
			});
				}
			} else {
				setLoadinfoText(getResources()
						.getString(
								R.string.lib_string_there_is_no_network_could_not_be_updated));
				mListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStart(final UDHttpRequest uRequest) {
		Long currentTimeMillis = (Long) uRequest.userInfos
				.get("currentTimeMillis");
		if (currentTimeMillis == null) {
			return;
		}
		if (!currentTimeMillis.equals(mCurrentTimeMillis)) {
			return;
		}
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {

		final Long currentTimeMillis = (Long) uRequest.userInfos
				.get("currentTimeMillis");
		if (currentTimeMillis == null) {
			return;
		}
		// A stale reply is dropped here. It is checked again on the UI thread because a segment
		// switch or reload can take a new stamp between the two checks.
		if (!currentTimeMillis.equals(mCurrentTimeMillis)) {
			return;
		}

		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!currentTimeMillis.equals(mCurrentTimeMillis)) {
					return;
				}
				// For activity-list replies, 200 appends the rows and sets the adapter's Type from
				// the request's range. 401 opens the login screen. Any other code shows the
				// server's info text on an empty list, or turns the footer into a retry button
				// when rows exist.
				if (uRequest.tag == IxronexNetRequestTag.NetRequestTagActivitylist
						.value()) {
					ActivityList item = JSONParser.activitylist(JSONParser.decode(uRequest
							.getResponseString()));
					int code = item.getData_code();
					switch (code) {
					case 200:

						// The rows follow those loaded before; a new tab or a reload clears the adapter first.
						mActivitylistArrayAdapter.addAll(item.getRows());

						String range = (String) uRequest.userInfos.get("range");
						if (!TextUtils.isEmpty(range)) {
							// Type.valueOf maps the range name back to the constant that
							// getActivitylist sent.
							Type type = Type.valueOf(range);
							switch (type) {
							case all:
								mActivitylistArrayAdapter.setType(Type.all);

								// The footer hides once the row count equals totalcount. With 23
								// in total, pages of 10, 10 and 3 reach 23 and hide it, and its
								// click action is removed.
								if (mFooterView != null
										&& mActivitylistArrayAdapter.getCount() == item
												.getTotalcount()) {
									TextView loadmoreinfo = (TextView) mFooterView
											.findViewById(R.id.list_item_for_footerview_loadmore_info);
									loadmoreinfo.setVisibility(View.GONE);
									loadmoreinfo.setOnClickListener(null);
								} else {
									TextView loadmoreinfo = (TextView) mFooterView
											.findViewById(R.id.list_item_for_footerview_loadmore_info);
									loadmoreinfo.setVisibility(View.VISIBLE);
									loadmoreinfo.setEnabled(true);
								}

								// An empty result shows this segment's empty-state text in place
								// of the list.
								if (mActivitylistArrayAdapter.size() == 0) {
									setLoadinfoText(getResources()
											.getString(
													R.string.no_activity));
									mListView
											.setVisibility(View.GONE);
								} else {
									setLoadinfovisibility(View.GONE);
									mListView
											.setVisibility(View.VISIBLE);
									mActivitylistArrayAdapter
											.notifyDataSetChanged();

									// The list is scrolled to the top only when the first page has
									// just loaded; later pages keep the scroll position.
									if (mActivitylistArrayAdapter.getCount() <= mMaxpagesize) {
										mListView.setSelection(0);
									}
								}

								break;
							case my:
								mActivitylistArrayAdapter.setType(Type.my);

								if (mFooterView != null
										&& mActivitylistArrayAdapter.getCount() == item
												.getTotalcount()) {
									TextView loadmoreinfo = (TextView) mFooterView
											.findViewById(R.id.list_item_for_footerview_loadmore_info);
									loadmoreinfo.setVisibility(View.GONE);
									loadmoreinfo.setOnClickListener(null);
								} else {
									TextView loadmoreinfo = (TextView) mFooterView
											.findViewById(R.id.list_item_for_footerview_loadmore_info);
									loadmoreinfo.setVisibility(View.VISIBLE);
									loadmoreinfo.setEnabled(true);
								}

								// Same empty-state handling as the all segment, with its own text.
								if (mActivitylistArrayAdapter.size() == 0) {
									setLoadinfoText(getResources()
											.getString(R.string.you_currently_do_not_initiate_any_activity));
									mListView
											.setVisibility(View.GONE);
								} else {
									setLoadinfovisibility(View.GONE);
									mListView
											.setVisibility(View.VISIBLE);
									mActivitylistArrayAdapter
											.notifyDataSetChanged();
									if (mActivitylistArrayAdapter.getCount() <= mMaxpagesize) {
										mListView.setSelection(0);
									}

								}

								break;
							}

						}
						break;
					case 401: {
						// 登录界面
						Bundle args = new Bundle();
						// The login screen is added over this list with its back button visible,
						// so this screen stays on the back stack.
						args.putBoolean("ifinout_setanimator", true);
						args.putBoolean("iflogin_setoutanimator", true);

						String classname = LoginFragment.class.getName();
						FragmentTransaction tx = getActivity()
								.getSupportFragmentManager().beginTransaction()
								.addToBackStack(classname);
						LoginFragment loginFragment = (LoginFragment) Fragment
								.instantiate(getActivity(), classname, args);
						loginFragment
								.setBackButtonVisibility(View.VISIBLE);
						tx.add(R.id.lib_app_viewcontroller, loginFragment,
								classname).commit();
					}
						break;
					default:
						// With no rows, the server's info text replaces the list. With rows, the
						// footer becomes a retry that calls onClickListener.
						if (mListView != null
								&& mActivitylistArrayAdapter != null
								&& mActivitylistArrayAdapter.getCount() == 0) {
							mListView.setVisibility(View.GONE);
							setLoadinfoText(item.getInfo());
						} else if (mFooterView != null) {
							TextView loadmoreinfo = (TextView) mFooterView
									.findViewById(R.id.list_item_for_footerview_loadmore_info);
							loadmoreinfo.setText("加载失败，点击重新加载！");
							loadmoreinfo.setOnClickListener(onClickListener);
							loadmoreinfo.setEnabled(true);
							loadmoreinfo.setVisibility(View.VISIBLE);
						}
						break;
					}

				}
				
				
				// For joined-list replies, Type.Joine is set before the rows are added. The footer
				// state is not changed here, and a successful page always scrolls to the top.
				if (uRequest.tag == IxronexNetRequestTag.NetRequestTagJoinedactivitylist
						.value()) {
					ActivityList item = JSONParser.activitylist(JSONParser.decode(uRequest.getResponseString()));
					int code = item.getData_code();
					switch (code) {
					case 200:

						mActivitylistArrayAdapter.setType(Type.Joine);
						mActivitylistArrayAdapter.addAll(item.getRows());
						
						if (mActivitylistArrayAdapter.size() == 0) {
							setLoadinfoText(getResources().getString(
									R.string.you_currently_do_not_participate_in_any_activities));
							mListView.setVisibility(View.GONE);
						} else {
							setLoadinfovisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							mListView.setSelection(0);
							mActivitylistArrayAdapter.notifyDataSetChanged();
						}
						
						break;
					case 401: {
						// 登录界面
						Bundle args = new Bundle();
						args.putBoolean("ifinout_setanimator", true);
						args.putBoolean("iflogin_setoutanimator", true);
						
						String classname = LoginFragment.class.getName();
						FragmentTransaction tx = getActivity()
								.getSupportFragmentManager().beginTransaction()
								.addToBackStack(classname);
						LoginFragment loginFragment = (LoginFragment) Fragment
								.instantiate(getActivity(), classname, args);
						loginFragment
						.setBackButtonVisibility(View.VISIBLE);
						tx.add(R.id.lib_app_viewcontroller, loginFragment,
								classname).commit();
					}
					break;
					default:
						// Any other code hides the list and shows the server's info text, even
						// when rows are already loaded.
						mListView.setVisibility(View.GONE);
						setLoadinfoText(item.getInfo());

						break;
					}
					
				}
				
			}
		});

	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// Transport failures use the same stamp check as onSuccess before touching any view.
		Long currentTimeMillis = (Long) uRequest.userInfos
				.get("currentTimeMillis");
		if (currentTimeMillis == null) {
			return;
		}
		if (!currentTimeMillis.equals(mCurrentTimeMillis)) {
			return;
		}

		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LibLoadingViewManager loadingViewController = getLoadingViewController();
				loadingViewController.setHideInfoview(true);

				// With no rows, the request's error message replaces the list. With rows, the
				// footer turns into a retry button wired to onClickListener and the loaded rows
				// stay visible.
				if (mListView != null
						&& mActivitylistArrayAdapter != null
						&& mActivitylistArrayAdapter.getCount() == 0) {
					mListView.setVisibility(View.GONE);
					setLoadinfoText(uRequest.getErrorMessage());
				} else if (mFooterView != null) {
					TextView loadmoreinfo = (TextView) mFooterView
							.findViewById(R.id.list_item_for_footerview_loadmore_info);
					loadmoreinfo.setText("加载失败，点击重新加载！");
					loadmoreinfo.setOnClickListener(onClickListener);
					loadmoreinfo.setEnabled(true);
					loadmoreinfo.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
