/*
 * Shows one team's shared posts in a pull-to-refresh list, with a header for the team's name,
 * nickname and avatar and a footer that drives paging. Pages are fetched by teampostlist on a
 * pooled thread, and the replies come back to onSuccess or onFailure, which drop any reply whose
 * stamp differs from mCurrentTimeMillis so that only the newest request is applied. Liking,
 * commenting and deleting are handed to the application's service, whose results arrive as
 * EventBus events; the onEvent handlers update the adapter and patch the matching visible row in
 * place. The id and listviewposition fields carry the target post from the tap that opens an
 * action to the later submit or confirm. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.ixronex.app.tab.team;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.Checker;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.view.CustomDialog;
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
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.scorecard.camera.CameraActivity;
import com.ixronex.app.tab.team.adapter.StyleArrayAdapter;
import com.ixronex.app.tab.team.events.AdduppostEvents;
import com.ixronex.app.tab.team.events.CameraTablephotoEvents;
import com.ixronex.app.tab.team.events.CommentpostEvents;
import com.ixronex.app.tab.team.events.DeletecommentEvents;
import com.ixronex.app.tab.team.events.DeletepostEvents;
import com.ixronex.app.tab.team.events.OpenCameraEvents;
import com.ixronex.app.tab.team.events.UpcountpostEvents;
import com.ixronex.app.tab.team.model.PhotoUpload;
import com.ixronex.app.tab.team.resource.Comment;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.Teampost;
import com.ixronex.app.tab.team.resource.Teampostlist;
import com.ixronex.app.tab.team.style.CommentlistFragment;
import com.ixronex.app.tab.team.style.MystyleFragment;
import com.ixronex.app.tab.team.style.PhotoUploadController;
import com.ixronex.app.tab.team.style.PostPhotoFragment;
import com.ixronex.app.tab.team.style.UserPhotosFragment;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.ActionItem;
import com.ixronex.app.widget.TitlePopup;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.SelectMemberNumBaseAdapter;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;
import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.LifecycleCallback;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Three callback roles: TitlePopup.OnItemOnClickListener delivers row popup choices to
 * onItemClick, ListViewFragment.Delegate delivers action-sheet picks to fragmentlistViewDelete,
 * and LibNetInterfaceHandler receives list request results.
 */
