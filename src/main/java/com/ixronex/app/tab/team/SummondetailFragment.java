/*
 * Shows the details of one team match invitation, loaded from the server by the summon_id and
 * team_id passed in the fragment arguments. When the activity is created and the network check
 * passes, the loading view is shown, and its animation end starts the request on a background
 * pool. The fragment passes itself as the request handler, so the result comes back through
 * onSuccess or onFailure. Both hop to the UI thread and then either fill the labels through
 * setData, open the login screen on code 401, or show an error text in the loading view.
 */
package com.ixronex.app.tab.team;

import android.content.Context;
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
import com.ixronex.app.tab.team.resource.Summondetail;
import com.ixronex.app.util.DrawableUtil;

public class SummondetailFragment extends LibFragmentController implements LibNetInterfaceHandler {
	
	/**
	 * Turns the left toolbar button into a back button: zero left margin, width that wraps its
	 * text, a colour state list, the back label and an arrow drawn left of the text. The title
	 * gets a fixed text.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		if(leftbtn!=null){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			
			Drawable drawable = DrawableUtil.getDrawable(context,R.drawable.compoundbutton_back);
			// setCompoundDrawables uses the drawable's bounds as given, so without this call the
			// arrow would have no size and would not be drawn. These bounds give it a 14 by 23
			// pixel box.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null,null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16f);
			leftbtn.setVisibility(View.VISIBLE);
		}
		
		if(title!=null){
			title.setText("约赛详情");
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
		// Only the left toolbar button is handled, by popping this fragment off the back stack;
		// clicks on any other view id do nothing.
		switch (v.getId()) {
		case R.id.toobar_left_btn:{
			getActivity().getSupportFragmentManager().popBackStack();
		}break;
		}
	}

	@Override
	public void pushMessage(Message msg) {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root returns the layout unattached, so the caller decides where it
		// goes.
		View view = inflater.inflate(R.layout.team_summondetail, null);
		return view;
	}
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter,int nextAnim) {
		Animator animator = null;
		// Slides up from below when entering and slides out downward when leaving, both animating
		// the frame given by getFrame().
		if(enter){
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
		}else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
		}
		return animator;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle bundle = getArguments();
		// With no arguments no request is made, and the labels keep their layout text.
		if(bundle!=null){
			new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
				@Override
				public void pass() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setPrompttextt(getString(R.string.lib_string_loading));
					loadingViewController.setHideInfoview(false);
					// The request starts only in onAnimationEnd, so it runs after the loading view
					// has been shown. The 0 passed here is a delay in milliseconds.
					loadingViewController.ShowLoadingViewInMillis(new LibAnimationDelegate() {
						public void onAnimationStart(LibLoadingViewManager loadManager,Animation animation) {}
						public void onAnimationRepeat(LibLoadingViewManager loadManager,Animation animation) {}
						public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) {
							// The ids are read from the arguments again here. A missing key yields
							// null, which is put into the request params as is.
							summondetail(getArguments().getString("summon_id"),getArguments().getString("team_id"));
						}
					}, 0);
				}

				@Override
				public void onFailure(Checker.Resource resource) {
				}
			}).check(Checker.Resource.NETWORK);	
		}
		
	}
	
	/**
	 * Each label changes only when its field is not empty; otherwise it keeps its current text.
	 * Reply-by and message differ: when empty they show a fixed placeholder string instead.
	 */
	private void setData(Summondetail summondetail){
		TextView textView;
		
		textView = getInviter();
		if(textView!=null && !TextUtils.isEmpty(summondetail.getTeam_name())){
			textView.setText(summondetail.getTeam_name());
		}
		
		textView = getName();
		if(textView!=null && !TextUtils.isEmpty(summondetail.getMatch_name())){
			textView.setText(summondetail.getMatch_name());
		}
		
		textView = getMemo();
		if(textView!=null && !TextUtils.isEmpty(summondetail.getMemo())){
			textView.setText(summondetail.getMemo());
		}
		
		textView = getContacts();
		if(textView!=null && !TextUtils.isEmpty(summondetail.getLink_name())){
			textView.setText(summondetail.getLink_name());
		}
		
		textView = getMobile();
		if(textView!=null && !TextUtils.isEmpty(summondetail.getLink_mobile())){
			textView.setText(summondetail.getLink_mobile());
		}

		textView = getSatus();
		if(textView!=null && !TextUtils.isEmpty(summondetail.getMstatus())){
			// valueOf needs mstatus to match an enum constant name exactly, such as "accept". The
			// label then shows the text stored in that constant's value field.
			switch (Config_Match.Summondetail.valueOf(summondetail.getMstatus())) {
			case wait:
				textView.setText(Config_Match.Summondetail.wait.value);
				break;
			case accept:
				textView.setText(Config_Match.Summondetail.accept.value);
				break;
			case reject:
				textView.setText(Config_Match.Summondetail.reject.value);
				break;
			case cancel:
				textView.setText(Config_Match.Summondetail.cancel.value);
				break;
			}
		}
		
		textView = getReplyby();
		if(textView!=null ){
			textView.setText(TextUtils.isEmpty(summondetail.getReply_by())?"暂无":summondetail.getReply_by());
		}
		
		textView = getMessage();
		if(textView!=null){
			textView.setText(TextUtils.isEmpty(summondetail.getMessage())?"暂无":summondetail.getMessage());
		}
		
	}
	
