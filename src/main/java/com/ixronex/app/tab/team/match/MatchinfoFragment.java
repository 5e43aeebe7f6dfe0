/*
 * Shows one match's details and lets the user end the match. When the activity is created, the
 * "match_id" and "round_id" arguments start a detail request on a background pool. Its reply comes
 * back through onSuccess or onFailure, is parsed there, stored in the matchdeatil_single field and
 * applied to the views on the UI thread. Tapping the end button checks the network, asks for
 * confirmation and shows a loading view; only when that view's show animation ends is the finish
 * request sent with the stored match id. Both requests share the same callbacks, which tell them
 * apart by request tag.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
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
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Matchdeatil_single;
import com.ixronex.app.util.DrawableUtil;

/**
 * Implements LibNetInterfaceHandler so that both the detail and finish requests report their
 * start, success and failure back to this fragment.
 */
public class MatchinfoFragment extends LibFragmentController implements LibNetInterfaceHandler {
	
	
	/**
	 * Holds the last parsed detail reply, assigned before any UI update runs and even when the
	 * reply is an error. The finish flow later reads its id, op flag and round id from here.
	 */
	private Matchdeatil_single matchdeatil_single;
	
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		// Restyles the left toolbar button as a back button. The drawable gets explicit bounds
		// (1,1 to 15,24, a 14 by 23 area) because setCompoundDrawables draws with the bounds
		// already set on the drawable.
		if(leftbtn != null){
			RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			lparams.leftMargin = 0;
			lparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(lparams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back)); 
			Drawable backDrawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			backDrawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(backDrawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16f);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if(title != null){
			title.setText("比赛信息");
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
		// Handles the toolbar back button and the end-match button, whose listener is registered
		// in onActivityCreated. Back pops only the topmost back-stack entry.
		switch (v.getId()) {
		case R.id.toobar_left_btn:{
			getActivity().getSupportFragmentManager().popBackStack();
		}
			break;
		case R.id.team_matchinfo_match_end_btn:{
			// The confirmation dialog appears only when the NETWORK check passes; the failure
			// callback is empty, so with no network the tap does nothing visible.
			new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
				
				@Override
				public void pass() {
					CustomDialog.Builder customBuilder = new
							CustomDialog.Builder(getActivity());
							// The confirm action is attached as the dialog's negative button, and
							// it is the only button set here.
							customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).setMessage("您确认结束当前比赛吗？").setNegativeButton(R.string.lib_string_confirm,new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											LibLoadingViewManager loadingViewController = getLoadingViewController();
											loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
											loadingViewController.setHideInfoview(false);
											// The finish request is started from onAnimationEnd,
											// so it is sent only after the loading view has
											// finished appearing. The dialog is dismissed right
											// after the animation is started.
											loadingViewController.ShowLoadingView(new LibAnimationDelegate(){
												@Override
												public void onAnimationStart(LibLoadingViewManager loadManager,
														Animation animation) {
												}

												@Override
												public void onAnimationRepeat(LibLoadingViewManager loadManager,
														Animation animation) {
												}

												@Override
												public void onAnimationEnd(LibLoadingViewManager loadManager,
														Animation animation) {
													// Converts the stored detail's id to a string,
													// because finishmatch takes it as a String request
													// parameter.
													finishmatch(String.valueOf(matchdeatil_single.getId()));
												}
												
												
											});
											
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
		// Inflated without a parent; the returned view becomes the fragment's root, and its info
		// layout stays hidden until setData runs.
		View view = inflater.inflate(R.layout.team_matchinfo, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A detail request is made only when the arguments exist and both ids are non-empty.
		// Otherwise nothing is loaded and setData never runs.
		Bundle bundle = getArguments();
		if(bundle != null){
			
			String match_id = bundle.getString("match_id");
			String round_id = bundle.getString("round_id");
			
			if(!TextUtils.isEmpty(match_id) && !TextUtils.isEmpty(round_id)){
				matchdeatil_single(match_id,round_id);
			}
		}
		// The end button's listener is registered even if no detail request was made.
		setOnClickListeners(R.id.team_matchinfo_match_end_btn);
	}

	/**
	 * Runs on the UI thread for a 200 detail reply. Each field is written only when its view
	 * exists and the value is non-empty, so an empty value leaves the layout's default text in
	 * place.
	 */
	private void setData(Matchdeatil_single data){
		
		TextView team_matchinfo_match_name_value = (TextView)getViewById(R.id.team_matchinfo_match_name_value);
		if(team_matchinfo_match_name_value != null && !TextUtils.isEmpty(data.getName())){
			team_matchinfo_match_name_value.setText(data.getName());
		}
		TextView team_matchinfo_match_time_value = (TextView)getViewById(R.id.team_matchinfo_match_time_value);
		if(team_matchinfo_match_time_value != null && !TextUtils.isEmpty(data.getMatch_time())){
			team_matchinfo_match_time_value.setText(data.getMatch_time());
		}
		TextView team_matchinfo_match_sponsor_value = (TextView)getViewById(R.id.team_matchinfo_match_sponsor_value);
		if(team_matchinfo_match_sponsor_value != null && !TextUtils.isEmpty(data.getSponsor())){
			team_matchinfo_match_sponsor_value.setText(data.getSponsor());
		}
		TextView team_matchinfo_match_memo_value = (TextView)getViewById(R.id.team_matchinfo_match_memo_value);
		if(team_matchinfo_match_memo_value != null && !TextUtils.isEmpty(data.getMemo())){
			team_matchinfo_match_memo_value.setText(data.getMemo());
		}
		TextView team_matchinfo_match_members_value = (TextView)getViewById(R.id.team_matchinfo_match_members_value);
		if(team_matchinfo_match_members_value != null && !TextUtils.isEmpty(data.getMembers())){
			team_matchinfo_match_members_value.setText(data.getMembers());
		}
		TextView team_matchinfo_match_rule_value = (TextView)getViewById(R.id.team_matchinfo_match_rule_value);
		if(team_matchinfo_match_rule_value != null && !TextUtils.isEmpty(data.getRule())){
			
			// valueOf matches the rule string to an enum constant by exact name. For example,
			// "stroke" displays Rule.stroke.value. Any other constant leaves the text unchanged,
			// and a string matching no constant makes valueOf throw IllegalArgumentException.
			switch (Config_Match.Rule.valueOf(data.getRule())) {
			case stroke:
				team_matchinfo_match_rule_value.setText(Config_Match.Rule.stroke.value);
				break;
			case hole:
				team_matchinfo_match_rule_value.setText(Config_Match.Rule.hole.value);
				break;

			default:
				break;
			}
			
		}
		
		TextView team_matchinfo_match_course_value = (TextView)getViewById(R.id.team_matchinfo_match_course_value);
		if(team_matchinfo_match_course_value != null && !TextUtils.isEmpty(data.getCourse_name())){
			team_matchinfo_match_course_value.setText(data.getCourse_name());
		}
		
		// The whole info layout becomes visible only here, after all fields have been filled.
		RelativeLayout team_matchinfo_layout = getlayout();
		if(team_matchinfo_layout != null){
			team_matchinfo_layout.setVisibility(View.VISIBLE);
		}
	}
	
	private RelativeLayout getlayout(){
		return (RelativeLayout) getViewById(R.id.team_matchinfo_layout);
	}
	
	private Button getMatchendButton(){
		return (Button) getViewById(R.id.team_matchinfo_match_end_btn);
	}
	
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}else{
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		
		return animator;
	}
	
	/**
	 * Checks the network on the calling thread. With no network it shows the no-network text and
	 * sends nothing. Otherwise it shows loading text and queues the request on the cached pool.
	 * The request is built from the shared public params plus both ids, and its reply arrives in
	 * onSuccess or onFailure tagged as a detail request.
	 */
	private void matchdeatil_single(final String match_id,final String round_id){
		
		Checker checker2 = new Checker(getActivity());
		if(checker2.isNetworkActivated(getActivity())){
			setLoadinfoText(getResources().getString(R.string.lib_string_loading));
			IxroNexApplication app = IxroNexApplication.getApplication();
			if(app != null){
				IxronexNetInterfaces net = app.getNetInterfaces();
				net.getCachedThreadPool().execute(new Runnable() {
					
					@Override
					public void run() {
						IxroNexApplication app = IxroNexApplication.getApplication();
						if(app != null){
							IxronexNetInterfaces net = app.getNetInterfaces();
							RequestParams params = net.publicParamsForRequest();
							params.put("match_id", match_id);
							params.put("round_id", round_id);
							net.matchdeatil_single(getActivity(),params, MatchinfoFragment.this);
						}
					}
				});
			}
		}else{
			setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
		}
		
		
		
	}
	
	
	/**
	 * Works like the detail loader but without its own network check, since the click path has
	 * already run Checker. It sends only "match_id", and its reply is tagged as a finish request.
	 */
	private void finishmatch(final String match_id){
		IxroNexApplication app = IxroNexApplication.getApplication();
		if(app != null){
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if(app != null){
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("match_id", match_id);
						net.finishmatch(getActivity(),params, MatchinfoFragment.this);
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
		// Parsing happens on the thread that delivers the callback. Only the view work is posted
		// to the UI thread, and only while the fragment is still attached to an activity.
		if(uRequest!= null){
			if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchdeatil_single.value()){
				final Matchdeatil_single item = JSONParser.matchdeatil_single(JSONParser.decode(uRequest.getResponseString()));
				this.matchdeatil_single = item;
				// An error status that has info and data code -1 is dropped without any UI change,
				// so the loading text stays as it was.
				if(item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1){
					
				}else{
					FragmentActivity activity = getActivity();
					if(activity != null){
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// For code 200, a match_status of "done" hides the end button.
								// Otherwise the button is shown only when both op_flag and
								// show_close_button are "y"; in any other case it keeps the
								// visibility from the layout.
								switch (item.getData_code()) {
								case 200:
									if(!TextUtils.isEmpty(item.getMatch_status())&&item.getMatch_status().equals("done")){
										Button matchendButton = getMatchendButton();
										if(matchendButton != null){
											matchendButton.setVisibility(View.GONE);
										}
									}else{
										
										if(!TextUtils.isEmpty(item.getOp_flag()) && item.getOp_flag().equals("y")){
											if(!TextUtils.isEmpty(item.getShow_close_button()) && item.getShow_close_button().equals("y")){
												Button matchendButton = getMatchendButton();
												if(matchendButton != null){
													matchendButton.setVisibility(View.VISIBLE);
												}
											}	
										}
									}
									
									setData(item);
									setLoadinfovisibility(View.GONE);
									break;
								// For code 401, LoginFragment is added on top of this fragment
								// rather than replacing it, with a back-stack entry named after
								// its class. Its back button is made visible, and two animator
								// flags are passed in its arguments.
								case 401:{
									Bundle bundle = new Bundle();
									bundle.putBoolean("ifinout_setanimator", true);
									bundle.putBoolean("iflogin_setoutanimator", true);
					                   
									String classname = LoginFragment.class.getName();
									FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
									transaction.addToBackStack(classname);
									LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(),classname, bundle);
									fragment.setBackButtonVisibility(View.VISIBLE);
									transaction.add(R.id.lib_app_viewcontroller, fragment, classname);
									transaction.commit();
								}
									break;
							
								default:
									// For any other code, the server's info message is shown in
									// place of the loading text.
									setLoadinfoText(item.getInfo());
									break;
								}
							}
						});
					}
				}
			}else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagFinishmatch.value()){
				// The finish reply only needs status, info and data code, so it is parsed into a
				// plain LibJson.
				final LibJson item = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
				if(item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1){
					
				}else{
					FragmentActivity activity = getActivity();
					if(activity != null){
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								LibLoadingViewManager loadingViewController = getLoadingViewController();
								switch (item.getData_code()) {
								// For code 200, the server message is shown on the loading view,
								// and the navigation below runs after a 1000 ms delay.
								case 200:{
									
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(item.getInfo());
									postDelayedInMillis(new Runnable() {
										
										@Override
										public void run() {
											
											
											 // When a MatchlistFragment is found by tag, it is
											 // asked to reload, and the back stack is popped to
											 // its entry with flags 0. That removes every entry
											 // above it, including this fragment, but keeps the
											 // list itself. The same is then done for
											 // MymatchlistFragment.
											 Fragment fragment_1 = getActivity().getSupportFragmentManager().findFragmentByTag(MatchlistFragment.class.getName());
											 if(fragment_1 != null && fragment_1 instanceof MatchlistFragment){
												 MatchlistFragment mfFragment = (MatchlistFragment)fragment_1;
												 mfFragment.request();
												 
												 getActivity().getSupportFragmentManager().popBackStack(MatchlistFragment.class.getName(),0);
											 }
											 
											 
											 Fragment fragment_2 = getActivity().getSupportFragmentManager().findFragmentByTag(MymatchlistFragment.class.getName());
											 if(fragment_2 != null && fragment_2 instanceof MymatchlistFragment){
												 MymatchlistFragment mfFragment = (MymatchlistFragment)fragment_2;
												 mfFragment.request();
												 getActivity().getSupportFragmentManager().popBackStack(MymatchlistFragment.class.getName(),0);
												 
											 }
											 
											 
											 
											
											
											
											// After the pops, MatchEndFragment is pushed with the
											// stored detail's op flag and round id, so the detail
											// reply must have been stored before a finish
											// succeeds.
											Bundle transportBundle = new Bundle();
											transportBundle.putString("op_flag", matchdeatil_single.getOp_flag());
											transportBundle.putInt("round_id", matchdeatil_single.getRound_id());
							                   
											String classname = MatchEndFragment.class.getName();
											FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
											transaction.addToBackStack(classname);
											Fragment fragment = Fragment.instantiate(getActivity(),classname, transportBundle);
											transaction.add(R.id.lib_app_viewcontroller, fragment, classname);
											transaction.commit();
	
											// The loading view is hidden only after the new
											// fragment's transaction has been committed.
											getLoadingViewController().hideLoadingView(null);
										}
									},1000l);
									
									
									
								}
								break;
								// For code 401, the server message stays on the loading view for
								// 1500 ms. LoginFragment is opened once the hide animation ends.
								case 401:{
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(item.getInfo());
									
									loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
										
										@Override
										public void onAnimationStart(LibLoadingViewManager loadManager,
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(LibLoadingViewManager loadManager,
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(LibLoadingViewManager loadManager,
												Animation animation) {
											
											Bundle bundle = new Bundle();
											bundle.putBoolean("ifinout_setanimator", true);
											bundle.putBoolean("iflogin_setoutanimator", true);
							                   
											String classname = LoginFragment.class.getName();
											FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
											transaction.addToBackStack(classname);
											LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(),classname, bundle);
											fragment.setBackButtonVisibility(View.VISIBLE);
											transaction.add(R.id.lib_app_viewcontroller, fragment, classname);
											transaction.commit();
											
										}
									});
									
									
								}
									break;
								// For any other code, the server message is shown and
								// canHideLoadingView is passed true. The user stays on this
								// screen.
								default:{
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

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if(activity != null){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchdeatil_single.value()){
						setLoadinfoText(uRequest.getErrorMessage());
					}else if(uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagFinishmatch.value()){
						loadingViewController.setPrompttextt(uRequest.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					}
				}
			});
		}
		
	}
	
}