public class TeamstyleFragment extends LibFragmentController implements TitlePopup.OnItemOnClickListener,ListViewFragment.Delegate,LibNetInterfaceHandler{
	/**
	 * Toolbar action-sheet entries, filled in initView; fragmentlistViewDelete maps their
	 * positions 0, 1 and 2 to camera, gallery and text post, so the order must match that switch.
	 */
	private ArrayList<String> mMemu = new ArrayList<String>();
	/**
	 * Comment action-sheet entries. initView fills them with copy and delete, but
	 * huifu_ClickListener clears them and refills reply and delete before the sheet is shown; the
	 * select_hd branch reads positions 0 as reply and 1 as delete.
	 */
	private ArrayList<String> mHDMemu = new ArrayList<String>();
	private PtrClassicFrameLayout mPtrFrame;
	private ListView mListView;
	/**
	 * Sent as "count" on every list request. onSuccess also uses it: after a load that leaves at
	 * most this many rows, the list scrolls back to the top.
	 */
	protected int mMaxpagesize=10;
	private RelativeLayout mHeaderview;
	private RelativeLayout mFooterView;
	private StyleArrayAdapter mStyleArrayAdapter;
	/**
	 * Last parsed list reply, set by onSuccess whenever parsing yields an object.
	 * head_ClickListener compares a post's linksman_id against it to choose the title of the
	 * pushed screen.
	 */
	private Teampostlist mTeampostlist=null;
	/**
	 * Shared by the header logo and, through StyleArrayAdapter, by the rows. The view's tag
	 * decides the target: a Teampost for a row, or the Teampostlist that onSuccess sets on the
	 * header logo.
	 */
	private View.OnClickListener head_ClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// The fast-double-click guard keeps a quick second tap from pushing a second copy of
			// the same screen.
			if (!ClickUtil.isFastDoubleClick()) {
				Object object=v.getTag();
				if (object!=null) {

					// Without arguments nothing opens. The clone keeps the keys added below out of
					// this fragment's own arguments.
					Bundle bundle=getArguments();
					if (bundle!=null) {
						bundle=(Bundle) bundle.clone();
						// If the tag is neither type, these defaults are sent: "linksman_id"
						// becomes "-1" and the title is null.
						Integer linksman_id=-1;
						String title=null;
						if (object instanceof Teampost) {
							Teampost teampost=(Teampost) object;
							linksman_id=teampost.getLinksman_id();
							// A post by the same linksman as the list owner gets the own-style
							// title; any other post gets the poster's name followed by "的风采".
							if (linksman_id==mTeampostlist.getLinksman_id()) {
								title="我的风采";
							}else{
								title=teampost.getName()+"的风采";
							}
						}else if (object instanceof Teampostlist) {
							Teampostlist teampostlist=(Teampostlist) object;
							linksman_id=teampostlist.getLinksman_id();
							title="我的风采";

						}
						bundle.putString("linksman_id", String.valueOf(linksman_id));
						bundle.putString("title",title);
						String classname=MystyleFragment.class.getName();
						// The back-stack entry and the fragment tag are both the class name;
						// onEvent(DeletepostEvents) finds this screen with findFragmentByTag using
						// that same name.
						FragmentTransaction tx= getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
						Fragment fragment= Fragment.instantiate(getActivity(), classname, bundle);
						tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
					}
				}
			}
		}
	};
	/**
	 * Opens the full comment list for the post in the view's tag. The tag is cast to Teampost
	 * without a type check, so a view that uses this listener must carry a Teampost.
	 */
	private View.OnClickListener comment_list_other_ClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (!ClickUtil.isFastDoubleClick()) {
				Object object=v.getTag();
				if (object!=null) {
					Bundle bundle=getArguments();
					if (bundle!=null) {
						bundle=(Bundle) bundle.clone();
						// Passed as a Serializable under "teampost" in a cloned copy of this
						// fragment's arguments.
						Teampost teampost=(Teampost) object;
						bundle.putSerializable("teampost",teampost);
						String classname=CommentlistFragment.class.getName();
						FragmentTransaction tx= getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
						Fragment fragment= Fragment.instantiate(getActivity(), classname, bundle);
						tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
					}
				}
			}
		}
	};
	/**
	 * Target post id. It is written by huifu_ClickListener and onItemClick and read later when a
	 * comment is submitted or a post or comment is deleted, so the latest tap decides the target.
	 */
	private int id;
	/**
	 * List position of the target row, passed on to the service so that the result event can find
	 * the row to patch.
	 */
	private int listviewposition;
	/**
	 * Handles a tap on a single comment. The Comment is the view's tag, and the view's parent
	 * carries the style_id and list_item_position tags; with a delay of 0 the work runs on a later
	 * pass of the handler's loop.
	 */
	private View.OnClickListener huifu_ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			_mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Comment comment=(Comment) v.getTag();
					View view=(View) v.getParent();
					// Both casts unbox Integer tags, so a parent without these tags throws a
					// NullPointerException here.
					id=(Integer) view.getTag(R.id.style_id);
					listviewposition=(Integer) view.getTag(R.id.list_item_position);
					if (comment!=null) {
						// Comments whose delete_enable is "y" get a reply/delete action sheet; any
						// other comment opens the reply input at once.
						if (!TextUtils.isEmpty(comment.getDelete_enable())&&comment.getDelete_enable().equals("y")) {
							//回复 删除
							mHDMemu.clear();
							mHDMemu.add("回复");
							mHDMemu.add("删除");
							Bundle bundle=new Bundle();
							// The "select_hd" type sends the pick to the matching branch of
							// fragmentlistViewDelete, and the comment rides along in the same
							// bundle.
							bundle.putString("type", "select_hd");
							bundle.putSerializable("datalist",mHDMemu);
							bundle.putString("adapter",SelectMemberNumBaseAdapter.class.getName());
							bundle.putSerializable("comment",comment);

							String classname=ListViewFragment.class.getName();
							FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
							ListViewFragment fragment=(ListViewFragment) Fragment.instantiate(getActivity(), classname, bundle);
							fragment.setDelegate(TeamstyleFragment.this);
							tx.add(R.id.lib_app_viewcontroller,fragment).commit();
						}else{
							mHDMemu.clear();
							// Reply path: shows the bottom input bar, fills it with "回复" plus the
							// commenter's name and a colon, puts the cursor after that prefix, and
							// forces the soft keyboard open.
							RelativeLayout rl_bottom=(RelativeLayout) getViewById(R.id.rl_bottom);
							if (comment!=null&&rl_bottom!=null) {

								rl_bottom.requestFocus();
								rl_bottom.bringToFront();
								rl_bottom.setVisibility(View.VISIBLE);
								EditText disInputText=(EditText) rl_bottom.findViewById(R.id.group_discuss);
								disInputText.setText("回复"+comment.getName()+"：");
								disInputText.setSelection(disInputText.getText().length());
								displaysoftkeyboard(disInputText);
								disInputText.requestFocus();
								InputMethodManager inputMode=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								inputMode.showSoftInput(disInputText, InputMethodManager.SHOW_FORCED);
							}
						}
					}
				}
			},0);
		}
	};
	/**
	 * Retry handler, attached to the footer text only after a failed load. It disables the text
	 * and asks for the next page, starting at the adapter's current count.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (!ClickUtil.isFastDoubleClick()) {
				((TextView) v).setText(getString(R.string.lib_string_loading));
				v.setEnabled(false);
				// The assignment further down overwrites this one, and that later stamp is the one
				// the request carries and onSuccess compares against.
				mCurrentTimeMillis=System.currentTimeMillis();
				Bundle bundle=getArguments();
				if (bundle!=null) {
					Team team=(Team) bundle.getSerializable("team");
					if (team!=null) {
						String team_id=String.valueOf(team.getId());
						if (!TextUtils.isEmpty(team_id)) {
							TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
							loadmoreinfo.setEnabled(false);
							mCurrentTimeMillis=System.currentTimeMillis();
							// Paging example: with 10 posts loaded, start is "10" and count is
							// "10".
							teampostlist(team_id,mCurrentTimeMillis,String.valueOf(mStyleArrayAdapter.getCount()),String.valueOf(mMaxpagesize));
						}
					}
				}
			}
		}
	};
	/**
	 * Initial load, posted 600 ms after initView builds the view.
	 */
	private Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			request();
		}
	};
	/**
	 * Last message shown by showText. Its lifecycle callback is cleared before a new message
	 * replaces it, so the old one no longer runs the pending-post check.
	 */
	Crouton crouton=null;
	/**
	 * Duration that never ends, used for the "submitting" banner; it stays on screen until
	 * Crouton.cancelAllCroutons removes it.
	 */
	private static final Configuration CONFIGURATION_INFINITE = new Configuration.Builder().setDuration(Configuration.DURATION_INFINITE).build();
	/**
	 * Avatar options: teamlogo is shown while loading, for an empty URI and on failure; images are
	 * cached in memory and on disk and decoded as RGB_565.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.teamlogo).showImageForEmptyUri(R.drawable.teamlogo)
			.showImageOnFail(R.drawable.teamlogo).cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Shows a short message in alternate_view_group after cancelling every crouton, including the
	 * endless banner. When the message is removed, the service's pending count is checked again:
	 * above 0 dims the post button to alpha 100 and brings the endless banner back, otherwise the
	 * alpha returns to 255.
	 */
	private void showText(String text,Style style){
		if (crouton!=null) {
			crouton.setLifecycleCallback(null);
		}
		Crouton.cancelAllCroutons();

		crouton=Crouton.makeText(getActivity(), text, style,(ViewGroup) 	 getViewById(R.id.alternate_view_group));
		crouton.setLifecycleCallback(new LifecycleCallback() {
			@Override
			public void onDisplayed() {
			}
			@Override
			public void onRemoved() {
				IxroNexApplication application=IxroNexApplication.getApplication();
				if (application!=null) {
					IxronexService service=(IxronexService) application.getService();
					if (service!=null) {
						int num=service.getEventnum();
						if (num>0) {
							//设置发布按钮为半透明
							CustomToobar toobar=getToobar();
							// isRemoving keeps the toolbar from being changed while this fragment
							// is being taken off.
							if (toobar!=null&&!isRemoving()) {
								toobar.getRightButton().getBackground().setAlpha(100);
							}

							Crouton mCrouton=Crouton.makeText(getActivity(), "一条风采正在提交...", Style.ALERT,(ViewGroup) 	 getViewById(R.id.alternate_view_group));
							mCrouton.setConfiguration(CONFIGURATION_INFINITE).show();
						}else{
							//设置发布按钮为不透明
							CustomToobar toobar=getToobar();
							if (toobar!=null&&!isRemoving()) {
								toobar.getRightButton().getBackground().setAlpha(255);
							}
						}
					}
				}
			}
		});
		crouton.setConfiguration(Configuration.DEFAULT).show();
	}
	/**
	 * Camera request raised elsewhere. After 600 ms it starts CameraActivity with preview pausing
	 * on and the custom stamp off, the same way toolbar menu position 0 does.
	 */
	public void onEvent(OpenCameraEvents event) {
		if (event!=null) {
			
			_mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(getActivity().getApplicationContext(), CameraActivity.class);
					intent.putExtra("preference_pause_preview", true);
					intent.putExtra("preference_customstamp", false);
					startActivity(intent);
					setOverridePendingTransition(R.anim.activity_push_bottom_in,R.anim.activity_push_not);
				}
			}, 600);
		}
	}
	/**
	 * Tracks a post submission running in the background. start dims the post button and shows the
	 * endless banner; success restores the button, reloads the list and confirms; failure restores
	 * the button and shows the event's message or a default.
	 */
	public void onEvent(AdduppostEvents event) {
		if (event!=null) {
			// With this EventBus, onEvent runs on the thread that posted the event, so every view
			// change is handed to _mHandler.
			switch (event.getStatus()) {
				case start://开始
					//设置发布按钮为半透明
					_mHandler.post(new Runnable() {

						@Override
						public void run() {
							CustomToobar toobar=getToobar();
							if (toobar!=null) {
								toobar.getRightButton().getBackground().setAlpha(100);
							}
							if (crouton!=null) {
								crouton.setLifecycleCallback(null);
							}
							Crouton.cancelAllCroutons();
							// This local crouton hides the field of the same name, so the banner
							// is not stored in crouton; it has no lifecycle callback, and the next
							// cancelAllCroutons removes it.
							Crouton	crouton=Crouton.makeText(getActivity(), "一条风采正在提交...", Style.ALERT,(ViewGroup) 	 getViewById(R.id.alternate_view_group));
							crouton.setConfiguration(CONFIGURATION_INFINITE).show();
						}
					});
					break;
				case success://提交成功
					_mHandler.post(new Runnable() {

						@Override
						public void run() {
							//设置发布按钮为不透明
							CustomToobar toobar=getToobar();
							if (toobar!=null) {
								toobar.getRightButton().getBackground().setAlpha(255);
							}
							// autoRefresh runs onRefreshBegin, which reloads from start 0;
							// onSuccess then clears the old rows because the frame is refreshing.
							mPtrFrame.autoRefresh();
							showText("分享风采成功", Style.INFO);
						}
					});

					break;
				case failure://提交失败
					_mHandler.post(new Runnable() {

						@Override
						public void run() {
							//设置发布按钮为不透明
							CustomToobar toobar=getToobar();
							if (toobar!=null) {
								toobar.getRightButton().getBackground().setAlpha(255);
							}
							String errot_message=event.getErrorMessage();
							showText(TextUtils.isEmpty(errot_message)?"一条风采提交失败":errot_message, Style.ALERT);
						}
					});
					break;
			}
		}
	}
	/**
	 * Result of a like or unlike. On success the adapter data is updated first, then only the
	 * matching visible row is redrawn; failure only shows a message.
	 */
	public void onEvent(UpcountpostEvents event) {
		if (event!=null) {
			if (mListView!=null) {
				if (mStyleArrayAdapter!=null) {
					_mHandler.post(new Runnable() {

						@Override
						public void run() {
							int id=event.getId();
	
							String is_up=event.getIs_up();
							if (event.isSuccess()) {
								mStyleArrayAdapter.setUp(id, is_up);
								//局部更新
								// A position below 0 (the post detail) names no row of this list.
								RelativeLayout child=event.getListviewposition()<0?null:(RelativeLayout)mListView.getChildAt(event.getListviewposition()-mListView.getFirstVisiblePosition()+1);
								if (child!=null) {
	
									// Rows are recycled, so the row at that index may now show
									// another post. A style_id that differs from the event id
									// leaves the row alone, since the adapter already holds the
									// new data.
									int style_id=(Integer) child.getTag(R.id.style_id);
									if (style_id!=id) {
										return ;
									}
	
									ImageView collect=(ImageView)child.findViewById(R.id.collect);
									if (collect!=null) {
										// "n" in any case shows the hollow icon; any other value
										// shows the filled one.
										if (is_up.toLowerCase().equals("n")) {
											collect.setBackgroundResource(R.drawable.bg_praise_hollow);
										}else{
											collect.setBackgroundResource(R.drawable.bg_raise);
										}
									}
									TextView upcount=(TextView) child.findViewById(R.id.upcount);
									if (upcount!=null) {
										upcount.setText(String.valueOf(event.getUp_count()));
									}
								}
								// The message picks "like" only for an exact lowercase "y".
								showText(is_up.equals("y")?"点赞成功":"取消点赞成功", Style.INFO);
							}else{
								
								showText(is_up.equals("y")?"点赞失败":"取消点赞失败", Style.ALERT);
							}
						}
					});
				}
			}
		}
	}
	/**
	 * Result of adding a comment. On success the adapter's copy of the post is replaced, and then
	 * the visible row's comment_list is rebuilt from the event and the "see all" row is updated.
	 */
	public void onEvent(CommentpostEvents event) {
		if (event!=null) {
			if (mListView!=null) {
				if (mStyleArrayAdapter!=null) {
					_mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (event.isSuccess()) {
								mStyleArrayAdapter.updataCommentpost(event.getId(),event.getCommentpost());
								//局部更新
								RelativeLayout viewGroup=event.getListviewposition()<0?null:(RelativeLayout)mListView.getChildAt(event.getListviewposition()-mListView.getFirstVisiblePosition()+1);
								if (viewGroup!=null) {
	
									int style_id=(Integer) viewGroup.getTag(R.id.style_id);
									if (style_id!=event.getId()) {
										return ;
									}
	
									LinearLayout comment_list=(LinearLayout) viewGroup.findViewById(R.id.comment_list);
									comment_list.removeAllViews();
									ArrayList<Comment> comments=event.getCommentpost().getComments();
									int length=comments.size()-1;
									// Comments are added from the last index down to 0; with 3
									// comments the order is 2, 1, 0.
									for (int i = length; i>=0; i--) {
										Comment comment=comments.get(i);
										mStyleArrayAdapter.addComment(comment_list, comment);
									}
									RelativeLayout comment_list_other=(RelativeLayout) viewGroup.findViewById(R.id.comment_list_other);
									TextView comment_list_other_num=(TextView) viewGroup.findViewById(R.id.comment_list_other_num);
									// length+1 is the number of comments placed in the row.
									// Example: a total of 64 with 3 shown makes the "see all" row
									// visible with 64; when the total equals the shown count it is
									// hidden.
									if (event.getCommentpost().getComment_count()>0&&event.getCommentpost().getComment_count()>length+1) {
										comment_list_other.setVisibility(View.VISIBLE);
										comment_list_other_num.setText(getString(R.string.a_total_of_x_comments, event.getCommentpost().getComment_count()));
									}else{
										//当评论的数量相同时，不显示"▼查看全部 64 条评论"
										comment_list_other.setVisibility(View.GONE);
									}
									
								}
								showText("评论成功", Style.INFO);
							}else{
								
								showText("评论失败", Style.ALERT);
							}
						}
					});
				}
			}
		}
	}
	/**
	 * Result of deleting a comment; it patches the row the same way the comment handler does, with
	 * an invalidate after the rebuild.
	 */
	public void onEvent(DeletecommentEvents event) {
		if (event!=null) {
			_mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (event.isSuccess()) {
						mStyleArrayAdapter.updataCommentpost(event.getId(),event.getCommentpost());
						//局部更新
						RelativeLayout viewGroup=event.getListviewposition()<0?null:(RelativeLayout)mListView.getChildAt(event.getListviewposition()-mListView.getFirstVisiblePosition()+1);
						if (viewGroup!=null) {
							int style_id=(Integer) viewGroup.getTag(R.id.style_id);
							if (style_id!=event.getId()) {
								return ;
							}
							LinearLayout comment_list=(LinearLayout) viewGroup.findViewById(R.id.comment_list);
							comment_list.removeAllViews();
							ArrayList<Comment> comments=event.getCommentpost().getComments();
							int length=comments.size()-1;
							for (int i = length; i>=0; i--) {
								Comment comment=comments.get(i);
								mStyleArrayAdapter.addComment(comment_list, comment);
							}
							comment_list.invalidate();
							RelativeLayout comment_list_other=(RelativeLayout) viewGroup.findViewById(R.id.comment_list_other);
							TextView comment_list_other_num=(TextView) viewGroup.findViewById(R.id.comment_list_other_num);
							if (event.getCommentpost().getComment_count()>0&&event.getCommentpost().getComment_count()>length+1) {
								comment_list_other.setVisibility(View.VISIBLE);
								comment_list_other_num.setText(getString(R.string.a_total_of_x_comments, event.getCommentpost().getComment_count()));
							}else{
								//当评论的数量相同时，不显示"▼查看全部 64 条评论"
								comment_list_other.setVisibility(View.GONE);
							}

						}
						showText("删除评论成功", Style.INFO);
					}else{

						showText("删除评论失败", Style.ALERT);
					}
				}
			});
		}
	}
	/**
	 * A photo came back from the camera. Unless a PostPhotoFragment is already present, the file
	 * is added to the shared photo selection and, 600 ms later, the post screen opens in
	 * "text_photo" mode.
	 */
	public void onEvent(CameraTablephotoEvents event) {
		if (event!=null) {
			FragmentManager manager=getActivity().getSupportFragmentManager();
			Fragment fragment=manager.findFragmentByTag(PostPhotoFragment.class.getName());
			if (fragment==null||!(fragment instanceof PostPhotoFragment)) {
				Uri uri=Uri.fromFile(new File(event.getUrl()));
				PhotoUpload item=PhotoUpload.getSelection(uri);
				mPhotoController.addSelection(item);

				_mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// "data" is written into this fragment's own arguments, not into a copy,
						// and stays there; the text menu item overwrites it with "text".
						Bundle bundle=getArguments();
						if (bundle==null) {
							bundle=new Bundle();
						}
						bundle.putString("data", "text_photo");
						String classname=PostPhotoFragment.class.getName();
						FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
						Fragment fragment=Fragment.instantiate(getActivity(), classname, bundle);
						// commitAllowingStateLoss lets the transaction go through even if the
						// activity has already saved its state, for example while the camera
						// activity was in front.
						tx.add(R.id.lib_app_viewcontroller, fragment, classname).commitAllowingStateLoss();
					}
				}, 600);
			}
		} 
	}
	/**
	 * Result of deleting a post. If MystyleFragment is on the stack, this list is cleared and
	 * reloaded from start 0 and the event's position is not used; otherwise only the row at the
	 * event's position is removed.
	 */
	public void onEvent(DeletepostEvents event) {
		Fragment fragment=getActivity().getSupportFragmentManager().findFragmentByTag(MystyleFragment.class.getName());
		if (fragment!=null&&fragment instanceof MystyleFragment) {
			_mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					Bundle bundle=getArguments();
					if (bundle!=null) {
						Team team=(Team) bundle.getSerializable("team");
						if (team!=null) {
							String team_id=String.valueOf(team.getId());
							if (!TextUtils.isEmpty(team_id)) {
								TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
								loadmoreinfo.setEnabled(false);
								mStyleArrayAdapter.clear();
								mStyleArrayAdapter.mSparseArray.clear();
								mStyleArrayAdapter.notifyDataSetInvalidated();
								mCurrentTimeMillis=System.currentTimeMillis();
								mPtrFrame.setVisibility(View.INVISIBLE);
								// The list is hidden until onSuccess shows the fresh first page.
								teampostlist(team_id,mCurrentTimeMillis,String.valueOf(0),String.valueOf(mMaxpagesize));
							}
						}
					}
				}
			});
			
		}else{
			//局部更新
			if (event!=null) {
				_mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (event.isSuccess()) {
							if (mStyleArrayAdapter!=null) {
								// Removes by adapter position, without the header offset used for
								// child views.
								mStyleArrayAdapter.mSparseArray.remove(event.getListviewposition());
								mStyleArrayAdapter.remove(event.getListviewposition());
								showText("删除球队风采成功", Style.INFO);
							}
						}else{
							
							showText("删除球队风采失败", Style.ALERT);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Stamp of the newest list request. Each request overwrites it, and onSuccess and onFailure
	 * ignore any reply tagged with another value.
	 */
	private long mCurrentTimeMillis=System.currentTimeMillis();
	/**
	 * Photo selection shared through the activity, fetched in onCreate; a camera result adds to it
	 * before the post screen opens.
	 */
	private PhotoUploadController mPhotoController;
	@Override
	public void onItemClick(ActionItem item,Object tag,final int listviewposition,int position) {
		if (tag!=null&&tag instanceof Teampost) {

			this.listviewposition=listviewposition;
			Teampost teampost=(Teampost) tag;
			id=teampost.getId();
			
			switch (position) {
				case 0:{

					if (!TextUtils.isEmpty(teampost.getIs_up())) {
						// Toggle rule: a current value of "y" in any case sends "n", and any other
						// value sends "y"; for example "Y" sends "n".
						String is_up=teampost.getIs_up().toLowerCase().equals("y")?"n":"y";
						int id=teampost.getId();
						IxroNexApplication application=IxroNexApplication.getApplication();
						if (application!=null) {
							IxronexService service=(IxronexService) application.getService();
							if (service!=null) {
								// The outcome comes back later as an UpcountpostEvents.
								service.upcountpost( id,is_up,listviewposition,null);
							}
						}
					}

				}break;
				case 1:{
					
					// Opens an empty comment input with the keyboard. 1500 ms later it selects
					// list position listviewposition+1, which is the tapped post once the header
					// is counted, and redraws the list.
					_mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							RelativeLayout rl_bottom=(RelativeLayout) getViewById(R.id.rl_bottom);
							if (rl_bottom!=null) {
								rl_bottom.requestFocus();
								rl_bottom.bringToFront();
								rl_bottom.setVisibility(View.VISIBLE);
								EditText disInputText=(EditText) rl_bottom.findViewById(R.id.group_discuss);
								disInputText.setText("");
								displaysoftkeyboard(disInputText);
								disInputText.requestFocus();
								InputMethodManager inputMode=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								inputMode.showSoftInput(disInputText, InputMethodManager.SHOW_FORCED);
								
								postDelayedInMillis(new Runnable() {
									@Override
									public void run() {
										mListView.setSelection(listviewposition+1);
										mStyleArrayAdapter.notifyDataSetInvalidated();
									}
								},1500);
							}
							
						}
					}, 0);
					
				}break;
				case 2:{
					IxroNexApplication application=IxroNexApplication.getApplication();
					Useritem useritem=(Useritem) application.getUserinfo();
					if (useritem!=null) {
						// The user id is parsed as an integer, so an id that is not numeric throws
						// a NumberFormatException.
						final int user_id=Integer.valueOf(useritem.getId());
						final int post_linksman_id=teampost.getLinksman_id();
						final String post_name=teampost.getName();
						_mHandler.post(new Runnable() {
							@Override
							public void run() {
								String message="是否确定删除？删除后不可恢复";
								// The plain confirmation is used when the current user posted it;
								// otherwise the message names the poster.
								if (user_id!=post_linksman_id) {
									message="此风采由"+post_name+"发布，是否确定删除？删除后不可恢复！";
								}
								CustomDialog.Builder customBuilder = new  CustomDialog.Builder(getActivity());
								customBuilder.setTitle(getString(R.string.lib_string_delete))
								.setMessage(message)
								.setNegativeButton(R.string.lib_string_delete,
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										IxroNexApplication application=IxroNexApplication.getApplication();
										if (application!=null) {
											IxronexService service=(IxronexService) application.getService();
											if (service!=null) {
												// Uses the fields as they stand when the button is
												// pressed; the result arrives as DeletepostEvents.
												service.deletepost(id,listviewposition,null);
											}
										}
										dialog.dismiss();
									}
								})
								.setPositiveButton(R.string.lib_string_cancle,
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								Dialog dialog = customBuilder.create();
								dialog.show();
							}
						});
						
					}
					//取得当前用户的id
					//判断当前用户是否是风采的拥有人
					//如果是，弹确认窗，有 删除 取消。点删除：通知服务删除风采
					//点取消，关闭弹框
					//如果不是，弹确认窗，有 删除 取消

				}break;
			}
		}
	}
	@Override
	public void initToobar(CustomToobar cToobar,Button leftButton,TextView title,Button rigthButton,Context context) {
		if (leftButton!=null) {
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) leftButton.getLayoutParams();
			layoutParams.leftMargin=0;
			layoutParams.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftButton.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);      
			leftButton.setTextColor(csl);
			leftButton.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable=DrawableUtil.getDrawable(context,R.drawable.compoundbutton_back);
			// setCompoundDrawables draws nothing unless the drawable's bounds are set first, which
			// is why setBounds comes before it.
			drawable.setBounds(1, 1, 15, 24);
			leftButton.setCompoundDrawables(drawable, null, null, null);
			leftButton.setCompoundDrawablePadding(0);
			leftButton.setGravity(Gravity.CENTER_VERTICAL |Gravity.LEFT);
			leftButton.setTextSize(16);
			leftButton.setVisibility(View.VISIBLE);
		}
		if (title!=null) {
			title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListView!=null&&mStyleArrayAdapter!=null&&mStyleArrayAdapter.getCount()>0) {
						mListView.smoothScrollToPosition(0);
					}
				}
			});
			title.setText("球队风采");
			title.setVisibility(View.VISIBLE);
		}
		if (rigthButton!=null) {
			rigthButton.setBackgroundResource(R.drawable.button_camera);
		}
	}
	@Override
	public Boolean isBehindTheToobar() {
		// false places the content below the toolbar rather than behind it.
		return false;
	}
	@Override
	public Integer getBackgroundColor() {
		return Color.WHITE;
	}
	@Override
	public void onClickAction(View view) {
		switch (view.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn:{
			IxroNexApplication application=IxroNexApplication.getApplication();
			if (application!=null) {
				IxronexService service=(IxronexService) application.getService();
				if (service!=null) {
					int num=service.getEventnum();
					// While a submission is pending, the post button is dimmed and the break
					// leaves the switch before the menu opens, so no new post can be started.
					if (num>0) {
						//设置发布按钮为半透明
						CustomToobar toobar=getToobar();
						if (toobar!=null) {
							toobar.getRightButton().getBackground().setAlpha(100);
						}
						break;
					}else{
						//设置发布按钮为不透明
						CustomToobar toobar=getToobar();
						if (toobar!=null) {
							toobar.getRightButton().getBackground().setAlpha(255);
						}
					}
				}
			}

			// Otherwise the "select_toobar" action sheet is opened, and the pick returns through
			// fragmentlistViewDelete.
			Bundle bundle=new Bundle();
			bundle.putString("type", "select_toobar");
			bundle.putSerializable("datalist",mMemu);
			bundle.putString("adapter",SelectMemberNumBaseAdapter.class.getName());
			String classname=ListViewFragment.class.getName();
			FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			ListViewFragment fragment=(ListViewFragment) Fragment.instantiate(getActivity(), classname, bundle);
			fragment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller,fragment).commit();
		}break;
		// The field is cleared before the check. Empty text only shows an alert and leaves the bar
		// open; otherwise the keyboard and bar are hidden and the comment is sent for the saved id
		// and position, with its result arriving as CommentpostEvents.
		case R.id.group_discuss_submit:{
			EditText disInputText=(EditText) getViewById(R.id.group_discuss);
			if (disInputText!=null) {
				String content=disInputText.getText().toString();
				disInputText.setText("");
				if (TextUtils.isEmpty(content)) {
					showText("请输入评论内容!", Style.ALERT);
				}else{
					InputMethodManager inputMode=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMode.hideSoftInputFromWindow(disInputText.getWindowToken(), 0);
					RelativeLayout rl_bottom=(RelativeLayout) getViewById(R.id.rl_bottom);
					rl_bottom.setVisibility(View.GONE);
					
					IxroNexApplication application=null;
					application=IxroNexApplication.getApplication();
					if (application!=null) {
						IxronexService service=(IxronexService) application.getService();
						if (service!=null) {
							service.commentpost(id,content, "y",listviewposition,null);
						}
					}
				}
			}
			
		}break;
		}
	}
	@Override
	public void pushMessage(Message msg) {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPhotoController = PhotoUploadController.getFromContext(getActivity());
		EventBus.getDefault().register(this);
	}
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.team_style, null);
			
		setLoadinfoText(getActivity().getString(R.string.lib_string_loading));

		mListView=(ListView) view.findViewById(R.id.team_style_listview);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, onScrollListener));
		mListView.setOnTouchListener(onTouchListener );
		mHeaderview=(RelativeLayout) inflater.inflate(R.layout.team_style_listview_headerview, null);
		CircleImageView imageView=(CircleImageView) mHeaderview.findViewById(R.id.logo);
		// The logo gets its tag in onSuccess, which is when this listener can first open a screen.
		imageView.setOnClickListener(head_ClickListener);
		mListView.addHeaderView(mHeaderview);

		mFooterView=(RelativeLayout) inflater.inflate(R.layout.list_item_for_footerview_loadmore, null);
		TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
		// The footer text starts without a click listener; loading more is triggered by scrolling
		// to the bottom, and onClickListener is attached only after a failure.
		loadmoreinfo.setOnClickListener(null);
		mListView.addFooterView(mFooterView);

		// The row click listeners are handed to the adapter, which is how taps on rows, comments
		// and "see all" reach this fragment.
		mStyleArrayAdapter=new StyleArrayAdapter(getActivity(), this,this,head_ClickListener,comment_list_other_ClickListener,huifu_ClickListener,null);

		mListView.setAdapter(mStyleArrayAdapter);

		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				Bundle bundle=getArguments();
				if (bundle!=null) {
					Team team=(Team) bundle.getSerializable("team");
					if (team!=null) {
						String team_id=String.valueOf(team.getId());
						if (!TextUtils.isEmpty(team_id)) {
							TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
							loadmoreinfo.setEnabled(false);
							mCurrentTimeMillis=System.currentTimeMillis();
							teampostlist(team_id,mCurrentTimeMillis,String.valueOf(0),String.valueOf(mMaxpagesize));
						}
					}
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull is allowed only when the list is already at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		// Pull settings: 1.7 drag resistance, release past 1.2 times the header height, 200 ms and
		// 1000 ms close durations, refresh on release rather than on reaching that height, and the
		// header kept open while refreshing; the frame stays hidden until data arrives.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setVisibility(View.INVISIBLE);

		Bundle bundle=getArguments();
		if (bundle!=null) {
			Team team=(Team) bundle.getSerializable("team");
			team.getId();
		}
		// Entry order must match the positions handled in fragmentlistViewDelete.
		mMemu.clear();
		mMemu.add("拍照");
		mMemu.add("图片库");
		mMemu.add("文字");
		
		mHDMemu.clear();
		mHDMemu.add("复制");
		mHDMemu.add("删除");
		
		setOnClickListeners(view, R.id.group_discuss_submit);
		// After 300 ms the UI reflects submissions still pending in the service: the post button
		// is dimmed and the endless banner shown, or the button is restored to full alpha.
		_mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				IxroNexApplication application=IxroNexApplication.getApplication();
				if (application!=null) {
					IxronexService service=(IxronexService) application.getService();
					if (service!=null) {
						int num=service.getEventnum();
						if (num>0) {
							//设置发布按钮为半透明
							CustomToobar toobar=getToobar();
							if (toobar!=null) {
								toobar.getRightButton().getBackground().setAlpha(100);
							}
							
							Crouton mCrouton=Crouton.makeText(getActivity(), "一条风采正在提交...", Style.ALERT,(ViewGroup) 	 	 view.findViewById(R.id.alternate_view_group));
							mCrouton.setConfiguration(CONFIGURATION_INFINITE).show();
						}else{
							//设置发布按钮为不透明
							CustomToobar toobar=getToobar();
							if (toobar!=null) {
								toobar.getRightButton().getBackground().setAlpha(255);
							}
						}
					}
				}
			}
		}, 300);
		// request clears the list and fetches the first page.
		postDelayedInMillis(runnable, 600);
		
		return view;
	}
	/**
	 * Empty strings leave the previous title or content in place; the logo is always reloaded, and
	 * a null or empty URL shows teamlogo.
	 */
	private void setHeaderdata(String titlestr,String comtentstr,String hear_urlstr){
		if (mHeaderview!=null) {

			TextView title=(TextView) mHeaderview.findViewById(R.id.title);
			TextView content=(TextView) mHeaderview.findViewById(R.id.content);
			CircleImageView logo=(CircleImageView) mHeaderview.findViewById(R.id.logo);
			if (title!=null&&!TextUtils.isEmpty(titlestr)) {
				title.setText(titlestr);
			}
			if (content!=null&&!TextUtils.isEmpty(comtentstr)) {
				content.setText(comtentstr);
			}
			if (logo!=null) {
				ImageLoader.getInstance().displayImage(hear_urlstr,logo, options);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
		@Override
		public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
			Animator animator;
			if (enter) {
				animator=Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
			}else{
				animator=Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
			}
			return animator;
		}
	@Override
	public void onDestroyView() {
		// Views are torn down before the superclass releases the view.
		recycle();
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Crouton.cancelAllCroutons();
		EventBus.getDefault().unregister(this);
	}
	@SuppressLint("NewApi")
	private void recycle(){
		
		System.gc();
		if (mListView!=null) {
			mListView.setOnItemClickListener(null);
			mListView.setOnScrollListener(null);
			//清除HeaderView 的点击监听
			if (mHeaderview!=null) {
				mHeaderview.setOnClickListener(null);
				//清除HeaderView 的背景
				mHeaderview.setBackgroundResource(0);
				mListView.removeHeaderView(mHeaderview);
			}
			//清除FooterView
			if (mFooterView!=null) {
				mListView.removeFooterView(mFooterView);
			}
			
			int listchildsize=mListView.getChildCount();
			for (int  i= 0; i < listchildsize; i++) {
				View view=mListView.getChildAt(i);
				if (view!=null) {
					//清除背景
					view.setBackgroundResource(0);
					ImageView imageView=(ImageView) view.findViewById(R.id.adapter_teamfeedlist_headimg);
					if (imageView!=null) {
						imageView.setImageResource(0);
					}
				}
			}
			mListView.destroyDrawingCache();
			mStyleArrayAdapter.clear();
		}

		CustomToobar toobar=getToobar();
		if (toobar!=null) {
			//清除返回按钮背景
			Button button=toobar.getLeftButton();
			if (button!=null) {
				Drawable[] drawables=button.getCompoundDrawables();
				for (Drawable drawable : drawables) {
					if (drawable!=null) {
						drawable.setCallback(null);
						// Each compound drawable is cast to StateListDrawable; a drawable of
						// another type would throw a ClassCastException here.
						StateListDrawable sld=(StateListDrawable) drawable;
						sld.clearColorFilter();
						sld.setCallback(null);
					}
				}
				button.setCompoundDrawables(null, null, null, null);
			}
			//清除发布按钮背景
			button=toobar.getRightButton();
			if (button!=null) {
				// setBackground needs API 16, which is why the method carries
				// SuppressLint("NewApi").
				button.setBackground(null);
			}
		}
		
		System.gc();
	}
	/**
	 * Any touch on the list closes an open row popup and hides the comment bar, discarding its
	 * text. It returns false so the list still scrolls and handles clicks.
	 */
	private View.OnTouchListener onTouchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//隐藏弹窗
			if (mStyleArrayAdapter!=null&&mStyleArrayAdapter.getTitlePopup()!=null&&mStyleArrayAdapter.getTitlePopup().isShowing()) {
				mStyleArrayAdapter.getTitlePopup().dismiss();
			}
			RelativeLayout rl_bottom=(RelativeLayout) getViewById(R.id.rl_bottom);
			if (rl_bottom!=null&&rl_bottom.getVisibility()==View.VISIBLE) {
				EditText  disInputText=(EditText) rl_bottom.findViewById(R.id.group_discuss);
				disInputText.setText("");
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(disInputText.getWindowToken(), 0);
				rl_bottom.setVisibility(View.GONE);
			}
			return false;
		}
	};
	/**
	 * Loads the next page when scrolling stops at the bottom.
	 */
	private AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					//滚动到底部时加载更多
					if(mListView.getLastVisiblePosition() == mListView.getCount()-1){
						TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
						// The footer text is visible only while more pages remain, since onSuccess
						// hides it once every post is loaded. Stopping at the bottom again sends
						// another request with a new stamp, and only its reply is applied.
						if (loadmoreinfo.getVisibility()==View.VISIBLE) {
							loadmoreinfo.setEnabled(false);
							Bundle bundle=getArguments();
							if (bundle!=null) {
								Team team=(Team) bundle.getSerializable("team");
								if (team!=null) {
									String team_id=String.valueOf(team.getId());
									if (!TextUtils.isEmpty(team_id)) {
										loadmoreinfo.setEnabled(false);
										mCurrentTimeMillis=System.currentTimeMillis();
										teampostlist(team_id,mCurrentTimeMillis,String.valueOf(mStyleArrayAdapter.getCount()),String.valueOf(mMaxpagesize));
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
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}
	};
	@Override
	public void fragmentlistViewDelete(Bundle bundle,Object selectObject,int position) {
		String type=bundle.getString("type");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("select_toobar")) {

				switch (position) {
					case 0:{

						_mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(getActivity().getApplicationContext(), CameraActivity.class);
								intent.putExtra("preference_pause_preview", true);
								intent.putExtra("preference_customstamp", false);
								startActivity(intent);
								setOverridePendingTransition(R.anim.activity_push_bottom_in,R.anim.activity_push_not);
							}
						}, 600);
					}break;
					// Opens the user's photo gallery with this fragment's own arguments and fade
					// animations in both directions.
					case 1:{

						_mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								Bundle bundle=getArguments();
								if (bundle==null) {
									bundle=new Bundle();
								}
								String classname=UserPhotosFragment.class.getName();
								FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
								Fragment fragment=Fragment.instantiate(getActivity(), classname, bundle);
								tx.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,R.anim.fade_in, R.anim.fade_out);
								tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
							}
						}, 600);
					}break;
					case 2:{

						_mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								Bundle bundle=getArguments();
								if (bundle==null) {
									bundle=new Bundle();
								}
								// Text-only post mode; this key also goes into this fragment's own
								// arguments.
								bundle.putString("data", "text");
								String classname=PostPhotoFragment.class.getName();
								FragmentTransaction tx=getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
								Fragment fragment=Fragment.instantiate(getActivity(), classname, bundle);
								tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
							}
						}, 600);

					}break;
				}
			} else if (type.equals("select_hd")){
				// The comment carried in the bundle by huifu_ClickListener; position 0 checks it
				// for null before use.
				final Comment comment = (Comment) bundle.getSerializable("comment");

//				回复评论
				switch (position) {
					// Reply: after 600 ms, shows the bottom bar filled with "回复" and the
					// commenter's name and opens the keyboard.
					case 0:{

						_mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								RelativeLayout rl_bottom=(RelativeLayout) getViewById(R.id.rl_bottom);
								if (comment!=null&&rl_bottom!=null) {
									rl_bottom.requestFocus();
									rl_bottom.bringToFront();
									rl_bottom.setVisibility(View.VISIBLE);
									EditText disInputText=(EditText) rl_bottom.findViewById(R.id.group_discuss);
									disInputText.setText("回复"+comment.getName()+"：");
									disInputText.setSelection(disInputText.getText().length());
									displaysoftkeyboard(disInputText);
									disInputText.requestFocus();
									InputMethodManager inputMode=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
									inputMode.showSoftInput(disInputText, InputMethodManager.SHOW_FORCED);
								}
							}
						}, 600);
					}break;
