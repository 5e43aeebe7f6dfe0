/*
 * Shows one team post (avatar, title, text, photo grid and like count) as the header of a paged
 * list of its comments, with a footer that loads more or retries. Comment pages are fetched on a
 * worker thread by postcommentlist, and the results come back through the LibNetInterfaceHandler
 * callbacks. Those callbacks discard any response whose token differs from mCurrentTimeMillis, so
 * only the newest request updates the list. Liking, commenting and deleting go through
 * IxronexService, and their results come back as EventBus events. The fragment is registered for
 * those events from onCreate to onDestroy, and each handler reposts its work to _mHandler before
 * touching views. The header popup starts a like or a comment, and the ListViewFragment sheet
 * returns a reply or delete choice through fragmentlistViewDelete.
 */
package com.ixronex.app.tab.team.style;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.IxronexTabFragmentActivity;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.photos.ImagePagerActivity;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.team.adapter.CommentlistArrayAdapter;
import com.ixronex.app.tab.team.adapter.NoScrollGridAdapter;
import com.ixronex.app.tab.team.events.CommentpostEvents;
import com.ixronex.app.tab.team.events.DeletecommentEvents;
import com.ixronex.app.tab.team.events.UpcountpostEvents;
import com.ixronex.app.tab.team.resource.Comment;
import com.ixronex.app.tab.team.resource.Commentpost;
import com.ixronex.app.tab.team.resource.Photo;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.Teampost;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.util.Utils;
import com.ixronex.app.widget.ActionItem;
import com.ixronex.app.widget.NoScrollGridView;
import com.ixronex.app.widget.TitlePopup;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.SelectMemberNumBaseAdapter;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

/**
 * TitlePopup calls onItemClick, the network layer calls onStart, onSuccess and onFailure, and
 * ListViewFragment calls fragmentlistViewDelete.
 */
