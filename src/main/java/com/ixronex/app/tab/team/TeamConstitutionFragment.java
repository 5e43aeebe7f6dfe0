/*
 * Shows a team's constitution text, fetched from the server, with a toolbar that offers Cancel
 * and, for some users, Edit. initView starts request(), which checks the network and calls
 * getteamconstitution to run the request on a pooled thread. The result comes back through
 * onSuccess or onFailure, which move work onto the UI thread. Those callbacks fill wView and keep
 * mConstitution. Edit opens EditTeamConstitutionFragment with this as its callback, and a callback
 * with isNew true runs request() again.
 */
package com.ixronex.app.tab.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.view.CustomToobar;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Team;

public class TeamConstitutionFragment extends LibFragmentController implements LibNetInterfaceHandler, EditTeamConstitutionFragment.Callback{
	/**
	 * 球队章程文本
	 */
	protected TextView wView;

	/**
	 * Last constitution returned by a 200 response, possibly empty; it stays null until then and
	 * is handed to the edit screen under "constitution".
	 */
	private String mConstitution = null;
	
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		//取消按钮
    	if(leftbtn != null){
    		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)leftbtn.getLayoutParams();
    		layoutParams.leftMargin = 0;
    		layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
    		leftbtn.setLayoutParams(layoutParams);
    		
    		ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
    		leftbtn.setTextColor(csl);
    		leftbtn.setText(getString(R.string.lib_string_cancle));
    		leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    		leftbtn.setTextSize(16);
    		leftbtn.setVisibility(View.VISIBLE);
    	}
    	
    	if(title != null){
        	title.setText(getString(R.string.team_constitution));
    		title.setTextColor(Color.WHITE);
    		title.setVisibility(View.VISIBLE);
    	}
    	
		//编辑按钮
    	if(rigthbtn != null){
    		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rigthbtn.getLayoutParams();
    		layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
    		layoutParams.rightMargin = 0;
    		rigthbtn.setLayoutParams(layoutParams);
    		
    		ColorStateList csl = getActivity().getResources().getColorStateList(R.color.toobar_button_colorstatelist);
    		rigthbtn.setTextColor(csl);
    		rigthbtn.setText(getString(R.string.lib_string_edit));
    		rigthbtn.setTextSize(16);
    		// Edit appears only when both "join_flag" and "op_flag" equal "y"; for example "y" and
    		// "n" hides it. With no arguments the button's visibility is left as it was.
    		Bundle bundle = getArguments();
    		if(bundle != null){
    			String join_flag = bundle.getString("join_flag");
				String op_flag = bundle.getString("op_flag");
				if(!TextUtils.isEmpty(join_flag) && join_flag.equals("y") && !TextUtils.isEmpty(op_flag) && op_flag.equals("y")){
					rigthbtn.setVisibility(View.VISIBLE);
				}else{
					rigthbtn.setVisibility(View.GONE);
				}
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

	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// Cancel pops the back stack, so this screen goes away by the slide-out animator in
			// onCreateAnimator.
			getActivity().getSupportFragmentManager().popBackStack();
			break;

		case R.id.toobar_right_btn:
			Bundle bundle = getArguments();
			if (bundle == null) {
				return;
			}
			// A clone is used so that adding "constitution" for the edit screen leaves this
			// fragment's own arguments unchanged; the clone still carries "team" and the flags.
			Bundle bundle2 = (Bundle) bundle.clone();
	        bundle2.putString("constitution", mConstitution);
			String classname = EditTeamConstitutionFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			EditTeamConstitutionFragment fragment = (EditTeamConstitutionFragment) Fragment.instantiate(getActivity(), classname, bundle2);
			// The callback must be set before commit so that saving in the edit screen can trigger
			// EditTeamConstitutionCallback and a reload here.
			fragment.setCallback(this);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			
			break;
		default:
			break;
		}
	}

	@Override
	public void pushMessage(Message msg) {

	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.team_teamconstitution, null);
    	wView = (TextView)view.findViewById(R.id.team_teamconstitution_textView);
    	// Loading starts as soon as the view is built, and wView must be assigned first because
    	// pass() and onSuccess use it.
    	request();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void request(){
		Bundle bundle = getArguments();
		if(bundle != null){
			Team team = (Team)bundle.getSerializable("team");
			if(team != null){
				final String team_id = String.valueOf(team.getId());
				if(!TextUtils.isEmpty(team_id)){
					// The fetch runs only when the network check passes; on failure nothing is
					// shown or retried.
					new Checker(getActivity()).setPassHandler(new Checker.PassHandler() {
		    			
		    			@Override
		    			public void pass() {
		    				// Old text is hidden before a reload, so a refresh after editing
		    				// doesn't show the stale constitution while loading.
		    				wView.setVisibility(View.GONE);
		    				getteamconstitution(team_id);
		    			}

						@Override
						public void onFailure(Checker.Resource resource) {
							
						}
					}).check(Checker.Resource.NETWORK);
				}
			}
		}
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		// Entering slides in from below; leaving slides out to the bottom.
		if(enter){
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		}else{
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	@Override
	public void EditTeamConstitutionCallback(boolean isNew) {
		// Reloads only when the edit screen reports a new constitution; otherwise the shown text
		// is kept.
		if(isNew){
			request();
		}
	}
	
	private void getteamconstitution(final String team_id){
		// 显示加载信息
		setLoadinfoText(getResources().getString(R.string.lib_string_loading));
		final IxroNexApplication ixroNexApplication = IxroNexApplication.getApplication();
		if (ixroNexApplication != null) {
			final IxronexNetInterfaces netInterfaces = ixroNexApplication.getNetInterfaces();
			netInterfaces.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					final IxroNexApplication ixroNexApplication = IxroNexApplication.getApplication();
					if (ixroNexApplication != null) {
						final IxronexNetInterfaces netInterfaces = ixroNexApplication.getNetInterfaces();
						RequestParams params = netInterfaces.publicParamsForRequest();
						params.put("team_id", team_id);
						// Passing this makes the network layer report back through onStart,
						// onSuccess and onFailure.
						ixroNexApplication.getNetInterfaces().getteamconstitution(getActivity(), params, TeamConstitutionFragment.this);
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
		final FragmentActivity activity = getActivity();
		// If the fragment has no activity by the time the response arrives, the result is dropped.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the constitution request tag is handled; any other tag is ignored.
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagGetteamconstitution.value()) {
						org.json.JSONObject lib = JSONParser.decode(uRequest.getResponseString());
						LibJson item = JSONParser.getContent(lib);
						if (item == null) {
							setLoadinfoText(uRequest.getErrorMessage());
							return;
						} else if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {
							return;
						}
						switch (item.getData_code()) {
						case 200:
							// Stored even when empty, so Edit opens with the current value rather
							// than stale text.
							mConstitution = item.getInfo();
							if(!TextUtils.isEmpty(item.getInfo())){
								setLoadinfovisibility(View.GONE);
								wView.setVisibility(View.VISIBLE);
								wView.setText(item.getInfo());
								
							}else{
								// An empty constitution hides the text and shows a hint instead.
								// Users allowed to edit are told to tap Edit; everyone else is
								// told there is none yet. With no arguments the loading text
								// stays.
								wView.setVisibility(View.GONE);
								Bundle bundle = getArguments();
								if(bundle != null){
									String join_flag = bundle.getString("join_flag");
									String op_flag = bundle.getString("op_flag");
									if(!TextUtils.isEmpty(join_flag) && join_flag.equals("y") && !TextUtils.isEmpty(op_flag) && op_flag.equals("y")){
										setLoadinfoText("目前没有球队章程，点击右上角“编辑”添加");
									}else{
										setLoadinfoText("该球队目前还没有球队章程");
									}
								}
							}
							break;
						// 401 pushes LoginFragment over this screen, with its back button shown,
						// instead of displaying an error.
						case 401:
							//去登录
							Bundle bundle = new Bundle();
							bundle.putBoolean("ifinout_setanimator", true);
							bundle.putBoolean("iflogin_setoutanimator", true);
							String classname = LoginFragment.class.getName();
							FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
							LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, bundle);
							fragment.setBackButtonVisibility(View.VISIBLE);
							tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
							break;

						default:
							// Any other data code shows the server's info text in the load-info
							// area.
							setLoadinfoText(item.getInfo());
							break;
						}
					}
				}
			});
		}
	}
		
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Network failures show the request's error message in place of the loading
					// text.
					setLoadinfoText(uRequest.getErrorMessage());
				}
			});

		}
	}

}
