/*
 * Shows the user's activities as a list that switches between a segment for activities they
 * started and a segment for activities they joined. Picking a segment clears the adapter, hides
 * the list behind a loading message and sends the matching request from a pooled thread, with this
 * fragment as the network callback. Each request gets the current mCurrentTimeMillis. The
 * callbacks compare it with the currentTimeMillis entry in the request's userInfos and drop any
 * reply that no longer matches, so only the latest segment's reply reaches the screen. A
 * successful reply fills the adapter or shows an empty-state text, a 401 code opens the login
 * screen, and tapping a row opens that activity's details.
 */
package com.ixronex.app.tab.team.activity;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Teams;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.segmented.SegmentedRadioGroup;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.ActivitylistArrayAdapter;
import com.ixronex.app.tab.team.resource.Activity;
import com.ixronex.app.tab.team.resource.ActivityList;
import com.ixronex.app.util.DrawableUtil;

/**
 *活动列表
 *
 */
public class MyactivitylistFragment extends LibFragmentController implements LibNetInterfaceHandler {
	
	/**
	 * 分段按钮
	 */
	private SegmentedRadioGroup mSegmentedRadioGroup;	
	
	/**
     * 活动列表
     */
    private ListView mListView;
    
    /**
     * 活动数组列表适配器
     */
    private ActivitylistArrayAdapter mActivitylistArrayAdapter;
    
    
    /**
     * Page size for both list requests. Each request asks for rows from start 0 with count 1000,
     * so one request loads at most 1000 rows and no further pages are fetched here.
     */
    protected int mMaxpagesize = 1000;
    
    /**
     * Token for the latest request: a callback whose userInfos currentTimeMillis differs from it
     * is ignored. It is volatile because onSuccess and onFailure may read it before they switch to
     * the UI thread, while the segment listener rewrites it.
     */
    private volatile long mCurrentTimeMillis;
	/**
	 * 构造函数
	 */
	public MyactivitylistFragment() {
		super();
		// The token starts at construction time; picking a segment overwrites it before any
		// request is sent.
		mCurrentTimeMillis = System.currentTimeMillis();
	}
	
