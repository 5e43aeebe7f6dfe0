/*
 * Screen for filling in a team's extra details: slogan, vision, notice and weibo/wechat text, a
 * home-course choice, and four pictures (wechat QR code, logo, flag, uniform). Each picture button
 * stores its view id in selectID and pushes SelectImageFragment. When this fragment resumes, the
 * first picked path is written into that ImageView's tag and the view is resized to fit it. Save
 * checks the network, shows a loading view, then builds a multipart edit request on a worker
 * thread from the text fields and image tags. The response callbacks switch to the UI thread and
 * open team management on success or the login screen when the login has expired.
 */
package com.ixronex.app.tab.team;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.Checker.Resource;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.course.ChooseCourtFragment;
import com.ixronex.app.course.resource.Course;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.selectimage.SelectImageFragment;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.member.TeammanagementFragment;
import com.ixronex.app.util.FileUtil;
import com.ixronex.app.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 完善球队信息
 */
public class PerfectinformationFragment extends LibFragmentController implements ChooseCourtFragment.Delegate,LibNetInterfaceHandler {

	/** 用于记录选中的是哪一个ImageView */
	private int selectID = -1;
	
	/**
	 * Shared by the initial logo and every picked image: the teamnopic drawable stands in while
	 * loading, on failure and for an empty URI, and results are cached in memory and on disk as
	 * RGB_565 bitmaps.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.teamnopic)
		.showImageOnFail(R.drawable.teamnopic)
		.showImageForEmptyUri(R.drawable.teamnopic)
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		if(title != null){
			title.setText(getString(R.string.lib_string_perfect_information));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		
		// Turns the right toolbar button into a wrap-content "skip" button with no right margin,
		// so its text is not clipped to a fixed width.
		if(rigthbtn!=null){
			RelativeLayout.LayoutParams layoutParams = (LayoutParams) rigthbtn.getLayoutParams();
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);
			
			ColorStateList csl = getActivity().getResources().getColorStateList(R.color.toobar_button_colorstatelist);  
			rigthbtn.setTextColor(csl);  
			rigthbtn.setText(getString(R.string.lib_string_jump_over));
			rigthbtn.setTextSize(16);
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
		
		/** 导航条左边, 返回上一页面 */
		case R.id.toobar_left_btn:{
			FragmentManager manager = getActivity().getSupportFragmentManager();  
			FragmentTransaction tx = manager.beginTransaction();
			tx.detach(this).commit();
		}
			break;
			
		/** 导航条右边,跳过 */
		case R.id.toobar_right_btn:{
			// Skip pops this screen off the back stack and opens team management with a copy of
			// this fragment's arguments, so the next screen gets the same team_id.
			FragmentManager manager = getActivity().getSupportFragmentManager();
			manager.popBackStack();
			String className = TeammanagementFragment.class.getName();
			Bundle bundle = getArguments();
			Bundle newBundle = null;
			// Cloning keeps the new fragment from sharing this fragment's argument Bundle object;
			// with no arguments, null is passed on.
			if(bundle != null){newBundle = (Bundle)bundle.clone();}
			
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(className);
			TeammanagementFragment fragment = (TeammanagementFragment)TeammanagementFragment.instantiate(getActivity(), className, newBundle);
			tx.add(R.id.lib_app_viewcontroller, fragment, className).commit();
		}
			break;
		
		/** 完善信息主场球场选择 */
		case R.id.team_perfectinformation_team_maincourse_choose:{
			String classname = ChooseCourtFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			ChooseCourtFragment fragment =  (ChooseCourtFragment) ChooseCourtFragment.instantiate(getActivity(), classname,null);
			// Registering as delegate is what routes the chosen course back into
			// chooseCourtFragmentDelete.
			fragment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
		}
			break;
		
		/**
		 * 完善信息微信公众号二维码图片展示
		 */
		case R.id.team_perfectinformation_weixin:{
			// selectID must be set before the picker is pushed, because onResume uses it to decide
			// which ImageView gets the picked path; the other three image cases follow the same
			// pattern.
			selectID = R.id.team_perfectinformation_weixin;
			String className = SelectImageFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(className);
			Fragment fragment = SelectImageFragment.instantiate(getActivity(), className, null);
			tx.add(R.id.lib_app_viewcontroller, fragment, className).commit();
		}
			break;
		
