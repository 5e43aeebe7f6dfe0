/*
 * Shows the signed-in member's profile and handles editing, password screens and logout. onResume
 * first fills the views from the user cached on the application, then asks the server for fresh
 * data on a background pool. Results come back to onSuccess or onFailure, which switch to the UI
 * thread and branch on the request tag: user-info replies refresh both the cache and the views,
 * and logout replies clear the session. The profile shown is kept in the useritem field by
 * setDAta, and the reset-password screen reads the mobile number from it.
 */
package com.ixronex.app.tab.me;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.lib.AndroidConfig;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.net.LibNetInterfaces;
import com.android.lib.view.CustomDialog;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.resource.LibJson;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.configuration.Config_Member;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.me.events.UpdataBadgerEvents;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.util.DrawableUtil;

import org.json.JSONObject;

public class UserInfoFragment extends LibFragmentController implements
		LibNetInterfaceHandler,EditUserInfoFragment.Callback {

	/**
	 * Shared image options for the avatar: teamlogo is shown while loading, for an empty URL and
	 * on failure. Images are cached in memory and on disk, and are decoded as RGB_565 (2 bytes per
	 * pixel instead of 4 for ARGB_8888), scaled down by an integer sample factor.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.teamlogo)
			.showImageForEmptyUri(R.drawable.teamlogo)
			.showImageOnFail(R.drawable.teamlogo).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	
	/**
	 * Last profile passed to setDAta. It is null until onResume, a server reply or the edit
	 * callback supplies a user, and the reset-password click reads the mobile number from it.
	 */
	private Useritem useritem;

	/**
	 * Styles the toolbar the base controller supplies. Any button or title passed as null is
	 * skipped. The left button becomes a back button with an icon and the right one an edit
	 * button, and both use wrap-content width with no left margin.
	 */
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {

		if (leftbtn != null) {

			// The cast assumes the toolbar lays its buttons out in a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);

			ColorStateList csl = this.getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));

			Drawable drawable = DrawableUtil.getDrawable(context,
					R.drawable.compoundbutton_back);
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(0x13);
			leftbtn.setTextSize(16f);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText(getResources().getString(
					R.string.lib_string_my_profile));
			title.setVisibility(View.VISIBLE);
		}

		if (rigthbtn != null) {

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rigthbtn
					.getLayoutParams();
			lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp.leftMargin = 0;
			rigthbtn.setLayoutParams(lp);
			ColorStateList csl = context.getResources().getColorStateList(
					R.color.toobar_button_colorstatelist);
			rigthbtn.setTextColor(csl);
			rigthbtn.setText(getString(R.string.lib_string_edit));
			rigthbtn.setTextSize(16f);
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
	 * Handles clicks from the toolbar and from the three buttons that initView registers. New
	 * screens are added on top of lib_app_viewcontroller and pushed on the back stack under their
	 * class name, so back returns here.
	 */
	@Override
	public void onClickAction(View v) {
		switch (v.getId()) {
		case R.id.toobar_left_btn:

			getActivity().getSupportFragmentManager().popBackStack();

			break;

		case R.id.toobar_right_btn: {

			// Edit screen: this fragment registers itself as the callback, so saved changes come
			// back through dditUserInfoFragmentCallback.
			final String classname = EditUserInfoFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);

			EditUserInfoFragment fragment = (EditUserInfoFragment) (Fragment.instantiate(getActivity(), classname, null));
			fragment.setCallback(this);
			tx.setCustomAnimations(R.anim.animator_fragment_in_right,
					R.anim.animator_fragment_out_left,
					R.anim.animator_fragment_in_left,
					R.anim.animator_fragment_out_right);
			
			// Unlike the password screens, this fragment is hidden under the edit screen rather
			// than left visible beneath it. The custom slide animations are set before the add, so
			// they apply to it and to the pop.
			tx.hide(this);
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			
		}
			break;
		case R.id.my_userinfo_reset_password_btn: {

			// The reset screen gets the mobile number under the key "mobile", read from the
			// useritem field that setDAta filled.
			final Bundle bundle = new Bundle();
			bundle.putString("mobile", useritem.getMobile());

			final String classname = ResetPasswordFragment.class.getName();
			FragmentTransaction tx = getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.addToBackStack(classname);

			Fragment fragment = Fragment.instantiate(getActivity(), classname,
					null);

			fragment.setArguments(bundle);
			
			tx.add(R.id.lib_app_viewcontroller, fragment, classname).commit();

		}
			break;
		case R.id.my_userinfo_changer_password_btn: {

			final String classname = ChangerPasswordFragment.class.getName();
			FragmentTransaction tx = getActivity().getSupportFragmentManager()
					.beginTransaction().addToBackStack(classname);

			Fragment fragment = Fragment.instantiate(getActivity(), classname,
					null);

			tx.add(R.id.lib_app_viewcontroller, fragment, classname)
					.commit();

		}
			break;
		// Logout asks for confirmation first. The confirm action sits on the negative button slot
		// and cancel on the positive one.
		case R.id.my_userinfo_logoutbtn: {

			final CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
			customBuilder
					.setTitle(getString(R.string.lib_string_to_remind_you))
					.setMessage("确定退出当前帐户？")
					.setNegativeButton(R.string.lib_string_confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									final LibLoadingViewManager loadingViewController =
									                                      getLoadingViewController();

									  loadingViewController
									                                              .setPrompttextt(getString(R.string.lib_string_Exiting));

									  loadingViewController.setHideInfoview(false);

										// The loading overlay shows the exiting prompt, and
										// logout() runs from onAnimationEnd, so the request starts
										// only after the overlay's show animation finishes.
										loadingViewController.ShowLoadingView(new LibAnimationDelegate() {
																
											@Override
											public void onAnimationStart(
													                       LibLoadingViewManager loadManager,
													                       Animation animation) {
												
											}
											
											@Override
											public void onAnimationRepeat(
													                       LibLoadingViewManager loadManager,
													                       Animation animation) {
												
											}
											
											@Override
											public void onAnimationEnd(
													                       LibLoadingViewManager loadManager,
													                       Animation animation) {
													logout();
												
											}
										});
									dialog.dismiss();
								}
							})
					.setPositiveButton(R.string.lib_string_cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			Dialog dialog = customBuilder.create();
			dialog.show();

		}
			break;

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

		// Inflates with no parent. The toolbar buttons are not registered here; only the logout
		// and two password buttons are.
		final View view = inflater.inflate(R.layout.my_userinfo, null);
		setOnClickListeners(view, R.id.my_userinfo_logoutbtn,
				R.id.my_userinfo_reset_password_btn,
				R.id.my_userinfo_changer_password_btn);

		return view;
	}

	/**
	 * Supplies this fragment's own slide-in-up and slide-out-bottom animators only when the
	 * transaction gave no animation resource (nextAnim is 0). Otherwise it returns null.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

		Animator animator = null;

		if (enter) {

			if (nextAnim == 0) {
				animator = Config_FragmentAnimator
						.getSlideInUpAnimator(this, getFrame());
			}
		} else {
			if (nextAnim == 0) {
				animator = Config_FragmentAnimator
						.getSlideOutBottomAnimator(this, getFrame());
			}
		}

		return animator;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Cached data is drawn first so the page is not empty while userinfo() fetches the server
	 * copy, which setDAta then draws over.
	 */
	@Override
	public void onResume() {

		super.onResume();

		final IxroNexApplication app = IxroNexApplication
				.getApplication();

		if (app != null) {

			Useritem useritem = (Useritem) app.getUserinfo();
			if (useritem != null) {
				setDAta(useritem);
			}

		}

		userinfo();
	}
	
	/**
	 * Copies each profile field into its view. Text fields are written only when the view exists
	 * and the value is non-empty, so a blank value leaves whatever the view already showed.
	 */
	private void  setDAta (Useritem useritem){

		// Stored before the null check, so passing null clears the field that the reset-password
		// click reads.
		this.useritem = useritem;
		
		if (useritem != null) {

			TextView textView = getNickname();

			if (textView != null
					&& !TextUtils.isEmpty(useritem.getNickname())) {
				textView.setText(useritem.getNickname());
			}

			textView = getRealname();
			if (textView != null
					&& !TextUtils.isEmpty(useritem.getRealname())) {
				textView.setText(useritem.getRealname());
			}

			textView = getGender();
			if (textView != null
					&& !TextUtils.isEmpty(useritem.getGender())) {
				
				// Enum.valueOf throws IllegalArgumentException if the gender string does not
				// exactly match a constant name, such as "male" or "female".
				switch (Config_Member.Gender.valueOf(useritem.getGender())) {
				case male:
					textView.setText(Config_Member.Gender.male.value);
					break;
				case female:
					textView.setText(Config_Member.Gender.female.value);
					break;
	
				default:
					break;
				}
			}
			// Credit, coin and handicap are written without an emptiness check, so a zero balance
			// is shown as "0".
			textView = getCreditbalance();
			if (textView != null) {
				textView.setText(String.valueOf(useritem.getCreditbalance()));
			}
			
			textView = getCoinbalance();
			if (textView != null) {
				textView.setText(String.valueOf(useritem.getCoinbalance()));
			}

			textView = getHandicap();
			if (textView != null) {
				textView.setText(String.valueOf(useritem.getHandicap()));
			}

			// Loads the avatar URL asynchronously with the shared options, so failures show the
			// teamlogo image.
			ImageView photo = getPhoto();
			if (photo != null
					&& !TextUtils.isEmpty(useritem
							.getHeadimg())) {

				ImageLoader.getInstance().displayImage(
						useritem.getHeadimg(), photo,
						options);
			}
			
			// Mask the middle digits of the mobile number
			textView = getMobile();
			if (textView != null
					&& !TextUtils.isEmpty(useritem.getMobile())) {
				// Characters 3 to 6 become "****", so "12345678901" shows as "123****8901". A
				// number shorter than 7 characters throws StringIndexOutOfBoundsException.
				textView.setText( useritem.getMobile().substring(0,3) + "****" + useritem.getMobile().substring(7) );
			}
			
			textView = getEmail();
			if (textView != null
					&& !TextUtils.isEmpty(useritem.getEmail())) {
				textView.setText( useritem.getEmail() );
			}
			
			textView = getRegionname();
			if (textView != null
					&& !TextUtils.isEmpty(useritem.getRegion_name())) {
				textView.setText( useritem.getRegion_name() );
			}
			textView = getIDtype();
			if (textView != null
					&& !TextUtils.isEmpty(useritem.getId_type())) {

				// The stored ID type must match a Config_Member.ID_type constant name exactly. The
				// view then shows that constant's value rather than the raw key.
				switch (Config_Member.ID_type.valueOf(useritem.getId_type())) {
				case idnumber:
					textView.setText(Config_Member.ID_type.idnumber.value);
					break;
				case driving:
					textView.setText(Config_Member.ID_type.driving.value);
					break;
				case passport:
					textView.setText(Config_Member.ID_type.passport.value);
					break;
				case hmpassport:
					textView.setText(Config_Member.ID_type.hmpassport.value);
					break;
				case sergeant:
					textView.setText(Config_Member.ID_type.sergeant.value);
					break;
				case student:
					textView.setText(Config_Member.ID_type.student.value);
					break;
				default:
					break;
				}
			}else {
				// An empty ID type shows the fixed "not filled in" placeholder instead of keeping
				// older text.
				textView.setText("未填写");
			}
		
			// Only a verified ID number is shown, with its middle four characters masked
			textView = getIDnumber();
			// getId_number() holds a flag here and getIdnumbers() holds the number itself. The
			// number is shown only when the flag equals "y" and a number is present; any other
			// case shows the placeholder.
			if (textView != null
					&& !TextUtils.isEmpty(useritem.getId_number())
					&&  useritem.getId_number().equals("y")
					&&!TextUtils.isEmpty(useritem.getIdnumbers())) {
				
				// Masks the middle four characters, from length/2-2 up to length/2+2. For an
				// 18-character number that is indices 7 to 10, so the string needs at least 4
				// characters. Only the middle sequence is swapped, not other occurrences of the
				// same four characters.
				String id_number= useritem.getIdnumbers().substring(0, useritem.getIdnumbers().length()/2-2) + "****" + useritem.getIdnumbers().substring(useritem.getIdnumbers().length()/2+2);
				textView.setText(id_number);
			}else {
				textView.setText("未填写");
			}
		}
	}

	private TextView getNickname() {
		return (TextView) getViewById(R.id.my_userinfo_nickname_value);
	}

	private TextView getRealname() {
		return (TextView) getViewById(R.id.my_userinfo_realname_value);
	}

	private TextView getGender() {
		return (TextView) getViewById(R.id.my_userinfo_gender_value);
	}
	private TextView getCreditbalance() {
		return (TextView) getViewById(R.id.my_userinfo_creditbalance_value);
	}
	
	private TextView getCoinbalance() {
		return (TextView) getViewById(R.id.my_userinfo_coinbalance_value);
	}
	private TextView getHandicap() {
		return (TextView) getViewById(R.id.my_userinfo_handicap_value);
	}

	private ImageView getPhoto() {
		return (ImageView) getViewById(R.id.my_userinfo_photo_value);
	}

	private TextView getMobile() {
		return (TextView) getViewById(R.id.my_userinfo_mobile_number_value);
	}
	private TextView getEmail() {
		return (TextView) getViewById(R.id.my_userinfo_email_value);
	}
	
	private TextView getRegionname() {
		return (TextView) getViewById(R.id.my_userinfo_region_name_value);
	}
	
	private TextView getIDtype() {
		return (TextView) getViewById(R.id.my_userinfo_id_type_value);
	}
	
	private TextView getIDnumber() {
		return (TextView) getViewById(R.id.my_userinfo_id_number_value);
	}

	private ScrollView getScrollView() {
		return (ScrollView) getViewById(R.id.my_userinfo);
	}

	/**
	 * Sends the logout request on the net layer's cached thread pool. The reply arrives through
	 * onSuccess or onFailure on this fragment, tagged NetRequestTagLogout.
	 */
	private void logout() {
		final IxroNexApplication app = IxroNexApplication
				.getApplication();

		if (app != null) {
			IxronexNetInterfaces net = (IxronexNetInterfaces) app
					.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {

					final IxroNexApplication app = IxroNexApplication
							.getApplication();

					if (app != null) {
						IxronexNetInterfaces net = (IxronexNetInterfaces) app
								.getNetInterfaces();

						// The cached umeng_token is sent as a one-element array, with an empty
						// string when none is stored.
						final String umeng_token = IxroNexApplication.getApplication().getAppCache().getAsString("umeng_token");
						net.logout(
								getActivity(),
								new String[] {TextUtils.isEmpty(umeng_token) ? "":umeng_token},
								UserInfoFragment.this);
					}

				}
			});
		}
	}

	/**
	 * Requests the current user's profile off the UI thread. The reply arrives through onSuccess
	 * or onFailure tagged NetRequestTagUserInfoGet. It is called from onResume and after an edit.
	 */
	public void userinfo() {

		final IxroNexApplication app = IxroNexApplication
				.getApplication();

		if (app != null) {
			IxronexNetInterfaces net = (IxronexNetInterfaces) app
					.getNetInterfaces();
			net.getCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {

					final IxroNexApplication app = IxroNexApplication
							.getApplication();

					if (app != null) {
						IxronexNetInterfaces net = (IxronexNetInterfaces) app
								.getNetInterfaces();
						net.getUserInfo(
								getActivity(),
								UserInfoFragment.this);
					}

				}
			});
		}
	}

	@Override
	public void onStart(UDHttpRequest uRequest) {

	}

	/**
	 * Network callbacks may arrive off the UI thread, so all handling is posted to it. Nothing
	 * happens if the fragment is no longer attached to an activity.
	 */
	@Override
	public void onSuccess(final UDHttpRequest uRequest) {

		final FragmentActivity activity = getActivity();

		if (activity != null) {

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// Logout reply. The loading overlay shown before the request stays up until
					// one of the branches below changes its text or hides it.
					if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagLogout
							.ordinal()) {

						final LibJson item = JSONParser.getContent(JSONParser
								.decode(uRequest.getResponseString()));

						final LibLoadingViewManager loadingViewController =
							                      getLoadingViewController();

						// An unparseable reply shows the request's error message and lets the
						// overlay be dismissed.
						if (item == null) {

							loadingViewController.setHideInfoview(true);
							loadingViewController
									.setPrompttextt(uRequest
											.getErrorMessage());
							loadingViewController.canHideLoadingView(true);

							return;
						}

						if (item != null) {

							if (item.getStatus().equals(LibJson.JSON_ERROR)) {

								if (item.getInfo() != null) {

									// An error status with non-null info and data code -1 passes
									// the same checks again and returns, so such a reply ends
									// handling here without touching the overlay.
									switch (item.getData_code()) {
									case -1: {

										if (item.getStatus()
												.equals(LibJson.JSON_ERROR)) {

											if (item.getInfo() != null) {

												switch (item.getData_code()) {
												case -1: {

													return;
												}

												default:
													break;
												}
											}
										}

									}

										break;

									default:
										break;
									}
								}
							}

							// A successful logout drops both the WebView session cookies and the
							// net layer's own cookie store, so later requests carry no session.
							if (item.getData_code() == 200) {

								// CookieSyncManager.createInstance must be called before
								// CookieManager is used on older Android versions.
								CookieSyncManager
										.createInstance(getActivity());

								CookieManager cookieManager = CookieManager
										.getInstance();
								cookieManager.setAcceptCookie(true);
								cookieManager.removeSessionCookie();

								final IxroNexApplication application = IxroNexApplication
										.getApplication();

								IxronexNetInterfaces netInterfaces = (IxronexNetInterfaces) application
										.getNetInterfaces();
								if (netInterfaces != null) {

									netInterfaces.getCookieStore().clear();
								}
							}

							switch (item.getData_code()) {
							case 200: {
								final IxroNexApplication app = IxroNexApplication
										.getApplication();
								if (app != null) 
								{

									Useritem useritem = (Useritem)app.getUserinfo();
									if (useritem != null) {

										// The stored user JSON, the user object and the saved
										// account and password are cleared only if a cached user
										// exists.
										app.removeUserInfoWithJson();
										app.removeUserinfo();
										
										app.setaccount("");
										app.setpasswad("");
									}
									
									// When the background service is running, its heartbeat is
									// stopped and both saved message counters are set to 0.
									IxronexService service = (IxronexService)app.getService();
									if (service != null) {
										service.stopheartbeatTimer();

										AndroidConfig.SharedPreferencessetint(
												getActivity(), "Messagecount_message", 0);

										AndroidConfig.SharedPreferencessetint(
												getActivity(), "Messagecount_order_message", 0);

										// A badge event with index 4 and zero counts is posted
										// through the service so the badges show no unread
										// messages.
										final UpdataBadgerEvents updataBadgerEvents = new UpdataBadgerEvents();
										updataBadgerEvents.setIndex(4);
										updataBadgerEvents.setMessage(0);
										updataBadgerEvents.setOrder_message(0);
										service.postEvent(updataBadgerEvents);
									}
								}

								loadingViewController.setHideInfoview(true);
								loadingViewController.setPrompttextt(item
										.getInfo());
								
								// The server's message stays visible for 1000 ms, then the overlay
								// is hidden and this screen is popped.
								postDelayedInMillis(new Runnable() {
									
									@Override
									public void run() {
										getLoadingViewController().hideLoadingView(null);
										getActivity().getSupportFragmentManager().popBackStack();
									}
								}, 1000);
								

							}
								break;

							// Any other code shows the server's info text and lets the user
							// dismiss the overlay, leaving the session in place.
							default: {

								loadingViewController.setHideInfoview(true);
								loadingViewController
										.setPrompttextt(item.getInfo());
								loadingViewController.canHideLoadingView(true);

								return;
							}

							}

							return;

						}

					}
					else if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagUserInfoGet
							.ordinal()) {

						// User-info reply. The raw JSONObject is kept because it is stored on the
						// application alongside the parsed item. A null item, meaning the reply
						// did not parse, changes nothing.
						final JSONObject jsonObject = JSONParser
								.decode(uRequest.getResponseString());
						final Useritem item = JSONParser
								.Useritem(jsonObject);

						if (item != null) {
							if (item.getStatus().equals(LibJson.JSON_ERROR)) {

								if (item.getInfo() != null) {

									switch (item.getData_code()) {
									case -1: {

										if (item.getStatus().equals(
												LibJson.JSON_ERROR)) {

											if (item.getInfo() != null) {

												switch (item.getData_code()) {
												case -1: {

													return;
												}

												default:
													break;
												}
											}
										}

									}

										break;

									default:
										break;
									}
								}
							}

							// On 200 the cached user and its JSON are removed and then replaced by
							// the fresh reply, so later screens and onResume read the new data.
							if (item.getData_code() == 200) {
								
								final IxroNexApplication app = IxroNexApplication
										.getApplication();
								if (app != null) {
									
									Useritem useritem = (Useritem)app.getUserinfo();
									if (useritem != null) {
										app.removeUserInfoWithJson();
										app.removeUserinfo();	
									}
									
									app.setUserInfoWithJson(jsonObject.toString());
									app.setUserinfo(item);
								}
							}

							switch (item.getData_code()) {
							// Hides the loading-info view, draws the fresh data and makes the
							// scroll view visible.
							case 200: {

								setLoadinfovisibility(View.GONE);

								setDAta(item);

								ScrollView scrollView = getScrollView();
								if (scrollView != null) {

									scrollView
											.setVisibility(View.VISIBLE);
								}

							}
								break;
							// 401 opens the login screen on top of this one, with a visible back
							// button and both animator flags set.
							case 401:

								final Bundle args = new Bundle();
								args.putBoolean("ifinout_setanimator", true);
								args.putBoolean("iflogin_setoutanimator", true);

								final String classname = LoginFragment.class.getName();
								FragmentTransaction tx = getActivity()
										.getSupportFragmentManager()
										.beginTransaction()
										.addToBackStack(classname);

								LoginFragment fragment = (LoginFragment) (Fragment
										.instantiate(getActivity(), classname, args));

								fragment.setBackButtonVisibility(View.VISIBLE);

								tx.add(R.id.lib_app_viewcontroller, fragment,
										classname).commit();

								break;

							// For any other code the cached user is drawn instead, if there is
							// one. With no cache the page stays as it was.
							default: {
								
								
								IxroNexApplication app  = IxroNexApplication.getApplication();
								if (app!= null) {
									
									Useritem useritem = (Useritem)app.getUserinfo();
									
									if (useritem != null) {
										setDAta(useritem);
										setLoadinfovisibility(View.GONE);

										ScrollView scrollView = getScrollView();
										if (scrollView != null) {

											scrollView
													.setVisibility(View.VISIBLE);
										}
									}
								}

								
							}

							}

							return;
						
						}
					}
				}
			});
		}
	}

	/**
	 * Failure handling mirrors onSuccess by tag. It runs on the UI thread and only while the
	 * fragment is attached.
	 */
	@Override
	public void onFailure(UDHttpRequest uRequest) {

		final FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					final LibLoadingViewManager loadingViewController = getLoadingViewController();

					if (uRequest != null) {
					}

					if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagLogout
							.ordinal()) {
						// Logout failure shows the request's error message and makes the overlay
						// dismissable. The session is not cleared.
						loadingViewController.setHideInfoview(true);
						loadingViewController.setPrompttextt(uRequest
								.getErrorMessage());
						loadingViewController.canHideLoadingView(true);

					}
					else if (uRequest.tag == LibNetInterfaces.LibNetRequestTag.NetRequestTagUserInfoGet
							.ordinal()) {

						// Fetch failure falls back to the cached user, the same as a non-200,
						// non-401 reply.
						IxroNexApplication app  = IxroNexApplication.getApplication();
						if (app!= null) {
							
							Useritem useritem = (Useritem)app.getUserinfo();
							
							if (useritem != null) {
								setDAta(useritem);
								
								setLoadinfovisibility(View.GONE);

								ScrollView scrollView = getScrollView();
								if (scrollView != null) {

									scrollView
											.setVisibility(View.VISIBLE);
								}
							}
						}
					
					}

				}
			});
		}
	}

	/**
	 * Called by EditUserInfoFragment with the edited user. The edit is drawn at once, and
	 * userinfo() then reloads from the server so the server copy replaces it. A null user is
	 * ignored.
	 */
	@Override
	public void dditUserInfoFragmentCallback(Useritem useritem) {
		if (useritem != null) {
			
			setDAta(useritem);
			userinfo();
		}
	}
}
