/*
 * Shows a team's matches in a paged ListView with a load-more footer, fetching each page on a
 * background thread pool and applying the response on the UI thread. initView builds the list and
 * footer, then posts a delayed runnable that calls request(), which clears the adapter and calls
 * matchdeatil with start 0. Scrolling to the last row, or tapping the footer after a failed load,
 * calls matchdeatil with start equal to the rows already shown. mLoading is true from the start of
 * a load until a response callback; onStop saves it so onResume can reload from scratch. Row taps
 * open a detail screen, and the toolbar's right button opens CreateMatchFragment, whose callback
 * triggers a full reload.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.ixronex.app.configuration.Config_Match;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.net.IxronexNetInterfaces.IxronexNetRequestTag;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.adapter.MatchlistArrayAdapter;
import com.ixronex.app.tab.team.resource.Match;
import com.ixronex.app.tab.team.resource.MatchList;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.DrawableUtil;

/**
 * Implements the network handler so matchlist results come back through onStart, onSuccess and
 * onFailure, and CreateMatchFragment.Callback so a newly created match reloads the list. Every
 * load reads the Team stored under "team" in the arguments; without it, no request is sent.
 */
public class MatchlistFragment extends LibFragmentController implements LibNetInterfaceHandler,CreateMatchFragment.Callback{

	/**
	 * Page size, sent as the "count" parameter. onSuccess also uses it to detect the first page:
	 * after a first load of 20 rows the count is 20 ≤ 20 and the list jumps to the top, while a
	 * second page making 40 rows keeps the scroll position.
	 */
	protected int mMaxpagesize = 20;
	/**
	 * Timestamp passed to net.matchlist with each request; every load path refreshes it just
	 * before calling matchdeatil.
	 */
	private long mCurrentTimeMillis = System.currentTimeMillis();
	private MatchlistArrayAdapter mArrayAdapter;
	private RelativeLayout mFooterView;
	/**
	 * Set when a load is posted or started, cleared in onSuccess and onFailure; onStop copies it
	 * into mResumeLoad.
	 */
	private boolean mLoading = false;
	/**
	 * Set by onStop when a load was pending or running, since that load is cancelled there;
	 * onResume consumes it once.
	 */
	private boolean mResumeLoad = false;
	
