/*
 * Shows a paged, pull-to-refresh list of team posts for the team and linksman_id passed in the
 * fragment arguments. A header shows the author, and the user can like, comment on, reply to and
 * delete posts and comments. Pages are fetched on a background pool by teampostlist. onSuccess and
 * onFailure accept only a reply whose currentTimeMillis entry equals mCurrentTimeMillis, so each
 * newer request silences the older ones. Like, comment and delete actions go to IxronexService,
 * and the onEvent methods handle the matching EventBus events by patching the adapter and the
 * visible row. The fields id and listviewposition carry the post picked in one step into the later
 * submit or delete step.
 */
package com.ixronex.app.tab.team.style;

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
import com.ixronex.app.tab.team.events.CommentpostEvents;
import com.ixronex.app.tab.team.events.DeletecommentEvents;
import com.ixronex.app.tab.team.events.DeletepostEvents;
import com.ixronex.app.tab.team.events.UpcountpostEvents;
import com.ixronex.app.tab.team.resource.Comment;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.tab.team.resource.Teampost;
import com.ixronex.app.tab.team.resource.Teampostlist;
import com.ixronex.app.util.DrawableUtil;
import com.ixronex.app.widget.ActionItem;
import com.ixronex.app.widget.TitlePopup;
import com.ixronex.app.widget.listviewfragment.ListViewFragment;
import com.ixronex.app.widget.listviewfragment.adapter.SelectMemberNumBaseAdapter;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * Serves as the title-popup item listener for post actions, the network handler for list requests
 * and the delegate for the ListViewFragment menus it opens, so several flows come back into this
 * one object.
 */
