/*
 * Shows the details of one team activity and lets the user edit it, join it, cancel joining it or
 * close it. On inflation it reads the activity id from the fragment arguments, checks the network,
 * shows a loading view and asks the network layer for the details on a pooled thread. Every
 * response returns through onSuccess or onFailure, which switch to the UI thread and branch on the
 * request tag. A detail response fills the screen through setData. A successful join, cancel or
 * close re-fetches the details so the status labels and buttons match the server. A 401 code opens
 * the login screen after a short prompt.
 */
package com.ixronex.app.tab.team.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.android.lib.DateUtils;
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
import com.ixronex.app.configuration.Config_Activities;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.TeamfeedlistFragment;
import com.ixronex.app.tab.team.resource.Activity;
import com.ixronex.app.util.DrawableUtil;

import org.json.JSONObject;

/**
 * @类名: ActivityDetailsFragment
 * @描述: 活动详情
 */
public class ActivityDetailsFragment extends LibFragmentController implements LibNetInterfaceHandler,EditActivitieFragment.Callback {

	/**
	 * Holds the last parsed detail response. Each detail reply overwrites it, and a reply that
	 * cannot be parsed sets it to null. The edit button passes it to the editor and the
	 * cancel-join button reads its id, so both depend on a detail request having finished.
	 */
	private Activity maActivity = null;

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		// Restyles the left toolbar button as a back button with left-aligned text and a leading
		// arrow. Clicks on it reach onClickAction as toobar_left_btn.
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = this.getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables draws with whatever bounds the drawable already has, unlike the
			// WithIntrinsicBounds variant, so the bounds must be set before the call.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText(this.getResources().getString(R.string.activity_details));
			title.setVisibility(View.VISIBLE);
		}
		// Only the background of the right button is set here. No click case for it exists in
		// onClickAction.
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
		// Dispatches on the id of the clicked view. The four activity buttons are registered in
		// onActivityCreated; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// B x 返回
			this.getActivity().getSupportFragmentManager().popBackStack();
			break;

		case R.id.team_activitydetail_activity_edit_btn: {
			// B1 编辑活动
			Bundle args = new Bundle();
			// Hands the current detail object to the editor. If no detail reply has arrived yet,
			// maActivity is null and the editor receives null under the "activity" key.
			args.putSerializable("activity", maActivity);
			String classname = EditActivitieFragment.class.getName();
			// The editor is added over this fragment in the same container rather than replacing
			// it, and the back-stack entry is named by its class so a pop returns here.
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			EditActivitieFragment e = (EditActivitieFragment) Fragment.instantiate(getActivity(), classname, args);
			// Registering this fragment as the callback lets the editor report back through
			// editActivitieCallback, which reloads the details when something changed.
			e.setCallback(this);
			tx.add(R.id.lib_app_viewcontroller, e, classname).commit();
		}
			break;

		case R.id.team_activitydetail_activity_join_btn: {
			// B2 报名活动
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				// Bundle.getInt returns 0 when the key is absent, so a missing id still produces
				// the string "0" and a request is sent for it.
				String activity_id = String.valueOf(bundle.getInt("activity_id"));
				if (activity_id != null) {
					// B1 检测网络
					new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
						@Override
						public void pass() {
							// P1 显示加载视窗
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setPrompttextt(getString(R.string.lib_string_joining));
							loadingViewController.setHideInfoview(false);
							// The request is issued from onAnimationEnd, so it starts only after
							// the loading view has finished appearing and the view is already up
							// when the reply arrives.
							loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
								@Override
								public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
								}

								@Override
								public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
								}

								@Override
								public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
									// P2 请求
									joinupactivity(activity_id);
								}
							});
						};

						@Override
						public void onFailure(Checker.Resource resource) {
						};

					}).check(Checker.Resource.NETWORK);
				}
			}
		}
			break;
			
		case R.id.team_activitydetail_activity_cancle_join_btn: {
			// B3 取消报名
			
			if(this.maActivity != null)
			{
				// Unlike join and close, cancel takes the id from the loaded detail object rather
				// than the arguments. The whole case is skipped while maActivity is null, for
				// example before the first detail reply.
				String activity_id = String.valueOf(this.maActivity.getActivity_id());
				if (activity_id != null) {
					// B1 检测网络
					new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
						@Override
						public void pass() {
							// P1 显示加载视窗
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setPrompttextt(getString(R.string.lib_string_cancleing));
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
									// P2 请求
									cancelupactivity(activity_id);
								}
							});
						};

						@Override
						public void onFailure(Checker.Resource resource) {
						};

					}).check(Checker.Resource.NETWORK);
				}
			}
		}
			break;
			
		case R.id.team_activitydetail_activity_close_btn: {
			// B4 关闭活动
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				// Close follows the same check, show, then request order as join, again using the
				// id from the arguments.
				String activity_id = String.valueOf(bundle.getInt("activity_id"));
				if (activity_id != null) {
					
					// B1 检测网络
					new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
						@Override
						public void pass() {
							// P1 显示加载视窗
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setPrompttextt(getString(R.string.lib_string_closeing));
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
									// P2 请求
									closeupactivity(activity_id);
								}
							});
						};

						@Override
						public void onFailure(Checker.Resource resource) {
						};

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
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so attachment to the container is left to the
		// caller of initView.
		View view = inflater.inflate(R.layout.team_activitydetails, null);
		
		// The detail request is started before the view is returned. Its result is applied later
		// in onSuccess on the UI thread, after the view exists.
		requestActivitydetail();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Routes clicks of the four action buttons to onClickAction. The buttons' visibility is
		// decided later by setData.
		setOnClickListeners(R.id.team_activitydetail_activity_edit_btn,
							R.id.team_activitydetail_activity_join_btn,
							R.id.team_activitydetail_activity_cancle_join_btn,
							R.id.team_activitydetail_activity_close_btn);
	}

	@Override
	public void onResume() {
		super.onResume();
	};

	/**
	 * 为界面填充数据
	 */
	private void setData(Activity activity) {
		// Fills every label and sets button visibility from one detail object. A null object
		// leaves the screen untouched. Each view lookup is null-checked, so any view absent from
		// the layout is skipped.
		if (activity != null) {
			
			TextView textView = this.getActivitySatusTextView();
			if(textView != null)
			{
				// Enum valueOf throws IllegalArgumentException for a status string that matches no
				// constant and NullPointerException for null, so the server status must be exactly
				// draft, open or close.
				switch(Config_Activities.Status.valueOf(activity.getStatu())){
					case draft:
						textView.setText(Config_Activities.Status.draft.value);
						// Draft and open share the green colour, and close uses red.
						textView.setTextColor(Color.parseColor("#5fa310"));
						break;
						
					case open:
						textView.setText(Config_Activities.Status.open.value);
						textView.setTextColor(Color.parseColor("#5fa310"));
						break;
						
					case close:
						textView.setTextColor(Color.parseColor("#c00000"));
						textView.setText(Config_Activities.Status.close.value);
						break;
				}
			}
			
			textView = this.getActivityTypeTextView();
			if(textView != null)
			{
				// The type label takes its text from the enum's value field. Like the status, the
				// type string must name one of the five constants or valueOf throws.
				switch(Config_Activities.Type.valueOf(activity.getType())){
					case match:
						textView.setText(Config_Activities.Type.match.value);
						break;
						
					case play:
						textView.setText(Config_Activities.Type.play.value);
						break;
						
					case meeting:
						textView.setText(Config_Activities.Type.meeting.value);
						break;
						
					case party:
						textView.setText(Config_Activities.Type.party.value);
						break;
						
					case other:
						textView.setText(Config_Activities.Type.other.value);
						break;
				}
			}
			
			textView = this.getActivitySubjectTextView();
			if(textView != null)
			{
				textView.setText(activity.getSubject());
			}
			
			textView = this.getActivitydateTextView();
			// Date and time come from the same launch-time string, parsed by two different
			// DateUtils patterns. Both labels are skipped when that string is empty or null.
			if(textView != null && !TextUtils.isEmpty(activity.getActivity_launchtime())){
				String date = DateUtils.formatDD(DateUtils.parseDD(activity.getActivity_launchtime()));
				textView.setText(date);
			}
			
			textView = this.getActivitytimeTextView();
			if(textView != null && !TextUtils.isEmpty(activity.getActivity_launchtime())){
				String time = DateUtils.formatSimpleSS(DateUtils.parseSS(activity.getActivity_launchtime()));
				textView.setText(time);
			}
			
			textView = this.getActivityContentTextView();
			if(textView != null)
			{
				textView.setText(activity.getContent());
			}
			
			textView = this.getActivityMemberLimitTextView();
			if(textView != null){
				int member_limit = activity.getMember_limit();
				// Zero means no limit and shows 不限制. Any other number is shown with 人 appended, so
				// 30 becomes "30人".
				if(member_limit == 0)
				{
					textView.setText("不限制");
				}else
				{
					textView.setText(String.valueOf(member_limit)+"人");
				}
			}
			
			textView = this.getActivityJoinCountTextView();
			if(textView != null)
			{
				int join_count = activity.getJoin_count();
				// The join count is always shown with the 人 suffix, including zero, which becomes
				// "0人".
				textView.setText(String.valueOf(join_count)+"人");
			}
			
			textView = this.getActivityLinksmanListTextView();
			if(textView != null)
			{
				textView.setText(activity.getLinksman_list());
			}
			
			textView = this.getActivityJoinStatusTextView();
			if(textView != null)
			{
				// Only the exact string "y" counts as joined and shows green 已报名. Any other value
				// shows red 未报名.
				if(activity.getJoin_status().equals("y"))
				{
					textView.setTextColor(Color.parseColor("#5fa310"));
					textView.setText("已报名");
				}else
				{
					textView.setText("未报名");
					textView.setTextColor(Color.parseColor("#c00000"));
				}
			}
			
			Button joinbutton = this.getActivityJoinButton();
			Button canclejoinbutton = this.getActivityCancleJoinButton();
			Button editbutton = this.getActivityEditButton();
			Button closebutton = this.getActivityCloseButton();
			
			
			// Draft and close hide all four buttons. Open decides edit and close by the publisher
			// flag and join or cancel by the join status, so exactly one of join and cancel is
			// visible.
			switch(Config_Activities.Status.valueOf(activity.getStatu())){
				case draft:
				case close:
					//所有button 不显示
					if(joinbutton != null)
					{
						joinbutton.setVisibility(View.GONE);
					}
					
					if(canclejoinbutton != null)
					{
						canclejoinbutton.setVisibility(View.GONE);
					}
					
					if(editbutton != null)
					{
						editbutton.setVisibility(View.GONE);
					}
					
					if(closebutton != null)
					{
						closebutton.setVisibility(View.GONE);
					}
					
					break;
					
				case open:
					
					// Only when the publisher flag is exactly "y" are the edit and close buttons
					// shown. Any other value hides both.
					if(activity.getPublisher_flag().equals("y"))
					{
						if(editbutton != null)
						{
							editbutton.setVisibility(View.VISIBLE);
						}
						
						if(closebutton != null)
						{
							closebutton.setVisibility(View.VISIBLE);
						}
					}else
					{
						if(editbutton != null)
						{
							editbutton.setVisibility(View.GONE);
						}
						
						if(closebutton != null)
						{
							closebutton.setVisibility(View.GONE);
						}
					}
					
					// Join status "y" shows cancel and hides join, and any other value does the
					// reverse. This mirrors the label set earlier in this method.
					if(activity.getJoin_status().equals("y"))
					{
						if(joinbutton != null)
						{
							joinbutton.setVisibility(View.GONE);
						}
						
						if(canclejoinbutton != null)
						{
							canclejoinbutton.setVisibility(View.VISIBLE);
						}
					}else
					{
						if(joinbutton != null)
						{
							joinbutton.setVisibility(View.VISIBLE);
						}
						
						if(canclejoinbutton != null)
						{
							canclejoinbutton.setVisibility(View.GONE);
						}
					}
					
					break;
			}
		}

	}

	/**
	 * These lookups query the layout on every call and keep no references, so setData always works
	 * against the currently inflated view.
	 */
	private TextView getActivitySatusTextView() {
		TextView activity_satus = (TextView) this.getViewById(R.id.team_activitydetail_activity_satus_value);
		return activity_satus;
	}
	
	private TextView getActivityTypeTextView() {
		TextView activity_type = (TextView) this.getViewById(R.id.team_activitydetail_activity_type_value);
		return activity_type;
	}
	
	private TextView getActivitySubjectTextView() {
		TextView activity_subject = (TextView) this.getViewById(R.id.team_activitydetail_activity_subject_value);
		return activity_subject;
	}
	
	private TextView getActivitydateTextView() {
		TextView activity_subject = (TextView) this.getViewById(R.id.team_activitydetail_activity_date_value);
		return activity_subject;
	}
	
	private TextView getActivitytimeTextView() {
		TextView activity_subject = (TextView) this.getViewById(R.id.team_activitydetail_activity_time_value);
		return activity_subject;
	}
	
	private TextView getActivityContentTextView() {
		TextView activity_content = (TextView) this.getViewById(R.id.team_activitydetail_activity_content_value);
		return activity_content;
	}
	
	private TextView getActivityMemberLimitTextView() {
		TextView activity_member_limit = (TextView) this.getViewById(R.id.team_activitydetail_activity_member_limit_value);
		return activity_member_limit;
	}
	
	private TextView getActivityJoinCountTextView() {
		TextView activity_join_count = (TextView) this.getViewById(R.id.team_activitydetail_activity_join_count_value);
		return activity_join_count;
	}
	
	private TextView getActivityLinksmanListTextView() {
		TextView activity_linksman_list = (TextView) this.getViewById(R.id.team_activitydetail_activity_linksman_list_value);
		return activity_linksman_list;
	}
	private TextView getActivityJoinStatusTextView() {
		TextView activity_join_status = (TextView) this.getViewById(R.id.team_activitydetail_activity_join_status_value);
		return activity_join_status;
	}
	
	private Button getActivityEditButton() {
		Button activity_edit_btn = (Button) this.getViewById(R.id.team_activitydetail_activity_edit_btn);
		return activity_edit_btn;
	}
	
	private Button getActivityJoinButton() {
		Button activity_join_btn = (Button) this.getViewById(R.id.team_activitydetail_activity_join_btn);
		return activity_join_btn;
	}
	
	private Button getActivityCancleJoinButton() {
		Button activity_cancle_join_btn  = (Button) this.getViewById(R.id.team_activitydetail_activity_cancle_join_btn);
		return activity_cancle_join_btn;
	}
	
	private Button getActivityCloseButton() {
		Button activity_close_btn = (Button) this.getViewById(R.id.team_activitydetail_activity_close_btn);
		return activity_close_btn;
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		// Entering slides the fragment up into the frame and leaving slides it out to the bottom.
		// The transit and nextAnim arguments are ignored.
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	/**
	 * 请求该活动详情
	 */
	private void requestActivitydetail() {
		// Shared by the first load and by the edit callback. It needs the "activity_id" argument,
		// and without arguments nothing is requested.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			final String activity__id = String.valueOf(bundle.getInt("activity_id"));
			if (activity__id != null) {
				// B1 检测网络
				new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
					@Override
					public void pass() {
						// P1 显示加载视窗
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setPrompttextt(getString(R.string.lib_string_loading));
						loadingViewController.setHideInfoview(false);
						// Unlike the button actions, this uses the timed variant with 600. The
						// detail request still starts only in onAnimationEnd.
						loadingViewController.ShowLoadingViewInMillis(new LibAnimationDelegate() {
							@Override
							public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
							}

							@Override
							public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
							}

							@Override
							public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
								// P2 请求活动详情
								activitydetail(activity__id);
							}
						}, 600);
					};

					// A failed network check leaves the screen without a loading view or a
					// request.
					@Override
					public void onFailure(Checker.Resource resource) {
					};

				}).check(Checker.Resource.NETWORK);
			}
		}
	}
	
	/**
	 * 编辑活动回调
	 */
	@Override
	public void editActivitieCallback(boolean isUpdated) {
		// Reloads only when the editor reports a change. An unchanged edit keeps the current data
		// and makes no request.
		if(isUpdated)
		{
			//编辑过活动则刷新数据
			this.requestActivitydetail();
		}
	}

	/**
	 * 请求活动详细信息
	 */
	private void activitydetail(final String activity_id) {
		// The network call is moved to the shared cached thread pool so it runs off the UI thread.
		// Nothing is sent if the application instance is null.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			final IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					// The application and network interface are looked up again inside the task
					// rather than captured. Only the task's own lookups are used to build and send
					// the request.
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						// The common request parameters are taken first, and the activity id is
						// added on top under "activity_id".
						RequestParams params = net.publicParamsForRequest();
						params.put("activity_id",activity_id);
						// Passing this fragment as the handler routes the reply to onSuccess or
						// onFailure, tagged as a detail request. getActivity() is read on the pool
						// thread at send time.
						net.activitydetail(getActivity(), params, ActivityDetailsFragment.this);
					}
				}
			});
		}
	}

	/**
	 * 报名活动
	 */
	private void joinupactivity(final String activity_id) {
		// Same thread and parameter pattern as activitydetail, but the reply carries the join tag.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			final IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();

						// P1 添加其他请求参数
						params.put("activity_id", activity_id);
						app.getNetInterfaces().joinupactivity(getActivity(), params, ActivityDetailsFragment.this);
					}
				}
			});
		}
	}
	
	/**
	 * 取消报名
	 */
	private void cancelupactivity(final String activity_id) {
		// Same pattern again, with the reply carrying the cancel-join tag.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			final IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();

						// P1 添加其他请求参数
						params.put("activity_id", activity_id);
						app.getNetInterfaces().cancelupactivity(getActivity(), params, ActivityDetailsFragment.this);
					}
				}
			});
		}
	}
	
	/**
	 * 关闭活动
	 */
	private void closeupactivity(final String activity_id) {
		// Same pattern again, with the reply carrying the close tag.
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			final IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();

						// P1 添加其他请求参数
						params.put("activity_id", activity_id);
						app.getNetInterfaces().closeupactivity(getActivity(), params, ActivityDetailsFragment.this);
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
		// Replies may arrive off the UI thread, so all handling is posted to it. If the fragment
		// is no longer attached, getActivity() is null and the reply is dropped.
		final FragmentActivity activity = ActivityDetailsFragment.this.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable()

					{
				@Override
				public void run() {

						LibLoadingViewManager loadingViewController = getLoadingViewController();

						// Branches on the request tag so one handler serves all four calls. A tag
						// other than these four does nothing, and the loading view stays as it
						// was.
						if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagActivitydetail.value()) // 请求活动详细信息回调
						{
							//获取活动详细信息回调
							//D1 解析jsonobject对象
							JSONObject jsonObject = JSONParser.decode(uRequest.getResponseString());
							// Overwrites the shared field even when parsing fails, so a bad reply
							// clears data that the edit and cancel buttons rely on.
							ActivityDetailsFragment.this.maActivity = JSONParser.activitydetail(jsonObject);
							// A null parse result is treated as no usable reply. The transport's
							// error message is shown and the loading view is made dismissible.
							if (maActivity == null) {
								// P1.1 服务器未响应
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(uRequest.getErrorMessage());
								loadingViewController.canHideLoadingView(true);
							} else if (!maActivity.getStatus().equals(LibJson.JSON_ERROR)
									|| maActivity.getInfo() == null
									|| maActivity.getData_code() != -1) {
								// D2 根据code码执行操作
								int code = maActivity.getData_code();
								// Reached unless the status equals JSON_ERROR, info is non-null
								// and the code is -1 all at once. In every other case the data
								// code decides what happens.
								switch (code) {
									// Code 200 is the only path that fills the screen and hides
									// the loading view outright.
									case 200: // P2.1
											  // 请求成功
										{
											//获取活动详细信息成功
											//P2.1.1 填充界面数据
											setData(maActivity);
											loadingViewController.hideLoadingView(null);
										}
										break;
										
									case 401: // P2.2
											  // 未登录
										{
	
											// For 401 the server's info text is shown and the info
											// view is hidden, before the login hand-off below.
											loadingViewController.setHideInfoview(true);
											loadingViewController.setPrompttextt(maActivity.getInfo());
											// The login screen is pushed only after the timed hide
											// finishes, so the message stays visible for that
											// period first.
											loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
	
												@Override
												public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
												}
	
												@Override
												public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
	
												}
	
												@Override
												public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
													Bundle args = new Bundle();
													args.putBoolean("ifinout_setanimator", true);
													args.putBoolean("iflogin_setoutanimator", true);
													String classname = LoginFragment.class.getName();
													// LoginFragment is added over this screen and put on
													// the back stack under its class name, with the two
													// animator flags in its arguments.
													FragmentTransaction tx = ActivityDetailsFragment.this.getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
													LoginFragment e = (LoginFragment) LoginFragment.instantiate(ActivityDetailsFragment.this.getActivity(), classname, args);
													e.setBackButtonVisibility(0);
													tx.add(R.id.lib_app_viewcontroller, e, classname).commit();
	
												}
											});
										}
										break;
	
									default: {
										// Any other code shows the server's info text and lets the
										// user dismiss the loading view. The screen data is left
										// unchanged.
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(maActivity.getInfo());
										loadingViewController.canHideLoadingView(true);
									}
										break;
									}
								} else {
									// Reached only when the status is JSON_ERROR, info is non-null
									// and the code is -1. The info text is then shown as the
									// error.
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(maActivity.getInfo());
									loadingViewController.canHideLoadingView(true);
								}
						}else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagJoinupactivity.value()) // 请求报名活动回调
						{
							// Join, cancel and close replies are parsed only as a generic result,
							// since the updated details come from the follow-up detail request.
							JSONObject jsonObject = JSONParser.decode(uRequest.getResponseString());
							LibJson maResult = JSONParser.getContent(jsonObject);
							if (maResult == null) {
								// P1.1 服务器未响应
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(uRequest.getErrorMessage());
								loadingViewController.canHideLoadingView(true);
							} else if (!maResult.getStatus().equals(LibJson.JSON_ERROR)
									|| maResult.getInfo() == null
									|| maResult.getData_code() != -1) {
								// D1 根据code码执行操作
								int code = maResult.getData_code();
								switch (code) {
									// On 200 the loading view stays up with a refreshing prompt.
									// The detail re-fetch that follows hides it when its own 200
									// arrives.
									case 200: // P1.1
											  // 请求成功
										{
											//报名活动成功
											
											//P1.1.1刷新列表
											loadingViewController.setPrompttextt("刷新中...");
											Bundle bundle = getArguments();
											if (bundle != null) {
												String activity__id = String.valueOf(bundle.getInt("activity_id"));
												if (activity__id != null) {
													// Calls activitydetail directly, skipping the
													// network check and the show animation, because the
													// loading view from the join is still on screen.
													activitydetail(activity__id);
												}
											}
										}
										break;
	
									case 401: // P1.1
											  // 未登录
										{
	
											loadingViewController.setHideInfoview(true);
											loadingViewController.setPrompttextt(maResult.getInfo());
											loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
	
												@Override
												public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
												}
	
												@Override
												public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
	
												}
	
												@Override
												public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
													Bundle args = new Bundle();
													args.putBoolean("ifinout_setanimator", true);
													args.putBoolean("iflogin_setoutanimator", true);
													String classname = LoginFragment.class.getName();
													FragmentTransaction tx = ActivityDetailsFragment.this.getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
													LoginFragment e = (LoginFragment) LoginFragment.instantiate(ActivityDetailsFragment.this.getActivity(), classname, args);
													e.setBackButtonVisibility(0);
													tx.add(R.id.lib_app_viewcontroller, e, classname).commit();
	
												}
											});
										}
										break;
	
									default: {
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(maResult.getInfo());
										loadingViewController.canHideLoadingView(true);
									}
										break;
									}
								} else {
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(maResult.getInfo());
									loadingViewController.canHideLoadingView(true);
								}
						}else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagCancelupactivity.value()) // 请求取消报名活动回调
						{
							// The cancel-join reply is handled the same way as join, and a success
							// also re-fetches the details.
							JSONObject jsonObject = JSONParser.decode(uRequest.getResponseString());
							LibJson maResult = JSONParser.getContent(jsonObject);
							if (maResult == null) {
								// P1.1 服务器未响应
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(uRequest.getErrorMessage());
								loadingViewController.canHideLoadingView(true);
							} else if (!maResult.getStatus().equals(LibJson.JSON_ERROR)
									|| maResult.getInfo() == null
									|| maResult.getData_code() != -1) {
								// D1 根据code码执行操作
								int code = maResult.getData_code();
								switch (code) {
									case 200: // P1.1
											  // 请求成功
										{
											//取消报名活动成功
											
											//P1.1.1刷新列表
											loadingViewController.setPrompttextt("刷新中...");
											Bundle bundle = getArguments();
											if (bundle != null) {
												String activity__id = String.valueOf(bundle.getInt("activity_id"));
												if (activity__id != null) {
													activitydetail(activity__id);
												}
											}
										}
										break;
	
									case 401: // P1.1
											  // 未登录
										{
	
											loadingViewController.setHideInfoview(true);
											loadingViewController.setPrompttextt(maResult.getInfo());
											loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
	
												@Override
												public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
												}
	
												@Override
												public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
	
												}
	
												@Override
												public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
													Bundle args = new Bundle();
													args.putBoolean("ifinout_setanimator", true);
													args.putBoolean("iflogin_setoutanimator", true);
													String classname = LoginFragment.class.getName();
													FragmentTransaction tx = ActivityDetailsFragment.this.getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
													LoginFragment e = (LoginFragment) LoginFragment.instantiate(ActivityDetailsFragment.this.getActivity(), classname, args);
													e.setBackButtonVisibility(0);
													tx.add(R.id.lib_app_viewcontroller, e, classname).commit();
	
												}
											});
										}
										break;
	
									default: {
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(maResult.getInfo());
										loadingViewController.canHideLoadingView(true);
									}
										break;
									}
								} else {
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(maResult.getInfo());
									loadingViewController.canHideLoadingView(true);
								}
						}else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagCloseupactivity.value()) // 请求关闭活动回调
						{
							// The close reply is handled like the others, but a success also asks
							// the team feed list to update.
							JSONObject jsonObject = JSONParser.decode(uRequest.getResponseString());
							LibJson maResult = JSONParser.getContent(jsonObject);
							if (maResult == null) {
								// P1.1 服务器未响应
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(uRequest.getErrorMessage());
								loadingViewController.canHideLoadingView(true);
							} else if (!maResult.getStatus().equals(LibJson.JSON_ERROR)
									|| maResult.getInfo() == null
									|| maResult.getData_code() != -1) {
								// D1 根据code码执行操作
								int code = maResult.getData_code();
								switch (code) {
									case 200: // P1.1
											  // 请求成功
										{
											//关闭活动成功
											
											//P1.1.1更新团队列表
											Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(TeamfeedlistFragment.class.getName());
		
											// The feed list is found by its class name used as the
											// fragment tag. If no such fragment is present, only
											// this screen is refreshed.
											if (fragment != null && fragment instanceof TeamfeedlistFragment) {
												TeamfeedlistFragment teamfeedlistFragment = (TeamfeedlistFragment) fragment;
												teamfeedlistFragment.updata();
											}
											
											//P1.1.2刷新列表
											loadingViewController.setPrompttextt("刷新中...");
											Bundle bundle = getArguments();
											if (bundle != null) {
												// The refresh uses the id from the arguments, the
												// same source the close request used.
												int activity_id = bundle.getInt("activity_id");
												String activity__id = String.valueOf(activity_id);
												if (activity__id != null) {
													activitydetail(activity__id);
												}
											}
										}
										break;
	
									case 401: // P1.1
											  // 未登录
										{
	
											loadingViewController.setHideInfoview(true);
											loadingViewController.setPrompttextt(maResult.getInfo());
											loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
	
												@Override
												public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
												}
	
												@Override
												public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
	
												}
	
												@Override
												public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
													Bundle args = new Bundle();
													args.putBoolean("ifinout_setanimator", true);
													args.putBoolean("iflogin_setoutanimator", true);
													String classname = LoginFragment.class.getName();
													FragmentTransaction tx = ActivityDetailsFragment.this.getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
													LoginFragment e = (LoginFragment) LoginFragment.instantiate(ActivityDetailsFragment.this.getActivity(), classname, args);
													e.setBackButtonVisibility(0);
													tx.add(R.id.lib_app_viewcontroller, e, classname).commit();
	
												}
											});
										}
										break;
	
									default: {
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(maResult.getInfo());
										loadingViewController.canHideLoadingView(true);
									}
										break;
									}
								} else {
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(maResult.getInfo());
									loadingViewController.canHideLoadingView(true);
								}
						}

					}
				});
		}
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		// Any transport failure, whatever its tag, shows the request's error message and makes the
		// loading view dismissible. The data already shown is left unchanged.
		final FragmentActivity activity = ActivityDetailsFragment.this.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					// Hides the info view before the error text is set, as on the error paths in
					// onSuccess.
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}
	}

}
