/*
 * Screen for adding a member to a match, with name, mobile and handicap fields and a guest-flag
 * radio group. It can also open a team-member picker or a contacts picker and hands each one the
 * callback stored here. Confirm checks the fields in order, runs a network check and shows the
 * loading view. When that view's animation ends, it reads the guest choice and the match_id
 * argument and posts the request on a worker thread. The fragment is its own network handler:
 * responses are moved to the UI thread, and the data code decides whether the fragment refreshes
 * the match detail and pops, opens login, or just shows the server message.
 */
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.AndroidConfig;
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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.contacts.ContactsFragment;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.team.member.SelectMemberFragment;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.FlowRadioGroup;

public class AddMatchmemberFragment extends LibFragmentController implements LibNetInterfaceHandler {

	/**
	 * Notified with true one second after a member is added, just before this fragment pops
	 * itself.
	 */
	private Callback callback;
	/**
	 * Passed to SelectMemberFragment when the team button opens it.
	 */
	private SelectMemberFragment.Callback teamcallback;
	/**
	 * Passed to ContactsFragment when the contacts button opens it.
	 */
	private ContactsFragment.Callback contactscallback;


	public SelectMemberFragment.Callback getSelectInteamCallback() {
		return teamcallback;
	}

	/**
	 * Set this before the team button is tapped, because the value is copied into
	 * SelectMemberFragment only when that picker is created; a later change never reaches a picker
	 * that is already open.
	 */
	public void setSelectInteamCallback(SelectMemberFragment.Callback callback) {
		this.teamcallback = callback;
	}

	public ContactsFragment.Callback getSelectInContactsCallback() {
		return contactscallback;
	}

	public void setSelectInContactsCallback(ContactsFragment.Callback callback) {
		this.contactscallback = callback;
	}


	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Turns the left toolbar button into a back button (text, arrow drawable, left-aligned) and
	 * sets a white title; the click itself is handled by the toobar_left_btn case of
	 * onClickAction.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
						   Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams rightbtnparams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			rightbtnparams.leftMargin = 0;
			rightbtnparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

			leftbtn.setLayoutParams(rightbtnparams);

