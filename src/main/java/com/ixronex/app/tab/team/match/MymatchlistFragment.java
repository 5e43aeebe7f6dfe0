/*
 * Shows a paged list of matches from the server and opens a detail screen for a tapped row.
 * initView builds the list with a load-more footer and schedules the first request about 600 ms
 * later. mymatchlist sends each page request from a thread pool, asking for rows from the number
 * already loaded, and the network layer answers through onStart, onSuccess and onFailure. Those
 * callbacks return to the UI thread to append rows, show an empty or error message, or turn the
 * footer into a retry button. The footer text view holds the load state: enabled means another
 * page may be requested, disabled means a request is running, and gone means every row is loaded.
 * onStop cancels a running request and onResume sends it again.
 */
package com.ixronex.app.tab.team.match;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.app.lib.resource.LibJson;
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
import com.ixronex.app.util.DrawableUtil;

/**
 * Passes itself to the network layer as the handler, so replies to each page request come back
 * through the three callbacks at the end of the class.
 */
public class MymatchlistFragment extends LibFragmentController implements LibNetInterfaceHandler{
	
	private ListView mListView;
	
	/**
	 * Inflated in initView and added as the list footer; its loadmore text view is read and
	 * changed by every load path to track paging state.
	 */
	private RelativeLayout mFooterView;
	
	private MatchlistArrayAdapter mArrayAdapter;
	
	/**
	 * Sent as the count parameter of each page request; onSuccess also treats a row total at or
	 * below this as the first page.
	 */
	protected int mMaxpagesize = 20;

	/**
	 * Set to the current time just before each request and passed with it to the network call.
	 */
	private long mCurrentTimeMillis = System.currentTimeMillis();

	/**
	 * Set in onStop when a load was cut off and cleared in onResume, which then sends the request
	 * again.
	 */
	private boolean mRequestCancelled = false;
	
	private OnScrollListener onScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_FLING:
				break;

			case OnScrollListener.SCROLL_STATE_IDLE:
				// ListView.getCount includes the footer row, so this test passes when the footer
				// itself has scrolled into view.
				if(mListView.getLastVisiblePosition()==(mListView.getCount()-1)){ //判断滚动到底部
					TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					
					// The footer is visible and enabled only when more rows remain and no request
					// is running; disabling it before the call stops later idle events from
					// sending a second request for the same page.
					if( loadmoreinfo.getVisibility() == View.VISIBLE && loadmoreinfo.isEnabled() ){
	
						loadmoreinfo.setText( getString(R.string.lib_string_loading) );
						loadmoreinfo.setEnabled(false);
						mCurrentTimeMillis = System.currentTimeMillis();
						// The start offset is the number of rows already loaded: with 20 rows
						// shown this asks for rows 20 to 39.
						mymatchlist(mCurrentTimeMillis,mArrayAdapter.getCount(),mMaxpagesize);
					}
					
				}
				//当前ListView第一个View
				mListView.getFirstVisiblePosition();

				break;

			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	
	/**
	 * Attached to the footer only after a failed load, so a tap on it acts as a retry of the same
	 * page.
	 */
	private OnClickListener onClickListener = new OnClickListener(){
		
		@Override
		public void onClick(View v) {
			if( ClickUtil.isFastDoubleClick() ){
				return;
			}
			
			// A disabled view means a request is already running, so the tap is ignored rather
			// than sending a duplicate.
			if( v.isEnabled() ){
				
				((TextView)v).setText( getString(R.string.lib_string_loading) );
				v.setEnabled(false);
				mCurrentTimeMillis = System.currentTimeMillis();
				
				mymatchlist(mCurrentTimeMillis,mArrayAdapter.getCount(),mMaxpagesize);
			}
		}
	};
	
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if( ClickUtil.isFastDoubleClick() ){
				return;
			}
			