	private ListView mListView;
	/**
	 * Loads the next page when scrolling stops with the last row on screen.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			switch (scrollState) {
				case SCROLL_STATE_IDLE: 
					// getCount includes the footer view, so this is true only when the footer
					// itself is visible; with 20 matches the count is 21 and position 20 must
					// show.
					if(mListView.getLastVisiblePosition() == mListView.getCount()-1){ 
						TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
						// The footer text is visible and enabled only when more rows remain and no
						// load is running. Disabling it below stops repeated idle events from
						// sending a second request until onSuccess or onFailure enables it again.
						if(loadmoreinfo.getVisibility() == View.VISIBLE && loadmoreinfo.isEnabled()){
							Bundle bundle = getArguments();
							if(bundle != null){
								Team team = (Team) bundle.getSerializable("team");
								if(team != null){
									String team_id = String.valueOf(team.getId());
									if(!TextUtils.isEmpty(team_id)){
										loadmoreinfo.setText(getString(R.string.lib_string_loading));
										loadmoreinfo.setEnabled(false);
										mCurrentTimeMillis = System.currentTimeMillis();
										// start is the number of rows already loaded, so the next
										// page follows them: with 20 rows loaded this asks for
										// start=20, count=20.
										matchdeatil(team_id, mCurrentTimeMillis, mArrayAdapter.getCount(), mMaxpagesize);
									}
								}
							}
						}
				    }
					mListView.getFirstVisiblePosition(); 
					break;
				default:
					break;
				}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	/**
	 * Opens a detail screen for the tapped match, chosen from its round, status and type.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(ClickUtil.isFastDoubleClick()){return;}// 防止快速点击
			String op_flag = null;
			int team_id = -1;
			Bundle bundle = getArguments();
			if(bundle != null){
				Team team = (Team) bundle.getSerializable("team");
				op_flag = team.getOp_flag();
				team_id = team.getId();
			}
			// Rows open nothing unless the team's op_flag is non-empty.
			if(TextUtils.isEmpty(op_flag) || mArrayAdapter == null){
				return;
			}
			Match match = mArrayAdapter.getItem(position);
			if(match != null){
				Bundle _bundle = new Bundle();
				_bundle.putString("op_flag", op_flag);
				_bundle.putInt("team_id", team_id);
				_bundle.putInt("round", match.getRound());
				String classname = null;
				// Single-round matches pick a screen by status: wait opens the single detail with
				// match_id, doing opens the in-progress PK screen with round_id, and done opens a
				// PK end or general end screen. Multi-round matches always open the multi detail
				// with match_id.
				if(match.getRound() == 1){
					switch(Config_Match.Status.valueOf(match.getStatus())){
						case wait:
							_bundle.putString("match_id", match.getId());
							classname = MatchdeatilSingleFragment.class.getName();
							break;
						case doing:
							_bundle.putInt("round_id", match.getRound_id());
							classname = MatchPKingFragment.class.getName();
							break;
						case done:
							_bundle.putInt("round_id", match.getRound_id());
							boolean isPKMatch = false;
							// If the type string matches no constant, valueOf throws, the
							// exception is caught, isPKMatch stays false, and MatchEndFragment is
							// used.
							try{
								switch(Config_Match.Type.valueOf(match.getType())){
									case global:
										
										break;
									case pk:
										isPKMatch = true;
										break;
									case team:
										
										break;
								}
							}catch(Exception e){}
							if(isPKMatch){
								_bundle.putString("match_id", match.getId());
								classname = MatchPKEndFragment.class.getName();
							}else{
								classname = MatchEndFragment.class.getName();
							}
							break;
					}
				}else{
					_bundle.putString("match_id", match.getId());
					classname = MatchdeatilMultiFragment.class.getName();
				}
				// If no branch set a class name, the tap does nothing.
				if(!TextUtils.isEmpty(classname)){
					// The detail fragment is added on top of this one and put on the back stack,
					// so Back returns to this list with its loaded rows still in place.
					FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction()
							.addToBackStack(classname);
					Fragment fragment=Fragment.instantiate(getActivity(), classname, _bundle);
					tx.add(R.id.lib_app_viewcontroller,fragment,classname).commit();
				}
			}
		}
	};
	
	/**
	 * Sets the back button, the title and the create-match button; whether the right button is
	 * shown is decided later in onSuccess from the response.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if(leftbtn != null){
			RelativeLayout.LayoutParams layoutParams = 
			(RelativeLayout.LayoutParams)leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			
			ColorStateList csl= getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			
			Drawable drawable =DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set
			// first; these give a 14 by 23 pixel icon.
			drawable.setBounds(1, 1, 15, 24); 
	        leftbtn.setCompoundDrawables(drawable, null, null, null);  
	        leftbtn.setCompoundDrawablePadding(0);
			
			leftbtn.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if(title != null){
			title.setText(getResources().getString(R.string.match));
			title.setVisibility(View.VISIBLE); 
		}
		if(rigthbtn != null){
			RelativeLayout.LayoutParams layoutParams = 
			(RelativeLayout.LayoutParams)rigthbtn.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);
			
			ColorStateList csl= getActivity().getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			
			rigthbtn.setText(getString(R.string.create_match));
			rigthbtn.setTextSize(16);
		}
	}

	@Override
	public Boolean isBehindTheToobar() {return false;}

	@Override
	public Integer getBackgroundColor() {return null;}

	/**
	 * The left button pops the back stack. The right button opens CreateMatchFragment with a
	 * shallow copy of this fragment's arguments, so it gets the same team, and registers this
	 * fragment as its callback.
	 */
	@Override
	public void onClickAction(View v) {
		switch(v.getId()){
			case R.id.toobar_left_btn:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case R.id.toobar_right_btn:
				Bundle bundle = getArguments();
				if(bundle != null){
					Bundle newBundle = (Bundle)bundle.clone();
					String classname = CreateMatchFragment.class.getName();
					FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction()
							.addToBackStack(classname);
					CreateMatchFragment fragment = (CreateMatchFragment)Fragment.instantiate(getActivity(), classname, newBundle);
					fragment.setCallback(this);
					tx.add(R.id.lib_app_viewcontroller,fragment,classname).commit();
				}
				break;
		}
	}

