/*
 * Shows the rules of one match as HTML in a WebView. After the activity is created, the fragment
 * waits 600 ms and then runs request(). request() reads "match_id" from the arguments, runs a
 * network check, shows the loading text and calls matchrule(). matchrule() builds the parameters
 * on the application's cached thread pool and issues the rule request, with this fragment as the
 * handler. onSuccess and onFailure both post their work through runOnUiThread before touching
 * views. A 200 reply with non-empty info is loaded into the WebView, a 401 leads to a login
 * fragment, and any other code shows the server's message.
 */
package com.ixronex.app.tab.team.match;

import android.annotation.SuppressLint;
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.util.DrawableUtil;

/**
 * Acts as both the screen controller and the network result handler for its own rule request.
 */
public class RuleFragment extends  LibFragmentController implements LibNetInterfaceHandler {
    
    /**
     * Created in initView and hidden while loading. It is made visible only when a 200 reply
     * carries non-empty info to render.
     */
    protected WebView wView;
    
    public RuleFragment() {
        super();
    }

    @Override
    public void initToobar(CustomToobar cToobar, Button leftbtn,TextView title, Button rigthbtn, Context context) {
        if (leftbtn != null) {
        	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
        	layoutParams.leftMargin = 0;
        	layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        	leftbtn.setLayoutParams(layoutParams);
        	ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
        	leftbtn.setTextColor(csl);
        	leftbtn.setText(getString(R.string.toobar_buttontitle_back));
        	Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
        	drawable.setBounds(1, 1, 15, 24);
        	leftbtn.setCompoundDrawables(drawable, null, null, null);
        	leftbtn.setCompoundDrawablePadding(0);
        	leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        	leftbtn.setTextSize(16f);
            leftbtn.setVisibility(View.VISIBLE);
        }
        if (title != null) {
        	title.setText("比赛规则");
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
        switch (v.getId()) {
            case R.id.toobar_left_btn:
                getActivity().getSupportFragmentManager().popBackStack();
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
    	View view = inflater.inflate(R.layout.team_rule, null);
        wView = (WebView) view.findViewById(R.id.team_rule_webView);
        wView.getSettings().setJavaScriptEnabled(true); // 设置支持Js
        wView.getSettings().setSupportZoom(false);//设置缩放
        wView.getSettings().setBuiltInZoomControls(false);
        wView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 设置滚动条样式
        wView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 在当前WebView内打开链接
                view.loadUrl(url);
                return true;
            }
        });
        
        // The chrome client ignores progress, so page loading gives no visible progress feedback.
        wView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
            
        });
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Delays the request by 600 ms through the base class's postDelayedInMillis instead of
        // starting it straight away.
        postDelayedInMillis(new Runnable() {
            @Override
            public void run() {
            	request();
            }
        }, 600L);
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
     * Requests nothing when the arguments are missing or "match_id" is empty. In that case the
     * view stays as inflated. The network check's failure callback is empty, so with no network no
     * request is sent and no message is shown.
     */
    private void request() {
    	Bundle bundle = getArguments();
    	if (bundle != null) {
        	final String match_id = bundle.getString("match_id");
        	if (!TextUtils.isEmpty(match_id)) {
        		Checker checker = new Checker(getActivity());
                checker.setPassHandler(new Checker.PassHandler() {
                    @Override
                    public void pass() {
                    	// Hides the WebView and shows the loading text before the request, so an
                    	// older page does not stay visible while the new reply is pending.
                    	wView.setVisibility(View.GONE);
                    	setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
                    	matchrule(match_id);
                    }

                    @Override
                    public void onFailure(Checker.Resource resource) {
                    	
                    }
                }).check(Checker.Resource.NETWORK);
        	}
        }
    }   
      
    /**
     * getApplication() is checked here and again inside the runnable. The parameters are built and
     * the request is issued on the pool thread, not on the caller's thread.
     */
    private void matchrule(final String match_id) {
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
    		        	params.put("match_id", match_id);
    		        	uNetInterfaces.matchrule(getActivity(), params, RuleFragment.this);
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
    	if (activity != null) {
    		activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				LibLoadingViewManager loadingViewManager = getLoadingViewController();
                    if (uRequest != null) {
                    	if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagMatchrule.value()) {
                    		LibJson jMyteamlist = JSONParser.getContent(JSONParser.decode(uRequest.getResponseString()));
                    		// An error status that carries info and a data code of -1 ends
                    		// handling here, leaving the views as they were.
                    		if (jMyteamlist.getStatus().equals(LibJson.JSON_ERROR) && jMyteamlist.getInfo() != null && jMyteamlist.getData_code() == -1) {
                    			return;
                    		}
                    		switch (jMyteamlist.getData_code()) {
        						case 200:
        						{
        	                    	// On 200 the loading view is hidden first. The info field is
        	                    	// then treated as an HTML document and loaded with a null base
        	                    	// URL as UTF-8 text/html.
        	                    	loadingViewManager.setHideInfoview(true);
        							loadingViewManager.hideLoadingView(null);
        							if (!TextUtils.isEmpty(jMyteamlist.getInfo())) {
        								setLoadinfovisibility(View.GONE);
            	                    	wView.setVisibility(View.VISIBLE);
            	                    	wView.loadDataWithBaseURL(null, jMyteamlist.getInfo(), "text/html", "utf-8", null);
        							} else {
        								// Empty info means there are no rules: the WebView stays
        								// hidden and a fixed placeholder is shown as the load info
        								// text. This happens only when the fragment has arguments.
        								wView.setVisibility(View.GONE);
        								Bundle bundle = getArguments();
            		                	if (bundle != null) {
            		                		String join_flag = bundle.getString("join_flag");
                	                		String op_flag = bundle.getString("op_flag");
            		                		
            		                		if (!TextUtils.isEmpty(join_flag) && join_flag.equals("y")&& !TextUtils.isEmpty(op_flag) && op_flag.equals("y")) {
                	                			setLoadinfoText("目前还没有比赛规则");
            		                		} else {
            		                			setLoadinfoText("目前还没有比赛规则");
            		                		}
            		                	}
        							}
        							
        							break;
        						}
        						case 401:
        						{
        							// On 401 the server's info is shown as the prompt and the
        							// loading view hides after 1500 ms. When that hide animation
        							// ends, LoginFragment is added into lib_app_viewcontroller
        							// under its class name and pushed on the back stack with its
        							// back button visible.
        							loadingViewManager.setHideInfoview(true);
                                    loadingViewManager.setPrompttextt(jMyteamlist.getInfo());
                                    loadingViewManager.setHideLoadingInMillis(1500, new LibAnimationDelegate(){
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
	                            			String classname = LoginFragment.class.getName();
	                                        FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
	                                        Fragment newFragment = LoginFragment.instantiate(getActivity(), classname, null);
	                                        ((LoginFragment) newFragment).setBackButtonVisibility(View.VISIBLE);
	                                        tx.add(R.id.lib_app_viewcontroller,newFragment, classname).commit();
                                        }
                                    });
        							break;
        						}
        						
        						default:
        						{
    	                            // For any other code, the server's info stays as the prompt
    	                            // and the loading view is allowed to be hidden.
    	                            loadingViewManager.setHideInfoview(true);
                                    loadingViewManager.setPrompttextt(jMyteamlist.getInfo());
                                    loadingViewManager.canHideLoadingView(true);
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
    	final FragmentActivity activity = getActivity();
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