	@Override
	public void initToobar(CustomToobar cToobar,Button leftbtn, TextView title,Button rigthbtn,Context context) {
		if (leftbtn != null) {
			// The cast requires the toolbar's buttons to sit in a RelativeLayout. The margin is
			// dropped and the width wraps so the button fits its back text and icon.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context,R.drawable.compoundbutton_back);
			// setCompoundDrawables draws the drawable at the bounds it already has, so they must
			// be set first. The values 1,1,15,24 give a 14 by 23 pixel icon.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText("我的活动");
			title.setTextColor(0xffffffff);
			title.setVisibility(View.VISIBLE);
		}
		// Unlike the left button, this button's visibility is not set here. Its clicks reach
		// onClickAction as toobar_right_btn.
		if (rigthbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
			layoutParams.width = android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getActivity().getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.add_record));
			rigthbtn.setTextSize(16);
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
			//返回
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn:{
			//添加活动 
			Bundle bundle = getArguments();
			// The create screen gets a shallow clone of this fragment's arguments, so it can
			// change its own Bundle without touching this one. With no arguments the tap does
			// nothing.
			if (bundle != null) {
				Bundle newBundle = (Bundle) bundle.clone();
				String classname = CreateActivitieFragment.class.getName();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                        .beginTransaction().addToBackStack(classname);
				Fragment fragment = Fragment.instantiate(getActivity(), classname, newBundle);
				// Using add rather than replace keeps this list under the new screen, and the
				// back-stack entry lets back return here.
				transaction.add(R.id.lib_app_viewcontroller,fragment,classname).commit();
			}
			break;
			}
		}
	}

	@Override
	public void pushMessage(Message msg) {
		
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_activitylist, null);
		//分段按钮
		mSegmentedRadioGroup = (SegmentedRadioGroup) view.findViewById(R.id.team_activitylist_segmentedradiogroup);
		mSegmentedRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		//活动列表
		mListView = (ListView) view.findViewById(R.id.team_activitylist_listview);
		mListView.setOnItemClickListener(onItemClickListener);
		// The adapter starts empty and must exist before the radio buttons are added below,
		// because the change listener does nothing while it is null.
		mActivitylistArrayAdapter = new ActivitylistArrayAdapter(getActivity(), null);
		mListView.setAdapter(mActivitylistArrayAdapter);
		
		RadioGroup.LayoutParams rgParams = new RadioGroup.LayoutParams(
	            RadioGroup.LayoutParams.WRAP_CONTENT,
	            RadioGroup.LayoutParams.WRAP_CONTENT);
		rgParams.weight=1;
		
		ColorStateList csl = getResources().getColorStateList(R.color.radio_colors);
		String[] activitylistTitles = Config_Teams.me_activitylistTitle;
		if (activitylistTitles != null) {
			int number = activitylistTitles.length;
			for (int i = 0; i < number; i++) {
				RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.scorecard_radiobutton,null);
				// Each button's id is its index in me_activitylistTitle, and that index is the
				// checkedId the change listener switches on: 0 loads started activities, 1 loads
				// joined ones, and any other index loads nothing.
				rb.setId(i);
				rb.setText(activitylistTitles[i]);
				rb.setTextColor(csl);
				rb.setTextSize(14);
				// The first button is checked before it is added. RadioGroup.addView reports an
				// added checked button to the change listener, so that is how the first load
				// starts, as long as the segmented subclass keeps this behavior.
				if (i == 0) {
					rb.setChecked(true);
				}
				mSegmentedRadioGroup.addView(rb, rgParams);
			}
			// Runs after the loop so that it sees every added button.
			mSegmentedRadioGroup.changeButtonsImages();
		}
		return view;	
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
        if (enter) {
            // On enter the fragment slides up into place; on exit it slides down. Both animators
            // are built from getFrame().
            animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
        } else {
            animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
        }
        return animator;
	}

	/**
	 * 分段切换监听器：我发起的 / 我参与的
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mActivitylistArrayAdapter != null) {
				// A fresh token on each switch makes any reply still pending for the other segment
				// stale. Example: a started-list request goes out with token 100 and the user
				// switches at 105; when the reply tagged 100 arrives, 100 differs from 105 and the
				// reply is dropped.
				mCurrentTimeMillis = System.currentTimeMillis();
				switch (checkedId) {
				case 0:{
					getActivitylist(mCurrentTimeMillis, ActivitylistArrayAdapter.Type.my.name(),0, mMaxpagesize);
					break;
				}
				case 1:{
					joinedactivitylist(mCurrentTimeMillis, 0,mMaxpagesize);
					break;
				}
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * 活动列表
	 */
	public void getActivitylist(final long currentTimeMillis,final String range,final int start,final int count) {
		if (mActivitylistArrayAdapter != null) {
			// Clearing and notifying before the network check ensures the old segment's rows
			// disappear whether or not the request goes out.
			mActivitylistArrayAdapter.clear();
			mActivitylistArrayAdapter.notifyDataSetChanged();
			Checker checker = new Checker(getActivity());
			if (checker.isNetworkActivated(getActivity())) {
				setLoadinfoText(getResources().getString(R.string.lib_string_loading));
				// The list stays hidden while loading; only a 200 reply with rows shows it again.
				mListView.setVisibility(View.GONE);
				IxroNexApplication app = IxroNexApplication.getApplication();
				// If the application object is missing, no request is sent and the loading text
				// stays.
				if (app != null) {
					IxronexNetInterfaces net = app.getNetInterfaces();
					net.getCachedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							// This runs on a pooled thread, so the application and its network
							// interface are looked up again here.
							IxroNexApplication app = IxroNexApplication.getApplication();
							if (app != null) {
								IxronexNetInterfaces net = app.getNetInterfaces();
								// Values are sent as strings. onSuccess chooses the adapter type
								// from a range entry in the reply's userInfos.
								RequestParams params = net.publicParamsForRequest();
								params.put("range", range);
                                params.put("start",String.valueOf(start));
                                params.put("count",String.valueOf(count));
								// Passing this fragment as the handler routes the outcome to
								// onStart, onSuccess or onFailure.
								net.activitylist(getActivity(),currentTimeMillis,range, params, MyactivitylistFragment.this);
							}
						}
					});
				}
			} else {
				// When offline, the list stays hidden and the no-network message replaces the
				// loading one; nothing is retried.
				setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
				mListView.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * 我参与的活动列表
	 */
	public void joinedactivitylist(final long currentTimeMillis,final int start,final int count) {
		// Same flow as getActivitylist but without a range parameter. onSuccess recognizes the
		// reply by its joined-list request tag.
		if (mActivitylistArrayAdapter != null) {
			mActivitylistArrayAdapter.clear();
			mActivitylistArrayAdapter.notifyDataSetChanged();
			Checker checker = new Checker(getActivity());
			if (checker.isNetworkActivated(getActivity())) {
				setLoadinfoText(getResources().getString(R.string.lib_string_loading));
				mListView.setVisibility(View.GONE);
				IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					IxronexNetInterfaces net = app.getNetInterfaces();
					net.getCachedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							IxroNexApplication app = IxroNexApplication.getApplication();
							if (app != null) {
								IxronexNetInterfaces net = app.getNetInterfaces();
								RequestParams params = net.publicParamsForRequest();
                                params.put("start",String.valueOf(start));
                                params.put("count",String.valueOf(count));
								net.joinedactivitylist(getActivity(),currentTimeMillis,params, MyactivitylistFragment.this);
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
	
	/**
     * 活动列表选择监听器
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
        	 // Fast repeated taps are ignored so the details screen is not pushed twice.
        	 if (!ClickUtil.isFastDoubleClick()) {
        		 // Activity is the team resource type, not the Android class. Its activity_id is
        		 // the only value passed to the details screen.
        		 Activity activity = (Activity) mActivitylistArrayAdapter.getItem(position);
     			Bundle args = new Bundle();
                 args.putInt("activity_id", activity.getActivity_id());
                 String classname = ActivityDetailsFragment.class.getName();
                 FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
                 ActivityDetailsFragment fragment = (ActivityDetailsFragment) Fragment.instantiate(getActivity(),
                         classname , args);
                 transaction.add(R.id.lib_app_viewcontroller, fragment,classname).commit();
        	 }
        }
    };
    
    @Override
    public void onStart(UDHttpRequest uRequest) {
        Long time = (Long) uRequest.userInfos.get("currentTimeMillis");
        // A reply without the token, or with an old one, is ignored.
        if (time == null || !time.equals(mCurrentTimeMillis)) {
            return;
        }
    }
    

    @Override
    public void onSuccess(final UDHttpRequest uRequest) {
    	final Long time = (Long) uRequest.userInfos.get("currentTimeMillis");
        // A missing token counts as stale, just like an old one.
        if (time == null || !time.equals(mCurrentTimeMillis)) {
            return;
        }
        FragmentActivity activity = getActivity();
        // Once the fragment is detached there is no Activity to post to, so the reply is dropped.
        if (activity == null) {
            return;
        }
        // Success
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	// The segment may have changed since the check above.
            	if (!time.equals(mCurrentTimeMillis)) {
            		return;
            	}
            	//我的
                if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagActivitylist.value()) {
                	// If parsing fails, the request's error text appears only when the list is
                	// empty. It usually is, because each request clears the adapter first.
                	ActivityList response = JSONParser.activitylist(JSONParser.decode(uRequest.getResponseString()));					
					if (response == null) {
						if (mActivitylistArrayAdapter.getCount()<= 0) {
							setLoadinfoText(uRequest.getErrorMessage());				
						}
					} else {
						// The data_code inside the reply, not the transport result, decides the
						// outcome: 200 fills the list, 401 opens login, and any other code hides
						// the list and shows the server's info text.
						switch (response.getData_code()) {
						case 200: { // 获取成功 
							mActivitylistArrayAdapter.clear();
							// Rows are added before the type is set, and the list stays hidden
							// until the range branch below chooses between rows and an empty-state
							// message. If the range entry is empty, the rows are loaded but the
							// list stays hidden.
							mActivitylistArrayAdapter.addAll(response.getRows());
							String type = (String) uRequest.userInfos.get("range");
                            
                            if (!TextUtils.isEmpty(type)) {

                                // The range value must be the name of a Type constant such as my
                                // or all, because Enum.valueOf throws for any other name.
                                switch (ActivitylistArrayAdapter.Type.valueOf(type)) {
                                case my:{
                                	mActivitylistArrayAdapter.setType(ActivitylistArrayAdapter.Type.my);
                                	if (mActivitylistArrayAdapter.size() == 0) {
                                		setLoadinfoText(getResources().getString(R.string.you_currently_do_not_initiate_any_activity));
                    					mListView.setVisibility(View.GONE);
                                	}else{
                                		setLoadinfovisibility(View.GONE);
                                		mListView.setVisibility(View.VISIBLE);
                                		mActivitylistArrayAdapter.notifyDataSetChanged();
                                		// Scrolling to the top keeps the new rows from opening at
                                		// the previous list's position.
                                		mListView.setSelection(0);
                                	}
                                
                                	break;
                                }
                                case all:{
                                	mActivitylistArrayAdapter.setType(ActivitylistArrayAdapter.Type.all);
                                    if (mActivitylistArrayAdapter.size() == 0) {
                                		setLoadinfoText(getResources().getString(R.string.no_activity));
                    					mListView.setVisibility(View.GONE);
                                	}else{
                                		setLoadinfovisibility(View.GONE);
                                		mListView.setVisibility(View.VISIBLE);
                                		mActivitylistArrayAdapter.notifyDataSetChanged();
                                		mListView.setSelection(0);
                                	}
                                	
                                	break;
                                }
                                default:
                                	break;
                                }
                               
                            }
							break;
						}
						case 401:{
							// A 401 reply stacks LoginFragment over this list with its back button
							// visible and keeps the list on the back stack. The list is not
							// reloaded here.
							Bundle args = new Bundle();
		                    args.putBoolean("ifinout_setanimator", true);
		                    args.putBoolean("iflogin_setoutanimator", true);
		                    String classname = LoginFragment.class.getName();
		                    FragmentTransaction transaction = getActivity()
		                            .getSupportFragmentManager().beginTransaction().addToBackStack(
		                                    classname);
		                    LoginFragment fragment = (LoginFragment) Fragment
		                            .instantiate(getActivity(), classname, args);
		                    fragment.setBackButtonVisibility(View.VISIBLE);
		                    transaction.add(R.id.lib_app_viewcontroller, fragment,
		                            classname).commit();
							break;
						}
						default:
							mListView.setVisibility(View.GONE);
							setLoadinfoText(response.getInfo());
							break;
						}
					}
				}
                // 参与的活动
                if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagJoinedactivitylist.value()) {
                	ActivityList response = JSONParser.activitylist(JSONParser.decode(uRequest.getResponseString()));					
					if (response == null) {
						if (mActivitylistArrayAdapter.getCount()<= 0) {
							setLoadinfoText(uRequest.getErrorMessage());				
						}
					} else {
						switch (response.getData_code()) {
						case 200: { // 获取成功 
							mActivitylistArrayAdapter.clear();
							// Joined rows always use the Joine type, which is set before the rows
							// are added, so no range lookup is needed in this branch.
							mActivitylistArrayAdapter.setType(ActivitylistArrayAdapter.Type.Joine);
							mActivitylistArrayAdapter.addAll(response.getRows());
							if (mActivitylistArrayAdapter.size() == 0) {
                        		setLoadinfoText(getResources().getString(R.string.you_currently_do_not_participate_in_any_activities));
            					mListView.setVisibility(View.GONE);
                        	}else{
                        		setLoadinfovisibility(View.GONE);
                        		mListView.setVisibility(View.VISIBLE);
                        		mListView.setSelection(0);
                        		mActivitylistArrayAdapter.notifyDataSetChanged();
                        	}
							break;
						}
						case 401:{
							Bundle args = new Bundle();
		                    args.putBoolean("ifinout_setanimator", true);
		                    args.putBoolean("iflogin_setoutanimator", true);
		                    String classname = LoginFragment.class.getName();
		                    FragmentTransaction transaction = getActivity()
		                            .getSupportFragmentManager().beginTransaction().addToBackStack(
		                                    classname);
		                    LoginFragment fragment = (LoginFragment) Fragment
		                            .instantiate(getActivity(), classname, args);
		                    fragment.setBackButtonVisibility(View.VISIBLE);
		                    transaction.add(R.id.lib_app_viewcontroller, fragment,
		                            classname).commit();
							break;
						}
						default:
							mListView.setVisibility(View.GONE);
							setLoadinfoText(response.getInfo());
							break;
						}
					}
				}
                
            }
        });
    }
    
    @Override
	public void onFailure(final UDHttpRequest uRequest) {
    	 // Same token check as onSuccess, but this one is not repeated on the UI thread.
    	 Long time = (Long) uRequest.userInfos.get("currentTimeMillis");
         if (time == null || !time.equals(mCurrentTimeMillis)) {
             return;
         }
         FragmentActivity activity = getActivity();
     	if (activity == null) {
     		return;
     	}
        // Failure
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// The list was already hidden when the request started, so only the message
            	// changes.
            	setLoadinfoText(uRequest.getErrorMessage());
            }
        });
    }
    
}