			if( mArrayAdapter != null ){
				Match item = (Match) mArrayAdapter.getItem(position);
				if(item != null){
					Bundle ktBundle = new Bundle();
					
					ktBundle.putInt("team_id", Integer.valueOf(item.getTeam_id()) );
					ktBundle.putInt("round", item.getRound() );
					
					
					String tag = null;

					// First-round matches open a screen chosen by status; every other round opens
					// the multi-round detail screen with the match id.
					if(item.getRound() == 1){
						
						switch (Config_Match.Status.valueOf(item.getStatus() ) ) {
						case wait:
							ktBundle.putString("match_id", item.getId());
							tag = MatchdeatilSingleFragment.class.getName();
							break;
						case doing:
							ktBundle.putInt("round_id", item.getRound_id());
							tag = MatchPKingFragment.class.getName();
							break;
						case done:{
							ktBundle.putInt("round_id", item.getRound_id());
							
							boolean ifpkmatch = false;
							// The type lookup sits in a try block, so a type with no matching
							// constant leaves ifpkmatch false and opens the regular end screen.
							try{
								switch (Config_Match.Type.valueOf(item.getType())) {
								case global:
									ifpkmatch = false;
									break;
								case pk:
									ifpkmatch = true;
									break;
								case team:
									ifpkmatch = false;
									break;
								default:
									break;
								}
							}catch(Exception e){}
							
							if(ifpkmatch){
								ktBundle.putString("match_id", item.getId());
								tag = MatchPKEndFragment.class.getName();
							}
							else{
								tag = MatchEndFragment.class.getName();
							}
						}
							break;
						default:
							break;
						}
						
						
					}
					else{
						ktBundle.putString("match_id", item.getId());
						tag = MatchdeatilMultiFragment.class.getName();
					}
					
					
					
					// tag stays null when the status matched none of the cases, and then no screen
					// is opened.
					if( !TextUtils.isEmpty(tag) ){

						// add keeps this list in place under the new fragment, and the back-stack
						// entry named after the class lets a back press return to the list.
						FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(tag);
						Fragment framentView = Fragment.instantiate(getActivity(), tag, ktBundle);
						ft.add(R.id.lib_app_viewcontroller, framentView,tag).commit();
					}
					
				}
			}
		}
	};

	
	
	public View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.team_matchlist, null);
		
		
		//设置加载数据过程中loadinfotextview 显示内容
		setLoadinfoText( getActivity().getString(R.string.lib_string_loading) );
		
		mListView = (ListView)view.findViewById(R.id.team_matchlist_listview);
		mListView.setOnItemClickListener(onItemClickListener);
		
		mListView.setOnScrollListener(onScrollListener);
		
		mFooterView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_for_footerview_loadmore, null);

		TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
		// The footer starts with no click listener; pages load through scrolling until a failure
		// installs the retry listener.
		loadmoreinfo.setOnClickListener(null);
		
		mListView.addFooterView(mFooterView);
		
		mArrayAdapter = new MatchlistArrayAdapter(getActivity(), null);
		mListView.setAdapter(mArrayAdapter);
		
		// The first load runs 600 ms after the view is built. The footer is disabled until then, so
		// an onStop that removes this runnable leaves onResume to start the load.
		loadmoreinfo.setEnabled(false);
		postDelayedInMillis(runnable, 600);
		return view;
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		if( mRequestCancelled && mArrayAdapter != null ){
			mRequestCancelled = false;
			mCurrentTimeMillis = System.currentTimeMillis();
			mymatchlist(mCurrentTimeMillis,mArrayAdapter.getCount(),mMaxpagesize);
		}
	}

	@Override
	public void onStop() {
		// Removing the delayed runnable keeps the first load from firing while the fragment is
		// stopped.
		removeCallbacks(runnable);
		
		
		IxroNexApplication ugapp = IxroNexApplication.getApplication();
		if (ugapp != null) {
			IxronexNetInterfaces netinter = ugapp.getNetInterfaces();
			// Cancels whatever list request is still running, looked up by the list request tag.
			netinter.cancelRequestClientwithKey(getActivity(), IxronexNetRequestTag.NetRequestTagMymatchlist.value());
			if( mFooterView != null ){
				TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
				// A disabled but visible footer means a request was running or still waiting to
				// start, so onResume must send it again; if the application object is null this
				// flag stays unchanged.
				mRequestCancelled = !loadmoreinfo.isEnabled() && loadmoreinfo.getVisibility() == View.VISIBLE;
			}
		}
		
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Detaches the listeners and footer, clears background and image resources on each visible
		// row, and empties the adapter, so a later load starts again from offset 0.
		if( mListView != null ){
			
			mListView.setOnItemClickListener(null);
			
			if( mFooterView != null ){
				mListView.removeFooterView(mFooterView);
			}
			
			int listchildsize = mListView.getChildCount();
			for (int i = 0; i < listchildsize; i++) {
				ViewGroup viewGroup =(ViewGroup) mListView.getChildAt(i);
				if( viewGroup != null ){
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


	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			request();
		}
	};

	
	
	/**
	 * Full reload from the first page, run by the delayed runnable that initView posts.
	 */
	public void request(){
		TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
		loadmoreinfo.setEnabled(false);

		// Clearing first makes getCount return 0, so the request below asks for rows starting at
		// 0.
		mArrayAdapter.clear();
		mArrayAdapter.notifyDataSetInvalidated();
		mCurrentTimeMillis = System.currentTimeMillis();
		mymatchlist(mCurrentTimeMillis,mArrayAdapter.getCount(),mMaxpagesize);
	}

	
	
	
	
	public Integer getBackgroundColor() {
		return null;
	}
	
	
	public Boolean isBehindTheToobar() {
		return false;
	}

	
	
	@Override
	public void pushMessage(Message msg) {
	}



	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			// The toolbar's left button closes this screen by popping the back stack.
			getActivity().getSupportFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}



	@Override
	public void initToobar(CustomToobar cToobar,Button leftbtn/*back*/,TextView titletextview,Button rigthbtn,Context context) {
		if( leftbtn != null ){
			//设置返回按钮距离屏幕左侧的距离
			RelativeLayout.LayoutParams backButtonLayoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();	
			// Removes the left margin and sizes the button to its content, so the icon and label
			// sit against the left edge.
			backButtonLayoutParams.leftMargin = 0;
			backButtonLayoutParams.width = LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(backButtonLayoutParams);
			
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText( getString(R.string.toobar_buttontitle_back) );
			Drawable drawable= DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables draws the drawable with the bounds it is given, so the bounds
			// must be set here, in pixels.
			drawable.setBounds(1, 1, 15, 24);//图片绘制区域：左、上、右、下
			leftbtn.setCompoundDrawables(drawable, null, null, null);//只放左边
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			
			leftbtn.setTextSize(16.0f);
			leftbtn.setVisibility(View.VISIBLE);
		}
		
		if( titletextview != null ){
			titletextview.setText( getResources().getString(R.string.match) );
			titletextview.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator objectAnimator;
		if( enter ){
			// Slides up from the bottom when entering and slides back down when leaving.
			objectAnimator = Config_FragmentAnimator.getSlideInUpAnimator(this,getFrame());
		}
		else{
			objectAnimator = Config_FragmentAnimator.getSlideOutBottomAnimator(this,getFrame());
		}
		
		return objectAnimator;
	}
	
	
	
	
	
	
	
	/**
	 * Does nothing when the adapter is null; otherwise it checks the network before sending
	 * anything, and shows a no-network message in its place when none is available.
	 */
	private void mymatchlist(final long currentTimeMillis,
			final int start,final int count) {
		if ( mArrayAdapter != null ) {
			Checker mCheck = new Checker(getActivity());

			if (mCheck.isNetworkActivated(getActivity())) {

				setLoadinfoText( getResources().getString(R.string.lib_string_loading) );
				// With no rows yet, the list is hidden so the loading text fills the screen; once
				// rows exist the list stays up and only the footer shows loading.
				if (mArrayAdapter.getCount() == 0) {
					mListView.setVisibility(View.GONE);
				}else{
					mListView.setVisibility(View.VISIBLE);
				}
				IxroNexApplication ugapp = IxroNexApplication.getApplication();
				if (ugapp != null) {
					IxronexNetInterfaces netinter = ugapp.getNetInterfaces();
					// The parameters are built and the call is made on a pool thread; the result
					// arrives later through onSuccess or onFailure, not as a return value here.
					netinter.getCachedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							IxroNexApplication ugapp = IxroNexApplication.getApplication();
							if (ugapp != null) {
								IxronexNetInterfaces netinter = ugapp.getNetInterfaces();
								RequestParams params = netinter.publicParamsForRequest();
								params.put("start", String.valueOf(start));
								params.put("count", String.valueOf(count));
								netinter.mymatchlist(getActivity(),currentTimeMillis, params, MymatchlistFragment.this);
							}
						}
					});

				}

			} else {
				// Without a network the list is hidden and the message shown even when rows are
				// already loaded.
				setLoadinfoText( getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated) );
				mListView.setVisibility(View.GONE);
			}

		}
	}
	
	
	
	
	
	@Override
	public void onStart(final UDHttpRequest uRequest) {
		// Only logs, and only while the fragment is attached and the request carries the list tag.
		if (isAdded() && !isDetached() && !isRemoving() && uRequest.tag == IxronexNetRequestTag.NetRequestTagMymatchlist.value()) {
			Log.w(TAG, "onStart【我的比赛列表】");
		}
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity  activity = getActivity();
		if ( activity != null) {
			// Every change below touches views, so the handling is posted to the UI thread and
			// skipped when the fragment has no activity.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uRequest.tag == IxronexNetRequestTag.NetRequestTagMymatchlist.value()) {
						
						// 解析对象
						MatchList item = JSONParser.matchlist(JSONParser.decode(uRequest.getResponseString()));
						// A reply that does not parse is handled like a failure: an empty list
						// becomes a full-screen error text, while a list with rows turns the
						// footer into a retry button.
						if(item == null){
							
							if( mListView != null && mArrayAdapter != null && mArrayAdapter.getCount() == 0 ){
								mListView.setVisibility(View.GONE);
								setLoadinfoText(uRequest.getErrorMessage());
							}
							else if( mFooterView != null ){
								TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo.setText("加载失败，点击重新加载！");
								loadmoreinfo.setOnClickListener(onClickListener);
								loadmoreinfo.setEnabled(true);
								loadmoreinfo.setVisibility(View.VISIBLE);
							}
						}
						else{

							// A server error with info text and data_code -1 gets the same two-way
							// handling, showing the server's info text.
							if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {
								if( mListView != null && mArrayAdapter != null && mArrayAdapter.getCount() == 0 ){
									mListView.setVisibility(View.GONE);
									setLoadinfoText(item.getInfo());
								}
								else if( mFooterView != null ){
									TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
									loadmoreinfo.setText("加载失败，点击重新加载！");
									loadmoreinfo.setOnClickListener(onClickListener);
									loadmoreinfo.setEnabled(true);
									loadmoreinfo.setVisibility(View.VISIBLE);
								}
								
							}else{
								
								int data_code = item.getData_code();
								
								switch (data_code) {
								// data_code 401 places the login screen on top through the back
								// stack, with a visible back button so the user can return here.
								case 401:{
									Bundle bundleForLogin = new Bundle();
									bundleForLogin.putBoolean("ifinout_setanimator", true);
									bundleForLogin.putBoolean("iflogin_setoutanimator", true);
									
									String clsstag = LoginFragment.class.getName();
									FragmentTransaction loginft = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(clsstag);
									
									LoginFragment loginfragment = (LoginFragment) Fragment.instantiate(getActivity(), clsstag,bundleForLogin);
									loginfragment.setBackButtonVisibility( View.VISIBLE );
									loginft.add(R.id.lib_app_viewcontroller,loginfragment,clsstag).commit();
								}
									break;
									
								
								case 200:
									CustomToobar cToobar = getToobar();
									
									Bundle mBundle = MymatchlistFragment.this.getArguments();
									// The toolbar's right button is shown only when both join_flag
									// and op_flag in the arguments equal "y"; otherwise it is
									// hidden.
									if( mBundle != null && cToobar != null ){
										String join_flag = mBundle.getString("join_flag");//y  n
										String op_flag = mBundle.getString("op_flag");//y  n

										if( !TextUtils.isEmpty(join_flag) && join_flag.equals("y")
												&&
											!TextUtils.isEmpty(op_flag) && op_flag.equals("y")		
												){
											cToobar.getRightButton().setVisibility( View.VISIBLE );	
										}
										else{
											cToobar.getRightButton().setVisibility( View.GONE );	
										}				
										
									}
									
									
									mArrayAdapter.addAll( item.getRows() );

									// If the new total matches the server's totalcount, the footer
									// is hidden and loses its listener; for example, with
									// totalcount 45, pages of 20, 40 and then 45 rows hide it
									// after the third reply.
									if( mFooterView != null && mArrayAdapter.getCount() == item.getTotalcount() ){//get all
										TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
										loadmoreinfo.setVisibility(View.GONE);
										loadmoreinfo.setOnClickListener(null);
									}
									else{
										TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
										loadmoreinfo.setEnabled(true);
										loadmoreinfo.setVisibility(View.VISIBLE);
									}
									
									// A success with zero rows shows the no-matches text instead
									// of the list.
									if( mArrayAdapter.size() == 0){
										setLoadinfoText("当前你还没有创建任何比赛!");
										mListView.setVisibility(View.GONE);
									}
									else{
										setLoadinfovisibility(View.GONE);										
										mListView.setVisibility(View.VISIBLE);
										mArrayAdapter.notifyDataSetChanged();
										
										// Only the first page scrolls back to the top; later pages
										// keep the user's place in the list.
										if(mArrayAdapter.getCount() <= mMaxpagesize ){
											mListView.setSelection  (0);
										}
										
									}
									
									break;

								// Any other data_code is treated like an error, showing the
								// server's info text or the retry footer.
								default:
									if( mListView != null && mArrayAdapter != null && mArrayAdapter.getCount() == 0 ){
										mListView.setVisibility(View.GONE);
										setLoadinfoText(item.getInfo());
									}
									else if( mFooterView != null ){
										TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
										loadmoreinfo.setText("加载失败，点击重新加载！");
										loadmoreinfo.setOnClickListener(onClickListener);
										loadmoreinfo.setEnabled(true);
										loadmoreinfo.setVisibility(View.VISIBLE);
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
		FragmentActivity  activity = getActivity();
		if ( activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					if( mListView != null && mArrayAdapter != null && mArrayAdapter.getCount() == 0 ){
						mListView.setVisibility(View.GONE);
						setLoadinfoText(uRequest.getErrorMessage());
					}
					else if( mFooterView != null ){
						TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
						loadmoreinfo.setText("加载失败，点击重新加载！");
						loadmoreinfo.setOnClickListener(onClickListener);
						loadmoreinfo.setEnabled(true);
						loadmoreinfo.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	

}