	@Override
	public void pushMessage(Message msg) {}

	/**
	 * Builds the list, footer and adapter, then schedules the first load.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_matchlist, null);
		setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
		mListView = (ListView) view.findViewById(R.id.team_matchlist_listview);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setOnScrollListener(onScrollListener);
		mFooterView = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(
				R.layout.list_item_for_footerview_loadmore, null);
		TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
		// The footer starts with no click handler; onClickListener is attached only after a failed
		// load.
		loadmoreinfo.setOnClickListener(null);
		// The footer is added before setAdapter, which older ListView versions require.
		mListView.addFooterView(mFooterView);
		mArrayAdapter = new MatchlistArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);
		
		// Routes the toolbar's right button into onClickAction.
		setOnClickListeners(R.id.toobar_right_btn);
		// The first load starts 600 ms after the view is built. onStop removes this runnable, and
		// onResume starts the load again.
		mLoading = true;
		// mLoading is set before posting, so an onStop during the 600 ms wait still marks a load
		// as owed.
		postDelayedInMillis(runnable, 600);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	/**
	 * Reloads from scratch only if onStop found a load pending; the flag is cleared first so later
	 * resumes don't reload again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(mResumeLoad){
			mResumeLoad = false;
			request();
		}
	}
	
	/**
	 * Cancels both the delayed first load and any in-flight matchlist request by its tag.
	 * mResumeLoad is taken first, so a load cut off here is repeated on the next onResume.
	 */
	@Override
	public void onStop() {
		mResumeLoad = mLoading;
		removeCallbacks(runnable);
		IxroNexApplication _app = IxroNexApplication.getApplication();
		if(_app != null){
			_app.getNetInterfaces().cancelRequestClientwithKey(getActivity(), IxronexNetRequestTag.NetRequestTagMatchlist.value());
		}
		super.onStop();
	}
	
	/**
	 * Detaches the click listener and footer, clears the backgrounds and images of the row views
	 * now on screen so they stop holding those drawables, and empties the adapter.
	 */
	@Override
	public void onDestroyView() {
		if(mListView != null){
			mListView.setOnItemClickListener(null);
				if(mFooterView != null){
					mListView.removeFooterView(mFooterView);
				}
			
			int listchildsize = mListView.getChildCount();
			for(int i=0;i<listchildsize;i++){
				ViewGroup viewGroup = (ViewGroup)mListView.getChildAt(i);
				if(viewGroup != null){
					viewGroup.setBackgroundResource(0);
					
					View icon = viewGroup.findViewById(R.id.adapter_matchlist_icon);
					if(icon != null){
						icon.setBackgroundResource(0);
					}
					
					ImageView imageView = (ImageView)viewGroup.findViewById(R.id.adapter_matchlist_submenu);
					if(imageView != null){
						imageView.setImageResource(0);
					}
				}
			}
			mListView.destroyDrawingCache();
			mArrayAdapter.clear();
		}
		super.onDestroyView();
	}
	
	/**
	 * Kept in a field because the same instance is posted in initView and removed in onStop.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			request();
		}
	};

	/**
	 * Full reload. It disables the footer so scrolling or tapping can't start a parallel load,
	 * then empties the adapter, so the page starts at 0.
	 */
	public void request(){
		Bundle bundle = getArguments();
		if(bundle != null){
			Team team = (Team) bundle.getSerializable("team");
			if(team != null){
				String team_id = String.valueOf(team.getId());
				if(!TextUtils.isEmpty(team_id)){
					TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					loadmoreinfo.setEnabled(false);
					mArrayAdapter.clear();
					mArrayAdapter.notifyDataSetInvalidated();
					mCurrentTimeMillis = System.currentTimeMillis();
					matchdeatil(team_id, mCurrentTimeMillis, mArrayAdapter.getCount(), mMaxpagesize);
				}
			}
		}
	}
	