		/**
		 * 完善信息Logo图片展示
		 */
		case R.id.team_perfectinformation_logo:{
			selectID = R.id.team_perfectinformation_logo;
			String className = SelectImageFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(className);
			Fragment fragment = SelectImageFragment.instantiate(getActivity(), className, null);
			tx.add(R.id.lib_app_viewcontroller, fragment, className).commit();
		}
			break;
		
		/**
		 * 完善信息队旗图片展示
		 */
		case R.id.team_perfectinformation_flag:{
			selectID = R.id.team_perfectinformation_flag;
			String className = SelectImageFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(className);
			Fragment fragment = SelectImageFragment.instantiate(getActivity(), className, null);
			tx.add(R.id.lib_app_viewcontroller, fragment, className).commit();
		}
			break;
		
		/**
		 * 完善信息球队球衣图片展示
		 */
		case R.id.team_perfectinformation_uniform:{
			selectID = R.id.team_perfectinformation_uniform;
			String className = SelectImageFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(className);
			Fragment fragment = SelectImageFragment.instantiate(getActivity(), className, null);
			tx.add(R.id.lib_app_viewcontroller, fragment, className).commit();
		}
			break;
		
		/**
		 * 完善信息保存球队信息
		 */
		case R.id.team_perfectinformation_save:{
			
			/**
			 * 点击保存后,收起软键盘
			 */
			v.requestFocusFromTouch();
			// Focus is moved to the save button and the keyboard is hidden before any checks, so
			// this happens even when the save goes no further.
			hiddensoftkeyboard();
			
			Bundle bundle = getArguments();
			final String team_id;
			if(bundle != null){
				team_id = bundle.getString("team_id");
			}else{
				team_id = null;
			}
			
			// Without a non-empty team_id nothing is posted and no message is shown.
			if(!TextUtils.isEmpty(team_id)){
				/**
				 * 
				 * 球队口号
				 * 
				 * 球队愿景
				 * 
				 * 球队公告
				 * 
				 * 微信公众号输入框
				 * 
				 * 微信公众号二维码图片选择
				 */
				final EditText team_slogon = getTeamlogonEditText();
				final EditText team_vision = getTeamvisionEditText();
				final EditText team_notice = getTeamnoticeEditText();
				
				final EditText team_weibourl = getTeamweibourlEditText();
				
				final ImageView team_wx = getTeamWXImageView();
				
				
				/**
				 * 完善信息Logo图片展示
				 */
				final ImageView team_logo = getTeamLogoImageView();
				
				/**
				 * 完善信息队旗图片展示
				 */
				final ImageView team_flag = getTeamFlagImageView();
				
				/**
				 * 完善信息队服图片展示
				 */
				final ImageView team_uniform = getTeamUniformImageView();
				
				// All eight views must be found; if any is missing, save does nothing.
				if(team_slogon != null && team_vision != null && team_notice != null && team_weibourl != null&&
						team_wx != null && team_logo != null && team_flag != null&&
								team_uniform != null){
					// The post starts only when the network check passes; on failure this handler
					// does nothing, so the user sees no loading view.
					new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
						
						@Override
						public void pass() {
							final LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
							loadingViewController.setHideInfoview(false);
							// The request is started in onAnimationEnd, so it runs only after the
							// loading view has finished appearing.
							loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
								
								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager,
										Animation animation) {
									
								}
								
								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager,Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager,Animation animation) {
									
									// Each image argument is the file path that onResume stored as
									// the view's tag, or null when no picture was chosen;
									// editupteam then sends an empty string for that key.
									editupteam(team_id,

										   team_slogon.getText().toString(),

									   	   team_vision.getText().toString(),

										   team_notice.getText().toString(),

										   team_weibourl.getText().toString(),

										   team_wx.getTag() == null?null:team_wx.getTag().toString(),


										   team_logo.getTag() == null?null:team_logo.getTag().toString(),

										   team_flag.getTag() == null?null:team_flag.getTag().toString(),

										   team_uniform.getTag() != null?team_uniform.getTag().toString():null);
								}
							});
						}
						
						@Override
						public void onFailure(Resource resource) {
							
						}
					}).check(Resource.NETWORK);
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
	 * 监听输入框焦点,切换光标显示
	 */
	private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The cast holds because setFocusChangeListener attaches this listener only to the
			// five EditText ids listed in initView.
			EditText editText = (EditText)v;
			if(hasFocus){
				editText.setCursorVisible(true);
				/**
				 * 获得焦点后,标记输入法为打开状态
				 */
				setInputMethodManagerisOpen(true);
			}else{
				editText.setCursorVisible(false);
			}
		}
	};
	

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_perfectinformation, null);
		
		ImageView team_logo = (ImageView)view.findViewById(R.id.team_perfectinformation_logo);
		String uri = "";
		ImageLoader.getInstance().displayImage(uri, team_logo,displayImageOptions);
		
		// Each of these ids must exist in the inflated layout, or setFocusChangeListener throws a
		// NullPointerException.
		setFocusChangeListener(view,R.id.team_perfectinformation_team_slogon_edit,
									R.id.team_perfectinformation_team_vision_edit,
									R.id.team_perfectinformation_average_handicapedit,
									R.id.team_perfectinformation_team_notice_edit,
									R.id.team_perfectinformation_team_weibourl_edit);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The course chooser, the four image pickers and save get their click listeners here.
		setOnClickListeners(R.id.team_perfectinformation_team_maincourse_choose,
							R.id.team_perfectinformation_weixin,
							R.id.team_perfectinformation_logo,
							R.id.team_perfectinformation_flag,
							R.id.team_perfectinformation_uniform,
							R.id.team_perfectinformation_save);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume runs again when the image picker is popped, so this is where a picked image
		// arrives; only the first entry is used.
		ArrayList<String> selectedList = Util.getSeletedImages(getActivity());
		if(selectedList != null && selectedList.size() > 0){
			String path = selectedList.get(0);
			Util.remove(getActivity());
			if(!TextUtils.isEmpty(path)){
				ImageView imageView = null;
				// selectID stays -1 until an image button is clicked, and -1 matches no case;
				// imageView stays null and the path is ignored.
				switch (selectID) {
				case R.id.team_perfectinformation_weixin:{
					imageView = (ImageView)getViewById(R.id.team_perfectinformation_weixin);
				}
					break;
				
				case R.id.team_perfectinformation_logo:{
					imageView = (ImageView)getViewById(R.id.team_perfectinformation_logo);
				}
					break;
					
				case R.id.team_perfectinformation_flag:{
					imageView = (ImageView)getViewById(R.id.team_perfectinformation_flag);
				}
					break;
					
				case R.id.team_perfectinformation_uniform:{
					imageView = (ImageView)getViewById(R.id.team_perfectinformation_uniform);
				}
					break;

				default:
					break;
				}
				if(imageView != null){
					/**
					 * 为ImageView设置Tag值,判断是否为选择图片
					 */
					imageView.setTag(path);
					/**
					 * 动态设置界面
					 */
					BitmapFactory.Options options = new BitmapFactory.Options();
					// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
					// and does not allocate a bitmap.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					int height = options.outHeight;
					int width = options.outWidth;
					
					float scale = getActivity().getResources().getDisplayMetrics().density;
					// Converts 20dp to pixels with rounding; for example, density 2.0 gives
					// 20*2+0.5 = 40.5.
					float padding = (float) (20 * scale + 0.5);	//20dp
					// The parent must already be laid out, or its width is 0 and the computed size
					// is negative. With a 720px parent and 40.5px padding, parentwidth =
					// (int)679.5 = 679.
					int parentwidth = (int) (((View)imageView.getParent()).getWidth() - padding);
					
					int viewheight;
					
					// Only strictly wider images take the full width; a square image falls to the
					// portrait branch. For a 1600x900 image: 900*679/1600 = 381px high, width
					// MATCH_PARENT.
					if(width > height){
						/**
						 * 横板
						 */
						viewheight = height * parentwidth/width;
						// The cast requires the ImageView's parent to be a LinearLayout;
						// LayoutParams.MATCH_PARENT below is the same inherited constant whichever
						// LayoutParams class names it.
						LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams();
						layoutParams.height = viewheight;
						layoutParams.width = LayoutParams.MATCH_PARENT;
						imageView.setLayoutParams(layoutParams);
					}else{
						/**
						 * 竖板
						 */
						parentwidth = parentwidth/2;
						viewheight = height * parentwidth/width;
						LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams();
						layoutParams.height = viewheight;
						layoutParams.width = parentwidth;
						imageView.setLayoutParams(layoutParams);
					}
		
					ImageLoader.getInstance().displayImage(FileUtil.getFormatFilePath(path), imageView, displayImageOptions);
				
				}
			}
		}
	}
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		// Enter slides up. Exit slides down only after a 600 ms delay, so the outgoing screen
		// stays visible while the next one comes in.
		if(enter){/* 进入 */
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}else{/* 退出 */
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
			animator.setStartDelay(600);
		}
		return animator;
	}
	
	/**
	 * Attaches the shared focus listener to each given id; each id must resolve to a view inside
	 * the given view.
	 */
	private void setFocusChangeListener(View view,Integer...id){
		List<Integer> ids = Arrays.asList(id);
		int size = ids.size();
		for (int i = 0; i < size; i++){
			view.findViewById(ids.get(i)).setOnFocusChangeListener(focusChangeListener);
		}
	}
	
	
	/**
	 * 
	 * 获取到球队球队口号输入框
	 * 
	 * @return
	 */
	private EditText getTeamlogonEditText(){
		
		EditText team_slogon = (EditText)getViewById(R.id.team_perfectinformation_team_slogon_edit);
		return team_slogon;
	}
	
	/**
	 * 
	 * 获取到球队愿景输入框
	 * 
	 * @return
	 */
	private EditText getTeamvisionEditText(){
		
		EditText team_vision = (EditText)getViewById(R.id.team_perfectinformation_team_vision_edit);
		return team_vision;
	}
	
	/**
	 * 
	 * 获取到球队公告输入框
	 * 
	 * @return
	 */
	private EditText getTeamnoticeEditText(){
		
		EditText team_notice = (EditText)getViewById(R.id.team_perfectinformation_team_notice_edit);
		return team_notice;
	}
	
	/**
	 * 
	 * 获取到球队微信/微博输入框
	 * 
	 * @return
	 */
	private EditText getTeamweibourlEditText(){
		
		EditText team_weibourl = (EditText)getViewById(R.id.team_perfectinformation_team_weibourl_edit);
		return team_weibourl;
	}
	
	/**
	 * 
	 * 获取到微信图片
	 * 
	 * @return
	 */
	private ImageView getTeamWXImageView(){
		
		ImageView weixin = (ImageView)getViewById(R.id.team_perfectinformation_weixin);
		return weixin;
	}

	/**
	 * 
	 * 获取到队logo图片
	 * 
	 * @return
	 */
	private ImageView getTeamLogoImageView(){
		
		ImageView logo = (ImageView)getViewById(R.id.team_perfectinformation_logo);
		return logo;
	}
	
	/**
	 * 
	 * 获取到队旗图片
	 * 
	 * @return
	 */
	private ImageView getTeamFlagImageView(){
		
		ImageView flag = (ImageView)getViewById(R.id.team_perfectinformation_flag);
		return flag;
	}
	
	/**
	 * 
	 * 获取到队服图片
	 * 
	 * @return
	 */
	private ImageView getTeamUniformImageView(){
		
		ImageView uniform = (ImageView)getViewById(R.id.team_perfectinformation_uniform);
		return uniform;
	}

	/**
	 * 
	 * 获取到球场选择按钮
	 *
	 * @return
	 */
	private Button getChooseCourseButton(){
		// Used only by chooseCourtFragmentDelete to show the chosen course name.
		return (Button)getViewById(R.id.team_perfectinformation_team_maincourse_choose);
	}
	
	@Override
	public void chooseCourtFragmentDelete(Object object) {
		// Null or any non-Course object is ignored; a Course only changes the button text and is
		// not stored anywhere else.
		if(object != null){
			if(object instanceof Course){
				Course course = (Course)object;
				Button button = getChooseCourseButton();
				if(button != null){
					button.setText(course.getName());
				}
			}
		}
	}
	
	/**
	 * 编辑球队
	 * 
	 * @param team_id		   球队id
	 * @param team_slogon	   球队口号
	 * @param team_vision	   球队愿景
	 * @param team_notice	   球队公告
	 * @param team_weibourl    微信/微博
	 * @param weixin		   微信公众号二维码图片路径
	 * @param logo			   队logo图片路径
	 * @param flag			   队旗图片路径
	 * @param uniform		   球队球衣图片路径
	 */
	private void editupteam(final String team_id,final String team_slogon,final String team_vision,
			final String team_notice,final String team_weibourl,final String weixin,
					final String logo,final String flag,final String uniform){
		// Each save uses a new single-thread executor. shutdown() right after submit lets the one
		// queued task finish and then lets the thread end.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new Runnable() {
			
			@Override
			public void run() {
				IxroNexApplication application = IxroNexApplication.getApplication();
				if(application != null){
					IxronexNetInterfaces netInterfaces = application.getNetInterfaces();
					FragmentActivity activity = getActivity();
					// Cancels any earlier request under the edit tag, the same tag onSuccess
					// checks, before the new one is built.
					netInterfaces.cancelRequestClientwithKey(activity, IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagEditupteam.value());
					
					RequestParams params = netInterfaces.publicParamsForRequest();
					params.put("team_id",team_id);
					params.put("team_slogon",team_slogon);
					params.put("team_vision",team_vision);
					params.put("team_notice",team_notice);
					params.put("team_weibourl",team_weibourl);
					try {
						// Every image key is always sent: an empty string when no image was
						// picked, otherwise the file. If a file is missing, the trace is printed,
						// the error is shown, and no request is sent.
						if(TextUtils.isEmpty(weixin)){
							params.put("weixin[]","");
						}else{
							params.put("weixin[]",new File(weixin));
						}
						if(TextUtils.isEmpty(logo)){
							params.put("logo[]","");
						}else{
							params.put("logo[]",new File(logo));
						}
						if(TextUtils.isEmpty(flag)){
							params.put("flag[]","");
						}else{
							params.put("flag[]",new File(flag));
						}
						if(TextUtils.isEmpty(uniform)){
							params.put("uniform[]","");
						}else{
							params.put("uniform[]",new File(uniform));
						}
					} catch (final FileNotFoundException e) {
						e.printStackTrace();
						if(activity != null){
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									LibLoadingViewManager loadingViewController = getLoadingViewController();
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(e.getMessage());
									loadingViewController.canHideLoadingView(true);
								}
							});
						}
						return;
					}
					
					// Passes this fragment as the handler; the callbacks may arrive off the UI
					// thread, so onSuccess and onFailure post their work with runOnUiThread.
					application.getNetInterfaces().editupteam(getActivity(), params, PerfectinformationFragment.this);
				}
			}
		});
		executor.shutdown();
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {
		
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		// If the fragment is no longer attached to an activity, the response is dropped.
		if(activity != null){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					final LibLoadingViewManager loadingViewController = getLoadingViewController();
					int tag = uRequest.tag;
					/** 编辑球队 */
					if (tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagEditupteam.value()){
						String response =uRequest.getResponseString();
						/** 解析 code status info */
						LibJson item = JSONParser.getContent(JSONParser.decode(response));
						// A null parse result means the response could not be read, so the
						// request's own error message is shown instead.
						if(item == null){
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						}else if(!item.getStatus().equals(LibJson.JSON_ERROR) || item.getInfo() == null || item.getData_code() != -1){
							String info = item.getInfo();
							int code = item.getData_code();
							switch (code) {
							/** 成功 */
							case 200:{
								loadingViewController.hideLoadingView(null);
								Bundle newBundle = null;
								Bundle bundle = getArguments();
								if(bundle != null){newBundle = (Bundle)bundle.clone();}
								getActivity().getSupportFragmentManager().popBackStack();
								String classname = TeammanagementFragment.class.getName();
								FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
								Fragment fragment = TeammanagementFragment.instantiate(getActivity(), classname, newBundle);
								tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
							}
								break;
								
							/** 登陆过期 */
							case 401:{
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(info);
								loadingViewController.setHideLoadingInMillis(1500L, new LibAnimationDelegate() {
									
									@Override
									public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
										
									}
									
									@Override
									public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
										
									}
									
									@Override
									public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
										/**
										 * 跳转到登录页面
										 */
										Bundle args = new Bundle();
										args.putBoolean("ifinout_setanimator", true);
										args.putBoolean("iflogin_setoutanimator", true);
										String classname = LoginFragment.class.getName();
										FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
										LoginFragment fragment = (LoginFragment) LoginFragment.instantiate(getActivity(), classname,args);
										fragment.setBackButtonVisibility(View.VISIBLE);
										tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
									}
								});
							}
								break;
							
							/** 失败 */
							default:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(info);
								loadingViewController.canHideLoadingView(true);
								break;
							}
						}else{
							// Shows the error text carried in the parsed response.
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(item.getInfo());
							loadingViewController.canHideLoadingView(true);
						}
					}
				}
			});
		}
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		// A network-level failure shows the request's error message and leaves the loading view
		// for the user to dismiss.
		if(activity != null){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					final LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}
	}
	
}
