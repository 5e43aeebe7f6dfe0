/*
 * Shows the PK result for a two-team match and lets the user commit it. 600 ms after the view is
 * built, a runnable reads match_id and valid_members from the arguments, fills a picker list of up
 * to eight counts and requests a preview with confirm "n" on a pool thread. onSuccess handles each
 * reply on the UI thread. Code 200 either fills the header and the paired member rows or, after a
 * commit, returns to MatchlistFragment and opens MatchPKEndFragment; 401 opens LoginFragment;
 * other codes show the info text. Picking a count re-requests a preview, and the footer button
 * commits with confirm "y"; the fields selectmembers and confirm carry state between these paths.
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
import android.text.TextUtils;
import android.util.Log;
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
import com.ixronex.app.tab.scorecard.resource.Member;
import com.ixronex.app.tab.team.adapter.GetpkmatchresultArrayAdapter;
import com.ixronex.app.tab.team.resource.Getpkmatchresult;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.TwoteamMember;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.SelectMemberNumBaseAdapter;

import java.util.ArrayList;

public class GetpkmatchresultFragment extends LibFragmentController implements LibNetInterfaceHandler
, ListViewFragment.Delegate{
	/**
	 * Receives each team's sum and valid flag plus the paired rows on every 200 preview reply.
	 */
	private GetpkmatchresultArrayAdapter mArrayAdapter;
	private LinearLayout mHeaderView;
    private LinearLayout mFooterView;
	private ListView mListView;
	/**
	 * Rows rebuilt on each preview reply; row i pairs the i-th member of the first team with the
	 * i-th member of the second.
	 */
	private ArrayList<TwoteamMember> listadapter = new ArrayList<TwoteamMember>();
	/**
	 * Labels offered by the count picker; the label at index p stands for a count of p + 1.
	 */
	private ArrayList<String> mSecletMembers = new ArrayList<String>();
	private int selectmembers = -1;
	/**
	 * Holds -1 until the delayed runnable copies the argument count here; it bounds how many
	 * picker labels are built.
	 */
	private int valid_members = -1;
	/**
	 * Read by onSuccess and onFailure to tell a commit from a preview; it is set to "y" only when
	 * a commit is posted and back to "n" only when a new count is picked.
	 */
	private String confirm ="n";
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn,Context context) {
		if(leftbtn != null){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = (ColorStateList) getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable  =  DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back); 
		    // setCompoundDrawables draws with the drawable's own bounds, so they must be set
		    // first; here the icon spans from (1,1) to (15,24), giving 14 by 23 pixels.
		    drawable.setBounds( 1, 1, 15, 24);//left, top, right, bottom
		    leftbtn.setCompoundDrawables(drawable,null,null,null );
		    leftbtn.setCompoundDrawablePadding(0);
            leftbtn.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if(title != null){
			title.setText("计算PK赛果");
			title.setVisibility(View.VISIBLE);
		}
		if(rigthbtn !=null){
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
			// Back removes this fragment from the back stack.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.team_getpkmatchresult_footerview_finishmatchround:
			// The commit dialog opens only if the network check passes; the empty onFailure means
			// nothing is shown when offline.
			Checker checker = new Checker(getActivity());
			checker.setPassHandler(new Checker.PassHandler() {
				
				@Override
				public void pass() {
					// The button built with setNegativeButton carries the confirm label and starts
					// the post; the other one only closes the dialog.
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("是否确认此pk赛果?")
					.setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
							loadingViewController.setHideInfoview(false);
							// The post waits for the loading overlay's show animation to end, so
							// the overlay is already up when the request starts.
							loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
								
								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
									
								}
								
								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
									Bundle bundle = getArguments();
									if(bundle != null){
										String match_id = bundle.getString("match_id");
										// Setting confirm before the call routes the reply to the
										// commit branch; the count sent is the last picked one, or
										// the argument count if none was picked.
										confirm ="y";
										getpkmatchresult(match_id, String.valueOf(selectmembers),confirm);
									}
								}
							});
							dialog.dismiss();
						}
					})
					.setPositiveButton(R.string.lib_string_cancle, new DialogInterface.OnClickListener() {

						@Override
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
			break;
		case R.id.team_getpkmatchresult_headerview_members:
			// Opens ListViewFragment as the count picker on top of this one, with add rather than
			// replace, so this view stays beneath it; setDelegate(this) sends the pick back to
			// fragmentlistViewDelete.
			Bundle args = new Bundle();
			args.putSerializable("datalist", mSecletMembers);
			args.putString("adapter", SelectMemberNumBaseAdapter.class.getName());
			String classname = ListViewFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			ListViewFragment fragment = (ListViewFragment) Fragment.instantiate(getActivity(), classname,args);
			fragment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, fragment).commit();
			break;
		default:
			break;
		}	
	}

	@Override
	public void pushMessage(Message msg) {
		
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
		View view = inflater.inflate(R.layout.team_getpkmatchresult, null);
		setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
		mListView = (ListView) view.findViewById(R.id.team_getpkmatchresult_listview);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.team_getpkmatchresult_headerview, null);
		// On older platform versions header and footer views must be added before setAdapter, so
		// this order matters.
		mListView.addHeaderView(mHeaderView);
        mFooterView = (LinearLayout) inflater.inflate(R.layout.team_getpkmatchresult_footerview, null);
        mListView.addFooterView(mFooterView);
		// The adapter starts with no data; rows arrive through updateListView after a 200 preview
		// reply.
		mArrayAdapter = new GetpkmatchresultArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);
		setOnClickListeners(view, R.id.team_getpkmatchresult_headerview_members,R.id.team_getpkmatchresult_footerview_finishmatchround);
		// The first request runs 600 ms later through getpkmatchresult_runnable, after this view
		// has been returned and can be looked up.
		postDelayedInMillis(getpkmatchresult_runnable ,600);
		return view;
	}
	/**
	 * Finds the title TextView inside the header's drop-down box; this only works once the layout
	 * is attached, as getViewById searches the fragment's view.
	 */
	private TextView getSelectMembernumTextView(){
		RelativeLayout dropDownBox = (RelativeLayout) getViewById(R.id.team_getpkmatchresult_headerview_members);
		return (TextView) dropDownBox.findViewById(R.id.controls_dropdownbox_title);
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		// Enter slides up into the frame and exit slides out toward the bottom.
		if(enter){
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}else{
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}
	/**
	 * The network check and view changes run on the caller's thread, and only the request itself
	 * goes to the pool. The reply comes back to onSuccess or onFailure because this fragment is
	 * passed as the handler. Offline, no request is made and the list stays hidden behind the
	 * no-network text.
	 */
	private void getpkmatchresult(final String match_id,final String valid_members,final String confirm) {
		Checker checker = new Checker(getActivity());
		if(checker.isNetworkActivated(getActivity())){
			mListView.setVisibility(View.GONE);
			setLoadinfoText(getResources().getString(R.string.lib_string_loading));
			IxroNexApplication app = IxroNexApplication.getApplication();
			if (app != null) {
				final IxronexNetInterfaces net = app.getNetInterfaces();
				net.getCachedThreadPool().execute(new Runnable() {
					public void run() {
						// The worker looks up the application again rather than capturing the
						// outer reference; if it is null, nothing is sent and the list stays
						// hidden.
						IxroNexApplication app = IxroNexApplication.getApplication();
						if (app != null) {
							IxronexNetInterfaces net = app.getNetInterfaces();
					        RequestParams params = net.publicParamsForRequest();
					        params.put("match_id", match_id);
					        params.put("valid_members", valid_members);
					        params.put("confirm", confirm);
							Log.e(TAG, "valid_members = "+valid_members);
					        net.getpkmatchresult(getActivity(),params, GetpkmatchresultFragment.this);
						}
					}
				});
			}
		}else{
			setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {
	}
	/**
	 * Builds one label per count from 1 up, capped at eight: a count of 5 gives five labels, a
	 * count of 12 stops after the eighth, and 0 or less leaves the list empty.
	 */
	private void setCanSecletMembernum(int num){
		valid_members = num;
		mSecletMembers.clear();
		for(int i=1;i<=valid_members;i++){
			mSecletMembers.add(new String("前"+ i +"名"));
			if(i==8){
				break;
			}
		}
	}
	@Override
	public void onSuccess(UDHttpRequest uRequest) {
		// Only replies carrying this screen's request tag are handled; others are ignored.
		if(uRequest!=null&&uRequest.tag==IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagGetpkmatchresult.value()){
			final Getpkmatchresult item = JSONParser.getpkmatchresult(JSONParser.decode(uRequest.getResponseString()));
			// An error reply with info and data code -1 is dropped here without any UI change, so
			// the list and the loading text stay as they were.
			if (item.getStatus().equals(LibJson.JSON_ERROR)&&(item.getInfo() != null)&&(item.getData_code()==-1)) {
				return;
			}
			FragmentActivity activity = getActivity();
			if (activity != null) {
				// Handler callbacks may arrive off the main thread, so all view work is posted to
				// the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						int code =item.getData_code();
						switch (code) {
						case 200:
							if(confirm.equals("y")){
								// After a commit, MatchlistFragment, found by its class-name tag,
								// reloads, and the stack is popped down to its entry; flag 0 keeps
								// that entry itself.
								Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(MatchlistFragment.class.getName());
								if(fragment != null && fragment instanceof MatchlistFragment){
									MatchlistFragment matchlistFragment=(MatchlistFragment)fragment;
									matchlistFragment.request();
									getActivity().getSupportFragmentManager().popBackStack(MatchlistFragment.class.getName(),0);
								}
								Bundle bundle = getArguments();
								if(bundle != null){
									// MatchPKEndFragment gets a clone of this fragment's
									// arguments, so it sees the same match_id, and is tagged with
									// its class name.
									Bundle args = (Bundle) bundle.clone();
									String classname = MatchPKEndFragment.class.getName();
									FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
									fragment = Fragment.instantiate(getActivity(), classname, args);
									tx.add(R.id.lib_app_viewcontroller,fragment, classname).commit();
								}
								getLoadingViewController().hideLoadingView(null);
							}else{
								// The preview branch expects at least two teams in the reply; the
								// first fills the left side of the adapter and the second the
								// right.
								Team team_0 = item.getTeams().get(0);
								Team team_1 = item.getTeams().get(1);
								mArrayAdapter.setL_sum(team_0.getSum());
								mArrayAdapter.setR_sum(team_1.getSum());
								mArrayAdapter.setL_valid_flag(team_0.getValid_flag());
								mArrayAdapter.setR_valid_flag(team_1.getValid_flag());
								int membersize_0 = team_0.getMemberlist().size();
								int membersize_1 = team_1.getMemberlist().size();
								// Row count is the shorter member list: with 6 and 4 members, 4
								// rows are built and the first team's last two are not shown. This
								// local hides the field of the same name, which stays unchanged.
								int valid_members = membersize_0 > membersize_1?membersize_1:membersize_0;
								listadapter.clear();
								for(int i=0;i<valid_members;i++){
									TwoteamMember twoteamMember = new TwoteamMember();
									twoteamMember.setL_Member(team_0.getMemberlist().get(i));
									twoteamMember.setR_Member(team_1.getMemberlist().get(i));
									listadapter.add(twoteamMember);
								}
								if(mHeaderView != null){
									TextView textView = (TextView) mHeaderView.findViewById(R.id.team_getpkmatchresult_headerview_win_team);
									// The result message replaces the header text only when it is
									// non-empty; otherwise the earlier text stays.
									if(textView != null  && !TextUtils.isEmpty(item.getMessage())){
										textView.setText(item.getMessage());
									}
									textView = (TextView) mHeaderView.findViewById(R.id.team_getpkmatchresult_headerview_teams_1);
									if(textView != null){
										textView.setText(item.getTeams().get(0).getName());
									}
									textView = (TextView) mHeaderView.findViewById(R.id.team_getpkmatchresult_headerview_teams_2);
									if (textView != null) {
										textView.setText(item.getTeams().get(1).getName());
									}
									textView = (TextView) mHeaderView.findViewById(R.id.team_getpkmatchresult_headerview_twoteams);
									if (textView != null) {
										textView.setText(item.getMatch_name());
									}
								}
								mArrayAdapter.updateListView(listadapter);
								mListView.setVisibility(View.VISIBLE);
							}
							break;
						case 401:
							// Code 401 opens LoginFragment over this screen with both animator
							// flags set and its back button shown, leaving this fragment on the
							// stack below.
							Bundle args = new Bundle();
							args.putBoolean("ifinout_setanimator", true);
							args.putBoolean("iflogin_setoutanimator", true);
							String classname = LoginFragment.class.getName();
							FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
							LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, args);
							fragment.setBackButtonVisibility(View.VISIBLE);
							tx.add(R.id.lib_app_viewcontroller, fragment,classname).commit();
							break;
						default:
							// While the list is hidden and no commit is under way, the message goes
							// to the load info text. Otherwise it appears in the loading overlay,
							// which the user can dismiss.
							if (mListView.getVisibility() != View.VISIBLE && !confirm.equals("y")) {
								mListView.setVisibility(View.GONE);
		                        setLoadinfoText(item.getInfo());
							} else {
								mListView.setVisibility(View.VISIBLE);
								LibLoadingViewManager loadingViewController = getLoadingViewController();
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

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// Uses the same choice as the default reply case: while the list is hidden during a
		// preview, the error goes to the load info text; otherwise the list is shown and the error
		// goes to the loading overlay, which the user can then hide.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (mListView.getVisibility() != View.VISIBLE && !confirm.equals("y")) {
						mListView.setVisibility(View.GONE);
                        setLoadinfoText(uRequest.getErrorMessage());
					} else {
						mListView.setVisibility(View.VISIBLE);
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setHideInfoview(true);
						loadingViewController.setPrompttextt(uRequest.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					}
				}
			});
		}
	}

	/**
	 * Seeds both selectmembers and valid_members from the argument count, which is 0 when the key
	 * is missing, so an absent count leaves the picker empty and sends "0".
	 */
	private Runnable getpkmatchresult_runnable= new Runnable() {
		public void run() {
			Bundle bundle = getArguments();
			if(bundle != null){
				String match_id = bundle.getString("match_id");
				int validMembers = bundle.getInt("valid_members");
				selectmembers = validMembers;
				valid_members = validMembers;
				setCanSecletMembernum(valid_members);
				TextView textView = getSelectMembernumTextView();
				if(textView != null && mSecletMembers.size() > 0){
					// The title shows the last label, the largest count offered; with a count of 5
					// it shows the fifth label, and with 12 the eighth.
					textView.setText(mSecletMembers.get(mSecletMembers.size() - 1));
				}
				// The first request always sends "n" as a literal; the confirm field is left as it
				// is.
				getpkmatchresult(match_id,String.valueOf(valid_members), "n");
			}
		}
	};
	@Override
	public void fragmentlistViewDelete(Bundle bundle,Object selectObject,int position) {
		if(selectObject != null&&selectObject instanceof String){
			TextView textView = getSelectMembernumTextView();
			if(textView != null){
				textView.setText(mSecletMembers.get(position));
			}
			selectmembers = position + 1;
			Bundle arguments = getArguments();
			if(arguments != null){
				String match_id = arguments.getString("match_id");
				// A new pick is always sent as a preview, so the confirm field is reset to "n".
				confirm = "n";
				getpkmatchresult(match_id,String.valueOf(position+1),confirm);
			}
		}
	}
}
