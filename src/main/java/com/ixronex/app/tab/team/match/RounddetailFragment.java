package com.ixronex.app.tab.team.match;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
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
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.MatchdeatilSingleArrayAdapter;
import com.ixronex.app.tab.team.resource.Group;
import com.ixronex.app.tab.team.resource.Rounddetail;
import com.ixronex.app.util.DrawableUtil;

public class RounddetailFragment extends LibFragmentController implements LibNetInterfaceHandler, EditRoundFragment.Callback, MatchMemberlistFragment.Callback, AddgroupFragment.Callback{
	
	private ListView mListView;
	private LinearLayout mHeaderView;
	private LinearLayout mFooterView;
	
	private MatchdeatilSingleArrayAdapter mArrayAdapter;
	private Rounddetail mRounddetail;
	
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn,
			Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			// Zero left margin and wrap-content width let the button size itself to the arrow plus
			// the back text.
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			
			ColorStateList csl = this.getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// Bounds are set by hand because setCompoundDrawables uses the drawable's bounds as
			// given. Here that is a 14 by 23 pixel back arrow.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText("未开赛");
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			rigthbtn.setBackgroundResource(R.drawable.button_share);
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
			//退栈，返回
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.team_rounddetail_headerview_to_edit://编辑轮次信息
			{
				Bundle bundle = new Bundle();
				// mRounddetail is null in the bundle if the detail has not loaded yet.
				bundle.putSerializable("rounddetail", mRounddetail);
				String classname = EditRoundFragment.class.getName();
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
				EditRoundFragment fragment = (EditRoundFragment) Fragment.instantiate(getActivity(), classname, bundle);
				// The callback is set on the instance rather than carried in the arguments.
				fragment.setCallback(this);
				fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			}
			break;
		case R.id.team_rounddetail_headerview_match_group_layout://球洞分组
		case R.id.team_rounddetail_headerview_match_group_add:
			if (mRounddetail != null) {
				// With no hole groups set, the user is prompted to edit the round instead of
				// opening group screens. getHolegroups() must not return null here.
				if (mRounddetail.getHolegroups().length == 0) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
					.setMessage("你还没有设置球洞分组，马上设置？")
					.setNegativeButton("马上设置",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Reuses the edit-round branch by passing the header's edit
									// view, so both entries open EditRoundFragment the same way.
									onClickAction(getViewById(R.id.team_rounddetail_headerview_to_edit));
									dialog.dismiss();
								}
							})
						.setPositiveButton(R.string.lib_string_cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					Dialog dialog = customBuilder.create();
					dialog.show();
				} else {
					// The group row and the add button build the same bundle and open the same
					// AddgroupFragment.
					if (v.getId() == R.id.team_rounddetail_headerview_match_group_layout) {//球洞分组
						Bundle bundle = new Bundle();
						bundle.putInt("round_id", mRounddetail.getRound_id());
						bundle.putInt("course_id", mRounddetail.getCourse_id());
						// group_num is the number of groups the round currently has.
						bundle.putInt("group_num", mRounddetail.getGroups().size());
						bundle.putInt("match_id", getArguments().getInt("match_id"));
						bundle.putString("op_flag", getArguments().getString("op_flag"));
						// The existing hole group ids are passed along so the next screen sees
						// what is already set.
						bundle.putIntArray("holegroups_ids", mRounddetail.getHolegroups());
						String classname = AddgroupFragment.class.getName();
						FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
						AddgroupFragment fragment = (AddgroupFragment) Fragment.instantiate(getActivity(), classname, bundle);
						fragment.setCallback(this);
						fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
					} else {//添加按钮
						Bundle bundle = new Bundle();
						bundle.putInt("round_id", mRounddetail.getRound_id());
						bundle.putInt("course_id", mRounddetail.getCourse_id());
						bundle.putInt("group_num", mRounddetail.getGroups().size());
						bundle.putInt("match_id", getArguments().getInt("match_id"));
						bundle.putString("op_flag", getArguments().getString("op_flag"));
						bundle.putIntArray("holegroups_ids", mRounddetail.getHolegroups());
						String classname = AddgroupFragment.class.getName();
						FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
						AddgroupFragment fragment = (AddgroupFragment) Fragment.instantiate(getActivity(), classname, bundle);
						fragment.setCallback(this);
						fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
					}
				}
			}
			break;
		case R.id.team_rounddetail_footerfiew_startmatchbutton://开赛
			if (mRounddetail != null) {
				if (mRounddetail.getHolegroups().length == 0) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
					.setMessage("你还没有设置球洞分组，马上设置？")
					.setNegativeButton("马上设置",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									onClickAction(getViewById(R.id.team_rounddetail_headerview_to_edit));
									dialog.dismiss();
								}
							})
						.setPositiveButton(R.string.lib_string_cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					Dialog dialog = customBuilder.create();
					dialog.show();
				} else {
					// Starting the match needs this fragment's arguments and an active network. If
					// the network check fails, nothing is shown here.
					Bundle bundle = this.getArguments();
					if (bundle != null) {
						new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
							
							@Override
							public void pass() {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
								customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
								.setMessage("您确定提交开赛吗？")
								.setNegativeButton(R.string.lib_string_confirm,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												LibLoadingViewManager libLoadingManager = getLoadingViewController();
												libLoadingManager.setPrompttextt(getString(R.string.lib_string_posting));
												libLoadingManager.setHideInfoview(false);
												// The start request is sent only when the loading
												// view's show animation ends, so the posting overlay
												// is up before any response can touch it.
												libLoadingManager.ShowLoadingView(new LibAnimationDelegate() {
													
													@Override
													public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
														
													}
													
													@Override
													public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
														
													}
													
													@Override
													public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
														// The id is sent as a string because request
														// parameters are strings.
														startmatchround(String.valueOf(mRounddetail.getRound_id()));
													}
												});
												dialog.dismiss();
											}
										})
									.setPositiveButton(R.string.lib_string_cancle,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								Dialog dialog = customBuilder.create();
								dialog.show();
							}
							
							@Override
							public void onFailure(Checker.Resource resource) {
								
							}
						}).check(Checker.Resource.NETWORK);
					}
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
		View view = inflater.inflate(R.layout.team_rounddetail, null);
		/**
		 * 加载正在刷新数据
		 */
		setLoadinfoText(getResources().getString(R.string.lib_string_loading));
		
		mListView = (ListView)view.findViewById(R.id.team_rounddetail_listview);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.team_rounddetail_headerview, null);
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		mListView.addHeaderView(mHeaderView);
		mFooterView = (LinearLayout) inflater.inflate(R.layout.team_rounddetail_footerfiew, null);
		mListView.addFooterView(mFooterView);
		// The adapter starts empty and gets its groups in setData once the round detail arrives.
		mArrayAdapter = new MatchdeatilSingleArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);
	
		mListView.setOnItemClickListener(onItemClickListener);
		
		setOnClickListeners(view,
				R.id.team_rounddetail_headerview_to_edit,
				R.id.team_rounddetail_headerview_match_group_layout,
				R.id.team_rounddetail_headerview_match_group_add,
				R.id.team_rounddetail_footerfiew_startmatchbutton
				);
		// The first load starts 600 ms after the view is built, and onStop cancels it if it has
		// not run yet.
		postDelayedInMillis(runnable, 600);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onStop() {
		// This only removes the pending first load. Requests already handed to the thread pool
		// still complete and call back.
		removeCallbacks(runnable);
		super.onStop();
	}
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			rounddetail();
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Fast double taps are ignored so the group detail screen is not pushed twice.
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			if (mRounddetail != null && mArrayAdapter != null) {
				// The list has a header at position 0, so adapter index is position - 1. For
				// example, tapping position 1 opens group 0. The upper bound keeps the footer,
				// which sits after the last group, from being treated as a group.
				if (position - 1 >= 0 && position - 1 < mArrayAdapter.getCount()) {
					Group item = (Group) mArrayAdapter.getItem(position - 1);
					if (item != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("group", item);
						bundle.putInt("round_id", mRounddetail.getRound_id());
						bundle.putInt("course_id", mRounddetail.getCourse_id());
						bundle.putString("op_flag", getArguments().getString("op_flag"));
						bundle.putInt("group_id", item.getGroup_id());
						String classname = GroupdeatilFragment.class.getName();
						FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
						GroupdeatilFragment fragment = (GroupdeatilFragment) Fragment.instantiate(getActivity(), classname, bundle);
						// The observer reloads the round when the group detail screen edits or
						// deletes a group.
						fragment.setDataSetObserver(groupdataSetObserver);
						fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
					}
				}
			}
		}
	};
	
	//分组变化后重新加载轮次详情
	private EditgroupFragment.DataSetObserver groupdataSetObserver = new EditgroupFragment.DataSetObserver() {

		@Override
		public void editgroupDataSetObserver(Boolean getgroupdetail, Group group) {
		  rounddetail();
		}

		@Override
		public void deletegroupDataSetObserver(Boolean deletegroup) {
			// Delete reports a Boolean that may be null. Only true triggers a reload.
			if (deletegroup != null) {
				if (deletegroup) {
				 rounddetail();
				}
			}
			
		}

	};
	
	private void setData(Rounddetail data) {
		// Returns quietly until the list, header, adapter and data all exist, so an early response
		// leaves the screen unchanged.
		if (mListView == null) {
			return;
		}
		if (mHeaderView == null) {
			return;
		}
		if (mArrayAdapter == null) {
			return;
		}
		if (data == null) {
			return;
		}
		//获取参数
		String op_flag = null;
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			op_flag = bundle.getString("op_flag");
		}
		
        //修改
		TextView to_edit = (TextView) mHeaderView.findViewById(R.id.team_rounddetail_headerview_to_edit);	
		if (to_edit != null) {
			Drawable drawable = DrawableUtil.getDrawable(getActivity(), R.drawable.compoundbutton_forward);
			// setCompoundDrawables draws nothing unless bounds are set. These bounds give a 14 by
			// 23 pixel arrow.
			drawable.setBounds(1, 1, 15, 24);
			to_edit.setCompoundDrawables(null, null, drawable, null);
			to_edit.setCompoundDrawablePadding(0);
			to_edit.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			to_edit.setText(getActivity().getString(R.string.to_edit));
			to_edit.setTextSize(16);
		    // The edit control shows only when op_flag is exactly "y". A null or empty flag hides
		    // it.
		    if(!TextUtils.isEmpty(op_flag) && op_flag.equals("y")){
				to_edit.setVisibility(View.VISIBLE);
            }else{
            	to_edit.setVisibility(View.GONE);
            }
		}
		//轮次
		TextView round = (TextView)mHeaderView.findViewById(R.id.team_rounddetail_headerview_match_round_value);
		if (round != null) {
			// The round number is wrapped in the round label, so round 3 shows as "第3轮".
			round.setText("第" + data.getRound() + "轮");
		}
		//开始时间
		TextView start_time = (TextView)mHeaderView.findViewById(R.id.team_rounddetail_headerview_match_start_time_value);
		// An empty start day leaves the field's existing text as it was. The course name below
		// works the same way.
		if (start_time != null && !TextUtils.isEmpty(data.getRound_day())) {
			start_time.setText(data.getRound_day());
		}
		//球场
		TextView place = (TextView)mHeaderView.findViewById(R.id.team_rounddetail_headerview_match_place_value);
		if (place != null && !TextUtils.isEmpty(data.getCourse_name())) {
			place.setText(data.getCourse_name());
		}
		//添加
		TextView add = (TextView) mHeaderView.findViewById(R.id.team_rounddetail_headerview_match_group_add);	
		if (add != null) {
			Drawable drawable = DrawableUtil.getDrawable(getActivity(), R.drawable.compoundbutton_forward);
			drawable.setBounds(1, 1, 15, 24);
			add.setCompoundDrawables(null, null, drawable, null);
			add.setCompoundDrawablePadding(0);
			add.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			add.setText(getActivity().getString(R.string.lib_string_add));
			add.setTextSize(16);
			// The add control follows the same op_flag rule as the edit control.
			if(!TextUtils.isEmpty(op_flag) && op_flag.equals("y")){
				add.setVisibility(View.VISIBLE);
			}else{
				add.setVisibility(View.GONE);
			}
		}
		
		// The groups are refreshed last, after the header fields are filled.
		mArrayAdapter.updateListView(data.getGroups());
		

	}
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		// Entering slides up into the frame, and leaving slides out to the bottom.
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	@Override
	public void edituproundFragmentCallback(boolean edituproundFragmentCallback) {
		rounddetail();		
	}
	@Override
	public void memberlistFragmentCallback(boolean memberlistFragmentCallback) {
		rounddetail();
		
	}
	@Override
	public void addgroupFragmentCallback(boolean addgroupFragmentCallback) {
		rounddetail();
		
	}
	
	//网络请求
	private void rounddetail() {
		
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// round_id comes from the fragment arguments, not from mRounddetail, so a reload works
			// before any detail has loaded. getInt yields 0 if the key is absent.
			final int round_id = bundle.getInt("round_id");
			
			// With no adapter, the view was never built, so loading-failed text is shown instead
			// of sending a request.
			if (mArrayAdapter == null) {
            	setLoadinfoText(getActivity().getResources().getString(R.string.lib_string_loadingFailed));
            	mListView.setVisibility(View.GONE);
			} else {
				Checker checker = new Checker(getActivity());
				// With no network, the list is hidden and a no-network message replaces the
				// loading text.
				if (checker.isNetworkActivated(getActivity())) {
					/**
					 * 加载正在刷新数据
					 */
					setLoadinfoText(getResources().getString(R.string.lib_string_loading));
					mListView.setVisibility(View.GONE);
					IxroNexApplication application = IxroNexApplication.getApplication();
					if (application != null) {
						final IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
						// The request runs on the shared cached thread pool. round_id is captured
						// as a final local for the worker.
						netInterfaces.getCachedThreadPool().execute(new Runnable() {
							
							@Override
							public void run() {
								IxroNexApplication application = IxroNexApplication.getApplication();
								if (application != null) {
									IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
									RequestParams params = netInterfaces.publicParamsForRequest();
									params.put("round_id", String.valueOf(round_id));
									netInterfaces.rounddetail(getActivity(), params, RounddetailFragment.this);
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
	}
	
	private void startmatchround(final String round_id) {
		IxroNexApplication application = IxroNexApplication.getApplication();
		if (application != null) {
			final IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
			netInterfaces.getCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					IxroNexApplication application = IxroNexApplication.getApplication();
					if (application != null) {
						IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
						RequestParams params = netInterfaces.publicParamsForRequest();
						params.put("round_id", round_id);
						netInterfaces.startmatchround(getActivity(), params, RounddetailFragment.this);
					}
				}
			});
			
		}
	}
	
	@Override
	public void onStart(UDHttpRequest uRequest) {
		
	}

	@Override
	public void onSuccess(UDHttpRequest uRequest) {
		final UDHttpRequest uHttpRequest = uRequest;
		FragmentActivity activity = RounddetailFragment.this.getActivity();
		if (activity != null) {
			// Network callbacks may arrive off the main thread, so all view work is posted to the
			// UI thread. If the fragment is no longer attached to an activity, the result is
			// dropped.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Both requests report to this fragment, so the request tag decides which
					// response branch runs.
					if (uHttpRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRounddetail.value()) {
						Rounddetail rounddetail = JSONParser.rounddetail(JSONParser.decode(uHttpRequest.getResponseString()));
						if (rounddetail == null) {
							mListView.setVisibility(View.GONE);
							setLoadinfoText(uHttpRequest.getErrorMessage());
						} else {
							//只忽略状态为错误、有提示且错误码为-1的结果
							if (!rounddetail.getStatus().equals(LibJson.JSON_ERROR) || rounddetail.getInfo() == null || rounddetail.getData_code() != -1) {
								int data_code = rounddetail.getData_code();
				                switch (data_code)
				                {
				                    // 200 fills the header and list, 401 opens the login screen on
				                    // top of this one, and any other code hides the list and shows
				                    // the server's info text.
				                    case 200:
										// Only a loaded round replaces the one later clicks use.
										mRounddetail = rounddetail;
										setData(rounddetail);
										setLoadinfovisibility(View.GONE);
										mListView.setVisibility(View.VISIBLE);
				                        break;
                                    case 401:
                                    	// The login screen is added above this one with a visible
                                    	// back button, so backing out returns here.
                                    	Bundle bundle = new Bundle();
            											bundle.putBoolean("ifinout_setanimator", true);
            											bundle.putBoolean("iflogin_setoutanimator", true);
            											String classname = LoginFragment.class.getName();
            											FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
            											LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, bundle);
            											fragment.setBackButtonVisibility(View.VISIBLE);
            											fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
                                    	break;  
				                    default:
				                    	mListView.setVisibility(View.GONE);
					                	setLoadinfoText(rounddetail.getInfo());
										break;
							        }
							}
						}
						
					}
					else if (uHttpRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagStartmatchround.value()) {
						LibJson libJSON = JSONParser.getContent(JSONParser.decode(uHttpRequest.getResponseString()));
						// If the response cannot be parsed, the transport error message is shown
						// and the user may dismiss the loading view.
						if (libJSON == null) {
							LibLoadingViewManager libLoadingManager = getLoadingViewController();
							libLoadingManager.setHideInfoview(true);
							libLoadingManager.setPrompttextt(uHttpRequest.getErrorMessage());
							libLoadingManager.canHideLoadingView(true);
						} else  if (!libJSON.getStatus().equals(LibJson.JSON_ERROR) || libJSON.getInfo() == null || libJSON.getData_code() != -1) {
							LibLoadingViewManager libLoadingManager = getLoadingViewController();
							int data_code = libJSON.getData_code();
				            switch (data_code)
				            {
				                case 200:
				                	libLoadingManager.setHideInfoview(true);
				                	libLoadingManager.setPrompttextt(libJSON.getInfo());
				                	// Waits 1000 ms so the server's info text stays readable. Then
				                	// it refreshes whichever match list fragment is on the stack
				                	// and pops back to it. Flag 0 keeps that list entry and
				                	// removes this screen above it. Only after that is
				                	// MatchPKingFragment pushed, so it lands on top of the list.
				                	postDelayedInMillis(new Runnable() {
				    	    			
				    	    			@Override
				    	    			public void run() {
											if (mRounddetail != null) {
					                			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
												Fragment findFragmentByTag = fragmentManager.findFragmentByTag(MatchlistFragment.class.getName());
												if (findFragmentByTag != null && findFragmentByTag instanceof MatchlistFragment) {
													MatchlistFragment  matchlistFragment = (MatchlistFragment) findFragmentByTag;
													matchlistFragment.request();
													//退栈
													getActivity().getSupportFragmentManager().popBackStack(MatchlistFragment.class.getName(), 0);
												}
												findFragmentByTag = getActivity().getSupportFragmentManager().findFragmentByTag(MymatchlistFragment.class.getName());
												if (findFragmentByTag != null && findFragmentByTag instanceof MymatchlistFragment) {
													MymatchlistFragment  mymatchlistFragment = (MymatchlistFragment) findFragmentByTag;
													mymatchlistFragment.request();
													//退栈
													getActivity().getSupportFragmentManager().popBackStack(MymatchlistFragment.class.getName(), 0);
												}
					                			Bundle bundle = new Bundle();
					                			bundle.putInt("round_id", mRounddetail.getRound_id());
					                			bundle.putInt("round", getArguments().getInt("round"));
		    	    							String classname = MatchPKingFragment.class.getName();
		    	    							FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
		    	    							Fragment fragment = Fragment.instantiate(getActivity(), classname, bundle);
		    	    							fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
		    	    							getLoadingViewController().hideLoadingView(null);
				    	    				}
				    	    			}
				    	    		}, 1000);
				                	break;
                                case 401:
        						{
        							libLoadingManager.setHideInfoview(true);
					                libLoadingManager.setPrompttextt(libJSON.getInfo());
        							// On 401 the message stays for 1500 ms. The login screen is
        							// pushed only after the loading view's hide animation ends.
        							libLoadingManager.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
        								
        								@Override
        								public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
        									
        								}
        								
        								@Override
        								public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
        									
        								}
        								
        								@Override
        								public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
        									Bundle bundle = new Bundle();
        									bundle.putBoolean("ifinout_setanimator", true);
        									bundle.putBoolean("iflogin_setoutanimator", true);
        									String classname = LoginFragment.class.getName();
        									FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
        									LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, bundle);
        									fragment.setBackButtonVisibility(View.VISIBLE);
        									fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
        								}
        							});
        							
        							break;  
        						}
				                default:
				                	libLoadingManager.setHideInfoview(true);
					                libLoadingManager.setPrompttextt(libJSON.getInfo());
					                libLoadingManager.canHideLoadingView(true);
									break;
						        }
						}
						
					}
				}
			});
		}
	}

	@Override
	public void onFailure(UDHttpRequest uRequest) {
		final UDHttpRequest uHttpRequest = uRequest;
		FragmentActivity activity = RounddetailFragment.this.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// A failed detail load hides the list and shows the error. A failed start
					// shows the error in the loading view and lets the user dismiss it.
					if (uHttpRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagRounddetail.value()) {
						mListView.setVisibility(View.GONE);
						setLoadinfoText(uHttpRequest.getErrorMessage());
					}
					else if (uHttpRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagStartmatchround.value()) {
						LibLoadingViewManager libLoadingManager = getLoadingViewController();
						libLoadingManager.setHideInfoview(true);
						libLoadingManager.setPrompttextt(uHttpRequest.getErrorMessage());
						libLoadingManager.canHideLoadingView(true);
					}
				}
			});
		}
	}
}
