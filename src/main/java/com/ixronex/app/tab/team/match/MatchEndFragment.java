/*
 * Shows a finished match's result screen: a toolbar with back and share buttons, five menu
 * entries, and an expandable list of teams and their members loaded from the server. Shortly after
 * initView builds the layout, it schedules scoredashboard, which sends the request from a pool
 * thread and passes this fragment as the callback. onSuccess parses the reply into
 * mScoredashboard, then on the UI thread fills the adapter, keeps the first group open and finds
 * the signed-in user's Member for mMember. The menu and child-click handlers read those two fields
 * to open follow-up fragments from a copy of this fragment's arguments.
 */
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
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
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.team.adapter.MatchEndBaseExpandableListAdapter;
import com.ixronex.app.tab.team.resource.Scoredashboard;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.UMengShareUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements LibNetInterfaceHandler so the network layer can report the scoredashboard request
 * back through onStart, onSuccess and onFailure.
 */
public class MatchEndFragment extends LibFragmentController implements LibNetInterfaceHandler {
	
	/*
	 * team_matchend.xml
	 */
	private ExpandableListView expandableListView = null;
	
	/*
	 * adapter
	 */
	private MatchEndBaseExpandableListAdapter adapter;
	/*
	 * 比赛统计，用于当前比赛用户和log场次信息
	 */
	private Scoredashboard mScoredashboard;
	/**
	 * Member whose linksman id matches the signed-in user, found in onSuccess; it stays null until
	 * then, and the "my score" entry does nothing while it is null.
	 */
	private Member mMember;
	/**
	 * 选择了名字
	 */
	private OnChildClickListener onChildClickListener =new OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			
			// The adapter maps the tapped position to its Member; a null result means nothing
			// opens.
			Member member= (Member) adapter.getChild(groupPosition, childPosition);
			if (member!=null) {
				Bundle bundle=getArguments();
				if (bundle!=null) {
					// Cloning puts the keys added below into a new Bundle, so this fragment's own
					// arguments keep their values if it is shown again.
					Bundle newbundle=(Bundle) bundle.clone();
					
					// round_id goes out as a String here and in the "my score" entry, but as an
					// int in the group-score entry, so each target reads the type it is given.
					newbundle.putString("round_id", String.valueOf(mScoredashboard.getRound_id()));
					newbundle.putInt("score_id", member.getScore_id());
					newbundle.putString("name", member.getName());
					newbundle.putString("mobile", member.getMobile());
					
					String classname=MemberscoreFragment.class.getName();
					// The fragment is added over this one, not in its place, with a back-stack
					// entry named after the class, so Back pops it and shows this screen again.
					FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					MemberscoreFragment fragment=(MemberscoreFragment) Fragment.instantiate(getActivity(), classname,newbundle);
					tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				}
				
			}
			
