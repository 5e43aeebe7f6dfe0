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
import android.widget.Toast;

import com.android.lib.Checker;
import com.android.lib.DateUtils;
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
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.TeamfeedlistFragment;
import com.ixronex.app.tab.team.adapter.MatchdeatilSingleArrayAdapter;
import com.ixronex.app.tab.team.resource.Group;
import com.ixronex.app.tab.team.resource.Matchdeatil_single;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.UMengShareUtil;

/**
 * Shows one match's details, with a header of match fields, a list of groups and a footer start
 * button. It reloads after any child screen reports a change.
 */
public class MatchdeatilSingleFragment extends LibFragmentController implements LibNetInterfaceHandler,EditSinglematchFragment.Callback,MatchMemberlistFragment.Callback ,AddgroupFragment.Callback{
	
	private LinearLayout mHeaderView,mFooterView;
	private MatchdeatilSingleArrayAdapter mArrayAdapter;
	private Matchdeatil_single mMatchdeatil_single;
	private ListView mListView;
	
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl=getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable =DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables uses the bounds exactly as set, so this gives a 14 x 23 px icon
			// (15-1 by 24-1). Without bounds the icon would not be drawn.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16f);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText("比赛详情");
			title.setVisibility(View.VISIBLE);
		}
		
		if (rigthbtn != null) {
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
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;	
			
		case R.id.toobar_right_btn:
			UMengShareUtil.openShare(getActivity());
			break;
			
		case R.id.team_matchdeatilsingle_headerview_to_edit:
			Bundle bundle_to_edit = new Bundle();
			bundle_to_edit.putSerializable("matchdeatil_single", mMatchdeatil_single);
			String classname_to_edit = EditSinglematchFragment.class.getName();
			// Screens are added over this one rather than replacing it, so this fragment and its
			// state stay beneath on the back stack.
			FragmentTransaction transaction_to_edit = getActivity()
					.getSupportFragmentManager().beginTransaction()
					.addToBackStack(classname_to_edit);
			EditSinglematchFragment fragment_to_edit = (EditSinglematchFragment) Fragment
					.instantiate(getActivity(), classname_to_edit,
							bundle_to_edit);
			fragment_to_edit.setCallback(this);
			transaction_to_edit
					.add(R.id.lib_app_viewcontroller,fragment_to_edit, classname_to_edit)
					.commit();
			break;
			
		case R.id.team_matchdeatilsingle_headerview_match_memberlist_layout:
		case R.id.team_matchdeatilsingle_headerview_look_over:
			if (mMatchdeatil_single != null) {
				String op_flag=mMatchdeatil_single.getOp_flag();
				// The member list only needs a non-empty op_flag, whereas adding groups below
				// needs op_flag to equal "y".
				if (!TextUtils.isEmpty(op_flag)) {
					Bundle bundle = new Bundle();
					bundle.putInt("match_id", mMatchdeatil_single.getId());
					bundle.putInt("team_id",getArguments().getInt("team_id"));
					bundle.putString("op_flag", op_flag);
					bundle.putString("type", mMatchdeatil_single.getType());
					bundle.putSerializable("matchdeatil_single", mMatchdeatil_single);
					String classname = MatchMemberlistFragment.class.getName();
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					MatchMemberlistFragment memberlist = (MatchMemberlistFragment) Fragment.instantiate(getActivity(), classname,bundle);
					memberlist.setCallback(this);
					memberlist.setAddgroupCallback(this);
					transaction.add(R.id.lib_app_viewcontroller, memberlist,classname).commit();
				}
			}
			break;
			
		case R.id.team_matchdeatilsingle_headerview_match_group_layout:
		case R.id.team_matchdeatilsingle_headerview_match_group_add:
			if (mMatchdeatil_single != null) {//先判断有没有球洞分组
				// A match with a null or empty holegroups array cannot take groups. The user is
				// offered the edit screen first.
				if (mMatchdeatil_single.getHolegroups() == null || mMatchdeatil_single.getHolegroups().length == 0) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
							.setMessage("你还没有设置球洞分组，马上设置？")
							.setNegativeButton("马上设置",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Only v.getId() is read in onClickAction, so passing
											// the header's edit view reopens the edit screen
											// exactly as a tap on it would.
											onClickAction(getViewById(R.id.team_matchdeatilsingle_headerview_to_edit));
											dialog.dismiss();
										}
									})
							.setPositiveButton(R.string.lib_string_cancle,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					Dialog dialog = customBuilder.create();
					dialog.show();
					return;
				}
				String op_flag=mMatchdeatil_single.getOp_flag();
				// Adding groups is allowed only when op_flag is exactly "y". Anything else,
				// including empty, shows the no-permission toast.
				if (TextUtils.isEmpty(op_flag) || !op_flag.equals("y")) {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_op_flag), Toast.LENGTH_SHORT).show();
					return;
				} 
				
				Bundle bundle = getArguments();
				if (bundle != null) {
					// The clone lets AddgroupFragment get extra keys without writing them into
					// this fragment's own arguments, which later reloads read.
					Bundle argument = (Bundle) bundle.clone();
					argument.putInt("match_id", mMatchdeatil_single.getId());
					argument.putInt("round_id", mMatchdeatil_single.getRound_id());
					argument.putInt("course_id", mMatchdeatil_single.getCourse_id());
					// group_num is the number of groups currently held by the match.
					argument.putInt("group_num", mMatchdeatil_single.getGroups().size());
					argument.putIntArray("holegroups_ids", mMatchdeatil_single.getHolegroups());
					argument.putString("op_flag", mMatchdeatil_single.getOp_flag());
					argument.putSerializable("matchdeatil_single", mMatchdeatil_single);
					String classname = AddgroupFragment.class.getName();
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					AddgroupFragment addgroup = (AddgroupFragment) Fragment.instantiate(getActivity(), classname, argument);
					addgroup.setCallback(this);
					transaction.add(R.id.lib_app_viewcontroller, addgroup,classname).commit();
				}
			}
			break;
			
		case R.id.team_matchdeatilsingle_footerfiew_startmatchbutton://开赛
			if (mMatchdeatil_single != null) {
				Bundle bundle = getArguments();
				if (bundle != null) {
					Checker checker = new Checker(getActivity());
					// The confirm dialog appears only after the network check passes. On failure
					// nothing is shown and no request is sent.
					checker.setPassHandler(new Checker.PassHandler() {
						@Override
						public void pass() {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
							customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
									.setMessage("您确定提交开赛吗？")
									.setNegativeButton(R.string.lib_string_confirm,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,int which) {
													LibLoadingViewManager loadingViewController = getLoadingViewController();
													loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
													loadingViewController.setHideInfoview(false);
													// The start request is sent from onAnimationEnd, so
													// it goes out only once the posting overlay has
													// finished appearing.
													loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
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
															// round_id is sent as a decimal string.
															startmatchround(String.valueOf(mMatchdeatil_single.getRound_id()));
														}
													});
													dialog.dismiss();
												}
											})
											.setPositiveButton(R.string.lib_string_cancle, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int which) {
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
			break;
					

		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
		
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_matchdeatilsingle, null);
		setLoadinfoText(getResources().getString(R.string.lib_string_loading));
		
		mListView=(ListView)view.findViewById(R.id.team_matchdeatilsingle_listview);
		mHeaderView=(LinearLayout)inflater.inflate(R.layout.team_matchdeatilsingle_headerview, null);
		// Header and footer are added before setAdapter. Older ListView versions reject
		// addHeaderView once an adapter is set.
		mListView.addHeaderView(mHeaderView);
		mFooterView=(LinearLayout)inflater.inflate(R.layout.team_matchdeatilsingle_footerfiew, null);
		mListView.addFooterView(mFooterView);
		// The adapter starts with no data and is filled by updateListView in setData.
		mArrayAdapter=new MatchdeatilSingleArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);
		mListView.setOnItemClickListener(onItemClickListener);
		
		setOnClickListeners(view, 
				R.id.team_matchdeatilsingle_headerview_to_edit, 
				R.id.team_matchdeatilsingle_headerview_match_memberlist_layout,
				R.id.team_matchdeatilsingle_headerview_look_over,
				R.id.team_matchdeatilsingle_headerview_match_group_layout,
				R.id.team_matchdeatilsingle_headerview_match_group_add,
				R.id.team_matchdeatilsingle_footerfiew_startmatchbutton);
		// The first load runs 600 ms after the view is built. onStop removes this pending
		// runnable, so a screen stopped within that window sends no request.
		postDelayedInMillis(runnable, 600);
		return view;
	}

	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Rapid repeat taps are ignored so that one group screen is opened per tap.
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			// Position 0 is the header view added in initView, so list row n maps to adapter item
			// n-1. The upper bound drops clicks on the footer row, whose position equals
			// getCount()+1.
			if (mMatchdeatil_single != null && mArrayAdapter != null && position-1>=0 && position-1<mArrayAdapter.getCount()) {
				Object object = mArrayAdapter.getItem(position-1);
				if (object != null) {
					Group group = (Group)object;
					Bundle bundle = new Bundle();
					bundle.putSerializable("group", group);
					bundle.putInt("round_id", mMatchdeatil_single.getRound_id());
					bundle.putInt("course_id", mMatchdeatil_single.getCourse_id());
					bundle.putString("op_flag", mMatchdeatil_single.getOp_flag());
					bundle.putInt("group_id", group.getGroup_id());
					String classname = GroupdeatilFragment.class.getName();
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					GroupdeatilFragment groupdeatil = (GroupdeatilFragment)Fragment.instantiate(getActivity(), classname, bundle);
					groupdeatil.setDataSetObserver(groupdataSetObserver);
					transaction.add(R.id.lib_app_viewcontroller, groupdeatil,classname).commit();
				}
			}
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStop() {
		removeCallbacks(runnable);
		super.onStop();
	}
	
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			matchdeatil_single();
		}
	};
	
	private void setData(Matchdeatil_single data) {
		if (mListView != null && mHeaderView != null && mArrayAdapter != null && data != null) {
			
			// This reads the field rather than the parameter, so mMatchdeatil_single must already
			// be set to data before this call, as onSuccess does.
			String op_flag=mMatchdeatil_single.getOp_flag();
			
			TextView to_edit=(TextView) mHeaderView.findViewById(R.id.team_matchdeatilsingle_headerview_to_edit);
			if (to_edit != null && !TextUtils.isEmpty(data.getName())) {
				Drawable drawable =DrawableUtil.getDrawable(getActivity(), R.drawable.compoundbutton_forward);
				drawable.setBounds(1, 1, 15, 24);
				to_edit.setCompoundDrawables(null, null, drawable, null);
				to_edit.setCompoundDrawablePadding(0);
				to_edit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				to_edit.setText(getActivity().getString(R.string.to_edit));
				to_edit.setTextSize(16f);
				if (!TextUtils.isEmpty(op_flag) && op_flag.equals("y")) {
					to_edit.setVisibility(View.VISIBLE);
				}else {
					to_edit.setVisibility(View.GONE);
				}
			}
			TextView match_name=(TextView) mHeaderView.findViewById(R.id.team_matchdeatilsingle_headerview_match_name_value);
			if (match_name != null && !TextUtils.isEmpty(data.getName())) {
				match_name.setText(data.getName());
			}
			TextView match_time=(TextView) mHeaderView.findViewById(R.id.team_matchdeatilsingle_headerview_match_time_value);
			if (match_time != null && !TextUtils.isEmpty(data.getMatch_time())) {
				// The server time is parsed and reformatted. An empty match_time leaves the view
				// untouched.
				String DD=DateUtils.formatDD(DateUtils.parseDD(data.getMatch_time()));
				match_time.setText(DD);
			}
			TextView match_sponsor=(TextView) mHeaderView.findViewById(R.id.team_matchdeatilsingle_headerview_match_sponsor_value);
			if (match_sponsor != null && !TextUtils.isEmpty(data.getSponsor())) {
				match_sponsor.setText(data.getSponsor());
			}
			TextView match_memo=(TextView) mHeaderView.findViewById(R.id.team_matchdeatilsingle_headerview_match_memo_value);
			if (match_memo != null && !TextUtils.isEmpty(data.getMemo())) {
				match_memo.setText(data.getMemo());
			}
			TextView match_members=(TextView) mHeaderView.findViewById(R.id.team_matchdeatilsingle_headerview_match_members_value);
			if (match_members != null && !TextUtils.isEmpty(data.getMembers())) {
				match_members.setText(data.getMembers());
			}
			// match_sponsor is reused here for the rule view. The sponsor text is already set
			// above.
			match_sponsor=(TextView) mHeaderView.findViewById(R.id.team_matchdeatilsingle_headerview_match_rule_value);
			if (match_sponsor != null && !TextUtils.isEmpty(data.getRule())) {
				// Enum.valueOf throws if the rule string is not exactly a Config_Match.Rule
				// constant name, so the server value must match stroke or hole by name.
				switch (Config_Match.Rule.valueOf(data.getRule())) {
				case stroke:
					match_sponsor.setText(Config_Match.Rule.stroke.value);
					break;
				case hole:
					match_sponsor.setText(Config_Match.Rule.hole.value);
					break;
				default:
					break;
				}
			}
			// match_time is reused here for the course name view.
			match_time=(TextView) mHeaderView.findViewById(R.id.team_matchdeatilsingle_headerview_match_course_value);
			if (match_time != null && !TextUtils.isEmpty(data.getCourse_name())) {
				match_time.setText(data.getCourse_name());
			}
			// to_edit is reused for the look-over and add buttons. Only the edit and add buttons
			// are hidden without op_flag "y".
			to_edit=(TextView) mHeaderView.findViewById(R.id.team_matchdeatilsingle_headerview_look_over);
			if (to_edit != null && !TextUtils.isEmpty(data.getName())) {
				Drawable drawable =DrawableUtil.getDrawable(getActivity(), R.drawable.compoundbutton_forward);
				drawable.setBounds(1, 1, 15, 24);
				to_edit.setCompoundDrawables(null, null, drawable, null);
				to_edit.setCompoundDrawablePadding(0);
				to_edit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				to_edit.setText(getActivity().getString(R.string.lib_string_look_over));
				to_edit.setTextSize(16f);
			}
			to_edit=(TextView) mHeaderView.findViewById(R.id.team_matchdeatilsingle_headerview_match_group_add);
			if (to_edit != null && !TextUtils.isEmpty(data.getName())) {
				Drawable drawable =DrawableUtil.getDrawable(getActivity(), R.drawable.compoundbutton_forward);
				drawable.setBounds(1, 1, 15, 24);
				to_edit.setCompoundDrawables(null, null, drawable, null);
				to_edit.setCompoundDrawablePadding(0);
				to_edit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				to_edit.setText(getActivity().getString(R.string.lib_string_add));
				to_edit.setTextSize(16f);
				if (!TextUtils.isEmpty(op_flag) && op_flag.equals("y")) {
					to_edit.setVisibility(View.VISIBLE);
				}else {
					to_edit.setVisibility(View.GONE);
				}
			}
			
			// The footer holding the start button is shown only when op_flag is "y".
			if (!TextUtils.isEmpty(op_flag) && op_flag.equals("y")) {
				mFooterView.setVisibility(View.VISIBLE);
			}else {
				mFooterView.setVisibility(View.GONE);
			}
			
			// Groups go into the adapter last, after the header reflects the same response.
			mArrayAdapter.updateListView(data.getGroups());
		}
	}
	
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		// This fragment slides in from the bottom on entry and slides out to the bottom on exit.
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
		}else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
		}
		return animator;
	}
	
	/**
	 * Each child callback reloads the whole match, whatever its boolean reports.
	 */
	@Override
	public void editSinglematchFragmentCallback(boolean success) {
		matchdeatil_single();
	}

	@Override
	public void memberlistFragmentCallback(boolean addsuccess) {
		matchdeatil_single();
	}

	@Override
	public void addgroupFragmentCallback(boolean update) {
		matchdeatil_single();
	}

	public void matchdeatil_single() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Only a String "match_id" argument starts a load. An int stored under that key, or an
			// empty value, falls to the loading-failed text below.
			final String match_id = bundle.getString("match_id");
			if (mArrayAdapter != null && !TextUtils.isEmpty(match_id)) {
				Checker checker = new Checker(getActivity());
				if (checker.isNetworkActivated(getActivity())) {
					setLoadinfoText(getResources().getString(R.string.lib_string_loading));
					// The list stays hidden while loading and is shown again only on a 200
					// response.
					mListView.setVisibility(View.GONE);
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						// The request runs on the shared pool. Its result comes back through
						// onSuccess or onFailure, which switch to the UI thread.
						net.getCachedThreadPool().execute(new Runnable() {
							@Override
							public void run() {
								IxroNexApplication app = IxroNexApplication.getApplication();
								if (app != null) {
									IxronexNetInterfaces net = app.getNetInterfaces();
									RequestParams params=net.publicParamsForRequest();
									params.put("match_id", match_id);
									net.matchdeatil_single(getActivity(), params, MatchdeatilSingleFragment.this);
								}
							}
						});
					}
				}else {
					setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
					mListView.setVisibility(View.GONE);
				}
			}else {
				setLoadinfoText(getActivity().getResources().getString(R.string.lib_string_loadingFailed));
				mListView.setVisibility(View.GONE);
			}
		}
	}
	
	private void startmatchround(final String round_id) {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params=net.publicParamsForRequest();
						params.put("round_id", round_id);
						net.startmatchround(getActivity(), params, MatchdeatilSingleFragment.this);
					}
				}
			});
		}
	}
	
	@Override
	public void onStart(UDHttpRequest uRequest) {
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// With no activity attached, the response is dropped and no view is touched.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Both requests report to this one handler, so the request tag decides which
					// response is being handled.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchdeatil_single.value()) {
						Matchdeatil_single data = JSONParser.matchdeatil_single(JSONParser.decode(uRequest.getResponseString()));
						if (data == null) {
							mListView.setVisibility(View.GONE);
							setLoadinfoText(uRequest.getErrorMessage());
						}else {
							// The response is shown unless all three error markers hold together:
							// status is JSON_ERROR, info is non-null and data_code is -1. For
							// example, status error, info present and code -1 shows nothing, while
							// status error with code 200 still goes to the switch.
							if (!data.getStatus().equals(LibJson.JSON_ERROR) || data.getInfo() == null || data.getData_code() != -1) {
								switch (data.getData_code()) {
								case 200:
									//------------分享----------------
									CustomToobar cToolbar = getToobar();
									// The share button stays in its prior state unless the
									// response carries share data.
									if (cToolbar != null && data.getShare() != null) {
										UMengShareUtil.setShare(getActivity(), data.getShare());
										cToolbar.getRightButton().setVisibility(View.VISIBLE);
									}
									//-----------分享结束-------------
									// 成功
									mMatchdeatil_single=data;
									setData(data);
									setLoadinfovisibility(View.GONE);
									mListView.setVisibility(View.VISIBLE);
								break;
											
								case 401:
									// 需要登录
									Bundle bundle = new Bundle();
									// Both flags ask the login screen to animate on entry and
									// exit.
									bundle.putBoolean("ifinout_setanimator", true);
									bundle.putBoolean("iflogin_setoutanimator", true);
									String classname = LoginFragment.class.getName();
									FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
									LoginFragment loginFragment=(LoginFragment) Fragment.instantiate(getActivity(), classname, bundle);
									loginFragment.setBackButtonVisibility(View.VISIBLE);
									transaction.add(R.id.lib_app_viewcontroller, loginFragment,classname).commit();
									break;
											
								default:
									mListView.setVisibility(View.GONE);
									setLoadinfoText(data.getInfo());
									break;
								}
							}
						
						}
					}else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagStartmatchround.value()) {
						// A null parse result keeps the loading overlay but swaps in the request's
						// error text and allows it to be dismissed.
						LibJson data = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
						if (data == null) {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
							return;
						}
						if (!data.getStatus().equals(LibJson.JSON_ERROR) || data.getInfo() == null || data.getData_code() != -1) {
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							switch (data.getData_code()) {
							case 200:
								//刷新比赛列表页
								Fragment find_tag=getActivity().getSupportFragmentManager().findFragmentByTag(TeamfeedlistFragment.class.getName());
								if (find_tag != null && find_tag instanceof TeamfeedlistFragment) {
									TeamfeedlistFragment teamfeedlistFragment=(TeamfeedlistFragment) find_tag;
									teamfeedlistFragment.updata();
								}
								find_tag=getActivity().getSupportFragmentManager().findFragmentByTag(MatchlistFragment.class.getName());
								if (find_tag != null && find_tag instanceof MatchlistFragment) {
									MatchlistFragment matchlistFragment=(MatchlistFragment) find_tag;
									matchlistFragment.request();
								}
								find_tag=getActivity().getSupportFragmentManager().findFragmentByTag(MymatchlistFragment.class.getName());
								if (find_tag != null && find_tag instanceof MymatchlistFragment) {
									MymatchlistFragment mymatchlistFragment=(MymatchlistFragment) find_tag;
									mymatchlistFragment.request();
								}
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(data.getInfo());
								//加入记分赛
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {
										if (mMatchdeatil_single != null) {
											//弹出当前页面
											getActivity().getSupportFragmentManager().popBackStack();
											Bundle bundle = new Bundle();
											bundle.putInt("round_id", mMatchdeatil_single.getRound_id());
											String classname = MatchPKingFragment.class.getName();
											FragmentTransaction transaction = getActivity().getSupportFragmentManager()
													.beginTransaction().addToBackStack(classname);
											Fragment fragment = (Fragment) Fragment.instantiate(getActivity(), classname, bundle);
											transaction.add(R.id.lib_app_viewcontroller, fragment,classname).commit();
											//隐藏加载层
											getLoadingViewController().hideLoadingView(null);
										}
									}
								}, 1000);
							break;
										
							case 401:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(data.getInfo());
								// A 401 shows the server's info for 1500 ms, then the login screen
								// opens when the overlay's hide animation ends.
								loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
									@Override
									public void onAnimationStart(LibLoadingViewManager loadManager,Animation animation) {
										
									}
									
									@Override
									public void onAnimationRepeat(LibLoadingViewManager loadManager,Animation animation) {
										
									}
									
									@Override
									public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) {
										// 需要登录
										Bundle bundle = new Bundle();
										bundle.putBoolean("ifinout_setanimator", true);
										bundle.putBoolean("iflogin_setoutanimator", true);
										String classname = LoginFragment.class.getName();
										FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
										LoginFragment loginFragment=(LoginFragment) Fragment.instantiate(getActivity(), classname, bundle);
										loginFragment.setBackButtonVisibility(View.VISIBLE);
										transaction.add(R.id.lib_app_viewcontroller, loginFragment,classname).commit();
									}
								});
								break;
											
							default:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(data.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
							}
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchdeatil_single.value()) {
						// A failed detail request hides the list and shows the error text in its
						// place.
						mListView.setVisibility(View.GONE);
						setLoadinfoText(uRequest.getErrorMessage());
					}else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagStartmatchround.value()) {
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setHideInfoview(true);
						loadingViewController.setPrompttextt(uRequest.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					}	
				}
			});
		}
	}
	
	private EditgroupFragment.DataSetObserver groupdataSetObserver=new EditgroupFragment.DataSetObserver() {
		@Override
		public void editgroupDataSetObserver(Boolean delete, Group group) {
			// Edits always reload, whatever delete holds.
			matchdeatil_single();
		}

		@Override
		public void deletegroupDataSetObserver(Boolean delete) {
			// Deletion reloads only on an explicit true. Null or false leaves the list as is.
			if (delete != null && delete) {
				matchdeatil_single();
			}
		}
	};

}
