/*
 * Screen for editing a team's constitution text, prefilled from the "constitution" argument. The
 * left toolbar button hides the keyboard and pops the back stack. The right button checks the
 * network, shows a posting loading view, and, once that view has finished animating in, sends
 * team_id and team_constitution from a pooled thread with this fragment as the handler. Responses
 * come back through onSuccess and onFailure, which switch to the UI thread. A data_code of 200
 * closes the screen and reports success through Callback, 401 opens LoginFragment, and any other
 * result shows the server's info text.
 */
package com.ixronex.app.tab.team;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.EditText;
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
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Team;

public class EditTeamConstitutionFragment extends LibFragmentController implements LibNetInterfaceHandler {


	 /**
	  * The only call in this class passes true, and it happens after a successful update.
	  */
	 public interface Callback{
		 void EditTeamConstitutionCallback(boolean isSucess);
	}
	 /**
	  * Stays null unless setCallback is called, and it is null-checked before use.
	  */
	 private Callback mCallback = null; 
	public Callback getCallback() {
		return mCallback;
	}
	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}



	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {

		if (leftbtn != null) {
			RelativeLayout.LayoutParams leftbtnlp = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			// The left margin is set to zero and the other margins are kept, so the cancel button
			// sits at the left edge.
			leftbtnlp.setMargins(0,
					leftbtnlp.topMargin, leftbtnlp.rightMargin,
					leftbtnlp.bottomMargin);
			leftbtnlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(leftbtnlp);
			ColorStateList csl = getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16f);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText(getString(R.string.management_team_constitution));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}

		if (rigthbtn != null) {
			RelativeLayout.LayoutParams rigthbtnlp = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			rigthbtnlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			// The right margin is set to zero and the other margins are kept, so the finish button
			// sits at the right edge.
			rigthbtnlp.setMargins(rigthbtnlp.leftMargin,
					rigthbtnlp.topMargin,
					0,
					rigthbtnlp.bottomMargin);
			rigthbtn.setLayoutParams(rigthbtnlp);
			Resources rs = getActivity().getResources();
			ColorStateList csl = rs.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.lib_string_finish));
			rigthbtn.setTextSize(16f);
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
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.team_editteamconstitution, null);
		Bundle bundle = getArguments();
		 // A missing or empty "constitution" argument leaves the field with its layout text.
		 if(bundle!=null){
			 String teamSloganString = bundle.getString("constitution");
			 if(!TextUtils.isEmpty(teamSloganString)){
				 EditText edittext = (EditText)v.findViewById(R.id.team_teamconstitution_edit);
				 edittext.setText(teamSloganString);
			 }
		}
		return v;
	}

	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
			case R.id.toobar_left_btn: {
				// The keyboard is hidden before the pop; nothing is sent on cancel.
				hiddensoftkeyboard();
				getActivity().getSupportFragmentManager().popBackStack();
			}
				break;
			case R.id.toobar_right_btn: {
				// Taking focus onto the button moves it out of the EditText before the text is
				// read.
				v.requestFocusFromTouch();
				hiddensoftkeyboard();
				Bundle bundle = getArguments();
				if(bundle!=null){
					// The team id comes from the Team serialized under the "team" argument key.
					Team team = (Team)bundle.getSerializable("team");
					final String teamid = String.valueOf(team.getId());
					if(!TextUtils.isEmpty(teamid)){
						final EditText edit = getTeamConstitutionEditText();
						if(edit!=null){
							// pass runs only when the NETWORK check succeeds; onFailure is empty,
							// so a failed check shows no loading view and sends nothing.
							new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
								
								@Override
								public void pass() {
									// The info view is shown with the posting text while the
									// request is in flight.
									LibLoadingViewManager loadingViewController = getLoadingViewController();
									loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
									loadingViewController.setHideInfoview(false);
									loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
										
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
											// The request starts only after the loading view's
											// show animation ends, and the text is read at that
											// moment, not at the click.
											editupteam(teamid,edit.getText().toString());
										}
									});
								
								}
								
								@Override
								public void onFailure(Checker.Resource resource) {
									
								}
							}).check(Checker.Resource.NETWORK);
							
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
	 * Looks the field up by id in this fragment's view each time; the caller checks the result for
	 * null.
	 */
	private EditText getTeamConstitutionEditText() {
		EditText text = (EditText) getViewById(R.id.team_teamconstitution_edit);
		return text;
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		// Slides up from below on enter and slides out toward the bottom on exit.
		if (enter) {
			return Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			return Config_FragmentAnimator.getSlideOutBottomAnimator(this,
					getFrame());
		}
	}
		/**
		 * Runs on the calling thread only to schedule the work. The Runnable fetches the
		 * application and net interfaces again on the pool thread, starts from the shared
		 * publicParamsForRequest, adds the two fields and passes this fragment as the handler. If
		 * the application is null, nothing is scheduled.
		 */
		private void editupteam(final String team_id,final String team_constitution){
			IxroNexApplication ixroNexApplication = IxroNexApplication.getApplication();
			if(ixroNexApplication!=null){
				final IxronexNetInterfaces net = ixroNexApplication.getNetInterfaces();
				net.getCachedThreadPool().execute(new Runnable() {
					
					@Override
					public void run() {
						IxroNexApplication ixroNexApplication = IxroNexApplication.getApplication();
						if(ixroNexApplication!=null){
							final IxronexNetInterfaces net = ixroNexApplication.getNetInterfaces();
							RequestParams param = net.publicParamsForRequest();
							param.put("team_id", team_id);
							param.put("team_constitution", team_constitution);
							ixroNexApplication.getNetInterfaces().editupteam(getActivity(),param, EditTeamConstitutionFragment.this);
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
			// When the fragment is no longer attached, getActivity is null and the response is
			// dropped. Otherwise the handling runs on the UI thread because it changes views.
			final FragmentActivity ac = getActivity();
			if(ac!=null){
				ac.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						final LibLoadingViewManager loadingViewController =getLoadingViewController();
						// Only responses tagged for this edit request are handled; any other tag
						// is ignored.
						if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagEditupteam.value()) {
							org.json.JSONObject libJson = JSONParser.decode(uRequest.getResponseString());
							LibJson content = JSONParser.getContent(libJson);
							// When no content can be taken from the response, the request's error
							// message is shown and the loading view is allowed to hide.
							if(content==null){
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(uRequest.getErrorMessage());
								loadingViewController.canHideLoadingView(true);
							}else if(!content.getStatus().equals(LibJson.JSON_ERROR)
									||content.getInfo()==null
									||content.getData_code()!=-1){
								
								// This branch is reached unless the status is JSON_ERROR with
								// non-null info and data_code -1. That case is handled by the
								// else branch below.
								int data_code = content.getData_code();
								// The data code picks the outcome: 200 is success, 401 sends the
								// user to login, and any other code shows the server's info text.
								switch (data_code) {
								case 200:
								{
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(getActivity().getString(R.string.lib_string_update_success));
									// After 1000 ms the screen is popped, the loading view is
									// hidden and the callback, if set, receives true.
									postDelayedInMillis(new Runnable() {
										
										@Override
										public void run() {
											getActivity().getSupportFragmentManager().popBackStack();
											getLoadingViewController().hideLoadingView(null);
											Callback callback = getCallback();
											if (callback!=null) {
												callback.EditTeamConstitutionCallback(true);
											}
										}
									}, 1000);
								}
									break;
								case 401:
								{
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(content.getInfo());
								
									// The info text stays up for 1500 ms. When the hide animation
									// ends, LoginFragment is added over lib_app_viewcontroller,
									// and this screen stays beneath it.
									loadingViewController.setHideLoadingInMillis(1500, new LibAnimationDelegate() {
										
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
											final Bundle argument = new Bundle();
											argument.putBoolean("ifinout_setanimator", true);
											argument.putBoolean("iflogin_setoutanimator", true);
											String className = LoginFragment.class.getName();
											// The back stack entry is named after LoginFragment's
											// class name, which is also used as the fragment tag.
											FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(className);
											LoginFragment fragment =(LoginFragment)Fragment.instantiate(getActivity(),className,argument);
											// The back button is made visible so the login screen
											// can be left again.
											fragment.setBackButtonVisibility(View.VISIBLE);
											ft.add(R.id.lib_app_viewcontroller, fragment, className).commit();
										}
									});
								}
									break;
								default:
								{
									// Unknown codes show the server's info text and let the
									// loading view hide; the callback is not called.
									loadingViewController.setHideInfoview(true);
									loadingViewController.setPrompttextt(content.getInfo());
									loadingViewController.canHideLoadingView(true);
								}	
									break;
								}
							}else{
								// Handled the same way as the default case: the info text is shown
								// and the loading view may hide.
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(content.getInfo());
								loadingViewController.canHideLoadingView(true);
							}
						}
						
					}
				});
			}
		}
		
		
		
		/**
		 * A failed request shows its error message on the UI thread and lets the loading view
		 * hide; the callback is not called.
		 */
		@Override
		public void onFailure(final UDHttpRequest uRequest) {
			FragmentActivity ac = getActivity();
			if(ac!=null){
				ac.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final LibLoadingViewManager loadingViewController =getLoadingViewController();
						loadingViewController.setHideInfoview(true);
						loadingViewController.setPrompttextt(uRequest.getErrorMessage());
						loadingViewController.canHideLoadingView(true);
					}
				});
			}
		}
}