public class CommentlistFragment extends LibFragmentController implements TitlePopup.OnItemOnClickListener,LibNetInterfaceHandler,ListViewFragment.Delegate{
	private ListView mListView;
	private CommentlistArrayAdapter mCommentlistArrayAdapter;
	private RelativeLayout mFooterView;
	private RelativeLayout mHeaderview;
	private TitlePopup titlePopup;
	//无头菜单
			private ArrayList<String> mHDMemu=new ArrayList<String>();
	/**
	 * Shared by every instance and used for the header avatar. The team logo is shown while
	 * loading, for an empty URI and on failure, and the image is cached in memory and on disk.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.teamlogo) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.teamlogo)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.teamlogo)  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	/**
	 * Read from the "teampost" argument in initView and again in request(). The like, comment,
	 * delete and paging paths read its id and is_up from here.
	 */
	private Teampost mTeampost;
	/**
	 * Opens the like/comment popup under the header comment icon. Its first item is relabelled
	 * from the current like state each time it opens.
	 */
	private View.OnClickListener titlePopupOnclick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {  
			// Ignores a rapid second tap so the popup is not shown twice.
			if(ClickUtil.isFastDoubleClick()){
				return;
			}
			if(mTeampost!=null&&!TextUtils.isEmpty(mTeampost.getIs_up())){
				// The state is lowercased, so "N" or "n" shows "点赞" (like), and any other
				// non-empty value shows "取消赞" (unlike).
				if(mTeampost.getIs_up().toLowerCase().equals("n")){
					titlePopup.setPopupraisetitle("点赞");
				}else{
					titlePopup.setPopupraisetitle("取消赞");
				}
				titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
				titlePopup.show(v);
			}
		}
	};
	
	/**
	 * Given to the comment adapter as the click handler for a comment row. The tapped view's tag
	 * must hold the Comment it belongs to.
	 */
	private View.OnClickListener huifu_ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {  
				// A zero delay runs the body on _mHandler after the current click dispatch has
				// finished.
				_mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						final Comment comment=(Comment) v.getTag();
					if(comment!=null){
						//判断这个评论是不是自己的 自己的有两个菜单 删除和回复
						if(!TextUtils.isEmpty(comment.getDelete_enable()) && comment.getDelete_enable().equals("y")){
							mHDMemu.clear();
							mHDMemu.add("回复");
							mHDMemu.add("删除");
							Bundle args = new Bundle();
							// The sheet receives the menu list, the adapter class to render it and
							// the comment itself. The comment is handed back in the bundle given
							// to fragmentlistViewDelete.
							args.putSerializable("datalist", mHDMemu);
							args.putString("adapter", SelectMemberNumBaseAdapter.class.getName());
							args.putSerializable("comment", comment);
							
									String classname = ListViewFragment.class.getName();
									// Putting the sheet on the back stack lets Back close it
									// before this fragment.
									FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
									ListViewFragment fragment = (ListViewFragment) ListViewFragment.instantiate(getActivity(), classname,args);
									// Without the delegate, the chosen row would never reach
									// fragmentlistViewDelete.
									fragment.setDelegate(CommentlistFragment.this);
									tx.add(R.id.lib_app_viewcontroller, fragment).commit();
									
						}else{
							//不是自己的评论 只允许回复
							mHDMemu.clear();
								// For someone else's comment, the input bar opens directly and no
								// menu is shown.
								final RelativeLayout rl_bottom=(RelativeLayout) getViewById(R.id.rl_bottom);
								if(comment!=null&&rl_bottom!=null){
									rl_bottom.requestFocus();
									rl_bottom.bringToFront();
									rl_bottom.setVisibility(View.VISIBLE);
									final EditText disInputText=(EditText) rl_bottom.findViewById(R.id.group_discuss);
									// The field is prefilled with "回复" plus the commenter's name,
									// for example "回复Li", with the cursor placed at the end (index
									// 3). The prefix stays part of whatever text is submitted.
									disInputText.setText("回复"+comment.getName());
									disInputText.setSelection(disInputText.getText().length());
									displaysoftkeyboard(disInputText);
									disInputText.requestFocus();
									InputMethodManager imm = 
											(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
									imm.showSoftInput(disInputText,
							                InputMethodManager.SHOW_FORCED);
								}
						}
					}
					}
				}, 0);
			
		}
	};
	
	  /**
	   * When scrolling stops with the last row visible, this asks for the next page. The adapter
	   * count is used as the offset: with 10 comments loaded and a page size of 10, it requests
	   * start 10, count 10.
	   */
	  private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// ListView不滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
						TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
						// A disabled footer marks a request already in flight. Only an idle event
						// while the footer is visible and enabled starts a load.
						if(loadmoreinfo.getVisibility()==View.VISIBLE&&loadmoreinfo.isEnabled()){
							Bundle bundle2=getArguments();
							if(bundle2!=null){
								Team team=(Team) bundle2.getSerializable("team");
								if(team!=null){
									String team_id=String.valueOf(team.getId());
									if(!TextUtils.isEmpty(team_id)){
										loadmoreinfo.setText(getString(R.string.lib_string_loading));
										// The footer stays disabled until onSuccess, onFailure or
										// a comment event enables it again, which blocks duplicate
										// page loads.
										loadmoreinfo.setEnabled(false);
										// A fresh token makes any late reply to an older request
										// be ignored.
										mCurrentTimeMillis=System.currentTimeMillis();
										postcommentlist(team_id,mTeampost.getId(),mCommentlistArrayAdapter.getCount(),mMaxpagesize,mCurrentTimeMillis);
									}
								}
							}
						}
					}
					// 获取第一个显示Item的索引，如果listView的scrollY=0,则返回0
					mListView.getFirstVisiblePosition();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		};
  /**
   * Any touch on the list closes the popup and hides the input bar and the keyboard. It returns
   * false so the list still scrolls and handles clicks normally.
   */
  private View.OnTouchListener onTouchListener=new View.OnTouchListener() {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(titlePopup!=null &&titlePopup.isShowing()){
			titlePopup.dismiss();
		}
		final RelativeLayout rl_bottom=(RelativeLayout) getViewById(R.id.rl_bottom);
		if(rl_bottom!=null&&rl_bottom.getVisibility()==View.VISIBLE){
			final EditText disInputText=(EditText) rl_bottom.findViewById(R.id.group_discuss);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(disInputText.getWindowToken(), 0); // 强制隐藏键盘
			 rl_bottom.setVisibility(View.GONE);
		}
		return false;
	}
};
	/**
	 * Cancels queued croutons first so the new message shows at once. Messages are drawn inside
	 * alternate_view_group.
	 */
	private void showText(String text, Style style) {
		Crouton.cancelAllCroutons();
		Crouton.showText(getActivity(), text, style, (ViewGroup) getViewById(R.id.alternate_view_group));
	}
