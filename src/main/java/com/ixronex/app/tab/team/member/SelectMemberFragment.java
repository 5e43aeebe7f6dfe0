/*
 * Lets the user pick members of a team and returns the pick through a caller-supplied Callback. On
 * each resume the fragment reads the int "team_id" from the arguments and checks the network.
 * After 600 ms, teammemberlist() asks for up to mMaxpagesize members starting at offset 0, on the
 * application's cached thread pool. onSuccess refills SelectMemberAdapter on the UI thread. The
 * adapter's delegate reports the current selection, which the fragment stores; it shows the
 * confirm button only when the selection is non-empty and passes updataEnabled whether the count
 * equals mMaxselectnum. Confirm hands the stored selection to the callback and then pops the back
 * stack.
 */
package com.ixronex.app.tab.team.member;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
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
import com.ixronex.app.tab.team.adapter.SelectMemberAdapter;
import com.ixronex.app.tab.team.resource.Teammember;
import com.ixronex.app.tab.team.resource.TeammemberList;
import com.ixronex.app.util.DrawableUtil;

import java.lang.ref.SoftReference;

public class SelectMemberFragment extends  LibFragmentController implements LibNetInterfaceHandler {
    
    /**
     * Receives the selection exactly as the adapter last reported it: Teammember soft references
     * keyed by int. It is null if the adapter never reported a selection before confirm.
     */
    public interface Callback{
        public void selectMemberCallback(SparseArray<SoftReference<Teammember>> selectedPositions);
    }
    
	private SelectMemberAdapter mSelectMemberAdapter;
	private ListView mListView;
	private Callback mCallback = null;
	/**
	 * Sent as the "count" parameter, so one request asks for up to 1000 members.
	 */
	protected int mMaxpagesize = 1000;
	/**
	 * Captured in initToobar so the adapter delegate can show or hide the confirm button.
	 */
	private Button mRigthbtn;
	/**
	 * Overwritten in initView from the "maxselectnum" argument, defaulting to 1. The delegate
	 * compares the selection size against it.
	 */
	private int mMaxselectnum = 1;
	/**
	 * Holds the adapter's latest selection until confirm passes it to the callback.
	 */
	private SparseArray<SoftReference<Teammember>> mSelectedPositions = null;
	
	public SelectMemberFragment() {
        super();
    }
    
    public Callback getCallback() {
        return mCallback;
    }