	/**
	 * The eight getters below look up their label by id on every call and may return null, which
	 * is why setData checks each one.
	 */
	private TextView getInviter(){
		return (TextView)getViewById(R.id.team_summondetail_team_inviter_value);
	}
	
	private TextView getName(){
		return (TextView)getViewById(R.id.team_summondetail_match_name_value);
	}
	
	private TextView getMemo(){
		return (TextView)getViewById(R.id.team_summondetail_match_memo_value);
	}
	
	private TextView getContacts(){
		return (TextView)getViewById(R.id.team_summondetail_matchs_contacts_value);
	}
	
	private TextView getMobile(){
		return (TextView)getViewById(R.id.team_summondetail_mobile_number_value);
	}
	
	private TextView getSatus(){
		return (TextView)getViewById(R.id.team_summondetail_satus_value);
	}
	
	private TextView getReplyby(){
		return (TextView)getViewById(R.id.team_summondetail_reply_by_value);
	}
	
	private TextView getMessage(){
		return (TextView)getViewById(R.id.team_summondetail_message_value);
	}
	
	/**
	 * Posts the request to the cached thread pool so the params are built and the call is made off
	 * the UI thread. The application is looked up again inside the task, and nothing is sent if it
	 * is null at that point.
	 */
	private void summondetail(final String summon_id,final String team_id){
		IxroNexApplication app = IxroNexApplication.getApplication();
		if(app!=null){
			final IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if(app!=null){
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("summon_id", summon_id);
						params.put("team_id", team_id);
						// Passing this fragment as the handler routes the response to onSuccess or
						// onFailure below.
						net.summondetail(getActivity(),params, SummondetailFragment.this);
					}
				}
			});
		}
	}
	
	@Override
	public void onStart(UDHttpRequest uRequest) {}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		// If the fragment is no longer attached, getActivity() is null and the response is
		// dropped, leaving the loading view as it was.
		FragmentActivity activity = getActivity();
		if(activity!=null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					
					boolean go = true;
					// Only a response tagged as the summon-detail request is handled; any other
					// tag is ignored.
					if(uRequest.tag==IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagSummondetail.value()){
						go= true;
					}else {
						go = false;
					}
					
					if(go){
						Summondetail item = JSONParser.summondetail(JSONParser.decode(uRequest.getResponseString()));
						// A null item means the body could not be decoded or parsed, so the
						// request's own error message is shown. Otherwise the switch runs unless
						// status equals JSON_ERROR, info is non-null and data_code is -1 all at
						// once. For example, a JSON_ERROR status with code 200 still reaches case
						// 200, while JSON_ERROR with info "x" and code -1 takes the last else.
						if(item==null){
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(null);
						}else if(!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo()==null || item.getData_code()!=-1){
							// 200: success, 401: login required
							switch (item.getData_code()) {
							// Success: fill the labels first, then hide the loading view.
							case 200:{
								setData(item);
								loadingViewController.setHideInfoview(true);
								loadingViewController.hideLoadingView(null);
							}break;
							// Login required: shows the server's info text for 1500 ms, and when
							// that animation ends opens the login screen.
							case 401:{
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
									public void onAnimationStart(LibLoadingViewManager loadManager,Animation animation) {}
									public void onAnimationRepeat(LibLoadingViewManager loadManager,Animation animation) {}
									public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) {
										String classname = LoginFragment.class.getName();
										// The login fragment is added, not replaced, and is put on
										// the back stack under its class name, so this screen
										// stays underneath and back returns to it.
										FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
										LoginFragment fragment = (LoginFragment)Fragment.instantiate(getActivity(), classname, null);
										fragment.setBackButtonVisibility(View.VISIBLE);
										tx.add(R.id.lib_app_viewcontroller, fragment,classname).commit();
									}
								});
							}break;
						  // Any other code shows the server's info text in the loading view.
						  default:{
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(Boolean.valueOf(true));
							}break;
							}
						}else {
							// The error response described by status, info and data_code: its info
							// text is shown the same way as the default case.
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(Boolean.valueOf(true));
						}
					}
				}
			});
		}
	}

	/**
	 * A failed request shows the request's error message, on the UI thread and only while the
	 * fragment is still attached.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if(activity!=null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(Boolean.valueOf(true));
				}
			});
		}
	}

}
