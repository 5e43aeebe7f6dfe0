/*
 * Fetches the user's teams from the server, lists them, and opens a member-selection screen for
 * the team the user taps. onActivityCreated checks the network, shows a loading text and, 600 ms
 * later, calls getMyteam. getMyteam sends the request from a pooled thread and names this fragment
 * as the result handler. onSuccess and onFailure move back to the UI thread: data code 200 refills
 * the adapter, 401 pushes a login screen, and any other code shows the server's info text. A
 * tapped row passes this fragment's arguments, the team id and the stored callback to
 * SelectMemberFragment.
 */
package com.ixronex.app.tab.team;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.TeamArrayAdapter;
import com.ixronex.app.tab.team.member.SelectMemberFragment;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.Teams;

public class MyTeamsFragment extends LibFragmentController implements LibNetInterfaceHandler {
	
	private ListView mListView;
	private TeamArrayAdapter mTeamArrayAdapter;
	/**
	 * Sent as the request's count; the first load asks for rows from start 0 up to this many.
	 */
	private int mMaxpagesize = 10;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	/**
	 * Not called here; it is only handed on to SelectMemberFragment when a row is tapped, so it
	 * must be set before that tap to reach the next screen.
	 */
	private SelectMemberFragment.Callback callback;
	public SelectMemberFragment.Callback getCallback() {
		return callback;
	}

	public void setCallback(SelectMemberFragment.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {

		if (leftbtn != null) {
			// The cast assumes the left button sits in a RelativeLayout. Zero margin and
			// wrap-content width let the cancel text fit.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);

			ColorStateList csl = context.getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
			
		}
		
		if (title != null) {
			title.setText(getString(R.string.team_myteams));
			title.setTextColor(Color.WHITE);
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
		
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Cancel pops the back stack, which removes this screen.
			getActivity().getSupportFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {}
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_myteams, null);
		
		mListView = (ListView) view.findViewById(R.id.team_myteams_listview);
		mListView.setOnItemClickListener(onItemClickListener);
		mTeamArrayAdapter = new TeamArrayAdapter(this,inflater);
		// The animation adapter wraps the team adapter. Data changes go to mTeamArrayAdapter,
		// while the list view is bound to the wrapper, which slides rows in after a 300 ms initial
		// delay.
		swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mTeamArrayAdapter);
		swingBottomInAnimationAdapter.setAbsListView(mListView);
		swingBottomInAnimationAdapter.setInitialDelayMillis(300);
        mListView.setAdapter(swingBottomInAnimationAdapter);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Checker checker = new Checker(getActivity());
		if (checker.isNetworkActivated(getActivity())) {
			// The list stays hidden in both branches until a result arrives; the load-info text is
			// shown in its place.
			mListView.setVisibility(ListView.GONE);
			setLoadinfoText(getResources().getString(R.string.lib_string_loading));
			/**
			 * 设置延迟显示菜单列表，加速显示效果
			 */
			postDelayedInMillis(new Runnable() {

            @Override
            public void run() {
            	// A null timestamp is passed, and only the first page is requested.
            	getMyteam(0,mMaxpagesize,null);
            }
        }, 600);
		}else {
			setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
			mListView.setVisibility(ListView.GONE);
		}

	}
	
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
	