    /**
     * The caller must set this before the user confirms, otherwise the selection is not delivered
     * anywhere.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn,TextView title, Button rigthbtn, Context context) {
        if (leftbtn != null) {
        	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
        	layoutParams.leftMargin = 0;
        	layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        	leftbtn.setLayoutParams(layoutParams);
        	ColorStateList csl = context.getResources().getColorStateList(R.color.toobar_button_colorstatelist);
        	leftbtn.setTextColor(csl);
        	leftbtn.setText(context.getString(R.string.toobar_buttontitle_back));
        	Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
        	drawable.setBounds(1, 1, 15, 24);
        	leftbtn.setCompoundDrawables(drawable, null, null, null);
        	leftbtn.setCompoundDrawablePadding(0);
        	leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        	leftbtn.setTextSize(16f);
            leftbtn.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            title.setText(context.getResources().getString(R.string.select_member));
            title.setVisibility(View.VISIBLE);
        }
        if (rigthbtn != null) {
        	mRigthbtn = rigthbtn;
     		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn.getLayoutParams();
     		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    		layoutParams.rightMargin = 0;
            rigthbtn.setLayoutParams(layoutParams);
            
        	ColorStateList csl = getActivity().getResources().getColorStateList(R.color.toobar_button_colorstatelist);
        	rigthbtn.setTextColor(csl);
        	rigthbtn.setText(getString(R.string.lib_string_confirm));
        	rigthbtn.setTextSize(16f);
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
        	getActivity().getSupportFragmentManager().popBackStack();
        	break;
        case R.id.toobar_right_btn:
        {
            // The callback runs before any popping, so it sees the selection while this fragment
            // is still on the stack.
            Callback back = getCallback();
            if (back != null){
                back.selectMemberCallback(mSelectedPositions);
            }
            
            Bundle bundle = getArguments();
            if (bundle != null) {
            	// A non-empty "FLAG_Fragment_CLEAR_TOP" argument names a back stack entry.
            	// POP_BACK_STACK_INCLUSIVE removes every entry above it and that entry too;
            	// without the argument only the top entry is popped.
            	if (!TextUtils.isEmpty(bundle.getString("FLAG_Fragment_CLEAR_TOP"))) {
            		getActivity().getSupportFragmentManager().popBackStack(bundle.getString("FLAG_Fragment_CLEAR_TOP"), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            	} else {
            		getActivity().getSupportFragmentManager().popBackStack();
            	}
            } else {
            	getActivity().getSupportFragmentManager().popBackStack();
            }
            
            break;
        }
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
    	
    	// The selection limit is read before the adapter is created, so the delegate compares
    	// against the argument's value. The adapter starts with null data and is filled in
    	// onSuccess.
    	Bundle bundle = getArguments();
    	if (bundle != null) {
    		mMaxselectnum = bundle.getInt("maxselectnum", 1);
    	}
        final View view = inflater.inflate(R.layout.team_selectmember, null);
        mListView = (ListView) view.findViewById(R.id.team_selectmember_listview);
        mSelectMemberAdapter = new SelectMemberAdapter(getActivity(), null);
        mSelectMemberAdapter.setDelegate(new SelectMemberAdapter.Delegate(){

			@Override
			public void selectMemberAdapterDelegate(SparseArray<SoftReference<Teammember>> selectedPositions) {
			    // For example, with mMaxselectnum 3: two selected members show confirm and call
			    // updataEnabled(false), while three call updataEnabled(true). A null or empty
			    // selection hides confirm.
			    mSelectedPositions = selectedPositions;
      		  	if (selectedPositions != null && selectedPositions.size() > 0) {
      		  		mRigthbtn.setVisibility(View.VISIBLE);
      		  	} else {
      		  		mRigthbtn.setVisibility(View.GONE);
      		  	}
          		
          		if (selectedPositions != null && selectedPositions.size() == mMaxselectnum) {
          			mSelectMemberAdapter.updataEnabled(true);
          		} else {
          			mSelectMemberAdapter.updataEnabled(false);
          		}
			}
        });
        mListView.setAdapter(mSelectMemberAdapter);
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onResume() {
    	// The list is reloaded on every resume, not once. A missing "team_id" becomes "-1", which
    	// is rejected with the load-failed text. With no network the list is hidden and nothing is
    	// retried until the next resume.
    	super.onResume();
    	Bundle bundle = getArguments();
    	if (bundle != null) {
        	final String team_id = String.valueOf(bundle.getInt("team_id", -1));
        	
        	if (!TextUtils.isEmpty(team_id) && !team_id.equals("-1")) {
    			Checker checker = new Checker(getActivity());
    			if (checker.isNetworkActivated(getActivity())) {
    				mListView.setVisibility(View.GONE);
			    	setLoadinfoText(getResources().getString(R.string.lib_string_loading));
			    	// The loading text is shown at once, and the request itself starts 600 ms
			    	// later.
			    	postDelayedInMillis(new Runnable() {
						@Override
						public void run() {
							teammemberlist(team_id);
						}
					}, 600L);
    			} else {
    				setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
    				mListView.setVisibility(View.GONE);
    			}
        	} else {
        		setLoadinfoText(getActivity().getResources().getString(R.string.lib_string_loadingFailed));
        		mListView.setVisibility(View.GONE);
        	}
        }
    }
  
    
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator;
        if (enter) {
            animator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
        }else {
            animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
        }
        return animator;
    }
      
    /**
     * Does nothing before initView has created the adapter. Members are requested as one page,
     * with "start" 0 and "count" mMaxpagesize.
     */
    private void teammemberlist(final String team_id) {
    	if (mSelectMemberAdapter != null) {
        	
        	IxroNexApplication ixroNexApplication = IxroNexApplication.getApplication();
            if (ixroNexApplication != null) {
            	IxronexNetInterfaces uNetInterfaces = ixroNexApplication.getNetInterfaces();
            	uNetInterfaces.getCachedThreadPool().execute(new Runnable() {
        			@Override
        			public void run() {
        				IxroNexApplication ixroNexApplication = IxroNexApplication.getApplication();
        		        if (ixroNexApplication != null) {
        		        	IxronexNetInterfaces uNetInterfaces = ixroNexApplication.getNetInterfaces();
        		        	RequestParams params = uNetInterfaces.publicParamsForRequest();
        		        	params.put("team_id", team_id);
        		        	params.put("start", String.valueOf(0));
        		        	params.put("count", String.valueOf(mMaxpagesize));
        		        	uNetInterfaces.teammemberlist(getActivity(), params, SelectMemberFragment.this);
        		        }
        			}
        		}); 
            }
        }
    }	
    