			// Returning true consumes the click even when no fragment was opened.
			return true;
		}
	};
	/**
	 * Toobar初始化，返回键和标题
	 */
	@Override
	public void initToobar(final CustomToobar cToobar,Button leftbtn, TextView title, Button rigthbtn, Context context) {
		// The back button is set to wrap its text with no left margin, and shows the back icon
		// left of its label.
		if (leftbtn!=null) {
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin=0;
			layoutParams.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			
			Drawable drawable=DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// The icon bounds are fixed pixel values and are not scaled by screen density, unlike
			// the menu icons in initMenus.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT|Gravity.CENTER);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title!=null) {
			title.setText("比赛结果");
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn!=null) {
			// Only the background is set here; the share button is made visible in onSuccess once
			// the response carries share data.
			rigthbtn.setBackgroundResource(R.drawable.button_share);
		}
	}
	/**
	 * 返回false
	 */
	@Override
	public Boolean isBehindTheToobar() {
		return false;
	}
	/**
	 * 返回为null
	 */
	@Override
	public Integer getBackgroundColor() {
		return null;
	}
	/**
	 * 菜单item单击事件
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
			case R.id.toobar_left_btn://返回键
				// Back removes the topmost back-stack entry, which is this fragment when it was
				// opened with addToBackStack.
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case R.id.toobar_right_btn://分享
				// The share panel uses the content handed to UMengShareUtil.setShare in onSuccess.
				UMengShareUtil.openShare(getActivity());
				break;
			case R.id.team_matchend_memberscore://我的成绩
				if (mMember!=null) {
					Bundle bundle=getArguments();
					if (bundle!=null) {
						Bundle newbundle=(Bundle) bundle.clone();
						
						newbundle.putString("round_id", String.valueOf(mScoredashboard.getRound_id()));
						newbundle.putInt("score_id", mMember.getScore_id());
						newbundle.putString("name", mMember.getName());
						newbundle.putString("mobile", mMember.getMobile());
						
						String classname=MemberscoreFragment.class.getName();
						FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
						MemberscoreFragment fragment=(MemberscoreFragment) Fragment.instantiate(getActivity(), classname,newbundle);
						tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
					}
				}
				break;
			case R.id.team_matchend_groupscore://分组成绩
				// Before the dashboard response arrives there is no round or score card to open,
				// so the tap is ignored.
				if (mScoredashboard==null) {
					break;
				}
				/*
				 * 判断是否已经绑定了记分卡，如果未绑定则弹出提示
				 */
				if (mScoredashboard.getScore_card_id()==0) {
					CustomDialog.Builder customBuilder = new
		   					CustomDialog.Builder(getActivity());
		   			customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
		   					.setMessage("你没有参赛当前的比赛！")
		   					
		   					.setNegativeButton(R.string.lib_string_confirm,
		   							new android.content.DialogInterface.OnClickListener() {
		   								public void onClick(DialogInterface dialog, int which) {
		   									dialog.dismiss();
		   									
		   								}
		   							});
		   			
		   			Dialog dialog=customBuilder.create();
		   			dialog.show();
		   			
					break;
				}
				
				
				Bundle bundle=getArguments();
				if (bundle!=null) {
					Bundle newbundle=(Bundle) bundle.clone();
					
					newbundle.putInt("round_id", mScoredashboard.getRound_id());
					newbundle.putString("score_card_id", String.valueOf(mScoredashboard.getScore_card_id()));
					newbundle.putString("scoreabled",mScoredashboard.getScoreabled());
					newbundle.putInt("score_id", mMember.getScore_id());
					// match_end tells ScorecardNetFragment it is showing a finished match.
					newbundle.putBoolean("match_end", true);
					String classname=ScorecardNetFragment.class.getName();
					FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					Fragment fragment=Fragment.instantiate(getActivity(), classname,newbundle);
					tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				}
				break;
			case R.id.team_matchend_group://分组
				// The group list needs no dashboard data, so it opens from a copy of this
				// fragment's arguments with no keys added.
				Bundle newbundle=getArguments();
				if (newbundle!=null) {
					Bundle bundle2=(Bundle) newbundle.clone();
					String classname=RoundgrouplistFragment.class.getName();
					FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					
					RoundgrouplistFragment fragment=(RoundgrouplistFragment) Fragment.instantiate(getActivity(), classname,bundle2);
					
					tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				}
				break;
			case R.id.team_matchend_matchinfo://比赛信息
				Bundle matchbundle=getArguments();
				// Both the arguments and a loaded dashboard are needed, since match_id and
				// round_id come from mScoredashboard.
				if (matchbundle!=null && mScoredashboard!=null) {
					Bundle mbundle=(Bundle) matchbundle.clone();
					
					mbundle.putString("match_id", String.valueOf(mScoredashboard.getMatch_id()));
					mbundle.putString("round_id", String.valueOf(mScoredashboard.getRound_id()));
					String classname=MatchinfoFragment.class.getName();
					FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					MatchinfoFragment fragment=(MatchinfoFragment) Fragment.instantiate(getActivity(), classname,mbundle);
					tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				}
				break;
			case R.id.team_matchend_rule://规则
				Bundle rulebundle=getArguments();
				if (rulebundle!=null && mScoredashboard!=null) {
					Bundle newrulebundle=(Bundle) rulebundle.clone();
					
					newrulebundle.putString("match_id", String.valueOf(mScoredashboard.getMatch_id()));
					String classname=RuleFragment.class.getName();
					FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					
					RuleFragment fragment=(RuleFragment) Fragment.instantiate(getActivity(), classname, newrulebundle);
					tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				}
				break;
	
			default:
				break;
			}
		
	}
	/**
	 * 向Fragment中发送Message
	 */
	@Override
	public void pushMessage(Message msg) {
		
		
	}
	/**
	 * 初始化Fragment
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.team_matchend, null);
		
		
		float scale=getResources().getDisplayMetrics().density;
		// Each row holds view id, icon drawable, screen density and title in that order; initMenus
		// reads them back by index with casts, so the order and types must not change.
		Object[] memberscore={R.id.team_matchend_memberscore,R.drawable.ic_me,scale,"我的成绩"};
		Object[] groupscore={R.id.team_matchend_groupscore,R.drawable.ic_paper,scale,"分组成绩"};
		Object[] team={R.id.team_matchend_group,R.drawable.ic_team,scale,"分组表"};
		Object[] matchinfo={R.id.team_matchend_matchinfo,R.drawable.ic_info,scale,"比赛信息"};
		Object[] rule={R.id.team_matchend_rule,R.drawable.ic_flag,scale,"规则"};
		Object[][] menusinfo={memberscore,groupscore,team,matchinfo,rule};
		initMenus(view, menusinfo);
		
		
		expandableListView = (ExpandableListView) view.findViewById(R.id.team_matchend_expandablelistview);
		//不显示GroupIndicator
		expandableListView.setGroupIndicator(null);
		//设置不能关闭第一层
		expandableListView.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true for group 0 consumes its click, so the first group cannot be
				// collapsed by tapping; the other groups keep the default expand and collapse.
				return groupPosition==0?true:false;
			}
		});
		expandableListView.setOnChildClickListener(onChildClickListener);
		// The adapter starts empty and gets its teams from adapter.updateListView in onSuccess.
		adapter = new MatchEndBaseExpandableListAdapter(inflater);
		expandableListView.setAdapter(adapter);
		
		// These five ids are routed to onClickAction; the toolbar buttons reach it as well, by
		// toobar_left_btn and toobar_right_btn.
		setOnClickListeners(view, R.id.team_matchend_memberscore,R.id.team_matchend_groupscore,R.id.team_matchend_matchinfo,R.id.team_matchend_group,R.id.team_matchend_rule);
		
		// The request starts 600 ms after the view is built; getInt yields 0 when the arguments
		// have no round_id, and 0 is then sent as the round.
		postDelayedInMillis(new Runnable() {
			
			@Override
			public void run() {
				Bundle bundle=getArguments();
				if (bundle!=null) {
					int round_id=bundle.getInt("round_id");
					scoredashboard(String.valueOf(round_id));
				}
			}
		}, 600);
		
		
		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
	}
	
	
	/**
	 * 菜单初始化
	 * @param view 
	 * @param objects
	 */
	private void initMenus(View view, Object[][]... objects) {
		// The varargs parameter is an array of tables, and only the first one is used: the
		// menusinfo table passed from initView.
		Object[][] menulist=((List<Object[][]>) Arrays.asList(objects)).get(0);
		int length=menulist.length;
		for (int i = 0; i < length; i++) {
			int id=(Integer) menulist[i][0];
			int drawableID=(Integer) menulist[i][1];
			float scale=(Float) menulist[i][2];
			String title=(String) menulist[i][3];
			TextView menutextView=(TextView) view.findViewById(id);
			if (menutextView!=null) {
				menutextView.setPadding(0, 0, 0, 0);
				
				menutextView.setText(title);
				
				// Converts 32 dp to pixels with rounding: at density 2.0, 32*2+0.5 = 64.5, which
				// truncates to 64 px; at 1.5 it gives 48.5, which becomes 48.
				int size=(int) (32*scale+0.5f);
				Drawable drawable=DrawableUtil.getDrawable(view.getContext(), drawableID);
				drawable.setBounds(0, 0, size, size);
				menutextView.setCompoundDrawables(null, drawable, null, null);
				
				// 0*scale+0.5 truncates to 0, so the icon sits directly on its label at any
				// density.
				menutextView.setCompoundDrawablePadding((int) (0*scale+0.5f));
			}
		}
	}
	/**
	 * Fragment进出是的动画
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		
		Animator animator=null;
		// Entering slides up into the frame; leaving slides out toward the bottom.
		if (enter) {
			animator=Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}else {
			animator=Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}
	/**
	 * 匹赛详细
	 * @param round_id round_id
	 */
	private void scoredashboard(final String round_id) {
		// The adapter is created in initView, so this guard keeps a call made before the view
		// exists from touching the list.
		if (adapter!=null) {
			Checker checker=new Checker(getActivity());
			// Without a network connection no request is sent; the list is hidden and the
			// no-network text is shown in its place.
			if (checker.isNetworkActivated(getActivity())) {
				setLoadinfoText(getResources().getString(R.string.lib_string_loading));
				expandableListView.setVisibility(View.GONE);
				IxroNexApplication application=IxroNexApplication.getApplication();
				if (application!=null) {
					IxronexNetInterfaces netInterfaces=application.getNetInterfaces();
					// The call runs on the shared cached thread pool, off the UI thread, and this
					// fragment receives the result in onSuccess or onFailure.
					netInterfaces.getCachedThreadPool().execute(new Runnable() {
						
						@Override
						public void run() {
							IxroNexApplication application=IxroNexApplication.getApplication();
							if (application!=null) {
								IxronexNetInterfaces netInterfaces=application.getNetInterfaces();
								RequestParams params=netInterfaces.publicParamsForRequest();
								params.put("round_id", round_id);
								netInterfaces.scoredashboard(getActivity(), params, MatchEndFragment.this);
							}
						}
					});
				}
			}else {
				setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
				expandableListView.setVisibility(View.GONE);
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.android.lib.net.LibNetInterfaceHandler#onStart(com.android.lib.http.UDHttpRequest)
	 */
	@Override
	public void onStart(UDHttpRequest uRequest) {
		
		
	}
	/*
	 * (non-Javadoc)
	 * @see com.android.lib.net.LibNetInterfaceHandler#onSuccess(com.android.lib.http.UDHttpRequest)
	 */
	@Override
	public void onSuccess(UDHttpRequest uRequest) {
		
		// Only responses tagged as scoredashboard requests are handled; any other request passed
		// to this handler is ignored.
		if (uRequest!=null && uRequest.tag==IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagScoredashboard.value()) {
			final Scoredashboard item=JSONParser.scoredashboard(JSONParser.decode(uRequest.getResponseString()));
			// The parsed item is stored before the error check, so even an error reply replaces
			// the earlier dashboard that the menu handlers read.
			mScoredashboard=item;
			// An error status with info and data_code -1 returns without touching the views, so
			// the loading text stays on screen.
			if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo()!=null && item.getData_code()==-1) {
				return;
			}
			
			FragmentActivity activity=getActivity();
			if (activity!=null) {
				// Views may only be changed on the UI thread, so all updates are posted there, and
				// only while the fragment is still attached to an activity.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						int code=item.getData_code();
						switch (code) {
							// On code 200, the share button appears only when the reply includes
							// share data.
							case 200:
								CustomToobar toobar=getToobar();
								if (toobar!=null && item.getShare()!=null) {
									UMengShareUtil.setShare(getActivity(), item.getShare());
									toobar.getRightButton().setVisibility(View.VISIBLE);
								}
								

								
								// All groups are collapsed before the data is replaced, using the
								// old group count.
								int groupcount=adapter.getGroupCount();
								for (int i = 0; i < groupcount; i++) {
									expandableListView.collapseGroup(i);
								}
								
								// An empty team list shows "no data" (暂无数据) in place of the list.
								if (item.getTeams().size()>0) {
									//update
									adapter.updateListView(item.getTeams());
									
									
									expandableListView.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
									setLoadinfovisibility(View.GONE);
									
								}else {
									setLoadinfoText("暂无数据");
									expandableListView.setVisibility(View.GONE);
								}
								// With the new group count, group 0 is expanded and any other open
								// group is collapsed; together with the group-click listener, the
								// first team always starts open.
								groupcount=adapter.getGroupCount();
								for (int i = 0; i < groupcount; i++) {
									if (i == 0 && !expandableListView.isGroupExpanded(i)) {
										expandableListView.expandGroup(i);
									} else if(expandableListView.isGroupExpanded(i)) {
										expandableListView.collapseGroup(i);
									}
								}
								// Searches the teams in order for the signed-in user's member
								// entry, so that "my score" and the group score can use it.
								Useritem useritem=(Useritem) IxroNexApplication.getApplication().getUserinfo();
								
								if (useritem!=null) {
									ArrayList<Team> teams=item.getTeams();
									int teamssize=teams.size();
									for (int i = 0; i < teamssize; i++) {
										Team team2=item.getTeams().get(i);
										ArrayList<Member> members=team2.getMemberlist();
										
										for (Member member : members) {
											// Compares the user's id, converted with
											// Integer.valueOf, with each member's linksman id; the
											// inner break stops at the first match and the check
											// below ends the team loop as well.
											if (Integer.valueOf(useritem.getId())==member.getLinksman_id()) {
												mMember=member;
												break;
											}
										}
										if (mMember!=null) {
											break;
										}
									}
								}
								
								
								break;
							// Code 401 opens the login screen over this one, with its back button
							// shown and its enter and exit animation flags set.
							case 401:
								Bundle bundle=new Bundle();
								bundle.putBoolean("ifinout_setanimator", true);
								bundle.putBoolean("iflogin_setoutanimator", true);
								String classname=LoginFragment.class.getName();
								FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
								LoginFragment fragment=(LoginFragment) Fragment.instantiate(getActivity(), classname,bundle);
								fragment.setBackButtonVisibility(android.view.View.VISIBLE);
								tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
								break;
	
							// Any other code hides the list and shows the server's info text.
							default:
								expandableListView.setVisibility(View.GONE);
								setLoadinfoText(item.getInfo());
								break;
							}
						}
				});
			}
			
			
			
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.android.lib.net.LibNetInterfaceHandler#onFailure(com.android.lib.http.UDHttpRequest)
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// A failed request hides the list and shows the request's error message, only if the
		// fragment still has an activity.
		FragmentActivity activity=getActivity();
		if (activity!=null) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					expandableListView.setVisibility(View.GONE);
					setLoadinfoText(uRequest.getErrorMessage());
					
				}
			});
		}
	}
	
	
}
