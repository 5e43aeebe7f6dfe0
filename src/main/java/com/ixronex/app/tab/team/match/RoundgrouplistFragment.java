/*
 * Shows the groups of one match round in a list and opens a group's detail screen when a row is
 * tapped. Once the activity exists, initView wires the list to an empty adapter, and 600 ms later
 * the "round_id" int argument drives roundgrouplist, which sends the request from the shared
 * cached thread pool with this fragment as the handler. The reply callbacks pass every view change
 * to the activity's UI thread. A 200 code fills the adapter and shows the list, 401 pushes a login
 * screen on top, and any other code shows the server's info text in the loading area. The list
 * stays hidden while loading and after any error.
 */
package com.ixronex.app.tab.team.match;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.RoundgrouplistArrayAdapter;
import com.ixronex.app.tab.team.resource.Group;
import com.ixronex.app.tab.team.resource.Grouplist;
import com.ixronex.app.util.DrawableUtil;

public class RoundgrouplistFragment extends LibFragmentController implements LibNetInterfaceHandler {

	private ListView mListView;
	/**
	 * The adapter starts with no rows and is refilled only through updateListView on a 200 reply;
	 * roundgrouplist does nothing while this is null.
	 */
	private RoundgrouplistArrayAdapter mArrayAdapter;

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		// Turns the toolbar's left button into a back button sized to its text; its click is
		// handled in onClickAction.
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set here:
			// a 14 x 23 pixel box from (1,1) to (15,24).
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);

			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize(16.0F);
			leftbtn.setVisibility(View.VISIBLE);
		}
		
		if (title != null) {
			title.setText("比赛分组");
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

	@Override
	public void onClickAction(View v) {
		// Only the toolbar's left button is handled; popping the back stack removes the top entry,
		// leaving this screen.
		switch (v.getId()) {
			case R.id.toobar_left_btn:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, and the loading text stays visible until a reply
		// replaces or hides it.
		View view = inflater.inflate(R.layout.team_roundgrouplist, null);
		setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initView must run before the delayed request, because roundgrouplist silently skips the
		// fetch while mArrayAdapter is null.
		initView();

		// The fetch starts 600 ms after activity creation. With no arguments nothing is fetched
		// and the loading text stays. A missing "round_id" key makes getInt return 0, so "0" is
		// sent.
		postDelayedInMillis(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = getArguments();
				if (bundle != null) {
					int round_id = bundle.getInt("round_id");
					roundgrouplist(String.valueOf(round_id));
				}
			}
		}, 600);
	}

	private void initView() {
		mListView = (ListView) getViewById(R.id.team_roundgrouplist_listview);
		mArrayAdapter = new RoundgrouplistArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);
		mListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 
	 * @param enter
	 *            指示进入弹出
	 * @return lib生产的Animator
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		// Entering slides up into the frame; leaving slides out to the bottom.
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	/**
	 * 获取本轮比赛分组
	 */
	private void roundgrouplist(final String round_id) {
		if (mArrayAdapter != null) {
			Checker checker = new Checker(getActivity());
			// When offline, no request is sent: the list is hidden and the no-network message
			// replaces the loading text.
			if (checker.isNetworkActivated(getActivity())) {
				setLoadinfoText(getResources().getString(R.string.lib_string_loading));
				mListView.setVisibility(View.GONE);
				IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					IxronexNetInterfaces net = app.getNetInterfaces();
					// The request is issued on a pool thread, and its result comes back through
					// onSuccess or onFailure on this fragment.
					net.getCachedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							IxroNexApplication app = IxroNexApplication.getApplication();
							if (app != null) {
								IxronexNetInterfaces net = app.getNetInterfaces();
								RequestParams params = net.publicParamsForRequest();
								params.put("round_id", round_id);
								net.roundgrouplist(getActivity(), params, RoundgrouplistFragment.this);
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

	@Override
	public void onStart(UDHttpRequest uRequest) {
	}

	// not an UI thread, can't invoke UI component such as setText...
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// Replies with any other tag, or a null request, are ignored.
		if (uRequest != null && uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRoundgrouplist.value()) {
			final Grouplist item = JSONParser.roundgrouplist(JSONParser.decode(uRequest.getResponseString()));
			// A parse failure (error status, non-null info and code -1) is dropped, so the loading
			// text stays and the list stays hidden.
			if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {// json解析异常
				return;
			}
			FragmentActivity activity = getActivity();
			// If the fragment is detached by now, getActivity returns null and the reply is
			// discarded.
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int code = item.getData_code();
						switch (code) {
						case 200:
							mArrayAdapter.updateListView(item.getRows()); // update
																			// view
							setLoadinfovisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							break;
						case 401:
							// On 401 a LoginFragment is added over this screen in the shared
							// container and put on the back stack under its class name, so going
							// back returns here.
							Bundle args = new Bundle();
							args.putBoolean("ifinout_setanimator", true);
							args.putBoolean("iflogin_setoutanimator", true);
							String classname = LoginFragment.class.getName();
							FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction()
									.addToBackStack(classname);
							LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
							fragment.setBackButtonVisibility(View.VISIBLE);
							tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
							break;
						// Any other code, for example 500, hides the list and shows the server's
						// info text.
						default:
							mListView.setVisibility(View.GONE);
							setLoadinfoText(item.getInfo());
							break;
						}
					}
				});
			}
		}
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// On failure the list is hidden and the request's error message is shown; nothing happens
		// if the fragment is detached.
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

	/**
	 * Tapping a row opens GroupdeatilFragment with the tapped Group passed as a Serializable under
	 * "group". It is added above this screen and put on the back stack. Fast repeat taps are
	 * ignored, so one double tap cannot open two copies.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (!ClickUtil.isFastDoubleClick()) {
				Group group = (Group) mArrayAdapter.getItem(position);
				if(group != null) {
					Bundle args = new Bundle();
					args.putSerializable("group", group);
					String classname = GroupdeatilFragment.class.getName();
					FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					Fragment fragment = Fragment.instantiate(getActivity(), classname, args);
					tx.add(R.id.lib_app_viewcontroller, fragment, classname)
							.commit();
				}
			}
		}
	};
}