/**
 * Handles the result of a like toggle. It returns early before the header exists, because the
 * fragment is registered from onCreate, which is before initView.
 */
public void onEvent(final UpcountpostEvents event){
	if(event==null||mHeaderview==null){
		return;
	}
	// EventBus may deliver on another thread, so all view work is posted to _mHandler.
	_mHandler.post(new Runnable() {
		@Override
		public void run() {
			String is_up=event.getIs_up();
			// Local like state changes only on success. The icon is hollow for "n"/"N" and filled
			// otherwise, and the counter shows the server's up_count.
			if(event.isSuccess()){
				mTeampost.setIs_up(is_up);
				ImageView collect=(ImageView) mHeaderview.findViewById(R.id.collect);
				if(collect!=null){
					if(is_up.toLowerCase().equals("n")){
						collect.setBackgroundResource(R.drawable.bg_praise_hollow);
					}else{
						collect.setBackgroundResource(R.drawable.bg_raise);
					}
				}
				TextView upcount=(TextView) mHeaderview.findViewById(R.id.upcount);
				if(upcount!=null){
					upcount.setText(String.valueOf(event.getUp_count()));
				}
				
				// The exact value "y" picks the like message, and anything else picks the unlike
				// message.
				showText(is_up.equals("y")?"点赞成功":"取消点赞成功", Style.INFO);
			}else{
				
				showText(is_up.equals("y")?"点赞失败":"取消点赞失败", Style.ALERT);
			}
		}});
}
/**
 * Handles the result of posting a comment. The returned comment list replaces the adapter contents
 * instead of being appended.
 */
public void onEvent(final CommentpostEvents event){
	if(event==null){
		return;
	}
	_mHandler.post(new Runnable() {
		@Override
		public void run() {
			if(event.isSuccess()){
				mTeampost.setComment_count(event.getCommentpost().getComment_count());
				mTeampost.setComments(event.getCommentpost().getComments());
				mCommentlistArrayAdapter.clear();
				mCommentlistArrayAdapter.addAll(event.getCommentpost().getComments());
				
				// If the event carries 5 comments but comment_count is 12, the footer stays
				// visible and enabled, and the next scroll load asks from offset 5.
				if(mFooterView!=null&&mCommentlistArrayAdapter.getCount()==event.getCommentpost().getComment_count()){
					TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					loadmoreinfo.setVisibility(View.GONE);
					loadmoreinfo.setOnClickListener(null);
				}else{
					TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					loadmoreinfo.setVisibility(View.VISIBLE);
					loadmoreinfo.setEnabled(true);
				}
				// Hides the loading text area because the list now has content to show.
				setLoadinfovisibility(View.GONE);
				mCommentlistArrayAdapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				showText("评论成功", Style.INFO);
			}else{
				showText("评论失败", Style.ALERT);
			}
		}});
}
/**
 * Handles the result of deleting a comment. As with a new comment, the post's count and comments
 * and the whole adapter list are replaced from the event.
 */
public void onEvent(final DeletecommentEvents event){
	if(event==null){
		return;
	}
	_mHandler.post(new Runnable() {
		@Override
		public void run() {
			if(event.isSuccess()){
				mTeampost.setComment_count(event.getCommentpost().getComment_count());
				mTeampost.setComments(event.getCommentpost().getComments());
				mCommentlistArrayAdapter.clear();
				mCommentlistArrayAdapter.addAll(event.getCommentpost().getComments());
				
				// The footer is hidden only when the returned list already holds every comment.
				if(mFooterView!=null&&mCommentlistArrayAdapter.getCount()==event.getCommentpost().getComment_count()){
					TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					loadmoreinfo.setVisibility(View.GONE);
					loadmoreinfo.setOnClickListener(null);
				}else{
					TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					loadmoreinfo.setVisibility(View.VISIBLE);
					loadmoreinfo.setEnabled(true);
				}
				setLoadinfovisibility(View.GONE);
				mCommentlistArrayAdapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				showText("删除评论成功", Style.INFO);
			}else{
				showText("删除评论失败", Style.ALERT);
			}
		}});
}
/**
 * position is the row chosen in the popup: 0 toggles the like and 1 opens the comment input.
 * listviewposition is passed along unchanged.
 */
