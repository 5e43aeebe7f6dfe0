/*
 * Shows the detail screen for one team. After the view is inflated, a delayed runnable checks the
 * network and then fetches the team on a background pool thread, using the id of the Team stored
 * under "team" in the fragment arguments. The result comes back through the net-handler callbacks
 * and is moved onto the UI thread. There it is parsed into mTeam and either bound to the views,
 * used to open a login screen on code 401, or shown as an error text. Menu and logo clicks push
 * other fragments on top with copies of the arguments, and the edit and login callbacks re-run the
 * same fetch.
 */
package com.ixronex.app.tab.team;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomToobar;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.pictures.ImageBrowseFragment;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.member.TeammanagementFragment;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.DrawableUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class TeamsdetailFragment extends LibFragmentController implements LibNetInterfaceHandler,EditTeaminfoFragment.Callback,EditTeamMarkFragment.Callback,LoginFragment.Callback{
	/**
	 * Holds the last parsed response. setData reads every field from here rather than from its
	 * parameter, so this must be assigned before setData runs, as onSuccess does.
	 */
	private Team mTeam = null;
	/**
	 * Built once in the constructor. It shows the team logo while loading, for an empty URI and on
	 * failure, and caches in memory and on disc; RGB_565 stores 2 bytes per pixel instead of
	 * ARGB_8888's 4.
	 */
	private DisplayImageOptions options;
	
	public TeamsdetailFragment() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.teamlogo)
				.showImageForEmptyUri(R.drawable.teamlogo)
				.showImageOnFail(R.drawable.teamlogo).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// The toolbar back button pops the top back-stack entry, returning to whatever pushed
			// this screen.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.team_teamsdetail_teamconstitution:
		{
			Bundle bundle = getArguments();
        	if (bundle != null) {
				// Bundle.clone is a shallow copy, so the pushed fragment gets the same "team"
				// entry but can add keys without touching this fragment's arguments.
				Bundle newBundle = (Bundle)bundle.clone();
				String classname = TeamConstitutionFragment.class.getName();
				// The new fragment is added over this one rather than replacing it, and the entry
				// is named by class name, so popping returns here with this view still in place.
				FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
				Fragment fragment = Fragment.instantiate(getActivity(), classname, newBundle);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
        	}
		}
			break;
		case R.id.team_teamsdetail_teammemberlist:
		{
			Bundle bundle = getArguments();
        	if (bundle != null) {
        		Team team = (Team) bundle.getSerializable("team");
        		if (team != null) {
        			String  team_id = String.valueOf(team.getId());
        			if (!TextUtils.isEmpty(team_id)) {
        				// The member screen receives only the team id as a string, not the whole
        				// argument bundle.
        				Bundle newBundle = new Bundle();
        				newBundle.putString("team_id", team_id);
        				String classname = TeammanagementFragment.class.getName();
	    				FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
	    				TeammanagementFragment fragment = (TeammanagementFragment)Fragment.instantiate(getActivity(), classname, newBundle);
	    				tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
        			}
        		}
        	}
		}
			break;
		case R.id.team_teamsdetail_summon:
		{
			Bundle bundle = getArguments();
        	if (bundle != null) {
				Bundle newBundle = (Bundle)bundle.clone();
				String classname = SummonFragment.class.getName();
				FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
				Fragment fragment = Fragment.instantiate(getActivity(), classname, newBundle);
				tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
        	}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			// The cast assumes the left button sits inside a RelativeLayout; width becomes
			// wrap-content so the back text and icon fit.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)leftbtn.getLayoutParams();
        	layoutParams.leftMargin = 0 ;
        	layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        	leftbtn.setLayoutParams(layoutParams);
        	ColorStateList csl = (ColorStateList) getResources().getColorStateList(R.color.toobar_button_colorstatelist);
            leftbtn.setTextColor(csl);
            leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable myImage = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables uses the drawable's own bounds, so they must be set first;
			// these give a 14 by 23 pixel icon that is not scaled by density.
			myImage.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(myImage,null,null,null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize(16.0f);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText(getResources().getString(R.string.teamhome));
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
	public void pushMessage(Message msg) {
		
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_teamsdetail, null);
		// Screen density, used by initMenus to turn 32 dp into pixels.
		float scale = getResources().getDisplayMetrics().density;
        // Each row is view id, icon resource, density, label. initMenus casts the columns in that
        // order to Integer, Integer, Float and String, so a row with another shape throws
        // ClassCastException.
        Object[][]menusinfo = {
        		{R.id.team_teamsdetail_teamconstitution, R.drawable.ic_paper, scale, "球队章程"},
        		{R.id.team_teamsdetail_summon, R.drawable.ic_smile, scale, "约赛"},
        };
        initMenus(view,menusinfo);
        
        setLoadinfoText(getResources().getString(R.string.lib_string_loading));
		// Starts the fetch after 600 ms. onStop removes this runnable, so a screen stopped within
		// that window never starts the request.
		postDelayedInMillis(runnable, 600);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setOnClickListeners(R.id.team_teamsdetail_teamconstitution,R.id.team_teamsdetail_summon);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		// Removes a pending delayed fetch, then asks the net layer to cancel requests under the
		// team-detail tag, the same tag onSuccess filters on.
		removeCallbacks(runnable);
		IxroNexApplication app = IxroNexApplication.getApplication();
        if (app != null){
        	app.getNetInterfaces().cancelRequestClientwithKey(getActivity(), IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeamdetail.value());
        }
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		CustomToobar toobar = getToobar();
		if (toobar != null) {
			Button button = toobar.getLeftButton();
			if (button != null) {
				// The compound drawables are detached and their callbacks cleared so they keep no
				// reference to the button after this view is gone.
				Drawable[] drawables = button.getCompoundDrawables();
				button.setCompoundDrawables(null, null, null, null);
				for (Drawable d : drawables) {
					if (d != null) {
						d.setCallback(null);
						// Assumes each non-null compound drawable on the left button is a
						// StateListDrawable; any other type would throw ClassCastException here.
						StateListDrawable bd = (StateListDrawable) d;
						bd.clearColorFilter();
						bd.setCallback(null);
					}
				}
			}
		}
		ImageView imageView = (ImageView)getViewById(R.id.team_teamsdetail_toplogo);
		if (imageView != null) {
			imageView.setOnClickListener(null);
			// Resource id 0 clears the logo image, and the listener was removed above, so the view
			// drops both references.
			imageView.setImageResource(0);
		}
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Only the first Object[][] of the varargs is read, so callers pass one table. A call with no
	 * table makes list.get(0) throw.
	 */
	private void initMenus(View view,Object[][]... objects) {
    	List<Object[][]> list =  Arrays.asList(objects);
    	Object[][] menulist = list.get(0);
    	for (int i = 0, length = menulist.length ; i < length ; i++) {
    		int id = (Integer) menulist[i][0];
    		int drawableID = (Integer) menulist[i][1];
    		float scale = (Float) menulist[i][2];
    		String title = (String) menulist[i][3];
    		TextView menutextView = (TextView) view.findViewById(id);
    		if (menutextView != null) {
    			menutextView.setPadding(0, 0, 0, 0);
    			menutextView.setText(title);
    			// Converts 32 dp to pixels with +0.5 rounding; density 1.5 gives 48.5, so 48, and
    			// density 2.0 gives 64.5, so 64.
    			int size = (int)(32.0f * scale + 0.5f) ;
    			Drawable drawable = DrawableUtil.getDrawable(view.getContext(), drawableID);
                drawable.setBounds(0, 0, size, size);
                menutextView.setCompoundDrawables(null, drawable, null, null);
                // 0 * scale + 0.5 truncates to 0 for any density, so the icon touches its label.
                menutextView.setCompoundDrawablePadding((int)(0 * scale + 0.5f));
    		}
    	}
    }
	
	private Runnable runnable = new Runnable(){
		 @Override
		 public void run() {
			 request();
		 }
	};
	
	private void request() {
		// On network success the fetch runs; on a network failure the loading text reports no
		// network. Failures for other resources leave the screen unchanged.
		new Checker(getActivity()).setPassHandler(new Checker.PassHandler(){
	    	   @Override
	    	   public void pass(){
	    		   Bundle bundle = getArguments();
		        	if (bundle != null) {
		        		Team team = (Team) bundle.getSerializable("team");
		        		if (team != null) {
		        			// The id always comes from the Team passed in the arguments, not from
		        			// mTeam, so a refresh re-fetches the original team even after a failed
		        			// parse.
		        			String  team_id = String.valueOf(team.getId());
		        			if (!TextUtils.isEmpty(team_id)) {
		        				getTeamdetail(team_id);
		        			}
		        		}
		        	}
	    	   }
	    	   @Override
	    	   public void onFailure(Checker.Resource resource){
	    		   if ( resource == Checker.Resource.NETWORK){
	    			   setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
	    		   }
	    	   }
	     }).check(Checker.Resource.NETWORK);
	}
	
	
	/**
	 * Callers pass mTeam itself; the null check guards the parameter while the body reads mTeam.
	 */
	private void setData(Team team) {
		if (team != null) {
			ImageView imageView = (ImageView)getViewById(R.id.team_teamsdetail_toplogo);
			if (imageView != null) {
				// The logo URL is kept as the view tag, which onClickListener reads to open the
				// image browser.
				imageView.setTag(mTeam.getLogo_url());
				imageView.setOnClickListener(onClickListener);
				ImageLoader.getInstance().displayImage(mTeam.getLogo_url(), imageView, options);
			}
			TextView textView = null ;
			textView = (TextView)getViewById(R.id.team_teamsdetail_name);
			if (textView != null) textView.setText(mTeam.getName());
			textView = (TextView)getViewById(R.id.team_teamsdetail_members);
			if (textView != null) textView.setText("队员: " + mTeam.getMembers() + "人");
			
			textView = (TextView)getViewById(R.id.team_teamsdetail_team_name_value);
			if (textView != null) textView.setText(mTeam.getName());
			textView = (TextView)getViewById(R.id.team_teamsdetail_captain_name_value);
			if (textView != null) textView.setText(mTeam.getCaptain_name());
			textView = (TextView)getViewById(R.id.team_teamsdetail_secretary_name_value);
			if (textView != null) textView.setText(mTeam.getSecretary_name());
			textView = (TextView)getViewById(R.id.team_teamsdetail_team_brief_value);
			if (textView != null) textView.setText(mTeam.getBrief());
			textView = (TextView)getViewById(R.id.team_teamsdetail_region_name_value);
			if (textView != null) textView.setText(mTeam.getRegion_name());
			textView = (TextView)getViewById(R.id.team_teamsdetail_establish_day_value);
			if (textView != null) textView.setText(mTeam.getEstablish_day());
			textView = (TextView)getViewById(R.id.team_teamsdetail_slogon_value);
			if (textView != null) textView.setText(mTeam.getSlogon());
			textView = (TextView)getViewById(R.id.team_teamsdetail_vision_value);
			if (textView != null) textView.setText(mTeam.getVision());
			textView = (TextView)getViewById(R.id.team_teamsdetail_ave_handicap_value);
			if (textView != null) textView.setText(String.valueOf(mTeam.getAve_handicap()));
			textView = (TextView)getViewById(R.id.team_teamsdetail_notice_value);
			if (textView != null) textView.setText(mTeam.getNotice());
			textView = (TextView)getViewById(R.id.team_teamsdetail_weibo_value);
			if (textView != null) textView.setText(mTeam.getWeibo());
			textView = (TextView)getViewById(R.id.team_teamsdetail_address_value);
			if (textView != null) textView.setText(mTeam.getCourse_name());

			// The root layout is made visible only once a team has been bound.
			RelativeLayout rootLayout = getRootLayout();
			if (rootLayout != null) {
				rootLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	private View.OnClickListener onClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Ignores a rapid second tap so one click cannot push two image browsers.
        	if ( ClickUtil.isFastDoubleClick() ) {
                return;
            }
			String url = (String) v.getTag();
			// An empty or null logo URL opens nothing.
			if (!TextUtils.isEmpty(url)) {
				Bundle bundle = getArguments();
	        	if (bundle != null) {
	        		// The pushed browser gets a shallow copy of this fragment's arguments plus the
	        		// "url" key.
	        		Bundle args = (Bundle) bundle.clone();
	        		args.putString("url", url);
	        		String classname = ImageBrowseFragment.class.getName();
					FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
					Fragment fragment = Fragment.instantiate(getActivity(), classname, args);
					tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
	        	}
	        	
			}
		}
	};
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		// Entering slides up; leaving slides out toward the bottom, both driven by the fragment's
		// frame.
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
		}
		return animator;
	}
	
	private RelativeLayout getRootLayout() {
		return (RelativeLayout)getViewById(R.id.team_teamsdetail);
	}
	
	@Override
	public void editTeaminfoCallback(boolean isNew, Team team) {
		// Only a change reported as new triggers a refetch.
		if (isNew) {
			request();
		}
	}

	@Override
	public void EditTeamMarkCallback(boolean isNew, Team team) {
		if (isNew) {
			request();
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {
		
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity != null) {
			fragmentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uRequest != null) {
						// Responses under other tags are ignored here.
						if (uRequest.tag ==  IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeamdetail.value()) {
							JSONObject jsonObject = JSONParser.decode(uRequest.getResponseString());
							// Each team-detail response overwrites mTeam, even one that carries an
							// error, and a failed parse leaves it null.
							mTeam = JSONParser.teamdetail(jsonObject);
							// In the else-if below, getStatus must be non-null or equals throws.
							if (mTeam == null) {
								String errormessage = uRequest.getErrorMessage();
								setLoadinfoText(errormessage);
							} else if (!mTeam.getStatus().equals(LibJson.JSON_ERROR) || mTeam.getInfo() == null
									|| mTeam.getData_code() != -1) {
								// an error status with info and data code -1 is ignored
								int code = mTeam.getData_code();
					        	// Code 200 binds the data, 401 opens login and any other code
					        	// shows the server's info text. For example, status error with
					        	// info present and code -1 reaches none of these, so the loading
					        	// text stays as it was.
					        	switch (code) {
				 				case 200: 
				 				{
				 					setData(mTeam);
				 				}
				 				break;
				 				case 401: 
				 				{
				 					Bundle args = new Bundle();
				 					args.putBoolean("ifinout_setanimator", true);
				 					args.putBoolean("iflogin_setoutanimator", true);
				 					String classname = LoginFragment.class.getName();
				 					FragmentActivity activity = getActivity();
				 					// getActivity is checked again here; if the fragment is
				 					// detached by now, no login screen is pushed.
				 					if (activity == null) break;
			                		FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			    					LoginFragment fragment = (LoginFragment)Fragment.instantiate(activity, classname, args);
			    					fragment.setBackButtonVisibility(View.VISIBLE);
			    					// Registering this fragment as the login callback means a
			    					// successful login calls loginCallback, which re-runs request.
			    					fragment.setCallback(TeamsdetailFragment.this);
			    					tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
				 				}
				 				break;
				 				default:
				 				{
				 					setLoadinfoText(mTeam.getInfo());
				 				}
	 			                 break;
					        	}
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity != null) {
			fragmentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Unlike onSuccess, this does not check the tag, so any failed request
					// reported to this handler replaces the loading text with its error.
					setLoadinfoText(uRequest.getErrorMessage());
				}
			});
		}
	}

	@Override
	public void loginCallback(boolean login) {
		if (login)request();
	}
	private void getTeamdetail(final String team_id) {
		// The loading text is set on the calling thread before the work moves to the pool, so a
		// refresh shows it again.
		setLoadinfoText(getResources().getString(R.string.lib_string_loading));
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			// Parameters are built and the call made on a cached pool thread. Results arrive
			// through onSuccess or onFailure, which move back to the UI thread themselves.
			net.getCachedThreadPool().execute(new Runnable(){
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						RequestParams params = net.publicParamsForRequest();
		   	        	params.put("team_id", team_id);
						// Passing this fragment as the handler routes the response to onSuccess or
						// onFailure above.
						app.getNetInterfaces().teamdetail(getActivity(),params, TeamsdetailFragment.this);
					}
				}
			});
		}
	}
}
