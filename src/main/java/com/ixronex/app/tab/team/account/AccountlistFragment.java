/*
 * Shows a team's account records as a paged list, with one tab per account subject, and loads each
 * page from the network. The tabs are built from an asset JSON file after a 600 ms delay, and
 * checking the first tab starts the first load through the checked-change listener. getAccountlist
 * sends each request on a pool thread, and onSuccess/onFailure apply the reply on the UI thread.
 * mCurrentTimeMillis is stamped before every load, and replies whose stored stamp differs are
 * dropped, so only the latest request changes the list. Paging uses the adapter's row count as the
 * next start offset; creating or deleting an account in a child screen reloads from offset 0.
 */
package com.ixronex.app.tab.team.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.app.lib.resource.LibJson;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.segmented.SegmentedRadioGroup;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.AccountArrayAdapter;
import com.ixronex.app.tab.team.resource.Account;
import com.ixronex.app.tab.team.resource.AccountList;
import com.ixronex.app.tab.team.resource.AccountSubjecte;
import com.ixronex.app.tab.team.resource.AccountSubjecteList;
import com.ixronex.app.tab.team.resource.Team;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountlistFragment extends LibFragmentController implements LibNetInterfaceHandler {

	private SegmentedRadioGroup mSegmentedRadioGroup;
	private ListView mListView;
	private RelativeLayout mFooterView;
	private AccountArrayAdapter mArrayAdapter;
	/**
	 * Page size sent as the request "count"; onSuccess also treats an adapter count of this size
	 * or less as the first page.
	 */
	protected int mMaxpagesize = 10;// 控制每页显示的条数
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	/**
	 * Stamp of the latest load. Every load path resets it before calling getAccountlist, and the
	 * network callbacks compare the stamp stored in the request's userInfos against it.
	 */
	private long mCurrentTimeMillis = System.currentTimeMillis();

	/**
	 * Styles the toolbar: the left button shows the cancel text and the title shows the
	 * team-account text. The right button gets the add-record text here, but onSuccess decides
	 * whether it is shown, from the reply's op_flag.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getActivity().getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText(getString(R.string.team_account));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}

		if (rigthbtn != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			params.rightMargin = 0;
			rigthbtn.setLayoutParams(params);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.add_record));
			rigthbtn.setTextSize(16);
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
	 * The left button pops this screen off the back stack. The right button opens
	 * CreateAccountFragment with a clone of this fragment's arguments, so the child gets the same
	 * "team" entry, and registers a callback that reloads the list when it returns.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			fragmentManager.popBackStack();
			break;

		case R.id.toobar_right_btn:
			Bundle bundle = getArguments();
			// Without arguments there is no team to create an account for, so the tap does
			// nothing.
			if (bundle == null)
				return;
			Bundle newBundle = (Bundle) bundle.clone();
			String classname = CreateAccountFragment.class.getName();
			FragmentTransaction tx = getActivity()
					.getSupportFragmentManager().beginTransaction()
					.addToBackStack(classname);
			CreateAccountFragment fragment = (CreateAccountFragment) Fragment
					.instantiate(getActivity(), classname, newBundle);
			fragment.setCallback(createAccountFragmentCallback);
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
	 * Builds the view. The load-more footer starts with no click listener; it only becomes
	 * tappable for retry after a failed load. The adapter starts with no rows, and the subject
	 * tabs are built later by the delayed runnable.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_accountlist, null);
		mSegmentedRadioGroup = (SegmentedRadioGroup) view
				.findViewById(R.id.team_accountlist_segmentedradiogroup);
		mSegmentedRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		mListView = (ListView) view.findViewById(R.id.team_accountlist_listview);
		mListView.setOnScrollListener(onScrollListener);
		mListView.setOnItemClickListener(onItemClickListener);
		mFooterView = (RelativeLayout) inflater.inflate(
				R.layout.list_item_for_footerview_loadmore, null);
		TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
		loadmoreinfo.setOnClickListener(null);
		mListView.addFooterView(mFooterView);

		mArrayAdapter = new AccountArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);

		// Tab creation is deferred 600 ms; onStop removes this runnable, so a screen stopped
		// sooner never builds its tabs.
		postDelayedInMillis(runnable, 600);

		setLoadinfoText(getResources().getString(R.string.lib_string_loading));

		return view;
	}

	/**
	 * Asks the application's service, on the shared cached thread pool, to fetch the account
	 * subject list. Both the application and the service are null-checked inside the task, because
	 * the task runs after this method returns.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		IxroNexApplication _app = IxroNexApplication.getApplication();
		if (_app != null) {
			IxronexNetInterfaces _net = (IxronexNetInterfaces) _app
					.getNetInterfaces();
			_net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication _app = IxroNexApplication.getApplication();
					if (_app != null) {
						IxronexService _service = (IxronexService) _app
								.getService();
						if (_service != null) {
							_service.getAccountsubjectelist();
						}
					}
				}
			});
		}
	}

	/**
	 * Cancels the pending tab-building runnable and any account-list request tagged
	 * NetRequestTagAccountlist before the fragment stops.
	 */
	@Override
	public void onStop() {
		removeCallbacks(runnable);
		// 取消请求
		IxroNexApplication _app = IxroNexApplication.getApplication();
		if (_app != null) {
			IxronexNetInterfaces _net = (IxronexNetInterfaces) _app
					.getNetInterfaces();
			_net.cancelRequestClientwithKey(getActivity(),
					IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAccountlist.value());
		}

		super.onStop();
	}

	@Override
	public void onDestroyView() {
		recycle();
		super.onDestroyView();
	}

	/**
	 * A tab change starts a fresh first page. The adapter is cleared first, then team and subject
	 * are resolved. Child index equals button id because setAccountsubjecte gives each button its
	 * position as its id. For example, checking the third tab gives checkedId 2 and getChildAt(2),
	 * whose tag holds the subject.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mListView == null || mArrayAdapter == null)
				return;
			mArrayAdapter.clear();
			mArrayAdapter.notifyDataSetChanged();
			if (swingBottomInAnimationAdapter != null)
				swingBottomInAnimationAdapter.reset();
			Bundle bundle = getArguments();
			if (bundle == null)
				return;
			Team team = (Team) bundle.getSerializable("team");
			if (team == null)
				return;
			RadioButton radioButton = (RadioButton) group.getChildAt(checkedId);
			if (radioButton == null)
				return;
			AccountSubjecte accountSubjecte = (AccountSubjecte) radioButton
					.getTag();
			String team_id = String.valueOf(team.getId());
			if (accountSubjecte == null || TextUtils.isEmpty(team_id))
				return;

			TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
			loadmoreinfo
					.setText(getString(R.string.lib_string_loading));
			loadmoreinfo.setEnabled(false);
			// A new stamp makes any reply still in flight for the previous tab be ignored.
			mCurrentTimeMillis = System.currentTimeMillis();
			getAccountlist(team_id, String.valueOf(accountSubjecte.getId()), 0,
					mMaxpagesize, mCurrentTimeMillis);
		}
	};

	/**
	 * Loads the next page when scrolling stops with the last row visible. getCount includes the
	 * footer, so the footer itself has to be on screen. It only fires while the footer text is
	 * visible and enabled; it is hidden once all rows are loaded and disabled during a load.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 判断滚动到底部
				if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
					TextView loadmoreinfo = (TextView) mFooterView
							.findViewById(R.id.list_item_for_footerview_loadmore_info);
					if (loadmoreinfo.getVisibility() == View.VISIBLE && loadmoreinfo.isEnabled()) {
						mCurrentTimeMillis = System.currentTimeMillis();
						int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
						// No checked button reads as -1; falling back to index 0 uses the first
						// tab's subject.
						if (checkid == -1) checkid = 0;
						Bundle bundle = getArguments();
						if (bundle == null)
							return;
						Team team = (Team) bundle.getSerializable("team");
						if (team == null)
							return;
						RadioButton radioButton = (RadioButton) mSegmentedRadioGroup.getChildAt(checkid);
						if (radioButton == null)
							return;
						AccountSubjecte accountSubjecte = (AccountSubjecte) radioButton.getTag();
						String team_id = String.valueOf(team.getId());
						if (accountSubjecte == null || TextUtils.isEmpty(team_id))
							return;
						loadmoreinfo.setText(getString(R.string.lib_string_loading));
						loadmoreinfo.setEnabled(false);
						mCurrentTimeMillis = System.currentTimeMillis();
						// The start offset is the number of rows already loaded. After two pages
						// of 10, the request asks for start 20, count 10.
						getAccountlist(team_id, String.valueOf(accountSubjecte.getId()),
								mArrayAdapter.getCount(), mMaxpagesize, mCurrentTimeMillis);
					}
				}
				mListView.getFirstVisiblePosition();
				break;
			// 当用户手指滑动的时候
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			// 惯性滑动
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Retry handler, attached to the footer only after a failed load. It repeats the page request
	 * from the current row count, so the page that failed is asked for again. The double-click
	 * guard ignores rapid repeat taps.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}

			mCurrentTimeMillis = System.currentTimeMillis();
			int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
			if (checkid == -1) checkid = 0;
			if (swingBottomInAnimationAdapter != null)
				swingBottomInAnimationAdapter.reset();
			Bundle bundle = getArguments();
			if (bundle == null)
				return;
			Team team = (Team) bundle.getSerializable("team");
			if (team == null)
				return;
			RadioButton radioButton = (RadioButton) mSegmentedRadioGroup.getChildAt(checkid);
			if (radioButton == null)
				return;
			AccountSubjecte accountSubjecte = (AccountSubjecte) radioButton.getTag();
			String team_id = String.valueOf(team.getId());
			if (accountSubjecte == null || TextUtils.isEmpty(team_id))
				return;
			// The listener is attached only to the footer TextView, so the cast holds; disabling
			// it blocks further taps and scroll-triggered loads until the reply arrives.
			TextView textView = (TextView) v;
			textView.setText(getString(R.string.lib_string_loading));
			textView.setEnabled(false);
			mCurrentTimeMillis = System.currentTimeMillis();
			getAccountlist(team_id, String.valueOf(accountSubjecte.getId()),
					mArrayAdapter.getCount(), mMaxpagesize, mCurrentTimeMillis);
		}
	};

	/**
	 * Opens AccountdetailFragment for the tapped row, passing a clone of the arguments with the
	 * row's Account under "account". The position indexes the adapter directly, since the footer
	 * is the only added list view and it comes after the rows.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
			// While the button with id 5 is checked, row taps do nothing; onSuccess also formats
			// the balance without the currency sign for that same id.
			if (checkid == 5) return;

			Account account = (Account) mArrayAdapter.getItem(arg2);
			Bundle bundle = getArguments();
			if (account != null && bundle != null) {
				Bundle newBundle = (Bundle) bundle.clone();
				newBundle.putSerializable("account", account);
				String classname = AccountdetailFragment.class.getName();
				FragmentTransaction tx = getActivity()
						.getSupportFragmentManager().beginTransaction()
						.addToBackStack(classname);
				AccountdetailFragment fragment = (AccountdetailFragment) Fragment
						.instantiate(getActivity(), classname, newBundle);
				fragment.setCallback(accountdetailFragmentCallback);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			}
		}

	};

	/**
	 * Posted from initView with a delay; builds the subject tabs.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			setAccountsubjecte();
		}
	};

	/**
	 * Parses the subject list from the asset file and adds one radio button per subject, with id
	 * equal to its index and the AccountSubjecte as its tag; the listeners depend on this when
	 * they call getChildAt(checkedId). Width 0 with weight 1 spreads the buttons evenly. Checking
	 * index 0 after adding it fires the group's checked-change listener and so the first page
	 * load.
	 */
	private void setAccountsubjecte() {
		RadioGroup.LayoutParams rgParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		rgParams.weight = 1;
		rgParams.width = 0;

		Resources resource = getActivity().getResources();
		ColorStateList csl = resource.getColorStateList(R.color.radio_colors);

		String accountsubjectelist = null;
		accountsubjectelist = getAccountsubjectelist();
		try {
			// If the asset could not be read, accountsubjectelist is null here; only JSONException
			// is caught, so no tabs are added when the text is not valid JSON.
			JSONObject jsonObject = new JSONObject(new String(
					accountsubjectelist));
			AccountSubjecteList list = JSONParser
					.accountsubjectelist(jsonObject);
			int size = list.getRows().size();
			for (int i = 0; i < size; i++) {
				AccountSubjecte accountSubjecte = (AccountSubjecte) list.getRows().get(i);
				RadioButton rb = (RadioButton) LayoutInflater.from(
						getActivity()).inflate(R.layout.scorecard_radiobutton,
						null);
				rb.setId(i);
				rb.setTag(accountSubjecte);
				rb.setText(accountSubjecte.getName());
				rb.setTextColor(csl);
				rb.setTextSize(14);
				mSegmentedRadioGroup.addView(rb, i, rgParams);
				if (i == 0) {
					rb.setChecked(true);
				}
			}

			mSegmentedRadioGroup.changeButtonsImages();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the bundled asset db/accountsubjectelist.txt as a UTF-8 string. Returns null when
	 * opening or reading fails, and closes the stream in every case.
	 */
	private String getAccountsubjectelist() {
		String result = null;
		InputStream fis = null;
		try {
			fis = getResources().getAssets().open("db/accountsubjectelist.txt");
			result = IOUtils.toString(fis, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Tear-down run from onDestroyView. It clears backgrounds and images on the tab buttons and on
	 * the visible list rows, removes the footer and list listeners, and empties the adapter, with
	 * a garbage-collection request before and after.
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
				if (childView != null)
					childView.setBackgroundResource(0);
			}
		}

		if (mListView != null) {
			if (mFooterView != null)
				mListView.removeFooterView(mFooterView);
			mListView.setOnItemClickListener(null);
			mListView.setOnScrollListener(null);

			int listchildsize = mListView.getChildCount();
			for (int i = 0; i < listchildsize; i++) {
				ViewGroup viewGroup = (ViewGroup) mListView.getChildAt(i);
				if (viewGroup != null) {
					viewGroup.setBackgroundResource(0);
					View icon = viewGroup.findViewById(R.id.adapter_accountlist_icon);
					if (icon != null) icon.setBackgroundResource(0);
					ImageView imageView = (ImageView) viewGroup.findViewById(R.id.adapter_accountlist_submenu);
					if (imageView != null) imageView.setImageResource(0);
				}
			}

			mListView.destroyDrawingCache();
			mArrayAdapter.clear();
		}

		System.gc();
	}

	/**
	 * Looked up on each call, so it returns null when the layout holds no balance view; onSuccess
	 * checks for that.
	 */
	private TextView getBalance() {
		return (TextView) getViewById(R.id.team_accountlist_balance_value);
	}

	/**
	 * Entering uses the slide-in-up animator only when no other animation was requested (nextAnim
	 * 0); leaving always slides out to the bottom.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		if (enter) {
			if (nextAnim == 0) animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	/**
	 * Starts one page request. With no network it shows the no-network message and hides the list,
	 * and nothing is sent. Otherwise the list is hidden while it has no rows, so the loading text
	 * shows in its place, and the request is built and sent on the cached thread pool with this
	 * fragment as handler. The stamp goes in as currentTimeMillis so the callbacks can match the
	 * reply.
	 */
	private void getAccountlist(final String team_id, final String subject_id, final int start,
			final int count, final long currentTimeMillis) {
		if (mArrayAdapter == null) return;
		Checker checker = new Checker(getActivity());
		if (checker.isNetworkActivated(getActivity())) {
			setLoadinfoText(getResources().getString(R.string.lib_string_loading));
			if (mArrayAdapter.getCount() == 0) {
				mListView.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.VISIBLE);
			}
			IxroNexApplication _app = IxroNexApplication.getApplication();
			if (_app != null) {
				IxronexNetInterfaces _net = (IxronexNetInterfaces) _app.getNetInterfaces();
				_net.getCachedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						IxroNexApplication _app = IxroNexApplication.getApplication();
						if (_app == null)
							return;
						IxronexNetInterfaces _net = (IxronexNetInterfaces) _app.getNetInterfaces();
						RequestParams params = _net.publicParamsForRequest();
						params.put("team_id", team_id);
						params.put("subject_id", subject_id);
						params.put("start", String.valueOf(start));
						params.put("count", String.valueOf(count));
						_net.accountlist(getActivity(), currentTimeMillis, params, AccountlistFragment.this);
					}
				});
			}
		} else {
			setLoadinfoText(getResources().getString(
					R.string.lib_string_there_is_no_network_could_not_be_updated));
			mListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the same stamp check as the other callbacks, then does nothing further.
	 */
	@Override
	public void onStart(final UDHttpRequest uRequest) {
		Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (currentTimeMillis == null || !currentTimeMillis.equals(mCurrentTimeMillis)) {
			return;
		}

	}

	/**
	 * Handles a reply only when its stamp matches the latest load and the fragment is still
	 * attached; the work then moves to the UI thread, since the request callback may arrive off
	 * it.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (currentTimeMillis == null || !currentTimeMillis.equals(mCurrentTimeMillis)) {
			return;
		}

		FragmentActivity activity = getActivity();
		if (activity == null)
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 返回数据
				if (uRequest != null
						&& uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAccountlist.value()) {
					JSONObject jsonObject = JSONParser.decode(uRequest.getResponseString());
					AccountList item = JSONParser.accountlist(jsonObject);

					// 提示及重新登录
					if (!item.getStatus().equals(LibJson.JSON_ERROR)
							|| item.getInfo() == null || item.getData_code() != -1) {
						switch (item.getData_code()) {
						// A 401 opens LoginFragment on top of this screen with its back button
						// visible; the list is left as it was.
						case 401: // 重新登录
							Bundle args = new Bundle();
							args.putBoolean("ifinout_setanimator", true);
							args.putBoolean("iflogin_setoutanimator", true);
							String classname = LoginFragment.class.getName();
							FragmentTransaction tx = getActivity()
									.getSupportFragmentManager()
									.beginTransaction().addToBackStack(classname);
							LoginFragment fragment = (LoginFragment) Fragment.instantiate(
									getActivity(), classname, args);
							fragment.setBackButtonVisibility(View.VISIBLE);
							tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
							break;
						case 200: // 加载数据成功
							CustomToobar customToobar = getToobar();
							// The add button is shown only when op_flag is exactly "y".
							if (customToobar != null && (item.getOp_flag() != null
									&& item.getOp_flag().equals("y"))) {
								customToobar.getRightButton().setVisibility(View.VISIBLE);
							} else {
								customToobar.getRightButton().setVisibility(View.GONE);
							}

							TextView balanceTextView = getBalance();
							if (balanceTextView != null) {
								// The balance is formatted with pattern "0", so no decimals are
								// shown: a balance of 1234.56 is rounded half-even to "1235".
								BigDecimal num = new BigDecimal(item.getBalance());
								DecimalFormat df = new DecimalFormat("0");
								if (mSegmentedRadioGroup.getCheckedRadioButtonId() == 5) {
									balanceTextView.setText("" + df.format(num));
								} else {
									balanceTextView.setText("￥" + df.format(num));
								}
							}

							mArrayAdapter.setradiobuttonid(
									mSegmentedRadioGroup.getCheckedRadioButtonId());
							// The new page is appended after the rows already loaded. When the row
							// count reaches the server's total, for example 23 after pages of 10,
							// 10 and 3, the footer is hidden and loading stops.
							mArrayAdapter.addAll(item.getRows());
							if (mFooterView != null && mArrayAdapter.getCount() == item.getTotalcount()) {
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
							// Zero rows after appending means the subject has no records, so the
							// "no data" text replaces the list.
							if (mArrayAdapter.size() == 0) {
								setLoadinfoText("没有数据");
								mListView.setVisibility(View.GONE);
							} else {
								setLoadinfovisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								mArrayAdapter.notifyDataSetChanged();
								// Only the first page scrolls back to the top; appended pages keep
								// the current scroll position.
								if (mArrayAdapter.getCount() <= mMaxpagesize) {
									mListView.setSelection(0);
								}
							}
							break;
						// Any other code shows the server's info text in place of an empty list,
						// or turns the footer into a tap-to-retry control when rows are already
						// shown.
						default:
							if (mListView != null && mArrayAdapter != null
									&& mArrayAdapter.getCount() == 0) {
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
				}
			}
		});
	}

	/**
	 * Network failure, with the same stamp and activity checks as onSuccess. An empty list gives
	 * way to the request's error message; otherwise the footer offers a tap to retry through
	 * onClickListener, keeping the rows already loaded.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		Long currentTimeMillis = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (currentTimeMillis == null || !currentTimeMillis.equals(mCurrentTimeMillis)) {
			return;
		}

		FragmentActivity activity = getActivity();
		if (activity == null)
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mListView != null && mArrayAdapter != null
						&& mArrayAdapter.getCount() == 0) {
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

	/**
	 * Called by CreateAccountFragment; whatever the created flag, it clears the list and reloads
	 * the first page for the checked tab. Unlike the scroll and retry paths, -1 is not mapped to 0
	 * here, so with no checked tab getChildAt returns null and nothing is reloaded.
	 */
	private CreateAccountFragment.Callback createAccountFragmentCallback = new CreateAccountFragment.Callback() {

		@Override
		public void createAccountFragmentCallback(boolean created) {
			if (mSegmentedRadioGroup == null || mListView == null || mArrayAdapter == null)
				return;
			mArrayAdapter.clear();
			mArrayAdapter.notifyDataSetChanged();
			if (swingBottomInAnimationAdapter != null)
				swingBottomInAnimationAdapter.reset();
			Bundle bundle = getArguments();
			if (bundle == null)
				return;
			Team team = (Team) bundle.getSerializable("team");
			if (team == null)
				return;
			int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
			RadioButton radioButton = (RadioButton) mSegmentedRadioGroup.getChildAt(checkid);
			if (radioButton == null)
				return;
			AccountSubjecte accountSubjecte = (AccountSubjecte) radioButton.getTag();
			String team_id = String.valueOf(team.getId());
			if (accountSubjecte == null || TextUtils.isEmpty(team_id))
				return;
			mCurrentTimeMillis = System.currentTimeMillis();
			Log.d("accountsubjid====", "id:" + String.valueOf(accountSubjecte.getId()));
			getAccountlist(team_id, String.valueOf(accountSubjecte.getId()), 0,
					mMaxpagesize, mCurrentTimeMillis);
		}
	};

	/**
	 * Called by AccountdetailFragment; whatever deletesuccess says, it clears the list and reloads
	 * page one of the checked tab under a fresh stamp, so the shown rows match the server after a
	 * change in the detail screen.
	 */
	private AccountdetailFragment.Callback accountdetailFragmentCallback = new AccountdetailFragment.Callback() {
		@Override
		public void accountdetailFragmentCallback(boolean deletesuccess) {
			if (mSegmentedRadioGroup == null || mListView == null || mArrayAdapter == null)
				return;
			mArrayAdapter.clear();
			mArrayAdapter.notifyDataSetChanged();
			if (swingBottomInAnimationAdapter != null)
				swingBottomInAnimationAdapter.reset();
			Bundle bundle = getArguments();
			if (bundle == null)
				return;
			Team team = (Team) bundle.getSerializable("team");
			if (team == null)
				return;
			int checkid = mSegmentedRadioGroup.getCheckedRadioButtonId();
			RadioButton radioButton = (RadioButton) mSegmentedRadioGroup.getChildAt(checkid);
			if (radioButton == null)
				return;
			AccountSubjecte accountSubjecte = (AccountSubjecte) radioButton.getTag();
			String team_id = String.valueOf(team.getId());
			if (accountSubjecte == null || TextUtils.isEmpty(team_id))
				return;
			mCurrentTimeMillis = System.currentTimeMillis();
			getAccountlist(team_id, String.valueOf(accountSubjecte.getId()), 0,
					mMaxpagesize, mCurrentTimeMillis);

		}
	};

}