public class MystyleFragment extends LibFragmentController implements TitlePopup.OnItemOnClickListener,
		LibNetInterfaceHandler, ListViewFragment.Delegate {

	/**
	 * Toolbar menu of take photo, picture library and text; positions 0, 1 and 2 in this list are
	 * the cases handled in fragmentlistViewDelete for type select_toobar.
	 */
	private ArrayList<String> mMemu = new ArrayList<String>();
	/**
	 * Comment menu entries; huifu_ClickListener refills it as reply then delete before showing it,
	 * so position 0 means reply and 1 means delete when fragmentlistViewDelete gets type
	 * select_hd.
	 */
	private ArrayList<String> mHDMemu = new ArrayList<String>();
	private StyleArrayAdapter mStyleArrayAdapter; // 数据适配器

	/**
	 * Shared by the header logo: teamlogo shows while loading, for an empty uri and on failure,
	 * and RGB_565 uses two bytes per pixel instead of four for the decoded bitmap.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.teamlogo) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.teamlogo)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.teamlogo) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * Opens another MystyleFragment for the author in the view's tag, added over
	 * lib_app_viewcontroller and pushed on the back stack, so back returns to this list.
	 */
	private View.OnClickListener head_ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			if (!ClickUtil.isFastDoubleClick()) {
				Object tag = paramView.getTag();
				if (tag != null) {
					Bundle localBundle = getArguments();
					if (localBundle != null) {
						// The clone keeps team and other arguments but lets linksman_id and title
						// change without touching this fragment's own bundle.
						Bundle nBundle = (Bundle) localBundle.clone();
						// Stays -1 when the tag is neither a Teampost nor a Teampostlist, and the
						// new fragment then gets linksman_id "-1" with a null title.
						Integer linksman_id = -1;
						String titlestr = null;
						if (tag instanceof Teampost) {
							Teampost teampost = (Teampost) tag;
							linksman_id = teampost.getLinksman_id();
							// A post by the same linksman as the loaded list gets the "my style"
							// title; anyone else's post uses the author's name as the title.
							if (linksman_id.equals(mTeampostlist.getLinksman_id())) {
								titlestr = "我的风采";
							} else {
								titlestr = teampost.getName();
							}
						} else if (tag instanceof Teampostlist) {
							Teampostlist teampostlist = (Teampostlist) tag;
							linksman_id = teampostlist.getLinksman_id();
							titlestr = "我的风采";
						}
						nBundle.putString("linksman_id", String.valueOf(linksman_id));
						nBundle.putString("title", titlestr);
						String classname = MystyleFragment.class.getName();
						// add rather than replace keeps this fragment and its list alive
						// underneath; the toolbar back button pops the new one off again.
						FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
						Fragment fragment = Fragment.instantiate(getActivity(), classname, nBundle);
						tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
					}
				}
			}
		}
	};

	/**
	 * Opens CommentlistFragment for the post in the view's tag, handing it over as "teampost"
	 * along with a copy of the current arguments.
	 */
	private View.OnClickListener comment_list_other_ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			if (!ClickUtil.isFastDoubleClick()) {
				Object tag = paramView.getTag();
				if (tag != null) {
					Bundle localBundle = getArguments();
					if (localBundle != null) {
						Bundle nBundle = (Bundle) localBundle.clone();
						Teampost teampost = (Teampost) tag;
						nBundle.putSerializable("teampost", teampost);
						String classname = CommentlistFragment.class.getName();
						FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
						Fragment fragment = Fragment.instantiate(getActivity(), classname, nBundle);
						tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
					}
				}
			}
		}
	};

	// 回复
	private View.OnClickListener huifu_ClickListener = new View.OnClickListener() {

		// Posting with a delay of 0 runs the work on the next handler pass, after this click has
		// returned.
		@Override
		public void onClick(final View paramView) {

			_mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Comment comment = (Comment) paramView.getTag();
					if (comment != null) {
						// The comment's list carries its post's id and position.
						View commentList = (View) paramView.getParent();
						id = (Integer) commentList.getTag(R.id.style_id);
						listviewposition = (Integer) commentList.getTag(R.id.list_item_position);
						// Only a comment whose delete_enable is "y" gets the reply/delete menu;
						// any other comment goes straight to the input bar with "reply <name>:"
						// already typed.
						if (!TextUtils.isEmpty(comment.getDelete_enable()) && comment.getDelete_enable().equals("y")) {
							mHDMemu.clear();
							mHDMemu.add("回复");
							mHDMemu.add("删除");
							Bundle bundle = new Bundle();
							bundle.putString("type", "select_hd");
							bundle.putSerializable("datalist", mHDMemu);
							bundle.putString("adapter", SelectMemberNumBaseAdapter.class.getName());
							bundle.putSerializable("comment", comment);

							String tag = ListViewFragment.class.getName();
							FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(tag);
							ListViewFragment fragment = (ListViewFragment) Fragment.instantiate(getActivity(), tag, bundle);
							// Setting this fragment as delegate sends the picked row back to
							// fragmentlistViewDelete, with type select_hd and the comment in the
							// bundle.
							fragment.setDelegate(MystyleFragment.this);
							tx.add(R.id.lib_app_viewcontroller, fragment).commit();
						} else {
							// Leaves the menu empty until the next delete-enabled comment refills
							// it.
							mHDMemu.clear();
							RelativeLayout rl_bottom = (RelativeLayout) getViewById(R.id.rl_bottom);
							if (comment != null && rl_bottom != null) {
								rl_bottom.requestFocus();
								rl_bottom.bringToFront();
								rl_bottom.setVisibility(View.VISIBLE);
								EditText disInputText = (EditText) rl_bottom.findViewById(R.id.group_discuss);
								// The prefix becomes part of the text that group_discuss_submit
								// sends, and the cursor is moved after it so typing continues at
								// the end.
								disInputText.setText("回复" + comment.getName() + "：");
								disInputText.setSelection(disInputText.getText().length());// 将光标追踪到内容的最后
								displaysoftkeyboard(disInputText);
								disInputText.requestFocus();
								((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(disInputText, 2);
							}
						}
					}
				}
			}, 0);

		}
	};

	/**
	 * Retry handler set on the footer text after a failed page: shows the loading text, disables
	 * the footer and asks again for the next page.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!ClickUtil.isFastDoubleClick()) {
				((TextView) v).setText(getString(R.string.lib_string_loading));
				v.setEnabled(false);
				mCurrentTimeMillis = System.currentTimeMillis();
				Bundle bundle = getArguments();
				if (bundle != null) {
					Team team = (Team) bundle.getSerializable("team");
					String linksman_id = bundle.getString("linksman_id");
					if (team != null) {
						String team_id = String.valueOf(team.getId());
						if (!TextUtils.isEmpty(team_id)) {
							TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
							loadmoreinfo.setEnabled(false);
							mCurrentTimeMillis = System.currentTimeMillis();
							// start is the number of posts already held, so with 10 loaded the
							// request asks for posts from 10 on, count 10.
							teampostlist(team_id, mCurrentTimeMillis, String.valueOf(mStyleArrayAdapter.getCount()), String.valueOf(mMaxpagesize), linksman_id);
						}
					}
				}
			}
		}
	};

	/**
	 * Cancelling first makes a new message replace the one on screen instead of queuing behind it.
	 */
	private void showText(String msg, Style style) {
		Crouton.cancelAllCroutons();
		Crouton.showText(getActivity(), msg, style, (ViewGroup) getViewById(R.id.alternate_view_group));
	}

	/**
	 * Handles the like or unlike result; the work is posted to _mHandler because EventBus calls
	 * this on the thread that posted the event.
	 */
	public void onEvent(final UpcountpostEvents paramUpcountpostEvents) {
		if (paramUpcountpostEvents != null && mListView != null && mStyleArrayAdapter != null) {
			_mHandler.post(new Runnable() {
				public void run() {
					int id = paramUpcountpostEvents.getId();
					String is_up = paramUpcountpostEvents.getIs_up();
					if (paramUpcountpostEvents.isSuccess()) {
						// 更新数据
						mStyleArrayAdapter.setUp(id, is_up);
						//点赞数量
						RelativeLayout childAt = (RelativeLayout) mListView.getChildAt(paramUpcountpostEvents.getListviewposition() - mListView.getFirstVisiblePosition()
								+ 1);
						// The child index adds 1 for the header view: data position 3 is list
						// position 4, and with the first visible at 2 that is child 2. A null
						// child means the row is off-screen and only the adapter data changes.
						if (childAt != null) {
							int style_id = (Integer) childAt.getTag(R.id.style_id);
							// A recycled row may now show another post, so the row is left alone
							// unless its style_id tag still equals the event's post id.
							if (style_id != id) {
								return;
							}

							ImageView collect = (ImageView) childAt.findViewById(R.id.collect);
							if (collect != null) {
								// "n" shows the hollow praise icon, and any other value the filled
								// one.
								if (is_up.toLowerCase().equals("n")) {
									collect.setBackgroundResource(R.drawable.bg_praise_hollow);
								} else {
									collect.setBackgroundResource(R.drawable.bg_raise);
								}
							}

							TextView upcount = (TextView) childAt.findViewById(R.id.upcount);
							if (upcount != null) {
								upcount.setText(String.valueOf(paramUpcountpostEvents.getUp_count()));
							}
						}

						// "y" reports a like and any other value an unlike, both for success and
						// for failure.
						showText(is_up.equals("y") ? "点赞成功" : "取消点赞成功", Style.INFO);
					} else {
						showText(is_up.equals("y") ? "点赞失败" : "取消点赞失败", Style.ALERT);
					}
				}
			});
		}

	}

	/**
	 * Handles a newly posted comment: updates the adapter's copy of the post and, when its row is
	 * on screen and still shows that post, rebuilds the row's comment list.
	 */
	public void onEvent(final CommentpostEvents paramCommentpostEvents) {
		if (paramCommentpostEvents != null) {
			_mHandler.post(new Runnable() {
				public void run() {
					if (paramCommentpostEvents.isSuccess()) {
						mStyleArrayAdapter.updataCommentpost(paramCommentpostEvents.getId(), paramCommentpostEvents.getCommentpost());
						RelativeLayout viewGroup = (RelativeLayout) mListView.getChildAt(paramCommentpostEvents.getListviewposition()
								- mListView.getFirstVisiblePosition() + 1);
						if (viewGroup != null) {
							int style_id = (Integer) viewGroup.getTag(R.id.style_id);
							if (style_id != paramCommentpostEvents.getId()) {
								return;
							}

							LinearLayout layout = (LinearLayout) viewGroup.findViewById(R.id.comment_list);
							// The rows are rebuilt from scratch, adding from the last comment in
							// the list down to the first.
							layout.removeAllViews();
							ArrayList<Comment> comments = paramCommentpostEvents.getCommentpost().getComments();
							// commentCount is the last index, so commentCount + 1 below is the
							// number of comments returned; an empty list gives -1 and the loop
							// adds nothing.
							int commentCount = comments.size() - 1;
							for (int i = commentCount; i >= 0; i--) {
								mStyleArrayAdapter.addComment(layout, comments.get(i));
							}
							RelativeLayout comment_list_other = (RelativeLayout) viewGroup.findViewById(R.id.comment_list_other);
							TextView comment_list_other_num = (TextView) viewGroup.findViewById(R.id.comment_list_other_num);
							// The "more comments" row shows only when the server total exceeds the
							// comments listed. For example, 5 in total with 3 listed shows the
							// total of 5, while 3 of 3 hides the row.
							if (paramCommentpostEvents.getCommentpost().getComment_count() > 0
									&& paramCommentpostEvents.getCommentpost().getComment_count() > (commentCount + 1)) {
								comment_list_other.setVisibility(View.VISIBLE);
								comment_list_other_num.setText(getString(R.string.a_total_of_x_comments, paramCommentpostEvents.getCommentpost().getComment_count()));
							} else {
								comment_list_other.setVisibility(View.GONE);
							}
						}

						showText("评论成功", Style.INFO);
					} else {
						showText("评论失败", Style.ALERT);
					}
				}
			});
		}
	}

	// 删除评论
	@SuppressWarnings("deprecation")
	public void onEvent(final DeletecommentEvents deletecommentEvents) {
		// Redraws the row at the event's position after a comment is deleted, using the comment
		// list returned for that post, and updates the adapter first so an off-screen row is
		// correct when it is bound again.
		if (deletecommentEvents == null) {
			return;
		}
		_mHandler.post(new Runnable() {
			public void run() {
				if (deletecommentEvents.isSuccess()) {
					mStyleArrayAdapter.updataCommentpost(deletecommentEvents.getId(), deletecommentEvents.getCommentpost());
					RelativeLayout viewGroup = (RelativeLayout) mListView.getChildAt(deletecommentEvents.getListviewposition() - mListView.getFirstVisiblePosition() + 1);
					if (viewGroup != null) {
						LinearLayout layout = (LinearLayout) viewGroup.findViewById(R.id.comment_list);
						layout.removeAllViews();
						ArrayList<Comment> comments = deletecommentEvents.getCommentpost().getComments();
						int commentCount = comments.size() - 1;
						for (int i = commentCount; i >= 0; i--) {
							mStyleArrayAdapter.addComment(layout, comments.get(i));
						}
						RelativeLayout comment_list_other = (RelativeLayout) viewGroup.findViewById(R.id.comment_list_other);
						TextView comment_list_other_num = (TextView) viewGroup.findViewById(R.id.comment_list_other_num);
						// As for a new comment: 4 in total with 2 listed shows the more-comments
						// row with 4, while 2 of 2 hides it.
						if (deletecommentEvents.getCommentpost().getComment_count() > 0
								&& deletecommentEvents.getCommentpost().getComment_count() > (commentCount + 1)) {
							comment_list_other.setVisibility(View.VISIBLE);
							comment_list_other_num.setText(getString(R.string.a_total_of_x_comments, deletecommentEvents.getCommentpost().getComment_count()));
						} else {
							comment_list_other.setVisibility(View.GONE);
						}
					}

					showText("删除评论成功", Style.INFO);
				} else {
					showText("删除评论失败", Style.ALERT);
				}
			}
		});

	}

	/**
	 * Removes the deleted post at the event's position from both mSparseArray and the adapter
	 * list, in that order, then shows the result.
	 */
	public void onEvent(final DeletepostEvents paramDeletepostEvents) {
		if (paramDeletepostEvents == null) {
			return;
		}

		_mHandler.post(new Runnable() {
			public void run() {
				if (paramDeletepostEvents.isSuccess()) {
					if (mStyleArrayAdapter != null) {
						mStyleArrayAdapter.mSparseArray.removeAt(paramDeletepostEvents.getListviewposition());
						mStyleArrayAdapter.remove(paramDeletepostEvents.getListviewposition());
						showText("删除球队风采成功", Style.INFO);
					}
				} else {
					showText("删除球队风采失败", Style.ALERT);
				}
			}
		});

	}

	/**
	 * Position and id of the post last acted on, set by onItemClick and by huifu_ClickListener and
	 * read later by the comment submit, the comment delete and the post delete dialog.
	 */
	private int listviewposition;
	private int id;

	/**
	 * Called from the adapter's title popup with the post as tag: position 0 toggles the like, 1
	 * opens the comment input bar, 2 asks to confirm deleting the post.
	 */
	@Override
	public void onItemClick(ActionItem item, final Object tag, final int listviewposition, final int position) {
		if (tag != null && tag instanceof Teampost) {
			// listviewposition and id are kept in fields because the comment submit button and the
			// comment-delete menu act on the post last picked here or whose comment was last tapped.
			this.listviewposition = listviewposition;
			Teampost teampost = (Teampost) tag;
			id = teampost.getId();

			switch (position) {
			case 0:
				if (!TextUtils.isEmpty(teampost.getIs_up())) {
					// Sends the opposite of the current flag: is_up "Y" or "y" sends "n", any
					// other non-empty value sends "y"; an empty flag sends nothing.
					String is_up = teampost.getIs_up().toLowerCase().equals("y") ? "n" : "y";
					int id = teampost.getId();
					IxroNexApplication application = IxroNexApplication.getApplication();
					if (application != null) {
						IxronexService ixronexService = (IxronexService) application.getService();
						if (ixronexService != null) {
							ixronexService.upcountpost(id, is_up, listviewposition, null);
						}
					}
				}
				break;
			case 1:
				// Shows the input bar and keyboard, then a second later selects the post's list
				// position again at its current top offset.
				_mHandler.postDelayed(new Runnable() {
					public void run() {
						RelativeLayout rl_bottom = (RelativeLayout) getViewById(R.id.rl_bottom);
						if (rl_bottom != null) {
							rl_bottom.requestFocus();
							rl_bottom.bringToFront();
							rl_bottom.setVisibility(View.VISIBLE);
							EditText disInputText = (EditText) rl_bottom.findViewById(R.id.group_discuss);
							displaysoftkeyboard(disInputText);
							disInputText.requestFocus();
							((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(disInputText, 2);
							postDelayedInMillis(new Runnable() {
								@Override
								public void run() {
									// listviewposition + 1 skips the header; when the row is not
									// on screen nothing is scrolled.
									View childView = mListView.getChildAt(listviewposition + 1 - mListView.getFirstVisiblePosition());

									if (childView != null) {
										int top = (childView == null) ? 0 : childView.getTop();
										mListView.setSelectionFromTop(listviewposition + 1, top);
									}
								}
							}, 1000);
						}
					}
				}, 0);
				break;
			case 2:
				IxroNexApplication application = IxroNexApplication.getApplication();
				// Compares the logged-in user's id with the post's linksman to pick the warning; a
				// post by someone else names its author in the message.
				Useritem useritem = (Useritem) application.getUserinfo();
				if (useritem != null) {
					final int user_id = Integer.valueOf(useritem.getId());
					final int post_linksman_id = teampost.getLinksman_id();
					final String post_name = teampost.getName();
					_mHandler.post(new Runnable() {
						public void run() {
							String delete_info = "是否确定删除？删除后不可恢复";
							if (user_id != post_linksman_id) {
								delete_info = "此风采由" + post_name + "发布，是否确定删除？删除后不可恢复！";
							}
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
							// Delete sits on the negative button and cancel on the positive one;
							// both close the dialog.
							customBuilder.setTitle(getString(R.string.lib_string_delete)).setMessage(delete_info)
									.setNegativeButton(R.string.lib_string_delete, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											IxroNexApplication app = IxroNexApplication.getApplication();
											if (app != null) {
												IxronexService ixronexService = (IxronexService) app.getService();
												if (ixronexService != null) {
													// Reads the fields id and listviewposition when the
													// button is tapped, not the values captured when the
													// dialog opened.
													ixronexService.deletepost(id, listviewposition, null);
												}
											}

											dialog.dismiss();
										}
									}).setPositiveButton(R.string.lib_string_cancle, new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});

							Dialog dialog = customBuilder.create();
							dialog.show();
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Turns the left button into a back button with the arrow drawable at bounds 1,1 to 15,24, and
	 * shows the "title" argument, which head_ClickListener sets when opening this fragment for an
	 * author.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText(getArguments().getString("title"));
			title.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Boolean isBehindTheToobar() {
		return false;
	}

	@Override
	public Integer getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn:
			Bundle bundle = new Bundle();
			bundle.putString("type", "select_toobar");
			bundle.putSerializable("datalist", mMemu);
			bundle.putString("adapter", SelectMemberNumBaseAdapter.class.getName());
			String tag = ListViewFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(tag);
			ListViewFragment fragment = (ListViewFragment) Fragment.instantiate(getActivity(), tag, bundle);
			fragment.setDelegate(this);
			tx.add(R.id.lib_app_viewcontroller, fragment).commit();
			break;
		case R.id.group_discuss_submit:
			EditText editText = (EditText) getViewById(R.id.group_discuss);
			if (editText != null) {
				// Empty text only shows an alert and leaves the input bar open.
				if (TextUtils.isEmpty(editText.getText().toString())) {
					showText("请输入评论内容!", Style.ALERT);
				} else {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

					// Hides the keyboard and the bar before sending, so the bar is gone whatever
					// the request's outcome.
					RelativeLayout rl_bottom = (RelativeLayout) getViewById(R.id.rl_bottom);
					rl_bottom.setVisibility(View.GONE);
					IxroNexApplication application = IxroNexApplication.getApplication();
					if (application != null) {
						IxronexService ixronexService = (IxronexService) application.getService();
						if (ixronexService != null) {
							// Comments on the post held in the field id at listviewposition; the
							// text may start with a "reply <name>:" prefix from a reply.
							ixronexService.commentpost(id, editText.getText().toString(), "y", listviewposition, null);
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
	public void pushMessage(Message message) {

	}

	/**
	 * Page size: each request asks for 10 posts, and onSuccess jumps to the top while the adapter
	 * holds 10 or fewer.
	 */
	protected int mMaxpagesize = 10;
	/**
	 * Stamp of the latest list request; replies carrying any other stamp are dropped in onSuccess
	 * and onFailure.
	 */
	private long mCurrentTimeMillis = System.currentTimeMillis();
	/**
	 * First load, posted 600 ms after initView.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			request();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	private ListView mListView;
	private PtrClassicFrameLayout mPtrFrame;
	private RelativeLayout mHeaderview;
	private RelativeLayout mFooterView;

	@SuppressLint("InflateParams")
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.team_style, null);
		setLoadinfoText(getActivity().getString(R.string.lib_string_loading));
		mListView = (ListView) view.findViewById(R.id.team_style_listview);
		// PauseOnScrollListener pauses image loading while scrolling and flinging and forwards
		// scroll events to onScrollListener, which loads the next page.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, onScrollListener));
		mListView.setOnTouchListener(onTouchListener);

		mHeaderview = (RelativeLayout) inflater.inflate(R.layout.team_style_listview_headerview, null);
		mListView.addHeaderView(mHeaderview);

		mFooterView = (RelativeLayout) inflater.inflate(R.layout.list_item_for_footerview_loadmore, null);
		TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
		// The footer has no click action until a failed page sets onClickListener on it.
		loadmoreinfo.setOnClickListener(null);
		mListView.addFooterView(mFooterView);

		// comment_list_other_ClickListener and huifu_ClickListener read the tags set on the views
		// they are attached to, so the adapter rows must carry those tags.
		mStyleArrayAdapter = new StyleArrayAdapter(getActivity(), MystyleFragment.this, MystyleFragment.this, null, comment_list_other_ClickListener, huifu_ClickListener,
				null);
		mListView.setAdapter(mStyleArrayAdapter);

		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				Bundle bundle = getArguments();
				if (bundle != null) {
					Team team = (Team) bundle.getSerializable("team");
					String linksman_id = bundle.getString("linksman_id");
					if (team != null) {
						String team_id = String.valueOf(team.getId());
						if (!TextUtils.isEmpty(team_id)) {
							mCurrentTimeMillis = System.currentTimeMillis();
							teampostlist(team_id, mCurrentTimeMillis, String.valueOf(0), String.valueOf(mMaxpagesize), linksman_id);
						}
					}
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});

		// Pull resistance 1.7 and a refresh once pulled 1.2 times the header height; with
		// pull-to-refresh off the refresh starts on release, and the header stays while it runs.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// Hidden until a page with posts arrives, so only the loading text shows at first.
		mPtrFrame.setVisibility(View.INVISIBLE);
		// 获取球队的id
		Team team;
		Bundle bundle = getArguments();
		if (bundle != null) {
			team = (Team) bundle.getSerializable("team");
			team.getId();
		}
		mMemu.clear();
		mMemu.add("拍照");
		mMemu.add("图片库");
		mMemu.add("文字");
		// Starts as copy/delete, but huifu_ClickListener replaces it before each use.
		mHDMemu.clear();
		mHDMemu.add("复制");
		mHDMemu.add("删除");

		setOnClickListeners(view, R.id.group_discuss_submit);
		postDelayedInMillis(runnable, 600);
		return view;
	}

	// 设置头部数据
	private void setHeaderdata(String titlestr, String comtentstr, String hear_urlstr) {
		if (mHeaderview != null) {
			TextView title = (TextView) mHeaderview.findViewById(R.id.title);
			TextView content = (TextView) mHeaderview.findViewById(R.id.content);
			CircleImageView logo = (CircleImageView) mHeaderview.findViewById(R.id.logo);
			if (title != null && !TextUtils.isEmpty(titlestr)) {
				title.setText(titlestr);
			}
			if (content != null && !TextUtils.isEmpty(comtentstr)) {
				content.setText(comtentstr);
			}
			if (logo != null) {
				ImageLoader.getInstance().displayImage(hear_urlstr, logo, options);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}

	@Override
	public void onDestroyView() {
		// Releases list and toolbar references before the superclass tears the view down.
		recycle();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void recycle() {
		System.gc();
		if (mListView != null) {
			mListView.setOnItemClickListener(null);
			mListView.setOnScrollListener(null);
			if (mHeaderview != null) {
				mHeaderview.setOnClickListener(null);
				mHeaderview.setBackgroundResource(0);
				mListView.removeHeaderView(mHeaderview);
			}

			if (mFooterView != null) {
				mListView.removeFooterView(mFooterView);
			}

			int listchildsize = mListView.getChildCount();
			for (int i = 0; i < listchildsize; i++) {
				View view = mListView.getChildAt(i);
				if (view != null) {
					view.setBackgroundResource(0);

					ImageView headimg = (ImageView) view.findViewById(R.id.adapter_teamfeedlist_headimg);
					if (headimg != null) {
						headimg.setImageResource(0);
					}
				}
			}
			mListView.destroyDrawingCache();
			mStyleArrayAdapter.clear();
		}

		CustomToobar customToobar = getToobar();
		if (customToobar != null) {
			Button button = customToobar.getLeftButton();
			if (button != null) {
				// Clearing each drawable's callback stops it from referring back to the button
				// once the view is gone.
				Drawable[] drawables = button.getCompoundDrawables();
				int size = drawables.length;
				for (int i = 0; i < size; i++) {
					Drawable drawable = drawables[i];
					if (drawable != null) {
						drawable.setCallback(null);
						StateListDrawable listDrawable = (StateListDrawable) drawable;
						listDrawable.clearColorFilter();
						listDrawable.setCallback(null);
					}
				}

				button.setCompoundDrawables(null, null, null, null);
			}

			button = customToobar.getRightButton();
			if (button != null) {
				button.setBackground(null);
			}
		}
		System.gc();
	}

	// 这里的代码,只有在数据里列表被选择时候才会回传过来
	@Override
	public void fragmentlistViewDelete(final Bundle bundle, final Object selectObject, final int position) {
		String type = bundle.getString("type");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("select_toobar")) {
				switch (position) {
				case 0:
					// Starts CameraActivity with preview pause on and the custom stamp off, then
					// overrides the transition with the bottom-push animation.
					Intent intent = new Intent(getActivity().getApplicationContext(), CameraActivity.class);
					intent.putExtra("preference_pause_preview", true);
					intent.putExtra("preference_customstamp", false);
					startActivity(intent);
					setOverridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_push_not);
					break;
				case 1:
					// Opens UserPhotosFragment 600 ms later with this fragment's arguments, or an
					// empty bundle if there are none, fading in and out both ways.
					_mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Bundle bundle = getArguments();
							if (bundle == null) {
								bundle = new Bundle();
							}
							String tag = UserPhotosFragment.class.getName();
							FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(tag);
							Fragment fragment = Fragment.instantiate(getActivity(), tag, bundle);
							tx.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
							tx.add(R.id.lib_app_viewcontroller, fragment, tag).commit();
						}
					}, 600);

					break;
				case 2:
					break;
				default:
					break;
				}
			} else if (type.equals("select_hd")) {
				// The comment put into the bundle by huifu_ClickListener.
				final Comment comment = (Comment) bundle.getSerializable("comment");
				switch (position) {
				case 0:// 回复
					// Same as the reply path in huifu_ClickListener: shows the bar with "reply
					// <name>:" typed and the keyboard up.
					_mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							RelativeLayout rl_bottom = (RelativeLayout) getViewById(R.id.rl_bottom);
							if (comment != null && rl_bottom != null) {
								rl_bottom.requestFocus();
								rl_bottom.bringToFront();
								rl_bottom.setVisibility(View.VISIBLE);
								EditText disInputText = (EditText) rl_bottom.findViewById(R.id.group_discuss);
								disInputText.setText("回复" + comment.getName() + "：");
								disInputText.setSelection(disInputText.getText().length());// 将光标追踪到内容的最后
								displaysoftkeyboard(disInputText);
								disInputText.requestFocus();
								((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(disInputText, 2);
							}
						}
					}, 0);

					break;
				case 1:// 删除
					IxroNexApplication application = IxroNexApplication.getApplication();
					if (application != null) {
						IxronexService ixronexService = (IxronexService) application.getService();
						if (ixronexService != null) {
							// Deletes the comment from the post whose id and position were stored
							// when the comment was tapped.
							ixronexService.deletecomment(id, comment.getId(), "y", listviewposition, null);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Full reload: clears the adapter so start is "0", disables the footer and fetches the first
	 * page.
	 */
	public void request() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			Team team = (Team) bundle.getSerializable("team");
			String linksman_id = bundle.getString("linksman_id");
			if (team != null) {
				String team_id = String.valueOf(team.getId());
				if (!TextUtils.isEmpty(team_id)) {
					TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					loadmoreinfo.setEnabled(false);
					mStyleArrayAdapter.clear();
					mStyleArrayAdapter.notifyDataSetInvalidated();
					mCurrentTimeMillis = System.currentTimeMillis();
					teampostlist(team_id, mCurrentTimeMillis, String.valueOf(mStyleArrayAdapter.getCount()), String.valueOf(mMaxpagesize), linksman_id);
				}
			}
		}
	}

	private Teampostlist mTeampostlist;

	/**
	 * When scrolling stops with the footer, the list's last row, in view and its text shown,
	 * fetches the next page starting at the adapter's count.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
			switch (paramInt) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
					TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
					// The footer text is hidden once every post is loaded, which stops further
					// paging.
					if (loadmoreinfo.getVisibility() == View.VISIBLE) {
						loadmoreinfo.setEnabled(false);

						Bundle bundle = getArguments();
						if (bundle != null) {
							Team team = (Team) bundle.getSerializable("team");
							String linksman_id = bundle.getString("linksman_id");
							if (team != null) {
								String team_id = String.valueOf(team.getId());
								if (!TextUtils.isEmpty(team_id)) {
									loadmoreinfo.setEnabled(false);
									mCurrentTimeMillis = System.currentTimeMillis();
									teampostlist(team_id, mCurrentTimeMillis, String.valueOf(mStyleArrayAdapter.getCount()), String.valueOf(mMaxpagesize), linksman_id);
								}
							}
						}
					}
				}

				mListView.getFirstVisiblePosition();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			default:
				break;
			}

		}

		@Override
		public void onScroll(AbsListView paramAbsListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Any touch on the list closes the adapter's popup and hides the comment bar, clearing its
	 * text and the keyboard; returning false lets the list still scroll.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mStyleArrayAdapter != null && mStyleArrayAdapter.getTitlePopup() != null && mStyleArrayAdapter.getTitlePopup().isShowing()) {
				mStyleArrayAdapter.getTitlePopup().dismiss();
			}

			// 隐藏评论输入栏
			RelativeLayout rl_bottom = (RelativeLayout) getViewById(R.id.rl_bottom);
			if (rl_bottom != null) {
				if (rl_bottom.getVisibility() == View.VISIBLE) {
					EditText disInputText = (EditText) rl_bottom.findViewById(R.id.group_discuss);
					disInputText.setText("");
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(disInputText.getWindowToken(), 0);
					rl_bottom.setVisibility(View.GONE);
				}
			}
			return false;
		}
	};

	/**
	 * Checks the network on the calling thread, then builds the params and calls net.teampostlist
	 * on the cached thread pool with this fragment as handler. The stamp is passed along, and
	 * replies are matched by the currentTimeMillis entry in userInfos.
	 */
	private void teampostlist(final String team_id, final long currentTimeMillis, final String start, final String count, final String linksman_id) {
		if (mStyleArrayAdapter != null) {
			Checker checker = new Checker(getActivity());
			if (checker.isNetworkActivated(getActivity())) {
				setLoadinfoText(getResources().getString(R.string.lib_string_loading));
				// With an empty adapter the list stays hidden behind the loading text; while
				// paging it stays visible.
				if (mStyleArrayAdapter.getCount() == 0) {
					mPtrFrame.setVisibility(View.INVISIBLE);
				} else {
					mPtrFrame.setVisibility(View.VISIBLE);
				}
				IxroNexApplication application = IxroNexApplication.getApplication();
				if (application != null) {
					IxronexNetInterfaces net = application.getNetInterfaces();
					net.getCachedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							IxroNexApplication application = IxroNexApplication.getApplication();
							if (application != null) {
								IxronexNetInterfaces net = application.getNetInterfaces();
								RequestParams params = net.publicParamsForRequest();
								params.put("team_id", team_id);
								params.put("linksman_id", linksman_id);
								params.put("start", start);
								params.put("count", count);
								net.teampostlist(getActivity(), params, currentTimeMillis, MystyleFragment.this);
							}
						}
					});
				}
			} else {
				// Without a network no request is made and the list frame is removed from the
				// layout.
				setLoadinfoText(getResources().getString(R.string.lib_string_there_is_no_network_could_not_be_updated));
				mPtrFrame.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {
		if (isAdded() && !isDetached() && !isRemoving()) {
			Long l = (Long) uRequest.userInfos.get("currentTimeMillis");
			if (l != null && !l.equals(mCurrentTimeMillis)) {
				return;
			}
		}
	}

	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		Long l = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (l == null || !l.equals(mCurrentTimeMillis)) {
			return;
		}

		FragmentActivity fragmentActivity = getActivity();

		if (fragmentActivity == null || !isAdded() || isDetached() || isRemoving()) {
			return;
		}
		fragmentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (uRequest != null) {
					if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeampostlist.value()) {
						Teampostlist teampostlist = JSONParser.teampostlist(JSONParser.decode(uRequest.getResponseString()));
						// A reply that doesn't parse shows its error only when nothing is listed;
						// otherwise the list is kept unchanged.
						if (teampostlist == null) {
							if (mStyleArrayAdapter.getCount() == 0) {
								setLoadinfoText(uRequest.getErrorMessage());
							}
						} else {
							mTeampostlist = teampostlist;
							// A JSON error with info and data_code -1 is ignored, leaving the list
							// as it was.
							if (teampostlist.getStatus().equals(LibJson.JSON_ERROR) && teampostlist.getInfo() != null && teampostlist.getData_code() == -1) {

							} else {
								int data_code = teampostlist.getData_code();
								switch (data_code) {
								case 200:

									// Only a pull refresh replaces the list; a paging reply
									// appends its posts to those already held.
									if (mPtrFrame.isRefreshing()) {
										mStyleArrayAdapter.clear();
										mStyleArrayAdapter.mSparseArray.clear();
										mPtrFrame.refreshComplete();
									}

									// 添加顶部数据
									setHeaderdata(teampostlist.getName(), teampostlist.getNickname(), teampostlist.getHead_url());
									mStyleArrayAdapter.addAll(teampostlist.getTeamposts());

									if (mHeaderview != null) {
										// The logo's tag carries the whole list, which
										// head_ClickListener reads as a Teampostlist to open the
										// "my style" page.
										mHeaderview.findViewById(R.id.logo).setTag(teampostlist);
									}

									// 尾部数据处理
									if (mFooterView != null && mStyleArrayAdapter.getCount() == teampostlist.getTotalcount()) {
										TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
										loadmoreinfo.setVisibility(View.GONE);
										loadmoreinfo.setOnClickListener(null);
									} else {
										TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
										loadmoreinfo.setVisibility(View.VISIBLE);
										loadmoreinfo.setEnabled(true);
									}

									// No posts at all shows the "nothing shared yet" text with the
									// list hidden.
									if (mStyleArrayAdapter.size() == 0) {
										setLoadinfoText("当前尚未分享任何信息！");
										mPtrFrame.setVisibility(View.INVISIBLE);
									} else {
										setLoadinfovisibility(View.GONE);
										mPtrFrame.setVisibility(View.VISIBLE);
										mStyleArrayAdapter.notifyDataSetChanged();
										// Jumps to the top only for a first page: with
										// mMaxpagesize 10, 8 or 10 posts scroll to the top while
										// 20 keep the position.
										if (mStyleArrayAdapter.getCount() <= mMaxpagesize) {
											mListView.setSelection(0);
										}
									}
									break;
								// The server rejected the session: when a user is stored, its
								// info, account and password are removed, and the tab activity
								// refreshes its tabs.
								case 401:
									FragmentActivity activity = getActivity();
									if (activity != null) {
										IxroNexApplication application = IxroNexApplication.getApplication();
										if (application != null) {
											Useritem useritem = (Useritem) application.getUserinfo();
											if (useritem != null) {
												application.removeUserInfoWithJson();
												application.removeUserinfo();
												application.removeAccount();
												application.removePasswad();
											}
										}

										if (activity instanceof IxronexTabFragmentActivity) {
											IxronexTabFragmentActivity tFragmentActivity = (IxronexTabFragmentActivity) activity;
											if (tFragmentActivity != null) {
												tFragmentActivity.updataTab();
											}
										}
									}
									break;
								default:
									// Other codes show the server's info in place of an empty
									// list, or else turn the footer into a tap-to-retry button
									// wired to onClickListener.
									if (mListView != null && mStyleArrayAdapter != null && mStyleArrayAdapter.getCount() == 0) {
										mPtrFrame.setVisibility(View.INVISIBLE);
										setLoadinfoText(teampostlist.getInfo());
									} else {
										if (mFooterView != null) {
											TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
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
					} else if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagUpcountpost.value()) {
						// A like reply is only checked for 401; other codes change nothing here.
						Teampostlist teampostlist = JSONParser.teampostlist(JSONParser.decode(uRequest.getResponseString()));
						if (teampostlist == null) {
							if (mStyleArrayAdapter.getCount() == 0) {
								setLoadinfoText(uRequest.getErrorMessage());
							}
						} else {
							if (teampostlist.getStatus().equals(LibJson.JSON_ERROR) && teampostlist.getInfo() != null && teampostlist.getData_code() == -1) {

							} else {
								int data_code = teampostlist.getData_code();
								switch (data_code) {
								case 401:
									FragmentActivity activity = getActivity();
									if (activity != null) {
										IxroNexApplication application = IxroNexApplication.getApplication();
										if (application != null) {
											Useritem useritem = (Useritem) application.getUserinfo();
											if (useritem != null) {
												application.removeUserInfoWithJson();
												application.removeUserinfo();
												application.removeAccount();
												application.removePasswad();
											}
										}

										if (activity instanceof IxronexTabFragmentActivity) {
											IxronexTabFragmentActivity tFragmentActivity = (IxronexTabFragmentActivity) activity;
											if (tFragmentActivity != null) {
												tFragmentActivity.updataTab();
											}
										}
									}
									break;
								default:
									break;
								}
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		Long l = (Long) uRequest.userInfos.get("currentTimeMillis");
		if (l == null || !l.equals(mCurrentTimeMillis)) {
			return;
		}

		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity == null || !isAdded() || isDetached() || isRemoving()) {
			return;
		}
		fragmentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (uRequest != null) {
				}
				if (uRequest.tag == IxronexNetInterfaces.IxronexNetRequestTag.NetRequestTagTeampostlist.value()) {
					if (mListView != null && mStyleArrayAdapter != null && mStyleArrayAdapter.getCount() == 0) {
						mPtrFrame.setVisibility(View.INVISIBLE);
						setLoadinfoText(uRequest.getErrorMessage());
					} else {
						if (mFooterView != null) {
							TextView loadmoreinfo = (TextView) mFooterView.findViewById(R.id.list_item_for_footerview_loadmore_info);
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
