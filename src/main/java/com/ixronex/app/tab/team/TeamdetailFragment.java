/*
 * Shows a team's detail screen from a Team passed in the fragment arguments under "team".
 * request() checks the network, shows the loading view, and when its show animation ends
 * getTeamdetail sends the team detail request on a pooled thread. onSuccess and onFailure hop back
 * to the UI thread: a good response is parsed into mTeam and drawn by setData, a 401 code leads to
 * the login screen, and anything else shows a message in the loading view. The two edit links open
 * editor fragments carrying mTeam, and their callbacks call request() again when the editor
 * reports isNew.
 */
package com.ixronex.app.tab.team;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.DrawableUtil;

import org.json.JSONObject;

/**
 * Acts as the network handler for its own request, and as the callback target of both editor
 * fragments it opens.
 */
public class TeamdetailFragment extends LibFragmentController implements
		LibNetInterfaceHandler, EditTeaminfoFragment.Callback,EditTeamMarkFragment.Callback{
	/**
	 * Shared by both displayImage calls in setData, so the resize-and-reload step draws the logo
	 * with the same placeholder and cache settings.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.teamnopic) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.teamnopic) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.teamnopic) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Stays null until the first response parses, and is replaced on every parsed response, error
	 * responses included; setData and the edit links read it, so an edit click before loading
	 * finishes passes null as "team".
	 */
	private Team mTeam=null;
	
	/**
	 * Restyles the toolbar's left button as a text-plus-arrow back button; the right button only
	 * gets the share background here.
	 */
	@Override
	public void initToobar(CustomToobar cToobar,Button leftbtn,TextView title,Button rigthbtn,Context context){
		if(leftbtn != null){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin=0;
			layoutParams.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = this.getResources().getColorStateList(R.color.toobar_button_colorstatelist);
	        leftbtn.setTextColor(csl);
	        leftbtn.setText(getString(R.string.toobar_buttontitle_back));
	        Drawable myImage = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);  
	        // Bounds are raw pixels, not dp: a 14 by 23 pixel arrow whatever the screen density.
	        myImage.setBounds(1, 1, 15, 24);
	        leftbtn.setCompoundDrawables(myImage, null, null, null);  
	        leftbtn.setCompoundDrawablePadding(0); 
	        leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	        leftbtn.setTextSize(16);
	        leftbtn.setVisibility(View.VISIBLE);
		}
		if(title != null){
			title.setText(getResources().getString(R.string.team_information));
			title.setVisibility(View.VISIBLE);
		}
		if(rigthbtn != null){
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
	
	/**
	 * The left button pops the back stack, "more" toggles the menu panel, and each edit link
	 * pushes its editor.
	 */
	@Override
	public void onClickAction(View v){
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.team_home_more:
			{
				// getViewById may return null when the inflated layout lacks the panel, so the
				// toggle is skipped.
				View view = getViewById(R.id.team_home_more_menus);
				if(view != null){
					int visibility = view.getVisibility();
					if(visibility == View.VISIBLE){
						view.setVisibility(View.GONE);
					}else{
						view.setVisibility(View.VISIBLE);
					}
				}
				}
			break;
		case R.id.team_teamdetail_team_information_to_edit:
			{
				// args stays null without fragment arguments, and then the editor gets no team.
				// Otherwise the clone keeps every original argument and puts mTeam under "team".
				Bundle args = null;
				Bundle bundle= getArguments();
				if(bundle != null){
					args = (Bundle)bundle.clone();
					args.putSerializable("team", mTeam);
				}
				String classname=EditTeaminfoFragment.class.getName();
				// add (not replace) keeps this fragment's view beneath the editor, and the
				// back-stack entry lets popBackStack close the editor and return here.
				FragmentTransaction trasaction= getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
				EditTeaminfoFragment fragment= (EditTeaminfoFragment) Fragment.instantiate(getActivity(),classname,args);
				// Without this the editor has no way to reach editTeaminfoCallback and trigger a
				// reload.
				fragment.setCallback(this);
				trasaction.add(R.id.lib_app_viewcontroller,fragment,classname).commit();
			}
			break;
		case R.id.team_teamdetail_team_mark_to_edit:
			{
				Bundle args = null;
				Bundle bundle= getArguments();
				if(bundle != null){
					args = (Bundle)bundle.clone();
					args.putSerializable("team", mTeam);
				}
				// Same pattern as the info editor, routed back through EditTeamMarkCallback.
				String classname=EditTeamMarkFragment.class.getName();
				FragmentTransaction trasaction= getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
				EditTeamMarkFragment fragment= (EditTeamMarkFragment) Fragment.instantiate(getActivity(),classname,args);
				fragment.setCallback(this);
				trasaction.add(R.id.lib_app_viewcontroller,fragment,classname).commit();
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
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// request() is started before the view is returned; the views it fills are only looked up
		// later on the UI thread, after the network response arrives.
		View view = inflater.inflate(R.layout.team_teamdetail, null);
		request();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setOnClickListeners(R.id.team_teamdetail_team_information_to_edit,R.id.team_teamdetail_team_mark_to_edit);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	/**
	 * Returns without showing anything when there are no arguments or no team. If the network
	 * check fails, onFailure below does nothing, so no loading view or message appears.
	 */
	private void request() {
		Bundle bundle= getArguments();
		if(bundle == null){
			return;
		}
		Team team = (Team)bundle.getSerializable("team");
		if(team == null){
			return;
		}
		final String team_id = String.valueOf(team.getId());
		if(TextUtils.isEmpty(team_id)){
			return;
		}
		new Checker(getActivity()).setPassHandler(new Checker.PassHandler(){
			@Override
			public void pass() {
				final LibLoadingViewManager lM = getLoadingViewController();
				lM.setPrompttextt(getString(R.string.lib_string_loading));
				lM.setHideInfoview(false);
				lM.ShowLoadingViewInMillis(new LibAnimationDelegate(){
					@Override
					public void onAnimationStart(LibLoadingViewManager loadManager,
							Animation animation){
						
					}
					
					@Override
					public void onAnimationRepeat(LibLoadingViewManager loadManager,
							Animation animation){
						
					}
					
					@Override
					public void onAnimationEnd(LibLoadingViewManager loadManager,
							Animation animation){
						// The request starts only after the loading view has finished appearing,
						// so a fast response cannot try to hide a view that is still animating in.
						getTeamdetail(team_id);
					}
					
				},0);
			}
			@Override
			public void onFailure(Checker.Resource resource) {
			}
		}).check(Checker.Resource.NETWORK);
	}

	/**
	 * Callers pass mTeam, and the body reads mTeam rather than the parameter, so the null guard
	 * protects those reads. Each text view is written only when its value is non-empty, so empty
	 * fields keep whatever text the layout or an earlier load left there.
	 */
	private void setData(Team team){
		if(team == null){
			return;
		}
		TextView score_balance = (TextView)getViewById(R.id.team_teamdetail_score_balance_value);
		if(score_balance != null && !TextUtils.isEmpty(mTeam.getScore_balance())){
			score_balance.setText(mTeam.getScore_balance());
		}
		
		TextView team_name = (TextView)getViewById(R.id.team_teamdetail_team_name_value);
		if(team_name != null && !TextUtils.isEmpty(mTeam.getName())){
			team_name.setText(mTeam.getName());
		}
		
		TextView team_brief = (TextView)getViewById(R.id.team_teamdetail_team_brief_value);
		if(team_brief != null && !TextUtils.isEmpty(mTeam.getBrief())){
			team_brief.setText(mTeam.getBrief());
		}
		
		TextView region_name = (TextView)getViewById(R.id.team_teamdetail_region_name_value);
		if(region_name != null && !TextUtils.isEmpty(mTeam.getRegion_name())){
			region_name.setText(mTeam.getRegion_name());
		}
		
		TextView establish_day = (TextView)getViewById(R.id.team_teamdetail_establish_day_value);
		if(establish_day != null && !TextUtils.isEmpty(mTeam.getEstablish_day())){
			establish_day.setText(mTeam.getEstablish_day());
		}
		
		TextView slogon = (TextView)getViewById(R.id.team_teamdetail_slogon_value);
		if(slogon != null && !TextUtils.isEmpty(mTeam.getSlogon())){
			slogon.setText(mTeam.getSlogon());
		}
		
		TextView vision = (TextView)getViewById(R.id.team_teamdetail_vision_value);
		if(vision != null && !TextUtils.isEmpty(mTeam.getVision())){
			vision.setText(mTeam.getVision());
		}
		
		TextView ave_handicap = (TextView)getViewById(R.id.team_teamdetail_ave_handicap_value);
		if(ave_handicap != null && !TextUtils.isEmpty(String.valueOf(mTeam.getAve_handicap()))){
			ave_handicap.setText(String.valueOf(mTeam.getAve_handicap()));
		}
		
		TextView notice = (TextView)getViewById(R.id.team_teamdetail_notice_value);
		if(notice != null && !TextUtils.isEmpty(mTeam.getNotice())){
			notice.setText(mTeam.getNotice());
		}
		
		TextView weibo = (TextView)getViewById(R.id.team_teamdetail_weibo_value);
		if(weibo != null && !TextUtils.isEmpty(mTeam.getWeibo())){
			weibo.setText(mTeam.getWeibo());
		}
		
		TextView address = (TextView)getViewById(R.id.team_teamdetail_address_value);
		// The address row is filled from the course name.
		if(address != null && !TextUtils.isEmpty(mTeam.getCourse_name())){
			address.setText(mTeam.getCourse_name());
		}
		
		ImageView logo = (ImageView)getViewById(R.id.team_teamdetail_logo_value);
		if(logo != null){
			// The listener resizes the logo view once the bitmap is in; until then the teamnopic
			// placeholder from options is shown.
			ImageLoader.getInstance().displayImage(mTeam.getLogo_url(), logo,options,new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					float scale = (float)view.getResources().getDisplayMetrics().density;
					// Usable width is the parent width minus 20dp. With density 2 and a 720px
					// parent: 720 - 40 - 0.5 = 679.5, truncated to 679.
					int parentwidth = (int) (((View)view.getParent()).getWidth()-20*scale-0.5);
					// Landscape logos fill the parent width, others take half of it; both keep the aspect ratio
					if(!TextUtils.isEmpty(imageUri)&&loadedImage!=null){
						// Landscape example: a 400x200 bitmap with parentwidth 679 gives height
						// 200*679/400 = 339 (integer division), at full width. Multiplying before
						// dividing keeps the precision.
						if (loadedImage.getWidth() > loadedImage.getHeight()) {
							int viewheight=loadedImage.getHeight() * parentwidth / loadedImage.getWidth();
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
							layoutParams.height=viewheight;
							layoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
							view.setLayoutParams(layoutParams);
						} else {
							// Portrait or square example: width 679/2 = 339; a 300x600 bitmap
							// gives height 600*339/300 = 678.
							int viewWidth=parentwidth/2;
							int viewheight=loadedImage.getHeight() * viewWidth / loadedImage.getWidth();
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
							layoutParams.height=viewheight;
							layoutParams.width=viewWidth;
							view.setLayoutParams(layoutParams);
						}
						// Redraws into the resized view without a listener, so this callback is
						// not triggered again by its own reload.
						ImageLoader.getInstance().displayImage(imageUri, (ImageView) view,options);
					}else{
						// Empty URI or no bitmap: a fixed 100dp square, for example 200x200px at
						// density 2.
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
						layoutParams.height=(int)(100*scale+0.5f) ;
						layoutParams.width=(int)(100*scale+0.5f) ;
						view.setLayoutParams(layoutParams);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
				
			});
		}
	}
	/**
	 * Slides up on enter and out to the bottom on exit; transit and nextAnim are ignored.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim){
		Animator animator;
		if(enter){
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}else{
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}
	
	/**
	 * The team argument is not used. A reload re-reads the original arguments' team id and goes
	 * through the network check and loading view again.
	 */
	@Override
	public void editTeaminfoCallback(boolean isNew,Team team){
		if(isNew){
			request();
		}
	}

	@Override
	public void EditTeamMarkCallback(boolean isNew, Team team) {
		if(isNew){
			request();
		}
	}
	//network
	private void getTeamdetail(final String team_id){
		final IxroNexApplication app = IxroNexApplication.getApplication();
		if(app != null){
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable(){
				@Override
				public void run() {
					final IxroNexApplication app = IxroNexApplication.getApplication();
					if(app != null){
						IxronexNetInterfaces net = app.getNetInterfaces();
						// Common request parameters come first, then the team id. The result
						// returns through onSuccess or onFailure of this fragment.
						RequestParams params = net.publicParamsForRequest();
						params.put("team_id", team_id);
						app.getNetInterfaces().teamdetail(getActivity(), params, TeamdetailFragment.this);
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
		// Returns without touching any view when the fragment is no longer attached to an
		// activity; otherwise all UI work is posted to the UI thread.
		FragmentActivity activity = getActivity();
		if(activity == null){
			return;
		}
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				final LibLoadingViewManager lM = getLoadingViewController();
				// Responses with any other tag are ignored, which leaves the loading view as it
				// was.
				if (uRequest != null && uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeamdetail.value()) {
					JSONObject jsonObject =JSONParser.decode(uRequest.getResponseString());
					mTeam = JSONParser.teamdetail(jsonObject);
					// Unparseable response: the request's error message is shown and the loading
					// view may be dismissed.
					if(mTeam == null){
						lM.setHideInfoview(true);
						lM.setPrompttextt(uRequest.getErrorMessage());
						lM.canHideLoadingView(true);
					}else{
						// By De Morgan, the switch is skipped only when status equals JSON_ERROR,
						// info is non-null and data_code is -1 together; in that case the loading
						// view is left untouched.
						if (!mTeam.getStatus().equals(LibJson.JSON_ERROR) || mTeam.getInfo() == null || mTeam.getData_code() != -1) {
							int code = mTeam.getData_code();
							switch (code) {
							// The edit links are set only when arguments and the toolbar both
							// exist; otherwise they keep their layout visibility.
							case 200:
								{
									TextView information_to_edit = (TextView)TeamdetailFragment.this.getViewById(R.id.team_teamdetail_team_information_to_edit);
									TextView mark_to_edit = (TextView)TeamdetailFragment.this.getViewById(R.id.team_teamdetail_team_mark_to_edit);
									CustomToobar toobar = TeamdetailFragment.this.getToobar();
									Bundle bundle= TeamdetailFragment.this.getArguments();
									if(bundle != null && toobar != null){
										String join_flag = bundle.getString("join_flag");
										String op_flag = bundle.getString("op_flag");
										// Both flags must be exactly "y"; for example join_flag
										// "y" with op_flag "n" hides both links.
										if(!TextUtils.isEmpty(join_flag) && join_flag.equals("y")&&!TextUtils.isEmpty(op_flag) && op_flag.equals("y")){
											information_to_edit.setVisibility(View.VISIBLE);
											mark_to_edit.setVisibility(View.VISIBLE);
										}else{
											information_to_edit.setVisibility(View.GONE);
											mark_to_edit.setVisibility(View.GONE);
										}
									}
									lM.setHideInfoview(true);
									lM.hideLoadingView(null);
									TeamdetailFragment.this.setData(mTeam);
								}
								break;
							// Shows the server info for 1500 ms, then pushes LoginFragment onto
							// the back stack with a visible back button so the user can return
							// here.
							case 401:
								{
									lM.setHideInfoview(true);
									lM.setPrompttextt(mTeam.getInfo());
									lM.setHideLoadingInMillis(1500,new LibAnimationDelegate(){
										@Override
										public void onAnimationStart(LibLoadingViewManager loadManager,
												Animation animation){
											
										}
										
										@Override
										public void onAnimationRepeat(LibLoadingViewManager loadManager,
												Animation animation){
											
										}
										
										@Override
										public void onAnimationEnd(LibLoadingViewManager loadManager,
												Animation animation){
											/*jump to the login interface*/
											Bundle args = new Bundle();
											args.putBoolean("ifinout_setanimator", true);
											args.putBoolean("iflogin_setoutanimator", true);
											String classname = LoginFragment.class.getName();
											FragmentTransaction trasaction = TeamdetailFragment.this.getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
											LoginFragment fragment = (LoginFragment) Fragment.instantiate(TeamdetailFragment.this.getActivity(), classname,args);
											fragment.setBackButtonVisibility(View.VISIBLE);
											trasaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
										}
									});
								}
								break;
							// Any other code shows the server's info text and lets the loading
							// view be dismissed.
							default:
								lM.setHideInfoview(true);
								lM.setPrompttextt(mTeam.getInfo());
								lM.canHideLoadingView(true);
								break;
							}
						}
					}
				}
			}
		});
	}
	/**
	 * The error message goes both to the loading view prompt and to the load-info text.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if(activity == null){
			return;
		}
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				final LibLoadingViewManager lM = getLoadingViewController();
				lM.setHideInfoview(true);
				lM.setPrompttextt(uRequest.getErrorMessage());
				lM.canHideLoadingView(true);
				TeamdetailFragment.this.setLoadinfoText(uRequest.getErrorMessage());
			}
		});
	}
}
