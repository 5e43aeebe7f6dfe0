package com.ixronex.app.tab.team.match;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.contacts.ContactsFragment;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.MatchMemberlistArrayAdapter;
import com.ixronex.app.tab.team.member.SelectMemberFragment;
import com.ixronex.app.tab.team.resource.BelongsTeam;
import com.ixronex.app.tab.team.resource.MatchMember;
import com.ixronex.app.tab.team.resource.MatchMemberlist;
import com.ixronex.app.tab.team.resource.Matchdeatil_single;
import com.ixronex.app.tab.team.resource.Teammember;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.SelectTeamBaseAdapter;
import com.calralia.utils.activity.SortModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing the players entered in a match. It can delete a player, assign a player to a team
 * in a "pk" match, and add players in batches from team members or contacts. A batch is uploaded
 * one request at a time.
 */
public class  MatchMemberlistFragment 			extends LibFragmentController implements LibNetInterfaceHandler
																		, SelectMemberFragment.Callback
																		, ContactsFragment.Callback
																		, AddMatchmemberFragment.Callback
																		, ListViewFragment.Delegate
{
    /**
     *	查看成员清单的回调函数
     */
    public interface Callback {
    	
    	/**
    	 *	查看成员清单的回调函数
    	 *	@param updated 是否更新
    	 */
        public void memberlistFragmentCallback(boolean updated);
    }
    private MatchMemberlistArrayAdapter mArrayAdapter;
	private Callback mCallback = null;
	public Callback getCallback() {
		return mCallback;
	}
	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}
	
	/**
	 * Passed unchanged to the AddgroupFragment opened from the footer button. This fragment never
	 * calls it itself.
	 */
	private AddgroupFragment.Callback mAddgroupCallback = null;
	public AddgroupFragment.Callback getAddgroupCallback() {
		return mAddgroupCallback;
	}
	public void setAddgroupCallback(AddgroupFragment.Callback mCallback) {
		this.mAddgroupCallback = mCallback;
	}
	/**
	 * Sets up the toolbar. The right "add" button is made visible only when the arguments carry
	 * op_flag "y"; otherwise its visibility is left as it was.
	 */
	@Override
	public void initToobar(CustomToobar cToobar,Button leftbtn ,TextView title ,Button rigthbtn ,Context context) {
		
		if(leftbtn != null)
		{
			RelativeLayout.LayoutParams layoutParams = 	(RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin          = 	0;
			layoutParams.width               = 	RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);

			ColorStateList  csl              =  getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable   drawable              = 	DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables draws with the bounds already set on the drawable, so they must
			// be set first. These bounds give a 14 by 23 pixel icon.
			drawable.setBounds(1,1,15,24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		
		if(title != null)
		{
			title.setText("比赛名单");
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		
		if(rigthbtn != null)
		{
			RelativeLayout.LayoutParams layoutParams  = 	(RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			layoutParams.width                = 		RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin          = 		0;
			rigthbtn.setLayoutParams(layoutParams);
				
			ColorStateList  csl               =  		getActivity().getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText("添加名单");
			rigthbtn.setTextSize(16);

			String op_flag             =  null;
			Bundle bundle = getArguments();
			if(bundle != null)
			{
				op_flag                    =  bundle.getString("op_flag");
			}
			if(!TextUtils.isEmpty(op_flag) && op_flag.equals("y"))
			{
				rigthbtn.setVisibility(View.VISIBLE);
			}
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
	 * Handles the toolbar buttons and the footer "add group" button. Each screen it opens is added
	 * on top of this one with a back-stack entry, so this fragment stays underneath.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			{
				getActivity().getSupportFragmentManager().popBackStack();
			}
			break;
		case R.id.toobar_right_btn:
			{
				Bundle bundle = getArguments();
				if(bundle != null)
				{
					// The clone carries match_id, op_flag and the other arguments on to the add
					// screen, plus a selection cap of 20. With no arguments the button does
					// nothing.
					Bundle args   = (Bundle) bundle.clone();
					args.putInt("maxselectnum", 20);
					String classname = AddMatchmemberFragment.class.getName();
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					AddMatchmemberFragment fragment = (AddMatchmemberFragment) Fragment.instantiate(getActivity(), classname, args);
					// This fragment receives all three results: a manual add, a team-member
					// selection and a contacts selection.
					fragment.setCallback(this);
					fragment.setSelectInteamCallback(this);
					fragment.setSelectInContactsCallback(this);
					fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				}
			}
			break;
		case R.id.team_matchmemberlist_footerview_addgroupbtn:
			{
	        	Matchdeatil_single deatil_single = (Matchdeatil_single) getArguments().getSerializable("matchdeatil_single");
	        	if(deatil_single != null)
	        	{
		            // An empty hole-group array means hole groups are not set yet. In that case
		            // the user is asked to set them instead of opening the group screen.
		            if(deatil_single.getHolegroups().length == 0)
		        	{
				        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
				        customBuilder.setTitle(getString(R.string.lib_string_to_remind_you))
				                     .setMessage("你还没有设置球洞分组，马上设置？")
				                     .setNegativeButton("马上设置",
				                     new DialogInterface.OnClickListener() {
				                         @Override
				                         public void onClick(DialogInterface dialog, int which) {
				                        	 // The hole groups are set on the match's edit screen, which tells
				                        	 // the match detail (this screen's caller) to reload.
				                        	 Bundle args = new Bundle();
				                        	 args.putSerializable("matchdeatil_single", deatil_single);
				                        	 String classname = EditSinglematchFragment.class.getName();
				                        	 FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
				                        	 EditSinglematchFragment fragment = (EditSinglematchFragment) Fragment.instantiate(getActivity(), classname, args);
				                        	 fragment.setCallback((EditSinglematchFragment.Callback) getCallback());
				                        	 fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				                             dialog.dismiss();
				                         }
				                     }).setPositiveButton(R.string.lib_string_cancle,
				                     new DialogInterface.OnClickListener() {
				                         @Override
				                         public void onClick(DialogInterface dialog, int which) {
				                             dialog.dismiss();
				                         }
				                     });
				        Dialog  dialog = customBuilder.create();
				        dialog.show();
		        	}
		            else
		            {
						Bundle bundle = getArguments();
						if(bundle != null)
						{
							// The cloned arguments are overridden with values from the match
							// detail. The detail's own op_flag replaces the one this screen was
							// opened with.
							Bundle args   = (Bundle) bundle.clone();
							args.putInt("match_id", deatil_single.getId());
							args.putInt("round_id", deatil_single.getRound_id());
							args.putInt("course_id", deatil_single.getCourse_id());
							args.putInt("group_num", deatil_single.getGroups().size());
							args.putIntArray("holegroups_ids", deatil_single.getHolegroups());
							args.putString("op_flag", deatil_single.getOp_flag());
							String classname = AddgroupFragment.class.getName();
							FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
							AddgroupFragment fragment = (AddgroupFragment) Fragment.instantiate(getActivity(), classname, args);
							fragment.setCallback(getAddgroupCallback());
							fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
						}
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
	/**
	 * The footer "add group" button is added only when the match detail has op_flag "y".
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View        view        = 	inflater.inflate(R.layout.team_matchmemberlist, null);
		mListView               = 	(ListView)view.findViewById(R.id.team_matchmemberlist_listview);
		mArrayAdapter           =   new MatchMemberlistArrayAdapter(getActivity(), deleteClickListener, teamClickListener, null);
		
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			mArrayAdapter.setOp_flag(bundle.getString("op_flag"));
			mArrayAdapter.setType(bundle.getString("type"));
			Matchdeatil_single deatil_single = (Matchdeatil_single) bundle.getSerializable("matchdeatil_single");
	        if(deatil_single != null && !TextUtils.isEmpty(deatil_single.getOp_flag()) && deatil_single.getOp_flag().equals("y"))
	        {
	        	mFooterView      = (LinearLayout) inflater.inflate(R.layout.team_matchmemberlist_footerview, null);
		        TextView		   loadmoreinfo	= 	(TextView) mFooterView.findViewById(R.id.team_matchmemberlist_footerview_addgroupbtn);
		        loadmoreinfo.setOnClickListener(this);
		        // The footer is added before setAdapter. On older platform versions addFooterView
		        // throws once an adapter is set.
		        mListView.addFooterView(mFooterView);
	        }
		}

        mListView.setAdapter(mArrayAdapter);
		
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first list load runs 600 ms after the activity is created. That load also records
		// the starting row count in beforenum.
		postDelayedInMillis(new Runnable() {
			@Override
			public void run() {
				memberlist();
			}
		}, 600);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		
		// updata is set to false only at creation. After any change, every later pause reports
		// true again.
		if(updata)
		{
			Callback callback = getCallback();
			if(callback != null)
			{
				callback.memberlistFragmentCallback(true);
			}
		}
	}
	
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator  = null;
        if(enter)
        {
        	animator        = Config_FragmentAnimator.getSlideInUpAnimator(this , getFrame());
        }
        else 
        {
        	animator        = Config_FragmentAnimator.getSlideOutBottomAnimator(this , getFrame());
        }
        return animator;
    }
    /**
     * Row count from the first successful list load; -1 means no load has finished yet. For
     * example, 5 rows first and 6 after an add sets updata.
     */
    private int beforenum = -1;
    private boolean updata = false;
    /**
     * Asks for confirmation, then deletes the player stored in the clicked row's tag. The member
     * is kept in mDeleteMatchMember because the success handler removes that same object from the
     * adapter. A second delete before the response replaces it.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
    	
    	@Override
    	public void onClick(View v) {
    		if(!ClickUtil.isFastDoubleClick())
    		{
    			mDeleteMatchMember   = (MatchMember) 	v.getTag();
    			if(mDeleteMatchMember != null)
    			{
    				String 			message = "";
    				// Enum.valueOf throws unless the guest flag is exactly one of the constant
    				// names, and throws on null. The chosen constant's value is the word used in
    				// the prompt.
    				switch (Config_Match.Guest.valueOf(mDeleteMatchMember.getGuest_flag())) 
    				{
						case y:
							message    = Config_Match.Guest.y.value;
							break;

						case n:
							message    = Config_Match.Guest.n.value;
							break;
					}
    				
			        CustomDialog.Builder customBuilder 	   = new CustomDialog.Builder(getActivity());
			        customBuilder.setTitle(getString(R.string.lib_string_delete))
			                     .setMessage("你确定删除" + message + " : " +mDeleteMatchMember.getName() + "?")
			                     .setNegativeButton(R.string.lib_string_confirm,
			                     new DialogInterface.OnClickListener() {
			                         @Override
			                         public void onClick(DialogInterface dialog, int which) {

			                        	Bundle bundle = getArguments();
			         					if(bundle != null)
			         					{
			         						final String match_id   = String.valueOf(bundle.getInt("match_id"));
			         						if(!TextUtils.isEmpty(match_id))
			         						{
			         							new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
			         								
			         								@Override
			         								public void pass() {
			         									LibLoadingViewManager loadingViewController = getLoadingViewController();
			         	                 	        	loadingViewController.setPrompttextt(getString(R.string.lib_string_deleteing));
			         	                 	        	loadingViewController.setHideInfoview(false);
			        		                 	       	// The delete request is sent only after the loading
			        		                 	       	// view's show animation ends. The loading view is
			        		                 	       	// then hidden by the delete response.
			        		                 	       	loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
						                        	    		
						                        	    		@Override
						                        	    		public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
						                        	    			
						                        	    		}
						                        	    		
						                        	    		@Override
						                        	    		public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
						                        	    			
						                        	    		}
						                        	    		
						                        	    		@Override
						                        	    		public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
						                        	    			deletematchmember(match_id, mDeleteMatchMember.getMember_id());	    		
						                        	    		}
						                        	    	});
			         								}
			         								
			         								@Override
			         								public void onFailure(Checker.Resource resource) {
			         									
			         								}
			         							}).check(Checker.Resource.NETWORK);
			         						}
			         					}
			                             
			                             dialog.dismiss();
			                         }
			                     }).setPositiveButton(R.string.lib_string_cancle,
			                     new DialogInterface.OnClickListener() {
			                         @Override
			                         public void onClick(DialogInterface dialog, int which) {
			                             dialog.dismiss();
			                         }
			                     });
			        Dialog  dialog = customBuilder.create();
			        dialog.show();
    			}
    		}
    	}
    };
    /**
     * Opens a team picker for the tapped row. This happens only in a "pk" match whose detail lists
     * the teams the player can belong to. The choice comes back through fragmentlistViewDelete.
     */
    private View.OnClickListener teamClickListener = new View.OnClickListener() {
    	
    	@Override
    	public void onClick(final View v) {
    		if(!ClickUtil.isFastDoubleClick())
    		{
    			new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
				
					@Override
					public void pass() {
						// Kept so fragmentlistViewDelete knows which player the chosen team
						// applies to.
						mSelectMatchMember   = (MatchMember) 	v.getTag();
			    		if(mSelectMatchMember != null)
			    		{
	    			        Bundle bundle = getArguments();
	    			        if(bundle != null)
	    					{
	    						Matchdeatil_single deatil_single = (Matchdeatil_single) bundle.getSerializable("matchdeatil_single");
	                	        if(deatil_single != null && !TextUtils.isEmpty(deatil_single.getType()) && deatil_single.getType().equals("pk") && deatil_single.getBelongsTeams() != null)
	                	        {
	                        		Bundle args   = new Bundle();
	                        		args.putSerializable("datalist", deatil_single.getBelongsTeams());
	                        		args.putString("adapter", SelectTeamBaseAdapter.class.getName());
	                        		String classname = ListViewFragment.class.getName();
	                				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
	                				ListViewFragment fragment = (ListViewFragment) Fragment.instantiate(getActivity(), classname, args);
	                				fragment.setDelegate(MatchMemberlistFragment.this);
	                				fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment).commit();
	                	        }
	    					}      		    			
			    		}
					}
					
					@Override
					public void onFailure(Checker.Resource resource) {
						
					}
				}).check(Checker.Resource.NETWORK);
    		}
    	}
    };
	private ListView            mListView;
	private LinearLayout        mFooterView;
	
	private MatchMember        mDeleteMatchMember;
	private MatchMember        mSelectMatchMember;

	/**
	 * Queue of people still to upload. addMatchmember takes from the end, so a batch is sent in
	 * reverse order of selection.
	 */
	private List<SortModel> mSelectedList               =   new ArrayList<SortModel>();
	
	/**
	 * Results of the current batch, filled from the add responses. A person appears at most once
	 * in each list because of the contains checks. All three lists are cleared when a new
	 * selection arrives.
	 */
	private List<SortModel> successfulequestlist        =   new ArrayList<SortModel>();
	private List<SortModel> unsuccessfulequestlist      =   new ArrayList<SortModel>();
	private List<SortModel> repeatquestlist             =   new ArrayList<SortModel>();
	
	/**
	 * A true result from the add screen means a player was added there, so the list is reloaded.
	 */
	@Override
	public void addMatchmemberFragmentDelete(boolean add) {
		if(add)
		{
			memberlist();
		}
	}
	
	/**
	 * Sends one queued add request per call. Each add response calls this again, so the batch runs
	 * one request at a time. When the queue is empty it either reports success or offers a retry.
	 */
	private void addMatchmember()
	{
		// The queue is non-empty, so the next person is sent. Every call needs the network check
		// to pass; if it fails, the batch stops with the rest still queued.
		if(mSelectedList.size() > 0)
        {
        	new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
				
				@Override
				public void pass() {
		        	Bundle bundle = getArguments();
					if(bundle != null)
					{
						final int match_id = bundle.getInt("match_id");
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						// The loading view is shown only for the first person. While it is still
						// up, later people are sent at once without replaying the animation.
						if(!loadingViewController.isLoading())
						{
							loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
				        	loadingViewController.setHideInfoview(false);
					       	loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
		        	    		
		        	    		@Override
		        	    		public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
		        	    			
		        	    		}
		        	    		
		        	    		@Override
		        	    		public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
		        	    			
		        	    		}
		        	    		
		        	    		@Override
		        	    		public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
		        	    			// Removing from the end keeps each removal constant-time, with
		        	    			// no shifting of the list.
		        	    			SortModel sortModel = mSelectedList.remove(mSelectedList.size() - 1);
		        	    			addMatchmemberFragment(String.valueOf(match_id), sortModel.name, sortModel.number, null, null, sortModel);
		        	    		}
		        	    	});
						}
						else
						{
	        	    		SortModel sortModel = mSelectedList.remove(mSelectedList.size() - 1);
            	    		addMatchmemberFragment(String.valueOf(match_id), sortModel.name, sortModel.number, null, null, sortModel);
						}
					}
				}
				
				@Override
				public void onFailure(Checker.Resource resource) {
					
				}
			}).check(Checker.Resource.NETWORK);
        }
		else if(mSelectedList.size() == 0 && unsuccessfulequestlist.size() == 0 && repeatquestlist.size() == 0)
		{
        	// All sent and nothing failed or repeated. A 406 response goes into none of the lists,
        	// so it counts toward success here. The loading view is hidden from this branch, not
        	// by the reload.
        	memberlist();
			LibLoadingViewManager loadingViewController = getLoadingViewController();
			loadingViewController.setPrompttextt("操作成功");
			loadingViewController.setHideInfoview(true);
			loadingViewController.canHideLoadingView(true);
		}
		else if(mSelectedList.size() == 0 && (unsuccessfulequestlist.size() > 0 || repeatquestlist.size() > 0))
		{
        	// Example message: 2 failed and 1 repeated gives "3 failed, 1 repeated, add these 3
        	// again?"
        	memberlist();
		    CustomDialog.Builder 	customBuilder 	= new CustomDialog.Builder(getActivity());
		    customBuilder.setTitle("添加队员")
		                 .setMessage((unsuccessfulequestlist.size() + repeatquestlist.size()) + "人添加失败,其中" + repeatquestlist.size() + "个队员重复添加。是否再次添加这" + (unsuccessfulequestlist.size() + repeatquestlist.size()) + "个队员?")
		                 .setNegativeButton("重新添加",
		                 new DialogInterface.OnClickListener() {
		                     @Override
		                     public void onClick(DialogInterface dialog, int which) {
		                    	 // Only the failed people are queued again. Repeated ones are
		                    	 // already entered, so they are dropped from the next summary.
		                    	 mSelectedList.addAll(unsuccessfulequestlist);
		                    	 unsuccessfulequestlist.clear();
		                    	 repeatquestlist.clear();
		                    	 addMatchmember();
		                         dialog.dismiss();
		                     }
		                 }).setPositiveButton(R.string.lib_string_cancle,
		                 new DialogInterface.OnClickListener() {
		                     @Override
		                     public void onClick(DialogInterface dialog, int which) {
		                         dialog.dismiss();
		                     }
		                 });
		    Dialog  				dialog 			= customBuilder.create();
		    dialog.setCanceledOnTouchOutside(false);
		    dialog.show();
		}
	}
			
	/**
	 * Starts a new batch from the contacts selection. The previous batch's results are cleared
	 * before the queue is refilled. The button reads "添加" for one person and "全部添加" for more.
	 */
	@Override
	public void ContactsFragmentDelete(List<SortModel> selectedList) {
		if(selectedList != null && selectedList.size() > 0)
		{
			successfulequestlist.clear();
			unsuccessfulequestlist.clear();
			repeatquestlist.clear();

			mSelectedList.clear();
			mSelectedList.addAll(selectedList);
			
			if(mSelectedList.size() == 0)
			{
				return;
			}
			else
			{
			    CustomDialog.Builder 	customBuilder 	= new CustomDialog.Builder(getActivity());
			    customBuilder.setTitle("添加队员")
			                 .setMessage("您当前选择了" + mSelectedList.size() + "人")
			                 .setNegativeButton(((mSelectedList.size() == 1) ? "添加" : "全部添加"),
			                 new DialogInterface.OnClickListener() {
			                     @Override
			                     public void onClick(DialogInterface dialog, int which) {
			                    	 addMatchmember();
			                         dialog.dismiss();
			                     }
			                 }).setPositiveButton(R.string.lib_string_cancle,
			                 new DialogInterface.OnClickListener() {
			                     @Override
			                     public void onClick(DialogInterface dialog, int which) {
			                         dialog.dismiss();
			                     }
			                 });
			    Dialog  				dialog 			= customBuilder.create();
			    dialog.setCanceledOnTouchOutside(false);
			    dialog.show();
			}
		}
	}
	
	
	
	/**
	 * Starts a new batch from the selected team members, using each member's name and mobile.
	 * Every soft reference must still hold its member when this runs, because get() is
	 * dereferenced directly.
	 */
	@Override
	public void selectMemberCallback(SparseArray<SoftReference<Teammember>> sparseArray) {
		if(sparseArray != null && sparseArray.size() > 0)
		{
			successfulequestlist.clear();
			unsuccessfulequestlist.clear();
			repeatquestlist.clear();
			mSelectedList.clear();
			SoftReference<Teammember> softReference;
			Teammember member;
			SortModel sortModel;
			int size = sparseArray.size();
			for(int i = 0; i < size ;i++)
			{
				softReference = sparseArray.valueAt(i);
				member = softReference.get();
				sortModel  = new SortModel(member.getName(), member.getMobile(), null);
				mSelectedList.add(sortModel);
			}
			if(mSelectedList.size() == 0)
			{
				return;
			}
				
		    CustomDialog.Builder 	customBuilder 	= new CustomDialog.Builder(getActivity());
		    customBuilder.setTitle("添加队员")
		                 .setMessage("您当前选择了" + mSelectedList.size() + "人")
		                 .setNegativeButton(((mSelectedList.size() == 1) ? "添加" : "全部添加"),
		                 new DialogInterface.OnClickListener() {
		                     @Override
		                     public void onClick(DialogInterface dialog, int which) {
		                    	 addMatchmember();
		                         dialog.dismiss();
		                     }
		                 }).setPositiveButton(R.string.lib_string_cancle,
		                 new DialogInterface.OnClickListener() {
		                     @Override
		                     public void onClick(DialogInterface dialog, int which) {
		                         dialog.dismiss();
		                     }
		                 });
		    Dialog  				dialog 			= customBuilder.create();
		    dialog.setCanceledOnTouchOutside(false);
		    dialog.show();
		}
	}
	/**
	 * Reloads the whole list. The adapter is emptied and the list hidden first. The request runs
	 * on the shared thread pool, and its result arrives in onSuccess or onFailure.
	 */
	private void memberlist()
    {
		if(mArrayAdapter != null)
		{
	        Bundle bundle = getArguments();
			if(bundle != null)
			{
				final String match_id = String.valueOf(bundle.getInt("match_id"));
				if(TextUtils.isEmpty(match_id))
				{
				    setLoadinfoText(getActivity().getResources().getString(R.string.lib_string_loadingFailed));
			        mListView.setVisibility(View.GONE);
				}
				else
				{
					Checker checker = new Checker(getActivity());
					if(checker.isNetworkActivated(getActivity()))
					{
			            setLoadinfoText(getActivity().getResources().getString(R.string.lib_string_loading));
			            mArrayAdapter.clear();
			        	mArrayAdapter.notifyDataSetChanged();
				        mListView.setVisibility(View.GONE);
						IxroNexApplication  application  = IxroNexApplication.getApplication();
						if(application != null)
						{
							IxronexNetInterfaces  netInterfaces  = application.getNetInterfaces();
							// The request object is built and sent on the pool thread, so this
							// method returns before any result exists.
							netInterfaces.getCachedThreadPool().execute(new Runnable() {
								
								@Override
								public void run() {
									IxroNexApplication  application  = IxroNexApplication.getApplication();
									if(application != null)
									{
										IxronexNetInterfaces     netInterfaces    = application.getNetInterfaces();
										RequestParams    params  = netInterfaces.publicParamsForRequest();	
										params.put("match_id", match_id);
										netInterfaces.memberlist(getActivity(), params, MatchMemberlistFragment.this);
									}
								}
							});
						}
					}
					else
					{
						setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
				        mListView.setVisibility(View.GONE);
					}
				}
			}
		}
    }
	
	/**
	 * Sends the delete request on the pool thread. The result is handled under the delete tag in
	 * onSuccess.
	 */
	private void deletematchmember(final String match_id, final String member_id)
    {
		IxroNexApplication  application  = IxroNexApplication.getApplication();
		if(application != null)
		{
			IxronexNetInterfaces  netInterfaces  = application.getNetInterfaces();
			netInterfaces.getCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					IxroNexApplication  application  = IxroNexApplication.getApplication();
					if(application != null)
					{
						IxronexNetInterfaces     netInterfaces    = application.getNetInterfaces();
						RequestParams    params  = netInterfaces.publicParamsForRequest();	
						params.put("match_id", match_id);
						params.put("member_id", member_id);
						netInterfaces.deletematchmember(getActivity(),params, MatchMemberlistFragment.this);
					}
				}
			});
		}
    }
	/**
	 * Sends one add request. The SortModel goes with the request so that the response can be
	 * traced back to the person it was for. Only match_id, name and mobile are sent.
	 */
	private void addMatchmemberFragment(final String match_id, final String name, final String mobile, final String guset_flag, final String handicap, final SortModel sortModel)
    {
		IxroNexApplication  application  = IxroNexApplication.getApplication();
		if(application != null)
		{
			IxronexNetInterfaces  netInterfaces  = application.getNetInterfaces();
			netInterfaces.getCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					IxroNexApplication  application  = IxroNexApplication.getApplication();
					if(application != null)
					{
						IxronexNetInterfaces     netInterfaces    = application.getNetInterfaces();
						RequestParams    params  = netInterfaces.publicParamsForRequest();	
						params.put("match_id", match_id);
						params.put("name", name);
						params.put("mobile", mobile);
						netInterfaces.addupmatchmember(getActivity(), params, sortModel, MatchMemberlistFragment.this);
					}
				}
			});
		}
    }
	/**
	 * Assigns a player to a team on the pool thread. A 200 result reloads the list.
	 */
	private void setmatchmemberteam(final String match_id, final String member_id, final String team_id)
    {
		IxroNexApplication  application  = IxroNexApplication.getApplication();
		if(application != null)
		{
			IxronexNetInterfaces  netInterfaces  = application.getNetInterfaces();
			netInterfaces.getCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					IxroNexApplication  application  = IxroNexApplication.getApplication();
					if(application != null)
					{
						IxronexNetInterfaces     netInterfaces    = application.getNetInterfaces();
						RequestParams    params  = netInterfaces.publicParamsForRequest();	
						params.put("match_id", match_id);
						params.put("member_id", member_id);
						params.put("team_id", team_id);
						netInterfaces.setmatchmemberteam(getActivity(), params, MatchMemberlistFragment.this);
					}
				}
			});
		}
    }
	@Override
	public void onStart(UDHttpRequest uRequest) {
		
	}
	/**
	 * Network results for list, delete, add and team assignment, told apart by request tag.
	 * Parsing runs on the calling thread; UI changes are posted to the activity's UI thread.
	 * Nothing is done once the fragment has no activity.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		if(uRequest != null)
		{
			if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMemberlist.value())
			{
				final MatchMemberlist item = JSONParser.memberlist(JSONParser.decode(uRequest.getResponseString()));
		        // A response is ignored only when all three hold: the status is error, info is
		        // present and data_code is -1.
		        if(!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null || item.getData_code() != -1)
		        {
					FragmentActivity    activity         = getActivity();
					if(activity != null)
					{
				        activity.runOnUiThread(new Runnable() {
				            public void run() {
				            	int code = item.getData_code();
				                switch (code) {
				                    case 200:
				                    {
				                    	// Only a change in row count counts as an update.
				                    	// Replacing one player with another keeps the count and
				                    	// leaves updata unchanged.
				                    	if(beforenum == -1)
				                    	{
				                    		beforenum = item.getRows().size();
				                    	}
				                    	else if(beforenum != item.getRows().size())
				                    	{
				                    		updata = true;
				                    	}
				                    	
				            	        mArrayAdapter.clear();
				            	        mArrayAdapter.addAll(item.getRows());
				    	                if(mArrayAdapter.size() == 0)
				    	                {
				    	        	        setLoadinfoText(getResources().getString(R.string.there_are_currently_no_players));
				    	    		        mListView.setVisibility(View.GONE);
				    	                }	            
				    	                else
				    	                {
				    		            	setLoadinfovisibility(View.GONE);
				    			        	mListView.setVisibility(View.VISIBLE);
				    				        mArrayAdapter.notifyDataSetChanged();
				    	                }	    	                
				            	    	LibLoadingViewManager loadingViewController = getLoadingViewController();
				    	            	loadingViewController.setHideInfoview(true);
				            	    	// This also hides a loading view left up by a team
				            	    	// assignment, since that path reloads through here.
				            	    	loadingViewController.hideLoadingView(null);
				                    }
				                    break;			
				                    case 401:
				                    {
			                	    	Bundle args   = new Bundle();
						         		args.putBoolean("ifinout_setanimator", true);
						         		args.putBoolean("iflogin_setoutanimator", true);
		    	                		String classname = LoginFragment.class.getName();
		    	                		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
		    	                		LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
		    	                		fragment.setBackButtonVisibility(View.VISIBLE);
		    	                		fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				                    }
				                    break;
				                    default:
				                    {
					                    mListView.setVisibility(View.GONE);
										setLoadinfoText(item.getInfo());
				                    }
				                    break;
				                }
				            }
				        });
					}
	            }
			}
			else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDeletematchmember.value())
			{
				final LibJson item = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
		        if(!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null || item.getData_code() != -1)
		        {
					FragmentActivity    activity         = getActivity();
					if(activity != null)
					{
				        activity.runOnUiThread(new Runnable() {
				            public void run() {
				            	LibLoadingViewManager loadingViewController = getLoadingViewController();
				            	int code = item.getData_code();
				                switch (code) {
				                    case 200:
				                    {
				                    	updata = true;
				            	        // mDeleteMatchMember must still be the member of the row
				            	        // just confirmed. The adapter removes it by object,
				            	        // without reloading the list.
				            	        mArrayAdapter.remove(mDeleteMatchMember);
				    	                if(mArrayAdapter.size() == 0)
				    	                {
				    	        	        setLoadinfoText(getResources().getString(R.string.there_are_currently_no_players));
				    	    		        mListView.setVisibility(View.GONE);
				    	                }	            
				    	                else
				    	                {	    		            	
				    		            	setLoadinfovisibility(View.GONE);
				    			        	mListView.setVisibility(View.VISIBLE);
				    	                }	    		            	
						    	        mArrayAdapter.notifyDataSetChanged();
						    	    	loadingViewController.setHideInfoview(true);
						    	    	loadingViewController.setPrompttextt(item.getInfo());
						    	    	// The server's message stays on screen for 500 ms before
						    	    	// the loading view hides.
						    	    	loadingViewController.setHideLoadingInMillis(500);
				                    }
				                    break;			
				                    case 401:
				                    {

				            	    	loadingViewController.setHideInfoview(true);
				            	    	loadingViewController.setPrompttextt(item.getInfo());
				            	    	// On 401 the message shows for 1500 ms before the login
				            	    	// screen opens on top.
				            	    	loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
				                	    		
				                	    		@Override
				                	    		public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
				                	    			
				                	    		}
				                	    		
				                	    		@Override
				                	    		public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
				                	    			
				                	    		}
				                	    		
				                	    		@Override
				                	    		public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
				                	    			Bundle args   = new Bundle();
							         				args.putBoolean("ifinout_setanimator", true);
							         				args.putBoolean("iflogin_setoutanimator", true);
			    	                				String classname = LoginFragment.class.getName();
			    	                				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			    	                				LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
			    	                				fragment.setBackButtonVisibility(View.VISIBLE);
			    	                				fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				                	    		}
				                	    	});
				                    }
				                    break;
				                    default:
				                    {
						    	    	loadingViewController.setHideInfoview(true);
						    	    	loadingViewController.setPrompttextt(item.getInfo());
						    	    	loadingViewController.canHideLoadingView(true);
				                    }
				                    break;
				                }
				            }
				        });
					}
	            }
			}
			else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupmatchmember.value())
			{
				final LibJson item = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
		        if(!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null || item.getData_code() != -1)
		        {
		        	// Success is recorded here, on the thread that delivered the response, before
		        	// the UI step runs.
		        	if(item.getData_code() == 200)
		        	{
		        		SortModel userInfo = (SortModel) 	uRequest.userInfos.get("sortModel");
	            		if(!successfulequestlist.contains(userInfo))
            			{
		        			successfulequestlist.add(userInfo);
            			}
		        	}
					FragmentActivity    activity         = getActivity();
					if(activity != null)
					{
				        activity.runOnUiThread(new Runnable() {
				            public void run() {
				            	LibLoadingViewManager loadingViewController = getLoadingViewController();
				            	int code = item.getData_code();
				                switch (code) {
				                    case 200:
				                    {
				                    	//successful request
				    	            	addMatchmember();
				                    }
				                    break;			
				                    case 401:
				                    {
				            	    	loadingViewController.setHideInfoview(true);
				            	    	loadingViewController.setPrompttextt(item.getInfo());
				            	    	loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
				                	    		
				                	    		@Override
				                	    		public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
				                	    			
				                	    		}
				                	    		
				                	    		@Override
				                	    		public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
				                	    			
				                	    		}
				                	    		
				                	    		@Override
				                	    		public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
				                	    			Bundle args   = new Bundle();
							         				args.putBoolean("ifinout_setanimator", true);
							         				args.putBoolean("iflogin_setoutanimator", true);
			    	                				String classname = LoginFragment.class.getName();
			    	                				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			    	                				LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
			    	                				fragment.setBackButtonVisibility(View.VISIBLE);
			    	                				fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				                	    		}
				                	    	});
				                    }
				                    break;
				                    // 405 marks a person as already entered. They are kept apart
				                    // from failures in repeatquestlist.
				                    case 405:
				                    {
				            	    	SortModel userInfo = (SortModel) 	uRequest.userInfos.get("sortModel");
				                		if(!repeatquestlist.contains(userInfo))
				            			{
				                			repeatquestlist.add(userInfo);
				            			}
				            	    	addMatchmember();
				                    }
				                    break;
				                    // 406 moves on to the next person without recording anything.
				                    case 406:
				                    {
				            	    	addMatchmember();
				                    }
				                    break;
				                    case 500:
				                    {
				                    	//request fails
				            	    	SortModel userInfo = (SortModel) 	uRequest.userInfos.get("sortModel");
				                		if(!unsuccessfulequestlist.contains(userInfo))
				            			{
				                			unsuccessfulequestlist.add(userInfo);
				            			}
				            	    	addMatchmember();
				                    }
				                    break;
				                    default:
				                    {
						    	    	loadingViewController.setHideInfoview(true);
						    	    	loadingViewController.setPrompttextt(item.getInfo());
						    	    	loadingViewController.canHideLoadingView(true);
				                    }
				                    break;			
				                }
				            }
				            });
					}
	            }
				
			}		
			else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagSetmatchmemberteam.value())
			{
				final LibJson item = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
		        if(!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null || item.getData_code() != -1)
		        {
					FragmentActivity    activity         = getActivity();
					if(activity != null)
					{
				        activity.runOnUiThread(new Runnable() {
				            public void run() {
				            	LibLoadingViewManager loadingViewController = getLoadingViewController();
				            	int code = item.getData_code();
				                switch (code) {
				                    case 200:
				                    {
				                    	loadingViewController.setPrompttextt("正在刷新列表！");
				                		memberlist();
				                    }
				                    break;			
				                    case 401:
				                    {
				            	    	loadingViewController.setHideInfoview(true);
				            	    	loadingViewController.setPrompttextt(item.getInfo());
				            	    	loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
				                	    		
				                	    		@Override
				                	    		public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
				                	    			
				                	    		}
				                	    		
				                	    		@Override
				                	    		public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
				                	    			
				                	    		}
				                	    		
				                	    		@Override
				                	    		public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
				                	    			Bundle args   = new Bundle();
							         				args.putBoolean("ifinout_setanimator", true);
							         				args.putBoolean("iflogin_setoutanimator", true);
			    	                				String classname = LoginFragment.class.getName();
			    	                				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			    	                				LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
			    	                				fragment.setBackButtonVisibility(View.VISIBLE);
			    	                				fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				                	    		}
				                	    	});
				                    }
				                    break;
				                    default:
				                    {
						    	    	loadingViewController.setHideInfoview(true);
						    	    	loadingViewController.setPrompttextt(item.getInfo());
						    	    	loadingViewController.canHideLoadingView(true);
				                    }
				                    break;			
				                }
				            }
				        });
					}
	            }
			}
		}
	}
	/**
	 * Transport failures for the same requests. An add failure counts the person as unsuccessful
	 * and continues the batch, so one failure never stalls the queue. A failed team assignment
	 * shows the error and hides the loading view.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity    activity         = getActivity();
		if(activity != null)
		{
	        activity.runOnUiThread(new Runnable() {
	            public void run() {
	            	LibLoadingViewManager loadingViewController = getLoadingViewController();
	            	if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMemberlist.value())
	            	{
			            mListView.setVisibility(View.VISIBLE);
						setLoadinfoText(uRequest.getErrorMessage());
	            	}
	            	else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagDeletematchmember.value())
            	    {
            	    	loadingViewController.setPrompttextt(uRequest.getErrorMessage());
	            	    loadingViewController.canHideLoadingView(true);
	            	}
	            	else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupmatchmember.value())
	            	{
	            		// The same contains check as the 500 response, so a person is counted only
	            		// once.
	            		SortModel userInfo = (SortModel) 	uRequest.userInfos.get("sortModel");
	            		if(!unsuccessfulequestlist.contains(userInfo))
            			{
	            			unsuccessfulequestlist.add(userInfo);
            			}
	            	    addMatchmember();
	            	}
	            	else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagSetmatchmemberteam.value())
	            	{
	            		loadingViewController.setPrompttextt(uRequest.getErrorMessage());
	            		loadingViewController.canHideLoadingView(true);
	            	}
	            	
	            }
	        });	
		}
	}

	/**
	 * Called when a team is picked in the ListViewFragment opened by teamClickListener. After
	 * confirmation, mSelectMatchMember is assigned to the chosen team.
	 */
	@Override
	public void fragmentlistViewDelete(final Bundle bundle, final Object selectObject /*对用户选中的对象的拷贝*/, final int position /*选择位置*/) {
		if(selectObject != null)
		{
			if(selectObject instanceof BelongsTeam)
			{
				final BelongsTeam belongsTeam = (BelongsTeam)selectObject;
				if(belongsTeam != null)
		    	{
			        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
			        customBuilder.setTitle("球员归属")
			                     .setMessage("你确定要将球员" + mSelectMatchMember.getName() + "归属到" + belongsTeam.getName() + "?")
			                     .setNegativeButton(R.string.lib_string_confirm,
			                     new DialogInterface.OnClickListener() {
			                         @Override
			                         public void onClick(DialogInterface dialog, int which) {
			                        	Bundle bundle = getArguments();
			         					if(bundle != null)
			         					{
			         						final String match_id   = String.valueOf(bundle.getInt("match_id"));
			         						if(!TextUtils.isEmpty(match_id))
			         						{
			         							new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
			         								
			         								@Override
			         								public void pass() {
			         									LibLoadingViewManager loadingViewController = getLoadingViewController();
			         	                 	        	loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
			         	                 	        	loadingViewController.setHideInfoview(false);
			        		                 	       	loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
						                        	    		
						                        	    		@Override
						                        	    		public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
						                        	    			
						                        	    		}
						                        	    		
						                        	    		@Override
						                        	    		public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
						                        	    			
						                        	    		}
						                        	    		
						                        	    		@Override
						                        	    		public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
						                        	    			// Sent only after the loading view's show animation
						                        	    			// ends. The list reload on success hides that view.
						                        	    			setmatchmemberteam(match_id, mSelectMatchMember.getMember_id(), String.valueOf(belongsTeam.getId()));
						                        	    		}
						                        	    	});
			         								}
			         								
			         								@Override
			         								public void onFailure(Checker.Resource resource) {
			         									
			         								}
			         							}).check(Checker.Resource.NETWORK);
			         						}
			         					}
			                             
			                             dialog.dismiss();
			                         }
			                     }).setPositiveButton(R.string.lib_string_cancle,
			                     new DialogInterface.OnClickListener() {
			                         @Override
			                         public void onClick(DialogInterface dialog, int which) {
			                             dialog.dismiss();
			                         }
			                     });
			        Dialog  dialog = customBuilder.create();
			        dialog.show();
		    	}
			}
		}
	}
}