	/**
	 * Slides in from below on enter and slides out to the bottom on exit.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		if (enter) {
	        animator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
	    } else {
	        animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
	    }
		return animator;
	}

	/**
	 * Runs the same full reload as request(); the success flag is not read, so the list reloads
	 * either way.
	 */
	@Override
	public void createMatchFragmentCallback(boolean success) {
		Bundle bundle = getArguments();
		if(bundle != null){
			Team team = (Team) bundle.getSerializable("team");
			if(team != null){
				String team_id = String.valueOf(team.getId());
				if(!TextUtils.isEmpty(team_id)){
					TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					loadmoreinfo.setEnabled(false);
					mArrayAdapter.clear();
					mArrayAdapter.notifyDataSetInvalidated();
					mCurrentTimeMillis = System.currentTimeMillis();
					matchdeatil(team_id, mCurrentTimeMillis, mArrayAdapter.getCount(), mMaxpagesize);
				}
			}
		}
	}
	
	/**
	 * Does nothing if the adapter isn't built yet. Without a network connection it shows the
	 * no-network text, hides the list and leaves mLoading unchanged. Otherwise it hides the list
	 * while empty, so the loading text shows in its place, and submits a task that adds the common
	 * parameters plus team_id, start and count (for a second page, start=20 and count=20), with
	 * this fragment as the handler.
	 */
	private void matchdeatil(final String team_id,final long currentTimeMillis,final int start,final int count){
		if(mArrayAdapter != null){
			Checker checker = new Checker(getActivity());
			if(checker.isNetworkActivated(getActivity())){
				//如果已经连接上网络
				mLoading = true;
				setLoadinfoText(getResources().getString(R.string.lib_string_loading));
				if(mArrayAdapter.getCount() == 0){
					mListView.setVisibility(View.GONE);
				}else{
					mListView.setVisibility(View.VISIBLE);
				}
				IxroNexApplication app = IxroNexApplication.getApplication();
				if(app != null){
					final IxronexNetInterfaces net = app.getNetInterfaces();
					net.getCachedThreadPool().execute(new Runnable(){
						@Override
						public void run() {
							IxroNexApplication app = IxroNexApplication.getApplication();
							if(app != null){
								IxronexNetInterfaces net = app.getNetInterfaces();
								RequestParams params = net.publicParamsForRequest();
								params.put("team_id", team_id);
								params.put("start", String.valueOf(start));
								params.put("count", String.valueOf(count));
								net.matchlist(getActivity(), currentTimeMillis, params, MatchlistFragment.this);
							}
						}
					});
				}
			}else{
			    //如果没有连接网络
				setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
				mListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only logs, and only for the matchlist tag while the fragment is attached.
	 */
	@Override
	public void onStart(UDHttpRequest uRequest) {
		if(isAdded() && !isDetached() && !isRemoving()){
			if(uRequest.tag == IxronexNetRequestTag.NetRequestTagMatchlist.value()){
				Log.w(TAG, "onStart【球队比赛列表】");
			}
		}
	}

	/**
	 * Checks that the fragment is still attached, then applies the response on the UI thread. An
	 * unparsable body and an unexpected data code are handled alike: with no rows yet, the message
	 * replaces the list; otherwise the footer becomes a tap-to-retry button wired to
	 * onClickListener.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		final FragmentActivity activity = getActivity();
		if(activity != null && isAdded() && !isDetached() && !isRemoving()){
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(uRequest != null){
						if(uRequest.tag == IxronexNetRequestTag.NetRequestTagMatchlist.value()){
							mLoading = false;
							MatchList item = JSONParser.matchlist(JSONParser.decode(uRequest.getResponseString()));
							if(item == null){
								if(mListView != null && mArrayAdapter != null && mArrayAdapter.getCount() == 0){
									mListView.setVisibility(View.GONE);
									setLoadinfoText(uRequest.getErrorMessage());
								}else{
									if(mFooterView != null){
										TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
										loadmoreinfo.setText("加载失败，点击重新加载！");
										loadmoreinfo.setOnClickListener(onClickListener);
										loadmoreinfo.setEnabled(true);
										loadmoreinfo.setVisibility(View.VISIBLE);
									}
								}
							}else{
								int code = item.getData_code();
								switch(code){
									case 200:
										CustomToobar toobar = getToobar();
										Bundle bundle = getArguments();
										//根据“join_flag”和“op_flag”控制创建比赛按钮的显示
										if(bundle != null && toobar != null){
											String join_flag = bundle.getString("join_flag");
											String op_flag = item.getOp_flag();
											if (!TextUtils.isEmpty(join_flag) && join_flag.equals("y") && !TextUtils.isEmpty(op_flag) && op_flag.equals("y")) {
												toobar.getRightButton().setVisibility(View.VISIBLE);
											} else {
												toobar.getRightButton().setVisibility(View.GONE);
											}
										}
										mArrayAdapter.addAll(item.getRows());
										// The footer hides once the loaded rows equal the server's
										// total: with a total of 45, pages of 20, 20 and 5 leave
										// 45 rows, and the footer goes away after the third page.
										if(mFooterView != null && mArrayAdapter.getCount() == item.getTotalcount()){
											TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
											loadmoreinfo.setVisibility(View.GONE);
											loadmoreinfo.setOnClickListener(null);
										}else{
											TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
											loadmoreinfo.setEnabled(true);
											loadmoreinfo.setVisibility(View.VISIBLE);
										}
										// An empty first page shows the no-matches message in
										// place of the list.
										if(mArrayAdapter.size() == 0){
											setLoadinfoText("当前你还没有创建任何比赛!");
											mListView.setVisibility(View.GONE);
										}else{
											setLoadinfovisibility(View.GONE);
											mListView.setVisibility(View.VISIBLE);
											mArrayAdapter.notifyDataSetChanged();
											if (mArrayAdapter.getCount() <= mMaxpagesize) {
												mListView.setSelection(0);
											}
										}
										break;
									// The session is not accepted, so a LoginFragment with a
									// visible back button is added on top; the list stays as it
									// was.
									case 401:
										Bundle args = new Bundle();
										args.putBoolean("ifinout_setanimator", true);
										args.putBoolean("iflogin_setoutanimator", true);
										String classname = LoginFragment.class.getName();
										FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction()
												.addToBackStack(classname);
										LoginFragment fragment = (LoginFragment)Fragment.instantiate(getActivity(), classname,args);
										fragment.setBackButtonVisibility(View.VISIBLE);
										tx.add(R.id.lib_app_viewcontroller,fragment,classname).commit();
										break;
									default:
										if(mListView != null && mArrayAdapter != null && mArrayAdapter.getCount() == 0){
											mListView.setVisibility(View.GONE);
											setLoadinfoText(item.getInfo());
										}else{
											if(mFooterView != null){
												TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
												loadmoreinfo.setText("加载失败，点击重新加载！");
												loadmoreinfo.setOnClickListener(onClickListener);
												loadmoreinfo.setEnabled(true);
												loadmoreinfo.setVisibility(View.VISIBLE);
											}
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

	/**
	 * With no rows yet, the request's error message replaces the list; otherwise the footer
	 * becomes a tap-to-retry button. mLoading is cleared either way.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		final FragmentActivity activity = getActivity();
		if(activity != null && isAdded() && !isDetached() && !isRemoving()){
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					mLoading = false;
					if(mListView != null && mArrayAdapter != null && mArrayAdapter.getCount() == 0){
						mListView.setVisibility(View.GONE);
						setLoadinfoText(uRequest.getErrorMessage());
					}else{
						if(mFooterView != null){
							TextView loadmoreinfo = (TextView)mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
							loadmoreinfo.setText("加载失败，点击重新加载！");
							loadmoreinfo.setOnClickListener(onClickListener);
							loadmoreinfo.setEnabled(true);
							loadmoreinfo.setVisibility(View.VISIBLE);
						}
					}
				}
			});		
		}
	}
	/**
	 * Footer retry handler attached after a failed load. It acts only while the footer is enabled
	 * and disables it at once, so a second tap can't start another request; the retry continues
	 * from the current row count, as a scroll-triggered load does.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(ClickUtil.isFastDoubleClick()){return;}// 防止快速点击
			if(v.isEnabled()){
				Bundle bundle = getArguments();
				if(bundle != null){
					Team team = (Team) bundle.getSerializable("team");
					if(team != null){
						String team_id = String.valueOf(team.getId());
						if(!TextUtils.isEmpty(team_id)){
							((TextView)v).setText(getString(R.string.lib_string_loading));
							v.setEnabled(false);
							mCurrentTimeMillis = System.currentTimeMillis();
							matchdeatil(team_id, mCurrentTimeMillis, mArrayAdapter.getCount(), mMaxpagesize);
						}
					}
				}
			}
		}
	};
}
