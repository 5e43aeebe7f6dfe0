/*
 * Lets the user change a team's images (logo, plus weixin, flag and uniform image slots) and
 * uploads the changes to the server. The team arrives as the serializable "team" argument, and
 * each image's current URL or chosen local path is kept in its ImageView tag. Picking an image
 * opens SelectImageFragment, then onResume reads the result back using selectID to find the slot.
 * The finish button checks the network, shows a loading view, and then editupteam builds the
 * request on a background thread. onSuccess and onFailure report the outcome on the UI thread.
 */
package com.ixronex.app.tab.team;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.net.IxronexNetInterfaces.IxronexNetRequestTag;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.selectimage.SelectImageFragment;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.team.resource.Team;
import com.ixronex.app.util.FileUtil;
import com.ixronex.app.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class EditTeamMarkFragment extends LibFragmentController implements
LibNetInterfaceHandler {
	
	/**
	 * Listener told about a finished save; the code here only ever calls it with (true, null),
	 * after a 200 response.
	 */
	private EditTeamMarkFragment.Callback mCallback = null; // 回调的接口实现
	/**
	 * Resource id of the image slot the pending picker result belongs to, or -1 before any pick.
	 * For the logo, the id of the logo ImageView is stored, not the id of the upload button that
	 * was clicked, so onResume can match it against the view ids.
	 */
	private int selectID = -1;
	/**
	 * Shared by every logo display: the teamnopic drawable is shown while loading, for an empty
	 * URI and on failure, and results are cached in memory and on disc.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.teamnopic).showImageForEmptyUri(R.drawable.teamnopic).showImageOnFail(R.drawable.teamnopic).cacheInMemory(true)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	
	public EditTeamMarkFragment.Callback getCallback() {
		return mCallback;
	}
	
	public void setCallback(EditTeamMarkFragment.Callback mCallback) {
		this.mCallback = mCallback;
	}
	
	/**
	 * Implemented by whoever opens this screen to hear about a finished edit.
	 */
	public static interface Callback {
		void EditTeamMarkCallback(boolean success,
										Team team);
	}
	
	/**
	 * Makes the left toolbar button a "cancel" text button and the right one a "finish" button,
	 * both with zero outer margin and wrap-content width. Each button is touched only when it is
	 * non-null, and the title gets the team-mark heading in white.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title,
			Button rigthbtn, Context context) {
		// 设置左右导航栏
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);
			ColorStateList csl = getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.lib_string_cancle));
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText(getString(R.string.management_team_mark));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = 0;
			rigthbtn.setLayoutParams(layoutParams);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource
					.getColorStateList(R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.lib_string_finish));
			rigthbtn.setTextSize(16);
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
	
	/**
	 * Cancel pops the back stack. Finish takes focus and hides the keyboard, then runs the network
	 * check. Each picker button records its slot in selectID and adds SelectImageFragment on the
	 * back stack over this screen.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:// 左
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.toobar_right_btn: {// 右
			v.requestFocusFromTouch();
			hiddensoftkeyboard();
			Bundle bundle = getArguments();
			if (bundle != null) {
				Team team = (Team) bundle.getSerializable("team");
				final String team_id = String.valueOf(team.getId());
				// All four ImageViews must be found before anything is posted; if any lookup
				// fails, the click does nothing.
				if (!TextUtils.isEmpty(team_id)) {
					final ImageView team_wx = getTeamWXImageView();
					final ImageView team_logo = getTeamLogoImageView();
					final ImageView team_flag = getTeamFlagImageView();
					final ImageView team_uniform = getTeamUniformImageView();
					if (team_wx != null && team_logo != null && team_flag != null && team_uniform != null) {
						// Only when the network check passes is the "posting" loading view shown.
						// The upload starts in that view's onAnimationEnd, so the request starts
						// only after the loading animation has finished.
						Checker checker = new Checker(getActivity());
						checker.setPassHandler(new Checker.PassHandler() {
							
							@Override
							public void pass() {
								LibLoadingViewManager loadingViewController = getLoadingViewController();
								loadingViewController.setPrompttextt(getString(R.string.lib_string_posting));
								
								loadingViewController.setHideInfoview(false);
								loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
									
									@Override
									public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
									}
									
									@Override
									public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
									}
									
									@Override
									public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
										// Each tag is either an http URL, a local file path from
										// the picker, or null; a null tag is passed on as null so
										// editupteam can send an empty field.
										editupteam(team_id, team_wx.getTag() == null ? null : team_wx.getTag().toString(), team_logo.getTag() == null ? null : team_logo.getTag().toString(), team_flag.getTag() == null ? null : team_flag.getTag().toString(), team_uniform.getTag() == null ? null : team_uniform.getTag().toString());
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
		case R.id.team_editteammark_weixin_value:// 选择图片
			selectID = R.id.team_editteammark_weixin_value;
			String classname = SelectImageFragment.class.getName();
			// The picker is added on top rather than replacing this fragment, and it is placed on
			// the back stack under its class name. Its result is read in onResume, not through a
			// callback.
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			Fragment fragment = Fragment.instantiate(getActivity(), classname, null);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			break;
			
		case R.id.team_editteammark_logo_upload_photos:// 选择图片
			selectID = R.id.team_editteammark_logo_value;
			classname = SelectImageFragment.class.getName();
			tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			fragment = Fragment.instantiate(getActivity(), classname, null);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			break;
			
		case R.id.team_editteammark_uniform_value:// 选择图片
			selectID = R.id.team_editteammark_uniform_value;
			classname = SelectImageFragment.class.getName();
			tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			fragment = Fragment.instantiate(getActivity(), classname, null);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			break;
			
		case R.id.team_editteammark_flag_value:// 选择图片
			selectID = R.id.team_editteammark_flag_value;
			classname = SelectImageFragment.class.getName();
			tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			fragment = Fragment.instantiate(getActivity(), classname, null);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void pushMessage(Message msg) {
	}
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout params are not applied against
		// the container.
		View view = inflater.inflate(R.layout.team_editteammark, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			Team team = (Team) bundle.getSerializable("team");
			setData(team);
			// The other images keep their saved URLs, which a save leaves unchanged.
			if (team != null) {
				getTeamWXImageView().setTag(team.getWeixin());
				getTeamFlagImageView().setTag(team.getFlag_url());
				getTeamUniformImageView().setTag(team.getUniform_url());
			}
		}
		setOnClickListeners(R.id.toobar_left_btn, R.id.toobar_right_btn, R.id.team_editteammark_logo_upload_photos);
	}
	
	/**
	 * Consumes at most one picked image per resume: the first path in the saved selection is
	 * taken, and Util.remove is called before anything else. The same selection is therefore not
	 * applied again on a later resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ArrayList<String> selectedList = Util.getSeletedImages(getActivity());
		if (selectedList != null && selectedList.size() > 0) {
			String path = selectedList.get(0);
			Util.remove(getActivity());
			if (!TextUtils.isEmpty(path)) {
				Team team = null;
				Bundle bundle = getArguments();
				if (bundle != null) {
					team = (Team) bundle.getSerializable("team");
				}
				
				ImageView imageView = null;
				// Maps the stored slot id to its ImageView. Only the logo slot also writes the
				// path into the team object, because setData draws only the logo from that object.
				switch (selectID) {
				case R.id.team_editteammark_weixin_value: {
					imageView = (ImageView) getViewById(R.id.team_editteammark_weixin_value);
				}
					break;
				case R.id.team_editteammark_logo_value: {
					imageView = (ImageView) getViewById(R.id.team_editteammark_logo_value);
					if (team != null) {
						team.setLogo_url(path);
					}
				}
					break;
				case R.id.team_editteammark_uniform_value: {
					imageView = (ImageView) getViewById(R.id.team_editteammark_uniform_value);
				}
					break;
				
				case R.id.team_editteammark_flag_value: {
					imageView = (ImageView) getViewById(R.id.team_editteammark_flag_value);
				}
					break;
				}
				// Whichever slot was picked, its tag now holds the local path, and setData redraws
				// the logo from the (possibly updated) team.
				if (imageView != null) {
					imageView.setTag(path);
					setData(team);
				}
			}
		}
	}
	
	/**
	 * The logo has two paths. An empty value or an http URL is loaded through ImageLoader, and the
	 * view is resized once the bitmap arrives. Any other value is treated as a local file: its
	 * size is read from the file header, and the view is sized before the image is displayed.
	 */
	private void setData(Team team) {
		if (team != null) {
			final ImageView imageView = (ImageView) getViewById(R.id.team_editteammark_logo_value);
			if (imageView != null) {
				// Setting the tag here keeps the value sent by the finish button equal to what is
				// displayed.
				if (TextUtils.isEmpty(team.getLogo_url()) || team.getLogo_url().startsWith("http")) {
					imageView.setTag(team.getLogo_url());
					ImageLoader.getInstance().displayImage(team.getLogo_url(), imageView, options, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							float scale = getResources().getDisplayMetrics().density;
							// Available width is the parent's width minus 20dp. For example, with
							// density 2 and a 720px parent, 720 - 40 - 0.5 = 679.5 truncates to
							// 679.
							int parentwidth = (int)(((View)view.getParent()).getWidth() - 20*scale - 0.5);
							if (TextUtils.isEmpty(imageUri) || loadedImage == null) {
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
								// With no URI or no bitmap, the view becomes a 100dp square: at
								// density 2 that is (int)(200 + 0.5) = 200px.
								layoutParams.height = layoutParams.width = (int)(100*scale + 0.5f);
								view.setLayoutParams(layoutParams);
							} else {
								// A landscape image fills the width and keeps its aspect ratio.
								// For example, an 800x400 bitmap with parentwidth 679 gets height
								// 400*679/800 = 339 in integer division.
								if (loadedImage.getWidth() > loadedImage.getHeight()) {
									int viewheight = (loadedImage.getHeight()*parentwidth)/loadedImage.getWidth();
									RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
									layoutParams.height = viewheight;
									layoutParams.width = LayoutParams.MATCH_PARENT;
									view.setLayoutParams(layoutParams);
								} else {
									// A portrait or square image takes half the width. With
									// parentwidth 679 the width is 339, so a 400x800 bitmap gets
									// height 800*339/400 = 678.
									int viewWidth = parentwidth/2;
									int viewheight = (loadedImage.getHeight()*viewWidth)/loadedImage.getWidth();
									RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
									layoutParams.height = viewheight;
									layoutParams.width = viewWidth;
									view.setLayoutParams(layoutParams);
								}
								// Displayed again after the layout change so the image fits the
								// new size; the memory cache configured in options serves this
								// second call.
								ImageLoader.getInstance().displayImage(imageUri, (ImageView)view, options);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
				} else {
					imageView.setTag(team.getLogo_url());
					final View parent = (View) imageView.getParent();
					// Before the first layout the parent's width is 0, which would give a negative
					// or zero target size. The listener waits for a real width, removes itself so
					// it runs once, and repeats setData.
					if (parent.getWidth() == 0) {
						final Team pendingTeam = team;
						parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							
							@Override
							public void onGlobalLayout() {
								if (parent.getWidth() > 0) {
									parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									setData(pendingTeam);
								}
							}
						});
						return;
					}
					// 只读取图片尺寸，按比例调整控件大小
					BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
					// With inJustDecodeBounds only outWidth and outHeight are filled and no pixel
					// memory is allocated; the image itself is loaded by ImageLoader below.
					bitmapoptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(team.getLogo_url(), bitmapoptions);
					float scale = getResources().getDisplayMetrics().density;
					int parentwidth = (int)(((View)imageView.getParent()).getWidth() - 20*scale - 0.5);
					// Uses the same landscape and portrait sizing rules as the URL branch, but
					// reads the dimensions from the file header.
					if (bitmapoptions.outWidth > bitmapoptions.outHeight) {
						int viewheight = (bitmapoptions.outHeight*parentwidth)/bitmapoptions.outWidth;
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
						layoutParams.height = viewheight;
						layoutParams.width = LayoutParams.MATCH_PARENT;
						imageView.setLayoutParams(layoutParams);
					} else {
						int viewWidth = parentwidth/2;
						int viewheight = (bitmapoptions.outHeight*viewWidth)/bitmapoptions.outWidth;
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
						layoutParams.height = viewheight;
						layoutParams.width = viewWidth;
						imageView.setLayoutParams(layoutParams);
					}
					// The local path is passed through FileUtil.getFormatFilePath before being
					// handed to ImageLoader.
					ImageLoader.getInstance().displayImage(FileUtil.getFormatFilePath(team.getLogo_url()), imageView, options);
				}
			}
		}
	}
	
	/**
	 * Each of these lookups returns the slot's ImageView by id, or null if the view is not found;
	 * the finish handler requires all four to be non-null.
	 */
	private ImageView getTeamWXImageView() {
		ImageView weixin = (ImageView) getViewById(R.id.team_editteammark_weixin_value);
		return weixin;
	}
	
	private ImageView getTeamLogoImageView() {
		ImageView logo = (ImageView) getViewById(R.id.team_editteammark_logo_value);
		return logo;
	}
	
	private ImageView getTeamUniformImageView() {
		ImageView uniform = (ImageView) getViewById(R.id.team_editteammark_uniform_value);
		return uniform;
	}
	
	private ImageView getTeamFlagImageView() {
		ImageView flag = (ImageView) getViewById(R.id.team_editteammark_flag_value);
		return flag;
	}
	
	/**
	 * Slides up from the bottom on entry and slides down on exit, using the fragment's frame.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator;
		if (enter) {
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		} else {
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		}
		return animator;
	}
	
	/**
	 * Runs on the shared cached thread pool. It first cancels any in-flight request with the
	 * edit-team tag, so only the latest save is sent.
	 */
	private void editupteam(final String team_id, final String weixin, final String logo, final String flag, final String uniform) {
		IxroNexApplication app = IxroNexApplication.getApplication();
		if (app != null) {
			IxronexNetInterfaces net = app.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app != null) {
						IxronexNetInterfaces net = app.getNetInterfaces();
						net.cancelRequestClientwithKey(getActivity(), IxronexNetRequestTag.NetRequestTagEditupteam.value());
						RequestParams params = net.publicParamsForRequest();
						params.put("team_id", team_id);
						
						try {
							// Each image field follows the same rule. An empty value sends an
							// empty string, and a local path such as a picked gallery file is sent
							// as a File part. An http URL is left out entirely, so the server
							// receives nothing for an image that was not changed.
							if (TextUtils.isEmpty(weixin)) {
								params.put("weixin[]", "");
							} else {
								if (!weixin.startsWith("http")) {
									params.put("weixin[]", new File(weixin));
								}
							}
							if (TextUtils.isEmpty(logo)) {
								params.put("logo[]", "");
							} else {
								if (!logo.startsWith("http")) {
									params.put("logo[]", new File(logo));
								}
							}
							if (TextUtils.isEmpty(flag)) {
								params.put("flag[]", "");
							} else {
								if (!flag.startsWith("http")) {
									params.put("flag[]", new File(flag));
								}
							}
							if (TextUtils.isEmpty(uniform)) {
								params.put("uniform[]", "");
							} else {
								if (!uniform.startsWith("http")) {
									params.put("uniform[]", new File(uniform));
								}
							}
						} catch (FileNotFoundException e) {
							// A missing local file stops the save before any request is made. The
							// exception message is shown in the loading view on the UI thread, and
							// the view is then allowed to hide.
							e.printStackTrace();
							final String message = e.getMessage();
							FragmentActivity activity = getActivity();
							if (activity != null) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										LibLoadingViewManager loadingViewController = getLoadingViewController();
										loadingViewController.setHideInfoview(true);
										loadingViewController.setPrompttextt(message);
										loadingViewController.canHideLoadingView(true);
									}
								});
							}
							return;
						}
						// This fragment is the handler, so the request reports back through
						// onStart, onSuccess and onFailure.
						app.getNetInterfaces().editupteam(getActivity(), params, EditTeamMarkFragment.this);
					}
				}
			});
		}
	}
	
	@Override
	public void onStart(UDHttpRequest uRequest) {
		
	}
	
	/**
	 * Network callbacks may arrive off the main thread, so all UI work is posted with
	 * runOnUiThread; nothing happens if the fragment is no longer attached. Only responses
	 * carrying the edit-team tag are handled.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					if (uRequest.tag == IxronexNetRequestTag.NetRequestTagEditupteam.value()) {
						org.json.JSONObject json = JSONParser.decode(uRequest.getResponseString());
						LibJson item = JSONParser.getContent(json);
						// An unparseable response shows the request's own error message instead.
						if (item == null) {
							loadingViewController.setHideInfoview(true);
							loadingViewController.setPrompttextt(uRequest.getErrorMessage());
							loadingViewController.canHideLoadingView(true);
						} else {
							// An error status that has info and data code -1 returns without
							// changing the loading view.
							if (item.getStatus().equals(LibJson.JSON_ERROR) && item.getInfo() != null && item.getData_code() == -1) {
								return;
							}
							int code = item.getData_code();
							switch (code) {
							// On 200, the team feed list is refreshed if its fragment is in the
							// manager, and a success message is shown. After 1000ms this screen is
							// popped, the loading view is hidden and the callback gets (true,
							// null).
							case 200: {
								Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(TeamfeedlistFragment.class.getName());
								if (fragment != null && fragment instanceof TeamfeedlistFragment) {
									TeamfeedlistFragment teamfeedlistFragment = (TeamfeedlistFragment)fragment;
									teamfeedlistFragment.updata();
								}
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(getActivity().getString(R.string.lib_string_update_success));
								postDelayedInMillis(new Runnable() {
									
									@Override
									public void run() {
										getActivity().getSupportFragmentManager().popBackStack();
										getLoadingViewController().hideLoadingView(null);
										EditTeamMarkFragment.Callback callback = getCallback();
										if (callback != null) {
											callback.EditTeamMarkCallback(true, null);
										}
									}
								}, 1000L);
							}
								break;
							// On 401, the server's message is shown for 1500ms. When the hide
							// animation ends, LoginFragment is added on the back stack with
							// animator flags and a visible back button, so this screen stays
							// underneath.
							case 401: {
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.setHideLoadingInMillis(1500L, new LibAnimationDelegate() {
									
									@Override
									public void onAnimationStart(LibLoadingViewManager loadManager, Animation animation) {
									}
									
									@Override
									public void onAnimationRepeat(LibLoadingViewManager loadManager, Animation animation) {
									}
									
									@Override
									public void onAnimationEnd(LibLoadingViewManager loadManager, Animation animation) {
										
										Bundle bundle = new Bundle();
										bundle.putBoolean("ifinout_setanimator", true);
										bundle.putBoolean("iflogin_setoutanimator", true);
										String classname = LoginFragment.class.getName();
										FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
										LoginFragment fragment = (LoginFragment) Fragment.instantiate(getActivity(), classname, bundle);
										fragment.setBackButtonVisibility(View.VISIBLE);
										tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
									}
								});
							}
								break;
							// Any other code just shows the server's info text and lets the
							// loading view be dismissed.
							default:
								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);
								break;
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * A transport failure shows the request's error message in the loading view on the UI thread
	 * and lets it be dismissed; no callback is made.
	 */
	@Override
	public void onFailure(final UDHttpRequest uRequest) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					LibLoadingViewManager loadingViewController = getLoadingViewController();
					loadingViewController.setHideInfoview(true);
					loadingViewController.setPrompttextt(uRequest.getErrorMessage());
					loadingViewController.canHideLoadingView(true);
				}
			});
		}
	}
}