@Override
public void onItemClick(ActionItem item, final Object tag, final int listviewposition, int position) {
		if(mTeampost!=null){
			switch (position) {
			case 0://赞
				if(!TextUtils.isEmpty(mTeampost.getIs_up())){
					String is_up="";
					// The requested state is the opposite of the stored one: "y" becomes "n", and
					// any other value, including "Y", becomes "y". The stored state is not touched
					// here, only when UpcountpostEvents reports success.
					if(mTeampost.getIs_up().equals("y")){
						is_up="n";
					}else{
						is_up="y";
					}
					IxroNexApplication ixroNexApplication=IxroNexApplication.getApplication();
					if(ixroNexApplication!=null){
						IxronexService ugolfservice=(IxronexService) ixroNexApplication.getService();
						if(ugolfservice!=null){
							ugolfservice.upcountpost(mTeampost.getId(), is_up, listviewposition, null);
						}
					}
				}
				break;
			case 1: //评论
				// Shows the input bar and keyboard, and one second later scrolls so the commented
				// row keeps its current top.
				_mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						final RelativeLayout rl_bottom=(RelativeLayout) getViewById(R.id.rl_bottom);
						if(rl_bottom!=null){
							rl_bottom.requestFocus();
							rl_bottom.bringToFront();
							rl_bottom.setVisibility(View.VISIBLE);
							final EditText disInputText=(EditText) rl_bottom.findViewById(R.id.group_discuss);
							displaysoftkeyboard(disInputText);
							disInputText.requestFocus();
							InputMethodManager imm = 
									(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.showSoftInput(disInputText,
					                InputMethodManager.SHOW_FORCED);
							 postDelayedInMillis(new Runnable() {
									@Override
									public void run() {
										
											// The +1 skips the header view at position 0.
											// getChildAt takes an index among visible children, so
											// with listviewposition 3 and first visible 2 the
											// child index is 2.
											View v = mListView.getChildAt(listviewposition + 1 - mListView.getFirstVisiblePosition());
											// If the row is off screen, the child is null and no
											// scroll happens.
											if (v != null) {
												int i = v == null ? 0 : v.getTop();
												mListView.setSelectionFromTop(listviewposition+1, i);
											}
									
									}
								}, 1000);//滚动到被评论的条目
						}
					}
				}, 0);
				
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Styles the back button and sets the title "球队风采详情".
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		if(leftbtn!=null){
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin=0;
			layoutParams.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl=getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			  // setCompoundDrawables uses the drawable's own bounds, unlike the
			  // WithIntrinsicBounds variant. These bounds give the arrow a size of 14 by 23
			  // pixels.
			  drawable.setBounds(1, 1, 15, 24);  
		
			 leftbtn.setCompoundDrawables(drawable, null, null, null);
			 //这句就是设置button里图片与文字间的距离。
			 leftbtn.setCompoundDrawablePadding(0);
			 leftbtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			 leftbtn.setTextSize(16f);
			 leftbtn.setVisibility(View.VISIBLE);
		}
		if(title!=null){
			title.setText("球队风采详情");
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

	/**
	 * Registered here and unregistered in onDestroy, so events can arrive before initView has
	 * built the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Builds the header and footer, attaches the adapter, fills the header from the "teampost"
	 * argument and schedules the first page load.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.team_commentlist, null);
		setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
		mListView=(ListView) view.findViewById(R.id.team_style_listview);
		// PauseOnScrollListener pauses image loading during scroll and fling, and passes every
		// scroll event on to onScrollListener.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, onScrollListener));
		// The list stays hidden until the first page arrives, which lets the loading text show.
		mListView.setVisibility(View.INVISIBLE);
		mListView.setOnTouchListener(onTouchListener);
		mHeaderview=(RelativeLayout) inflater.inflate(R.layout.team_commentlist_headerview, null);
		// The header and footer are added before setAdapter. Older ListView versions reject adding
		// a header after the adapter is set.
		mListView.addHeaderView(mHeaderview);
		CircleImageView iv_avatar = (CircleImageView) mHeaderview.findViewById(R.id.iv_avatar);
		TextView tv_title = (TextView) mHeaderview.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) mHeaderview.findViewById(R.id.tv_content);
		NoScrollGridView gridview = (NoScrollGridView) mHeaderview.findViewById(R.id.gridview);
		gridview.setNumColumns(3);
		ImageView comment=(ImageView) mHeaderview.findViewById(R.id.comment);
		comment.setOnClickListener(titlePopupOnclick);
		// The popup is 120 by 28 dp, converted to pixels for this screen.
		titlePopup = new TitlePopup(getActivity(), (int)Utils.dip2px(getActivity(), 120), (int)Utils.dip2px(getActivity(), 28));
		titlePopup.setItemOnClickListener(this);
		TextView upcount=(TextView) mHeaderview.findViewById(R.id.upcount);
		ImageView collect=(ImageView) mHeaderview.findViewById(R.id.collect);
		mFooterView=(RelativeLayout) inflater.inflate(R.layout.list_item_for_footerview_loadmore, null);
		((TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info)).setOnClickListener(null);
		 mListView.addFooterView(mFooterView);
		 
		    mCommentlistArrayAdapter=new CommentlistArrayAdapter(getActivity(),
					huifu_ClickListener,null
					);
			mListView.setAdapter(mCommentlistArrayAdapter);
			setOnClickListeners(view, R.id.group_discuss_submit);
			
		   // The "teampost" argument must be present, because the header fields below read it
		   // directly.
		   mTeampost=(Teampost)getArguments().getSerializable("teampost");
		   ImageLoader.getInstance().displayImage(mTeampost.getHead_url(), iv_avatar, options);
		    tv_title.setText(mTeampost.getName());

	    	 tv_content.setText(mTeampost.getContent());
	    
		updataCollect(collect,upcount,mTeampost.getIs_up(),String.valueOf(mTeampost.getUp_count()));
		final ArrayList<Photo> imageUrls=mTeampost.getPhotos();
		// With no photos, the grid is hidden but keeps its click listener.
		if(imageUrls==null||imageUrls.size()==0){
			gridview.setVisibility(View.GONE);
		}else{
			NoScrollGridAdapter listAdapter = new NoScrollGridAdapter(getActivity(), imageUrls);
	        gridview.setAdapter(listAdapter);
	        gridview.setVisibility(View.VISIBLE);
			}
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	if(ClickUtil.isFastDoubleClick()){
						return;
					}
	                // The first child of the grid cell is the view that the scale-up animation
	                // grows from.
	                final View clickView = ((ViewGroup) view).getChildAt(0);
	                scaleUpAnimation(clickView,position,imageUrls);
	            }
	        });
		// The first page is requested 600 ms later, through runnable and request().
		postDelayedInMillis(runnable, 600);
		return view;
	}
	/**
	 * The new activity scales up from the center of the clicked thumbnail, starting at zero size.
	 */
	private void scaleUpAnimation(View clickView,int position,ArrayList<Photo> imageUrls2){
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(
                clickView,         //The View that the new activity is animating from
                clickView.getWidth()/2, clickView.getHeight()/2,    //拉伸开始的坐标
                0, 0);
		startNewAcitivity(options,position,imageUrls2);
    }
	 /**
	  * Opens the photo pager on the full photo list, with the tapped index selected.
	  */
	 private void startNewAcitivity(ActivityOptionsCompat options,int position,ArrayList<Photo> imageUrls2) {
	        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
	        intent.putExtra("image_urls", imageUrls2);
	        intent.putExtra("image_index", position);

	        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
	    }
	  /**
	   * An empty value or exactly "n" shows the hollow icon, and anything else shows the filled
	   * one. This check is case-sensitive, unlike the event handler above.
	   */
	  public void updataCollect(View collect,TextView upcount,String is_up,String up_count){
		  if(TextUtils.isEmpty(is_up)||is_up.equals("n")){
				collect.setBackgroundResource(R.drawable.bg_praise_hollow);
			}else{
				collect.setBackgroundResource(R.drawable.bg_raise);
			}
			upcount.setText(up_count);
	  }
	/**
	 * The left toolbar button pops the back stack. Submit sends the typed text as a comment on
	 * this post.
	 */
	@Override
	public void onClickAction(View view) {
		switch (view.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.group_discuss_submit://提交评论
			final EditText editText=(EditText) getViewById(R.id.group_discuss);
			if(editText!=null){
				String content=editText.getText().toString();
				// The field is cleared before the empty check, so it is reset whether or not
				// anything is sent.
				editText.setText("");//置空
				if(TextUtils.isEmpty(content)){
					showText("请输入评论内容!", Style.ALERT);
				}else{
					InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard and input bar are hidden before sending. The result comes back
					// as CommentpostEvents.
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
					((RelativeLayout)  getViewById(R.id.rl_bottom)).setVisibility(View.GONE);
					//提交评论包括：评论的帖子id和评论的内容
					IxroNexApplication ixroNexApplication=IxroNexApplication.getApplication();
					if(ixroNexApplication!=null){
						IxronexService ugolfservice=(IxronexService) ixroNexApplication.getService();
						if(ugolfservice!=null){
							ugolfservice.commentpost(mTeampost.getId(),content, "y", -1, null);
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 使用NineOldAndroids实现的Fragment切换动画
	 */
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Page size sent as "count" with every comment-list request.
	 */
	protected int mMaxpagesize=10;
	/**
	 * 当前毫秒值 用于区分不同请求以防请求过多后面的值覆盖前面
	 */
	private long mCurrentTimeMillis=System.currentTimeMillis();
	/**
	 * Run once, 600 ms after initView, to load the first page.
	 */
	private Runnable runnable = new Runnable() {//延时加载评论列表

		@Override
		public void run() {
			request();
		}
	};
	
	/**
	 * Reloads from the start. It needs a "team" argument, otherwise nothing is requested.
	 */
	public void request(){
		Bundle bundle = getArguments();
		if (bundle != null) {
			final Team team=(Team) bundle.getSerializable("team");
			final Teampost teampost=(Teampost) bundle.getSerializable("teampost");
			if(team!=null){
				String team_id=String.valueOf(team.getId());
				mTeampost=teampost;
				if(!TextUtils.isEmpty(team_id)){
				TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
				// Disabling the footer keeps the scroll listener from loading more while the first
				// page is pending.
				loadmoreinfo.setEnabled(false);
				mCommentlistArrayAdapter.clear();
				// Clearing the adapter first makes the offset below getCount(), which is 0.
				mCommentlistArrayAdapter.notifyDataSetInvalidated();
				// 记录毫秒值
					mCurrentTimeMillis = System.currentTimeMillis();
				postcommentlist(team_id,mTeampost.getId(),mCommentlistArrayAdapter.getCount(),mMaxpagesize,mCurrentTimeMillis);
			}
			}
		}
	}
	/**
	 * 获取评论列表
	 */
	private void postcommentlist(final String team_id,final int id,
			final int start, final int count,final Long currentTimeMillis) {
		// Does nothing before the adapter exists. Offline, it shows a no-network message and hides
		// the list; online, it shows the loading text and sends the request from a pooled thread.
		if(mCommentlistArrayAdapter!=null){
		Checker checker = new Checker(getActivity());
		if(checker.isNetworkActivated(getActivity())){
			setLoadinfoText(getResources().getString(R.string.lib_string_loading));
			
			// With nothing loaded, the list is hidden so the loading text is visible. With
			// comments already shown, the list stays visible during a page load.
			if(mCommentlistArrayAdapter.getCount()==0){
				mListView.setVisibility(View.GONE);
			}else{
				mListView.setVisibility(View.VISIBLE);
			}
			  IxroNexApplication ixroNexApplication=IxroNexApplication.getApplication();
		      if(ixroNexApplication!=null){
		    	  final IxronexNetInterfaces net=ixroNexApplication.getNetInterfaces();
		 		// The parameters are built and the call is made on a cached pool thread, and the
		 		// response comes back through this fragment's handler methods.
		 		net.getCachedThreadPool().execute(new Runnable() {
					@Override
					public void run() {
				    	  IxroNexApplication ixroNexApplication=IxroNexApplication.getApplication();
				    	  if(ixroNexApplication!=null){
				    	  IxronexNetInterfaces net=ixroNexApplication.getNetInterfaces();
					    	  RequestParams params =net.publicParamsForRequest();
					    	  // team_id is the team, id is the post, start is the offset (the
					    	  // number of comments already loaded) and count is the page size.
					    	  params.put("team_id", team_id); // 球队id	string	
					    	  params.put("id", String.valueOf(id)); // 帖子id string
					    	  params.put("start", String.valueOf(start)); // 偏移量int	
					    	  params.put("count", String.valueOf(count));
					    	  // The token travels with the request and is read back from userInfos
					    	  // under "currentTimeMillis".
					    	  net.postcommentlist(getActivity(), params, currentTimeMillis, CommentlistFragment.this);
				    	  }
					}
					});
		      }
		}else{
			setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
			mListView.setVisibility(View.GONE);
		}
		}
	}
	/**
	 * Reads the token only while the fragment is attached; nothing else is done when a request
	 * starts.
	 */
	@Override
	public void onStart(UDHttpRequest uRequest) {
		if (isAdded() && !isDetached() && !isRemoving()) {
			Long currentTimeMillis=(Long) uRequest.userInfos.get("currentTimeMillis");
			if(currentTimeMillis != null && !currentTimeMillis.equals(mCurrentTimeMillis))
				return;
		}
	}

	/**
	 * Drops a reply without a token or with an old one, and does nothing unless the fragment is
	 * still attached. List and footer updates then run on the UI thread.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		final Long currentTimeMillis=(Long) uRequest.userInfos.get("currentTimeMillis");
		if(currentTimeMillis == null || !currentTimeMillis.equals(mCurrentTimeMillis))
			return;
		final FragmentActivity activity = getActivity();
		if (activity != null && isAdded() && !isDetached() && !isRemoving()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only comment-list requests are handled here.
						if(uRequest!=null&&uRequest.tag==IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagPostcommentlist.value()){
							Commentpost item=JSONParser.commentlist(JSONParser.decode(uRequest.getResponseString()));
						
						// A reply that cannot be parsed shows the error message in the loading
						// area when nothing is loaded yet, or turns the footer into a retry button
						// when comments are already shown.
						if(item==null&&mCommentlistArrayAdapter.getCount()==0){
							setLoadinfoText(uRequest.getErrorMessage());
						}else if(item==null&&mFooterView!=null){
							TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
							loadmoreinfo.setText("加载失败，点击重新加载！");
							loadmoreinfo.setOnClickListener(onClickListener);
							loadmoreinfo.setVisibility(View.VISIBLE);
							loadmoreinfo.setEnabled(true);
						}else if(item!=null&&(!item.getStatus().equals(LibJson.JSON_ERROR)||item.getInfo()==null||item.getData_code()!=-1)){
							int code=item.getData_code();
							switch (code) {
							// Code 200 appends the page. With totalcount 23, the footer stays
							// after the second page (20 loaded) and hides after the third (23
							// loaded).
							case 200:
								mCommentlistArrayAdapter.addAll(item.getComments());
								
								if(mFooterView!=null&&mCommentlistArrayAdapter.getCount()==item.getTotalcount()){
									TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
									loadmoreinfo.setVisibility(View.GONE);
									loadmoreinfo.setOnClickListener(null);
								}else{
									TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
									loadmoreinfo.setVisibility(View.VISIBLE);
									loadmoreinfo.setEnabled(true);
								}
								setLoadinfovisibility(View.GONE);
								mCommentlistArrayAdapter.notifyDataSetChanged();
								mListView.setVisibility(View.VISIBLE);
								break;
							// Code 401 clears the stored user info, account and password if a user
							// is set, then refreshes the tabs when the host is
							// IxronexTabFragmentActivity.
							case 401:
								FragmentActivity fragmentActivity=getActivity();
								if(fragmentActivity!=null){
									IxroNexApplication ixroNexApplication=IxroNexApplication.getApplication();
									if(ixroNexApplication!=null){
										Useritem useritem = (Useritem) ixroNexApplication.getUserinfo();
											if(useritem!=null){
												ixroNexApplication.removeUserInfoWithJson();
												ixroNexApplication.removeUserinfo();
												ixroNexApplication.removeAccount();
												ixroNexApplication.removePasswad();
											}
									}
									
									if(fragmentActivity instanceof IxronexTabFragmentActivity){
										IxronexTabFragmentActivity activity=(IxronexTabFragmentActivity) fragmentActivity;
										if(activity!=null){
											activity.updataTab();
										}
									}
								}
								break;
							// Any other code shows the server's info in the loading area when the
							// list is empty, and otherwise offers retry in the footer.
							default:
								if(mListView!=null&&mCommentlistArrayAdapter!=null&&mCommentlistArrayAdapter.getCount()==0){
									mListView.setVisibility(View.GONE);
									setLoadinfoText(item.getInfo());
								}else{
									if(mFooterView!=null){
										TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
										loadmoreinfo.setText("加载失败，点击重新加载！");
										loadmoreinfo.setOnClickListener(onClickListener);
										loadmoreinfo.setVisibility(View.VISIBLE);
										loadmoreinfo.setEnabled(true);
									}
								}
								break;
							}
						}
						}
					}
				});
		}
	}
	/**
	 * Attached to the footer after a failure. It retries the same page from the current count with
	 * a new token.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {//网络不给力重新加载

		@Override
		public void onClick(View v) {
			if(ClickUtil.isFastDoubleClick()){
				return;
			}
			 ((TextView) v).setText(getString(R.string.lib_string_loading));
			 // Disabling the footer blocks repeated taps and the scroll listener until a reply
			 // arrives.
			 v.setEnabled(false);
			 mCurrentTimeMillis=System.currentTimeMillis();
					Bundle bundle = getArguments();
					if (bundle != null) {
						final Team team=(Team) bundle.getSerializable("team");
						if(team!=null){
							String team_id=String.valueOf(team.getId());
							if(!TextUtils.isEmpty(team_id)){
						TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
						loadmoreinfo.setEnabled(false);
						// 记录毫秒值
							mCurrentTimeMillis = System.currentTimeMillis();
						postcommentlist(team_id,mTeampost.getId(),mCommentlistArrayAdapter.getCount(),mMaxpagesize,mCurrentTimeMillis);
					}
					}
				}
		}
		
	};
	/**
	 * Uses the same token and attachment checks as onSuccess. An empty list shows the error in the
	 * loading area, and otherwise the footer becomes a retry button.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		final Long currentTimeMillis=(Long) uRequest.userInfos.get("currentTimeMillis");
		if(currentTimeMillis == null || !currentTimeMillis.equals(mCurrentTimeMillis))
			return;
		final FragmentActivity activity = getActivity();
		if (activity != null && isAdded() && !isDetached() && !isRemoving()) {
				activity.runOnUiThread(new Runnable() {
	
					@Override
					public void run() {
						if (uRequest != null) {
						}
						if(uRequest.tag==IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagPostcommentlist.value()){
							if(mListView!=null&&mCommentlistArrayAdapter!=null&&mCommentlistArrayAdapter.getCount()==0){
								mListView.setVisibility(View.GONE);
								setLoadinfoText(uRequest.getErrorMessage());
							}else{
								if(mFooterView!=null){
									TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
									loadmoreinfo.setText("加载失败，点击重新加载！");
									loadmoreinfo.setOnClickListener(onClickListener);
									loadmoreinfo.setEnabled(true);
									loadmoreinfo.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				});
		}
	}
	/**
	 * Called by the ListViewFragment sheet with the bundle given in huifu_ClickListener. Index 0
	 * replies to the comment and index 1 deletes it.
	 */
	@Override
	public void fragmentlistViewDelete(Bundle bundle,Object selectObject, int position) {
		final Comment comment=(Comment) bundle.getSerializable("comment");
		switch (position) {
		case 0://回复
			// After 600 ms, opens the input bar prefilled with "回复" and the commenter's name, the
			// same way as for a comment the user cannot delete.
			_mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					final RelativeLayout rl_bottom=(RelativeLayout) getViewById(R.id.rl_bottom);
				if(comment!=null&&rl_bottom!=null){
					rl_bottom.requestFocus();
					rl_bottom.bringToFront();
					rl_bottom.setVisibility(View.VISIBLE);
					final EditText disInputText=(EditText) rl_bottom.findViewById(R.id.group_discuss);
					disInputText.setText("回复"+comment.getName());
					disInputText.setSelection(disInputText.getText().length());
					displaysoftkeyboard(disInputText);
					disInputText.requestFocus();
					InputMethodManager imm = 
							(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.showSoftInput(disInputText,
			                InputMethodManager.SHOW_FORCED);
				}
				}}, 600);
			break;
		case 1:
			IxroNexApplication ixroNexApplication=IxroNexApplication.getApplication();
			if(ixroNexApplication!=null){
				IxronexService ugolfservice=(IxronexService) ixroNexApplication.getService();
				if(ugolfservice!=null){
					// Deletes by post id and comment id. The refreshed list comes back as
					// DeletecommentEvents.
					ugolfservice.deletecomment(mTeampost.getId(),comment.getId(), "y", -1, null);
				}
			}
			break;

		default:
			break;
		}
	}
	
}