    @Override
    public void onStart(UDHttpRequest uRequest) {
        
    }

    @Override
    public void onSuccess(final UDHttpRequest uRequest) {
    	FragmentActivity activity = getActivity();
    	if (activity != null) {
    		activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
                    if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeammemberlist.value()) {
                    	TeammemberList teammemberList = JSONParser.teammemberlist(JSONParser.decode(uRequest.getResponseString()));
                    	if (teammemberList == null) {
                    		setLoadinfoText(uRequest.getErrorMessage());
                        	return;
                    	}
                    	
                    	// An error status that carries info and a data code of -1 ends handling
                    	// without changing the views.
                    	if (teammemberList.getStatus().equals(LibJson.JSON_ERROR) && teammemberList.getInfo() != null && teammemberList.getData_code() == -1) {
                    		return;
                    	}

	                    switch (teammemberList.getData_code()) {
		                    case 200:
		                    {
		                        // On 200 the adapter's contents are replaced, not appended. An
		                        // empty result hides the list and shows the no-players text;
		                        // otherwise the list is shown and refreshed.
		                        mSelectMemberAdapter.clear();
		                        mSelectMemberAdapter.addAll(teammemberList.getRows());
		                        if (mSelectMemberAdapter.size() == 0) {
		                        	setLoadinfoText(getResources().getString(R.string.there_are_currently_no_players));
		                        	mListView.setVisibility(View.GONE);
		                        } else {
		                        	setLoadinfovisibility(View.GONE);
		                        	mListView.setVisibility(View.VISIBLE);
		                        	mSelectMemberAdapter.notifyDataSetChanged();
		                        }
		                        break;
		                    }
		                    case 401:
		                    {
		                    	// On 401 LoginFragment is pushed at once, with no delay. It
		                    	// receives two animator flags set to true, is added to
		                    	// lib_app_viewcontroller under its class name, and has its back
		                    	// button visible.
		                    	Bundle bundle = new Bundle();
		    					bundle.putBoolean("ifinout_setanimator", true);
		    					bundle.putBoolean("iflogin_setoutanimator", true);
		    					
		                    	String classname = LoginFragment.class.getName();
		                        FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
		                        Fragment newFragment = LoginFragment.instantiate(getActivity(), classname, bundle);
		                        ((LoginFragment) newFragment).setBackButtonVisibility(View.VISIBLE);
		                        tx.add(R.id.lib_app_viewcontroller,newFragment, classname).commit();
		                        
		                        break;
		                    }
		                    default:
		                    {
	                        	// For any other code the list is hidden and the server's info
	                        	// becomes the load info text.
	                        	mListView.setVisibility(View.GONE);
	                        	setLoadinfoText(teammemberList.getInfo());
		                        break;
		                    }
	                    }
                    }
    			}
    		});
    	}
    }
    

    @Override
    public void onFailure(final UDHttpRequest uRequest) {
    	FragmentActivity activity = getActivity();
    	if (activity != null) {
    		activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				setLoadinfoText(uRequest.getErrorMessage());
    			}
    		});
    	}
    }
}