	public void getMyteam(final int start,final int count,final Long currentTimeMillis) {
		// This lookup only checks that the application exists before queuing work. The runnable
		// looks it up again because it runs later on a pool thread.
		IxroNexApplication application = IxroNexApplication.getApplication();
		if (application != null) {
			IxronexNetInterfaces net = application.getNetInterfaces();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					IxroNexApplication application = IxroNexApplication.getApplication();
					if (application != null) {
						IxronexNetInterfaces net = application.getNetInterfaces();
						RequestParams requestParams = net.publicParamsForRequest();
			            requestParams.put("start", String.valueOf(start));
			            requestParams.put("count", String.valueOf(count));
						// This fragment is passed as the handler, so the outcome comes back
						// through onSuccess or onFailure below.
						net.myteam(getActivity(), requestParams ,currentTimeMillis, start, count, MyTeamsFragment.this);
					}
				}
			};
			 net.getCachedThreadPool().execute(runnable);	
		}
	}
	
	@Override
	public void onStart(UDHttpRequest uRequest) {}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// Results can arrive after the fragment has left its activity. A null activity drops the
		// result, because the UI work needs runOnUiThread.
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uRequest != null) {
						// Only responses tagged as the myteam request are handled; any other tag
						// is ignored.
						if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMyteam.value()) {
							String responseString = uRequest.getResponseString();
							Teams myteamList = JSONParser.myteam(JSONParser.decode(responseString));
							if (myteamList != null) {
								String status = myteamList.getStatus();
								if(status.equals(LibJson.JSON_ERROR) && myteamList.getInfo() != null && myteamList.getData_code() == -1){
									// error response without a data code: nothing is shown
								}else {
									
									int data_code = myteamList.getData_code();
									
									switch (data_code) {
									case 200:
										// Clearing first makes each response replace the list
										// rather than extend it. For example, two successive
										// 10-row responses leave 10 rows, not 20.
										mTeamArrayAdapter.clear();
										mTeamArrayAdapter.setOp_flag(myteamList.getOp_flag());
										mTeamArrayAdapter.addAll(myteamList.getRows());
										// An empty result shows the "no team created" text instead
										// of an empty list.
										if (mTeamArrayAdapter.size() == 0) {
											setLoadinfoText(getResources().getString(R.string.you_have_not_created_any_current_team));
											mListView.setVisibility(ListView.GONE);
											
										}else {
											setLoadinfovisibility(View.GONE);
											mListView.setVisibility(ListView.VISIBLE);
											mTeamArrayAdapter.notifyDataSetChanged();
											// Scrolls back to the first row after a refill.
											mListView.setSelection(0);
										}
										break;
									case 401://验证失败
									{
										// These two boolean flags become LoginFragment's
										// arguments.
										Bundle bundle = new Bundle();
										bundle.putBoolean("ifinout_setanimator", true);
										bundle.putBoolean("iflogin_setoutanimator", true);

										String classname = LoginFragment.class.getName();
										// The login screen is added on top rather than replacing
										// this one, and it is placed on the back stack under its
										// class name.
										FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
										LoginFragment fragment = (LoginFragment) LoginFragment.instantiate(getActivity(), classname, bundle);
										fragment.setBackButtonVisibility(View.VISIBLE);
										transaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
								
									}
										break;
										
									default:
										// Any other data code hides the list and shows the info
										// text from the response.
										mListView.setVisibility(ListView.GONE);
										setLoadinfoText(myteamList.getInfo());
										break;
									}
								}
								
							}else {
								// Runs when parsing returns null; the request's own error message
								// is shown instead.
								setLoadinfoText(uRequest.getErrorMessage());
								// 失败
							}
						}
					}
				}
			});
		}
		
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A failed request hides the list and shows the request's error message in its
					// place.
					mListView.setVisibility(ListView.GONE);
					setLoadinfoText(uRequest.getErrorMessage());
				}
			});
		}
		
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Ignores rapid repeat taps, so one tap cannot push two member screens.
			if (!ClickUtil.isFastDoubleClick()) {
				Team item = (Team)mTeamArrayAdapter.getItem(position);
				
				if (item != null) {
					String team_id = String.valueOf(item.getId());
					if (!TextUtils.isEmpty(team_id)) {
						Bundle bundle = null;

						bundle = getArguments();
						if (bundle != null) {
							// The arguments are cloned so that adding team_id does not change this
							// fragment's own arguments; without a clone, every later tap would
							// edit the same Bundle.
							bundle = (Bundle) bundle.clone();
						} else {
							bundle = new Bundle();
						}
						bundle.putInt("team_id", item.getId());

						String classname = SelectMemberFragment.class.getName();
						FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
						// The next screen receives the copied arguments plus team_id, and is added
						// on top under its class name like the login screen.
						SelectMemberFragment fragment = (SelectMemberFragment) SelectMemberFragment.instantiate(getActivity(), classname, bundle);
						fragment.setCallback(getCallback());
						transaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
					}
				}
			}
		}
	};
}