			ColorStateList cStateList = this.getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(cStateList);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable leftDrawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables draws a drawable with exactly the bounds it has, so the bounds
			// are set here in raw pixels, giving a 14 by 23 area with no density scaling.
			leftDrawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(leftDrawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// The float overload of setTextSize uses sp units, so this is 16sp.
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);

		}

		if (title != null) {
			title.setText(getActivity().getResources().getString(R.string.add_players) );
			title.setTextColor(Color.WHITE);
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

	/**
	 * Dispatches clicks by view id: the two picker buttons, form confirmation, and the toolbar
	 * back button.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
			case R.id.team_addmatchmember_add_from_team:{
				IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					Useritem userItem = (Useritem) app.getUserinfo();

					// With no stored user info, the login screen is pushed instead of the team
					// picker; the boolean flags are read by LoginFragment.
					if(userItem==null){
						Bundle fragmentBundle = new Bundle();
						fragmentBundle.putBoolean("ifcancle_cleanallfragment", false);
						fragmentBundle.putBoolean("ifinout_setanimator", true);
						fragmentBundle.putBoolean("iflogin_setoutanimator", true);

						String className = LoginFragment.class.getName();
						FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
						transaction.addToBackStack(className);
						LoginFragment loginFragment = (LoginFragment) LoginFragment.instantiate(getActivity(), className, fragmentBundle);
						loginFragment.setBackButtonVisibility(View.VISIBLE);
						transaction.add(R.id.lib_app_viewcontroller, loginFragment, className).commit();


					}else {
						String className = SelectMemberFragment.class.getName();
						Bundle fragmentBundle = new Bundle();
						// The arguments are cloned so the flag added below stays in the picker's
						// bundle and does not change this fragment's own arguments; when there are
						// no arguments, a fresh bundle is used.
						Bundle bundle = getArguments();
						if (bundle != null) {
							fragmentBundle = (Bundle) bundle.clone();
						}
						fragmentBundle.putString("FLAG_Fragment_CLEAR_TOP", AddMatchmemberFragment.class.getName());
						FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
						// The picker is added on top of this fragment rather than replacing it and
						// is put on the back stack, so popping returns here with the form intact.
						transaction.addToBackStack(className);
						SelectMemberFragment selectMemberFragment = (SelectMemberFragment) SelectMemberFragment.instantiate(getActivity(), className, fragmentBundle);
						selectMemberFragment.setCallback(getSelectInteamCallback());
						transaction.add(R.id.lib_app_viewcontroller, selectMemberFragment, className).commit();
						}

				}
				break;
			}
			case R.id.team_addmatchmember_add_from_contacts: {


				// Unlike the team case, the arguments bundle is used directly and is not cloned,
				// so the flag is written into this fragment's own arguments and the bundle is
				// shared with ContactsFragment; arguments must therefore be present.
				Bundle fragmentBundle = getArguments();
				fragmentBundle.putString("FLAG_Fragment_CLEAR_TOP",AddMatchmemberFragment.class.getName());

				String className = ContactsFragment.class.getName();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.addToBackStack(className);

				ContactsFragment contactsFragment = (ContactsFragment) ContactsFragment.instantiate(getActivity(), className,fragmentBundle);
				contactsFragment.setCallback(getSelectInContactsCallback());
				transaction.add(R.id.lib_app_viewcontroller, contactsFragment, className).commit();

				break;
			}

			// Fields are checked in the order name, mobile, handicap. The first empty field stops
			// the flow with a dialog, and that dialog's confirm button restores the field's
			// cursor, reopens the keyboard and shakes the field (500 ms, after a 100 ms delay).
			// Mobile is only checked for emptiness.
			case R.id.team_addmatchmember_confirm: {
				hiddensoftkeyboard();
				
				final EditText nameEditText = getNameEditText();
				
				// The cursor is hidden while validating; only the dialog handler for an empty
				// field turns it back on.
				nameEditText.setCursorVisible(false);
				
				if(TextUtils.isEmpty(nameEditText.getText())){
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
					customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).
								  setMessage(getString(R.string.please_enter_the_name_of_the_team)).
								  setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener(){
								
									  @Override
									  public void onClick(DialogInterface dialog,int which) {
										  nameEditText.setCursorVisible(true);
										  displaysoftkeyboard(nameEditText);
										  YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(nameEditText);
										  dialog.dismiss();
									  }
								  });
						Dialog dialog = customBuilder.create();
						dialog.show();
				}else{
				
					final EditText mobileEditText = getMobileEditText();
					mobileEditText.setCursorVisible(false);
					if(TextUtils.isEmpty(mobileEditText.getText().toString())){
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
						customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).
									  setMessage(getString(R.string.lib_string_Please_enter_the_correct_mobile_phone_No)).
									  setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener(){
									
										  @Override
										  public void onClick(DialogInterface dialog,int which) {
											  mobileEditText.setCursorVisible(true);
											  displaysoftkeyboard(mobileEditText);
											  YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(mobileEditText);
											  dialog.dismiss();
										  }
									  });
							Dialog dialog = customBuilder.create();
							dialog.show();
					}else{
						
					
					final EditText handicap = getHandicapEditText();
					handicap.setCursorVisible(false);
					if(TextUtils.isEmpty(handicap.getText())){
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
						customBuilder.setTitle(getString(R.string.lib_string_to_remind_you)).
									  setMessage(getString(R.string.enter_handicap)).
									  setNegativeButton(R.string.lib_string_confirm, new DialogInterface.OnClickListener(){
									
										  @Override
										  public void onClick(DialogInterface dialog,int which) {
											  handicap.setCursorVisible(true);
											  displaysoftkeyboard(handicap);
											  YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(handicap);
											  dialog.dismiss();
										  }
									  });
							Dialog dialog = customBuilder.create();
							dialog.show();
					}else{
				
				

				// The request path continues only through pass(); this handler's onFailure is
				// empty, so a failed network check leaves the form as it is.
				final Checker checker = new Checker(getActivity());
				checker.setPassHandler(new Checker.PassHandler() {

					@Override
					public void pass() {

						// 显示加载提示
						LibLoadingViewManager loadingViewController = getLoadingViewController();
						loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
						loadingViewController.setHideInfoview(false);
						// The guest flag and field texts are read only when the loading animation
						// has ended, so they reflect the form at that moment, not at the time of
						// the tap.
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
								// This lookup relies on initView giving each radio button an id
								// equal to its child index. For example, if the second button is
								// checked, its id is 1 and getChildAt(1) returns that same button.
								RadioButton redbutton = (RadioButton) getGuestflagFlowRadioGroup()
																	.getChildAt(
																			getGuestflagFlowRadioGroup()
																			.getCheckedRadioButtonId());
								// The tag holds a Config_Match.Guest constant, and its enum name()
								// is what gets sent as guest_flag.
								Config_Match.Guest guest = (Config_Match.Guest) redbutton.getTag();//是否为嘉宾
								Bundle bundle = getArguments();
								if(bundle != null){
									// Bundle.getInt returns 0 when the key is missing; the id is
									// sent as its decimal string.
									int match_id = bundle.getInt("match_id");
									addMatchmemberFragment(String.valueOf(match_id),getNameEditText().getText().toString(), getMobileEditText().getText().toString(),guest.name(), getHandicapEditText().getText().toString());
								}
							}});
					}

					@Override
					public void onFailure(Checker.Resource resource) {
					}

				});
				checker.check(Checker.Resource.NETWORK);
				
				
			}
					}
				}
			}
				break;
			// Hides the keyboard before popping so it does not stay open over the previous screen.
			case R.id.toobar_left_btn: {
				hiddensoftkeyboard();
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			}
		}
	}

	@Override
	public void pushMessage(Message msg) {

	}

	/**
	 * Shared by the name and mobile fields: a touch shows the cursor again and, for those two ids,
	 * marks the input method as open. Returning false lets the EditText still handle the touch
	 * itself (focus, caret placement).
	 */
	protected View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			EditText editText = (EditText) v;
			editText.setCursorVisible(true);
			switch (editText.getId()) {
				case R.id.team_addmatchmember_name_vaule:{
					
					setInputMethodManagerisOpen(true);
					break;
				}
					
				case R.id.team_addmatchmember_mobile_vaule:{
					
					setInputMethodManagerisOpen(true);
					break;
				}
			}
			
			return false;
		}
	};
	
	/**
	 * Inflates with no parent. Both text fields start with a hidden cursor until they are touched.
	 * The handicap field gets no touch listener here.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.team_addmatchmember, null);
		EditText namEditText = (EditText) view.findViewById(R.id.team_addmatchmember_name_vaule);
		EditText mobileEditText = (EditText) view.findViewById(R.id.team_addmatchmember_mobile_vaule);
		
		
		if(namEditText != null){
			namEditText.setCursorVisible(false);
			namEditText.setOnTouchListener(touchListener);
		}
		if(mobileEditText != null){
			mobileEditText.setCursorVisible(false);
			mobileEditText.setOnTouchListener(touchListener);
		}
		
		return view;
	}
	
	/**
	 * The radio group is filled before the click listeners are set. Only the three form buttons
	 * are registered in this call.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setOnClickListeners(R.id.team_addmatchmember_add_from_team,R.id.team_addmatchmember_add_from_contacts, R.id.team_addmatchmember_confirm);
	}

	/**
	 * Adds one radio button per Config_Match.Guest constant, in declaration order, and checks the
	 * one at index 1 by default.
	 */
	private void initView(){
		FlowRadioGroup ruleGroup = getGuestflagFlowRadioGroup();
		if(ruleGroup != null){
			Config_Match.Guest[] roles_array = Config_Match.Guest.values();
			int roles_length = roles_array.length;
			float scale = getResources().getDisplayMetrics().density;
			
			for (int i = 0; i < roles_length; i++) {
				RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.scorecard_flowradiobutton,ruleGroup, false);
				RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(getActivity(), null);
				// Margins are raw pixels, not dp.
				layoutParams.setMargins(10, 0, 10, 0);//注意这里水平间距也是通过Margin来控制的,而且必须设置。
				radioButton.setLayoutParams(layoutParams);
				// The id is the child index on purpose; confirm converts the checked id back to a
				// child position with getChildAt.
				radioButton.setId(i);
				// Extra padding is converted from dp with rounding. At density 2.0, 10dp gives
				// (int)(20.5) = 20 px and 8dp gives (int)(16.5) = 16 px. At density 1.5, 10dp
				// gives (int)(15.5) = 15 px.
				radioButton.setPadding(radioButton.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
						radioButton.getPaddingTop()+(int)(10.0f*scale+0.5f), 
						radioButton.getPaddingRight()+ (int)(8.0f*scale + 0.5f),
						radioButton.getPaddingBottom()+(int)(10.0f*scale+0.5f));
				radioButton.setText(roles_array[i].value);
				radioButton.setTag(roles_array[i]);
				
				// The selector drawable is placed at the right of the text as a 16dp square, with
				// 6dp between it and the text (12 px at density 2.0).
				Drawable rightDrawable = DrawableUtil.getDrawable(getActivity(), R.drawable.radiobutton_selector);
				rightDrawable.setBounds(0, 0, AndroidConfig.dip2px(getActivity(), 16), AndroidConfig.dip2px(getActivity(), 16));
				radioButton.setCompoundDrawables(null, null, rightDrawable, null);
				radioButton.setCompoundDrawablePadding((int)(6.0f*scale+0.5f));
				
				ruleGroup.addView(radioButton, i);
				// Index 1 is preselected so that a button is already checked when confirm reads
				// the checked id.
				if (i == 1) {
					radioButton.setChecked(true);
				}
			}
		}
	}
	
	
	/**
	 * Each getter looks the view up by id on every call, instead of caching it.
	 */
	private FlowRadioGroup getGuestflagFlowRadioGroup(){
		return (FlowRadioGroup)getViewById(R.id.team_addmatchmember_guest_flag);
	}
	
	private EditText getNameEditText(){
		return (EditText)getViewById(R.id.team_addmatchmember_name_vaule);
	}
	private EditText getMobileEditText(){
		return (EditText)getViewById(R.id.team_addmatchmember_mobile_vaule);
	}
	private EditText getHandicapEditText(){
		return (EditText)getViewById(R.id.team_addmatchmember_handicap_vaule);
	}
	
	/**
	 * Slides in from the bottom on enter and out toward the bottom on exit, ignoring transit and
	 * nextAnim.
	 */
	@Override
	public Animator onCreateAnimator(int transit,boolean enter, int nextAnim) {
		Animator animator = null;
		if(enter){
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}else{
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}
	/**
	 * All values arrive as final strings captured on the UI thread, so the worker thread never
	 * touches views. The request is sent with this fragment as handler, so the result arrives in
	 * onSuccess or onFailure.
	 */
	private void addMatchmemberFragment(final String match_id,final String name,final String mobile,final String guset_flag,final String handicap){
		IxroNexApplication app = IxroNexApplication.getApplication();
		if(app != null){
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable(){

				@Override
				public void run() {
					// The application is fetched again inside the worker, and the request is
					// skipped if it is null at that point.
					IxroNexApplication app = IxroNexApplication.getApplication();
					if(app != null){
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
						params.put("match_id", match_id);
						params.put("name", name);
						params.put("mobile", mobile);
						params.put("guest_flag", guset_flag);
						params.put("handicap", handicap);
						net.addupmatchmember(getActivity() ,params, null, AddMatchmemberFragment.this);
					}
				}});
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {
		
	}

	/**
	 * May be called off the UI thread, so all handling is posted with runOnUiThread. It is skipped
	 * entirely once the fragment has no activity. Only responses tagged as add-match-member are
	 * handled.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		final FragmentActivity activity = getActivity();
		if(activity != null){
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagAddupmatchmember.value()) {
						// A null result means the response could not be turned into a LibJson, so
						// the request's own error message is shown and the loading view is made
						// dismissible.
						LibJson libJson = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
						if(libJson == null){
							LibLoadingViewManager loadingViewController = getLoadingViewController();
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						}else{
							// The response is handled by data code unless all three are true together:
							// status is JSON_ERROR, info is non-null and data code is -1. In that case
							// the info text is shown and the loading view can be dismissed.
							if(libJson.getStatus().equals(LibJson.JSON_ERROR) && libJson.getInfo() != null && libJson.getData_code() == -1){
								LibLoadingViewManager loadingViewController = getLoadingViewController();
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(libJson.getInfo());
								loadingViewController.canHideLoadingView(true);
							}else{
								LibLoadingViewManager loadingViewController = getLoadingViewController();
								// Each branch shows libJson's info text, and only the branch
								// chosen by data code decides what follows.
								switch(libJson.getData_code()){
									// On success, an open MatchdeatilSingleFragment (found by its
									// class-name tag) is told to reload. After 1000 ms, the
									// callback gets true, the loading view hides and this fragment
									// pops.
									case 200:{//添加成员成功.
										
										Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(MatchdeatilSingleFragment.class.getName());
										if(fragment != null && fragment instanceof MatchdeatilSingleFragment){
											MatchdeatilSingleFragment matchdeatilSingleFragment = (MatchdeatilSingleFragment) fragment;
											matchdeatilSingleFragment.matchdeatil_single();
										}
										
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(libJson.getInfo());
										postDelayedInMillis(new Runnable(){

											@Override
											public void run() {
												
												Callback shiftCallback = getCallback();
												if(shiftCallback != null){
													shiftCallback.addMatchmemberFragmentDelete(true);
												}
												
												getLoadingViewController().hideLoadingView(null);
												getActivity().getSupportFragmentManager().popBackStack();
											}}, 1000);	
										break;
									}
							
									// On 401 the message stays for 1500 ms, and when the loading
									// view's hide animation ends, LoginFragment is pushed on top.
									// This bundle omits the ifcancle_cleanallfragment flag used by
									// the team-button login path.
									case 401:{
										
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(libJson.getInfo());
										loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate(){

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
												Bundle fragmentBundle = new Bundle();
												fragmentBundle.putBoolean("ifinout_setanimator", true);
												fragmentBundle.putBoolean("iflogin_setoutanimator", true);
									
												String className = LoginFragment.class.getName();
												FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
												transaction.addToBackStack(className);
												LoginFragment loginFragment = (LoginFragment) LoginFragment.instantiate(getActivity(), className, fragmentBundle);
												loginFragment.setBackButtonVisibility(View.VISIBLE);
												transaction.add(R.id.lib_app_viewcontroller, loginFragment, className).commit();
											
											}});
										
										break;
									}
									// Any other code shows the server text and lets the user
									// dismiss the loading view; the form stays open for another
									// attempt.
									default:{
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(libJson.getInfo());
										loadingViewController.canHideLoadingView(true);	
										
										
										break;
									}
								}
							}
						}
					}
				}});
		}
	}

	/**
	 * Transport failure: like onSuccess, it runs on the UI thread and only while an activity is
	 * attached, then shows the request's error message and makes the loading view dismissible.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if(activity != null){
			activity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
					
				}});
		}
	}
	
	
	/**
	 * Implemented by the screen that opened this fragment; in this file it is called only with
	 * true, after a successful add.
	 */
	public static interface Callback {
		public void addMatchmemberFragmentDelete(boolean delete);
	}

}