//					删除评论
					case 1:{

						// Delete: the confirmation names the author when it is not the current
						// user. The call passes the saved post id together with the comment's id,
						// and the result comes back as DeletecommentEvents.
						IxroNexApplication application=IxroNexApplication.getApplication();
						if (application!=null) {
							Useritem useritem=(Useritem) application.getUserinfo();
							if (useritem!=null) {
								final int user_id=Integer.valueOf(useritem.getId());
								final int comment_linksman_id=comment.getLinksman_id();
								final String comment_name=comment.getName();
								String message="是否确定删除？删除后不可恢复";
								if (user_id!=comment_linksman_id) {
									message="此评论由"+comment_name+"发布，是否确定删除？删除后不可恢复！";
								}
								CustomDialog.Builder customBuilder = new  CustomDialog.Builder(getActivity());
								customBuilder.setTitle(getString(R.string.lib_string_delete))
								.setMessage(message)
								.setNegativeButton(R.string.lib_string_delete,
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										IxroNexApplication application=IxroNexApplication.getApplication();
										IxronexService service=(IxronexService) application.getService();
										if (service!=null) {
											service.deletecomment(id,comment.getId(),"y",listviewposition,null);
										}
										dialog.dismiss();
									}
								})
								.setPositiveButton(R.string.lib_string_cancle,
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								Dialog dialog = customBuilder.create();
								dialog.show();
							}
						}
					}break;
				}
			}
		}
	}
	/**
	 * Full reload: hides the list, clears the rows and their sparse-array entries, takes a new
	 * stamp and asks for the first page.
	 */
	public void request() {

		Bundle bundle=getArguments();
		if (bundle!=null) {
			Team team=(Team) bundle.getSerializable("team");
			if (team!=null) {
				String team_id=String.valueOf(team.getId());
				if (!TextUtils.isEmpty(team_id)) {
					TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					loadmoreinfo.setEnabled(false);
					mPtrFrame.setVisibility(View.INVISIBLE);
					mStyleArrayAdapter.clear();
					mStyleArrayAdapter.mSparseArray.clear();
					mStyleArrayAdapter.notifyDataSetInvalidated();
					mCurrentTimeMillis=System.currentTimeMillis();
					// The adapter was just cleared, so start is "0".
					teampostlist(team_id,mCurrentTimeMillis,String.valueOf(mStyleArrayAdapter.getCount()),String.valueOf(mMaxpagesize));
				}
			}
		}
	}

	/**
	 * Requests one page. Without a network it only shows a message and hides the list. Otherwise
	 * it shows the loading text, keeps the list hidden while it has no rows, and posts the call to
	 * the pooled thread with the stamp and this fragment as the handler for the result.
	 */
	private void teampostlist(final String team_id,final long currentTimeMillis, final String start,final String count) {
		if (mStyleArrayAdapter!=null) {
			Checker checker=new Checker(getActivity());
			if (checker.isNetworkActivated(getActivity())) {
				setLoadinfoText(getResources().getString(R.string.lib_string_loading));

				if (mStyleArrayAdapter.getCount()==0) {
					mPtrFrame.setVisibility(View.INVISIBLE);
				}else{
					mPtrFrame.setVisibility(View.VISIBLE);
				}

				final IxroNexApplication application=IxroNexApplication.getApplication();
				if (application!=null) {
					IxronexNetInterfaces net=application.getNetInterfaces();
					net.getCachedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							final IxroNexApplication application=IxroNexApplication.getApplication();
							if (application!=null) {
								IxronexNetInterfaces net=application.getNetInterfaces();
								RequestParams params=net.publicParamsForRequest();
								params.put("team_id",team_id);
								params.put("start", String.valueOf(start));
								params.put("count", String.valueOf(count));
								// The stamp passed here is returned in the request's userInfos
								// under "currentTimeMillis", which the result methods compare
								// against.
								net.teampostlist(getActivity(),params,currentTimeMillis,TeamstyleFragment.this);
							}
						}
					});
				}
			}else{
				setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
				mPtrFrame.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onStart(UDHttpRequest uRequest) {
		//只处理 Attach to Activity and no Detach or is not Removing
		if (isAdded()&&!isDetached()&&!isRemoving()) {
			Long tmpTimeMillis=(Long) uRequest.userInfos.get("currentTimeMillis");
			if (tmpTimeMillis!=null) {
				if (!tmpTimeMillis.equals(mCurrentTimeMillis)) {
					return;
				}
			}
		}
	}
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		final Long tmpTimeMillis=(Long) uRequest.userInfos.get("currentTimeMillis");
		if (tmpTimeMillis==null||!tmpTimeMillis.equals(mCurrentTimeMillis)) {
			return;
		}
		FragmentActivity activity=getActivity();
		if (activity==null) {
			return ;
		}
//only handle Attach to Activity and no Detach or is Removing
		if (!isAdded()||isDetached()||isRemoving()) {
			return;
		}
			activity.runOnUiThread(new Runnable() {				
			@Override
			public void run() {
				if (uRequest!=null&&uRequest.tag==IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeampostlist.value()) {
						Teampostlist item=JSONParser.teampostlist(JSONParser.decode(uRequest.getResponseString()));

						// A reply that fails to parse shows its error only when the list is empty;
						// with rows already loaded, nothing changes.
						if (item==null&&mStyleArrayAdapter.getCount()==0) {
							setLoadinfoText(uRequest.getErrorMessage());
						}else if (item!=null){
							mTeampostlist=item;
							// Processing goes ahead unless the status is JSON_ERROR, info is
							// present and data_code is -1, all three at once.
							if (!item.getStatus().equals(LibJson.JSON_ERROR)||item.getInfo()==null||item.getData_code()!=-1) {

								int code=item.getData_code();
								switch (code) {
									case 200:
										{//操作成功

											// After a pull, the old rows are dropped before the
											// new page is added, so the refresh replaces the list
											// instead of appending to it.
											if (mPtrFrame.isRefreshing()) {

												mStyleArrayAdapter.clear();
												mStyleArrayAdapter.mSparseArray.clear();
												mPtrFrame.refreshComplete();
											}

											setHeaderdata(item.getName(),item.getNickname(),item.getHead_url());

											mStyleArrayAdapter.addAll(item.getTeamposts());
											if (mHeaderview!=null) {
												// Gives the header logo its tag, so
												// head_ClickListener takes the Teampostlist branch.
												mHeaderview.findViewById(R.id.logo).setTag(item);
											}
											// The footer is hidden once the adapter holds
											// totalcount posts; for example, after pages of 10, 10
											// and 5 against a total of 25. Otherwise it is shown
											// and enabled.
											if (mFooterView!=null&&mStyleArrayAdapter.getCount()==item.getTotalcount()) {
												TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
												loadmoreinfo.setVisibility(View.GONE);
												loadmoreinfo.setOnClickListener(null);
											}else{
												TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
												loadmoreinfo.setVisibility(View.VISIBLE);
												loadmoreinfo.setEnabled(true);
											}
											if (mStyleArrayAdapter.size()==0) {
												setLoadinfoText("当前尚未分享任何信息！");
												mPtrFrame.setVisibility(View.INVISIBLE);
											}else{
												setLoadinfovisibility(View.GONE);
												mPtrFrame.setVisibility(View.VISIBLE);
												mStyleArrayAdapter.notifyDataSetChanged();

												// A first page, or any load leaving at most
												// mMaxpagesize rows, scrolls back to the top; later
												// pages keep the current position.
												if (mStyleArrayAdapter.getCount()<=mMaxpagesize) {
													//滚动到listview 的顶部
													mListView.setSelection(0);
												}
											}

											CustomToobar toobar=getToobar();
											if (toobar!=null) {
												// The post button is shown only after a successful
												// load.
												toobar.getRightButton().setVisibility(View.VISIBLE);
											}
										}break;
									// 401: if a user is stored, their saved info, account and
									// password are removed, and the tab activity is told to update
									// its tabs.
									case HttpURLConnection.HTTP_UNAUTHORIZED:
										{//未授权

											FragmentActivity activity=getActivity();
											if (activity!=null) {
												IxroNexApplication application=IxroNexApplication.getApplication();
												if (application!=null) {
													Useritem useritem=(Useritem) application.getUserinfo();
													if (useritem!=null) {
														application.removeUserInfoWithJson();
														application.removeUserinfo();
														application.removeAccount();
														application.removePasswad();
													}
												}
												if (activity instanceof IxronexTabFragmentActivity) {
													IxronexTabFragmentActivity fAActivity=(IxronexTabFragmentActivity) activity;
													if (fAActivity!=null) {
														fAActivity.updataTab();
													}

												}
											}
										}break;

									// Any other code shows the server's info when the list is
									// empty, or otherwise turns the footer into a retry prompt
									// that uses onClickListener.
									default:
										{
											
											//没查到任何相关数据
											if (mListView!=null&&mStyleArrayAdapter!=null&&mStyleArrayAdapter.getCount()==0) {
												mPtrFrame.setVisibility(View.GONE);
												setLoadinfoText(item.getInfo());
											}else{
												if (mFooterView!=null) {
													TextView loadmoreinfo=(TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
													loadmoreinfo.setText("加载失败，点击重新加载！");
													loadmoreinfo.setOnClickListener(onClickListener);
													loadmoreinfo.setVisibility(View.VISIBLE);
													loadmoreinfo.setEnabled(true);
												}
											}
										}	break;
								}
							}
						}
				}
			}
		});
	}
	@Override
	public void onFailure(UDHttpRequest uRequest) {
		Long tmpTimeMillis=(Long) uRequest.userInfos.get("currentTimeMillis");
		if (tmpTimeMillis==null||!tmpTimeMillis.equals(mCurrentTimeMillis)) {
			return;
		}
		FragmentActivity activity=getActivity();
		if (activity==null) {
			return ;
		}
//only handle Attach to Activity and no Detach or is Removing
		if (!isAdded()||isDetached()||isRemoving()) {
			return;
		}
			activity.runOnUiThread(new Runnable() {				
			@Override
			public void run() {
				if (uRequest!=null) {

				}
				if (uRequest!=null&&uRequest.tag==IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeampostlist.value()) {
						if (mListView!=null&&mStyleArrayAdapter!=null&&mStyleArrayAdapter.getCount()==0) {
							mPtrFrame.setVisibility(View.GONE);
							setLoadinfoText(uRequest.getErrorMessage());
						}else{
							if (mFooterView!=null) {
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
