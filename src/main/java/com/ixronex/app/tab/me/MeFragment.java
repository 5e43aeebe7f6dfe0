/*
 * Builds the "me" tab screen: a profile header, badge counters for unread messages and orders, and
 * a list of rows that open further screens. Each row either carries a URL in its view tag, which
 * opens in a WebviewFragment, or opens a native fragment. Every new screen is added on top of
 * lib_app_viewcontroller and pushed onto the back stack. Badge counts come from shared preferences
 * when the view is built, then change through UpdataBadgerEvents from the EventBus. The profile
 * header is refreshed from the application's current user when the tab becomes visible, either by
 * resuming with an empty back stack or by being unhidden.
 */
package com.ixronex.app.tab.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import taltefen.TalteFen;

import com.android.lib.AndroidConfig;
import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomToobar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.readystatesoftware.viewbadger.BadgeView;
import com.ixronex.app.R;
import com.ixronex.app.IxroNexApplication;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.index.WebviewFragment;
import com.ixronex.app.tab.me.events.UpdataBadgerEvents;
import com.ixronex.app.tab.me.message.MessagesFragment;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.team.activity.MyactivitylistFragment;
import com.ixronex.app.tab.team.match.MymatchlistFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment extends LibFragmentController {

	/**
	 * Page name passed to both MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so
	 * the two calls always pair up under the same name.
	 */
	private final String mPageName = MeFragment.class.getSimpleName();
	/**
	 * Badge on the messages row; set up in initView and changed later by onEvent, which checks it
	 * for null first.
	 */
	private BadgeView 			mMymessagesbadgeView;
	/**
	 * Shows the version line; assigned in initView.
	 */
	private TextView            mBuildTime                                                = null;
	
	/**
	 * Badge on the order row; it follows the same show and hide rule as the messages badge.
	 */
	private BadgeView mOrderbadge;
	
	/**
	 * Shared image options for the avatar. The team logo is shown while loading, for an empty URI
	 * and on failure. Images are cached in memory and on disc. RGB_565 uses 2 bytes per pixel
	 * instead of 4 for ARGB_8888, which halves bitmap memory but drops the alpha channel.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.teamlogo)
	.showImageForEmptyUri(R.drawable.teamlogo)
	.showImageOnFail(R.drawable.teamlogo)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.EXACTLY)
	.build();

	@Override
	public void onClickAction(View v) {
		// The first six cases fall through on purpose, so all of them share the URL-tag handling
		// below.
		switch (v.getId()) {
		case R.id.app_tab_me_aboutus:
			
		case R.id.app_tab_me_currency:
			
		case R.id.app_tab_me_balance:
			
		case R.id.app_tab_me_order:
			
		case R.id.app_tab_me_itinerary:
			
		case R.id.app_tab_me_favorites:
			// The tag is set in onActivityCreated. Itinerary's tag is "", so TextUtils.isEmpty is
			// true and tapping that row does nothing.
			String url = (String) v.getTag();
			if (!TextUtils.isEmpty(url)) {
				// The order row first asks the service to mark order messages read, and only then
				// opens its page. A null application or service skips that step, but the page
				// still opens.
				if(v.getId()==R.id.app_tab_me_order){
					IxroNexApplication app = IxroNexApplication.getApplication();
					if (app!=null) {
						IxronexService uglfService = (IxronexService) app.getService();
						if (uglfService!=null) {
							uglfService.readordermessage();
						}
					}
				}
				openTouch(url);
			}
			break;

		// Opens the profile screen natively. The braces scope classname and fragmentTransaction so
		// the next case can declare the same names again.
		case R.id.app_tab_me_myprofile: {
			String classname = UserInfoFragment.class.getName();
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			Fragment fragment = Fragment.instantiate(getActivity(), classname, null);
			fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			break;
		}

		// The messages row opens MessagesFragment. Its URL tag is never read here, because this
		// case is separate from the fall-through group above.
		case R.id.app_tab_me_mymessages:
			String classname = MessagesFragment.class.getName();
			// Same pattern as every native row: the back-stack entry is named after the class, the
			// fragment is added over this one rather than replacing it, and the class name is used
			// as the tag.
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			Fragment fragment = Fragment.instantiate(getActivity(), classname, null);
			fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment, classname).commit();
			break;
			
		case R.id.app_tab_me_game:
			String game_classname = MymatchlistFragment.class.getName();
			FragmentTransaction game_fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(game_classname);
			Fragment game_fragment = Fragment.instantiate(getActivity(), game_classname, null);
			game_fragmentTransaction.add(R.id.lib_app_viewcontroller, game_fragment, game_classname).commit();
			break;
		case R.id.app_tab_me_events:
			String events_classname = MyactivitylistFragment.class.getName();
			FragmentTransaction events_fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(events_classname);
			Fragment events_fragment = Fragment.instantiate(getActivity(), events_classname, null);
			events_fragmentTransaction.add(R.id.lib_app_viewcontroller, events_fragment, events_classname).commit();
			break;
		}
	}

	/**
	 * 打开要显示的webview界面
	 * @param url
	 */
	private void openTouch(String url) {
		// This check repeats the caller's; other callers with an empty URL simply get no screen.
		if (!TextUtils.isEmpty(url)) {
			Bundle bnd=new Bundle();
			// WebviewFragment receives the page through the "url" argument key.
			bnd.putString("url", url);
			String classname = WebviewFragment.class.getName();
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(classname);
			Fragment fragment = Fragment.instantiate(getActivity(), classname, bnd);
			// Unlike the native screens, the web view is added without a fragment tag, so it
			// cannot be looked up by class name.
			fragmentTransaction.add(R.id.lib_app_viewcontroller, fragment).commit();
		}
	}

	@Override
	public Boolean isBehindTheToobar() {
		return false;
	}

	@Override
	public void pushMessage(Message msg) {

	}

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		// Only the title is set; the left and right buttons are left unchanged.
		if (title != null) {
			title.setText(getActivity().getResources().getString(R.string.me));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the register call in onCreate, so the event subscription lasts exactly as
		// long as the fragment instance.
		EventBus.getDefault().unregister(this);
	}
	@Override
	public Integer getBackgroundColor() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers early, before any view exists. This is why onEvent must null-check the badge
		// fields.
		EventBus.getDefault().register(this);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so layout parameters on the root element are not resolved
		// against a parent.
		View v = inflater.inflate(R.layout.app_tab_me, null);
		
		// Unread counts saved under these two preference keys. A value of 0 or less hides the
		// badge.
		final int messagecount = AndroidConfig.SharedPreferencesgetInt(getActivity(), "Messagecount_message");
		final int order_message = AndroidConfig.SharedPreferencesgetInt(getActivity(), "Messagecount_order_message");
		
		mMymessagesbadgeView = (BadgeView) v.findViewById(R.id.app_tab_me_mymessages_badge);
		mMymessagesbadgeView.setTextSize(12F);
		// Example: a stored count of 3 shows "3"; a count of 0 hides the badge.
		if (messagecount>0) {
			mMymessagesbadgeView.setText(String.valueOf(messagecount));
			mMymessagesbadgeView.show();
		}else {
			mMymessagesbadgeView.hide();
		}
		
		mOrderbadge = (BadgeView) v.findViewById(R.id.app_tab_me_order_badge);
		mOrderbadge.setTextSize(12F);
		if (order_message>0) {
			mOrderbadge.setText(String.valueOf(order_message));
			mOrderbadge.show();
		}else {
			mOrderbadge.hide();
		}
		
		mBuildTime = (TextView) v.findViewById(R.id.app_tab_me_buildtime);
		// The shown version string is built from the application's version plus fixed build text.
		String string2 = IxroNexApplication.getApplication().getAppVersionString();
		
		mBuildTime.setText("啃地高尔夫v" + string2 + " build-23 2015-07-22");
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The tags set here are the URLs that onClickAction reads, so they must be set before the
		// click listeners fire.
		getViewById(R.id.app_tab_me_currency).setTag("http://m.teeapp.example/my/coin");
		getViewById(R.id.app_tab_me_balance).setTag("http://m.teeapp.example/my/credit");
		getViewById(R.id.app_tab_me_mymessages).setTag("http://m.teeapp.example/my/msg");
		getViewById(R.id.app_tab_me_favorites).setTag("http://m.teeapp.example/my/collection");
		getViewById(R.id.app_tab_me_itinerary).setTag("");
		getViewById(R.id.app_tab_me_order).setTag("http://m.teeapp.example/my/order");
		getViewById(R.id.app_tab_me_aboutus).setTag("http://m.teeapp.example/my/aboutus");
		
		// Registers this fragment's onClickAction for all ten rows. The results row gets no
		// listener.
		setOnClickListeners(R.id.app_tab_me_myprofile, R.id.app_tab_me_currency, R.id.app_tab_me_balance, R.id.app_tab_me_mymessages, R.id.app_tab_me_favorites, R.id.app_tab_me_itinerary, R.id.app_tab_me_order, R.id.app_tab_me_game,R.id.app_tab_me_events,R.id.app_tab_me_aboutus);
		
		
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(mPageName);
		
		// Other screens are added on top of this fragment, so onResume also runs while one of them
		// may still be stacked above it. The profile only refreshes, and the "me" event is only
		// logged, when the back stack is empty and this tab is on top.
		FragmentManager manager = getActivity().getSupportFragmentManager();
		if (manager!=null) {
			int count = manager.getBackStackEntryCount();
			if (count==0) {
				updateInterface();
				MobclickAgent.onEvent(getActivity(), "me");
			}
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onDestroyView() {
		// Each icon is cleared with setImageResource(0) and each row's background with
		// setBackgroundResource(0) before super.onDestroyView, while getViewById can still find
		// the views. This lets the drawables be released.
		ImageView app_tab_me_currency_circleimageview = null;
		app_tab_me_currency_circleimageview = (ImageView) getViewById(R.id.app_tab_me_currency_circleimageview);
		if (app_tab_me_currency_circleimageview!=null) {
			app_tab_me_currency_circleimageview.setImageResource(0);
		}

		ImageView app_tab_me_balance_circleimageview = null;
		app_tab_me_balance_circleimageview = (ImageView) getViewById(R.id.app_tab_me_balance_circleimageview);
		if (app_tab_me_balance_circleimageview!=null) {
			app_tab_me_balance_circleimageview.setImageResource(0);
		}

		ImageView app_tab_me_mymessages_circleimageview = null;
		app_tab_me_mymessages_circleimageview = (ImageView) getViewById(R.id.app_tab_me_mymessages_circleimageview);
		if (app_tab_me_mymessages_circleimageview!=null) {
			app_tab_me_mymessages_circleimageview.setImageResource(0);
		}

		ImageView app_tab_me_favorites_circleimageview = null;
		app_tab_me_favorites_circleimageview = (ImageView) getViewById(R.id.app_tab_me_favorites_circleimageview);
		if (app_tab_me_favorites_circleimageview!=null) {
			app_tab_me_favorites_circleimageview.setImageResource(0);
		}
		ImageView app_tab_me_itinerary_circleimageview = null;
		app_tab_me_itinerary_circleimageview = (ImageView) getViewById(R.id.app_tab_me_itinerary_circleimageview);
		if (app_tab_me_itinerary_circleimageview!=null) {
			app_tab_me_itinerary_circleimageview.setImageResource(0);
		}

		ImageView app_tab_me_order_circleimageview = null;
		app_tab_me_order_circleimageview = (ImageView) getViewById(R.id.app_tab_me_order_circleimageview);
		if (app_tab_me_order_circleimageview!=null) {
			app_tab_me_order_circleimageview.setImageResource(0);
		}

		ImageView app_tab_me_game_circleimageview = null;
		app_tab_me_game_circleimageview = (ImageView) getViewById(R.id.app_tab_me_game_circleimageview);
		if (app_tab_me_game_circleimageview!=null) {
			app_tab_me_game_circleimageview.setImageResource(0);
		}

		ImageView app_tab_me_results_circleimageview = null;
		app_tab_me_results_circleimageview = (ImageView) getViewById(R.id.app_tab_me_results_circleimageview);
		if (app_tab_me_results_circleimageview!=null) {
			app_tab_me_results_circleimageview.setImageResource(0);
		}
		
		ImageView app_tab_me_events_circleimageview = null;
		app_tab_me_events_circleimageview = (ImageView) getViewById(R.id.app_tab_me_events_circleimageview);
		if (app_tab_me_events_circleimageview!=null) {
			app_tab_me_events_circleimageview.setImageResource(0);
		}
		
		ImageView app_tab_me_aboutus_circleimageview = null;
		app_tab_me_aboutus_circleimageview = (ImageView) getViewById(R.id.app_tab_me_aboutus_circleimageview);
		if (app_tab_me_aboutus_circleimageview!=null) {
			app_tab_me_aboutus_circleimageview.setImageResource(0);
		}
		
		RelativeLayout app_tab_me_myprofile = null;
		app_tab_me_myprofile = (RelativeLayout) getViewById(R.id.app_tab_me_myprofile);
		if (app_tab_me_myprofile!=null) {
			app_tab_me_myprofile.setBackgroundResource(0);
		}
		
		RelativeLayout app_tab_me_currency = null;
		app_tab_me_currency = (RelativeLayout) getViewById(R.id.app_tab_me_currency);
		if (app_tab_me_currency!=null) {
			app_tab_me_currency.setBackgroundResource(0);
		}
		
		RelativeLayout app_tab_me_balance = null;
		app_tab_me_balance = (RelativeLayout) getViewById(R.id.app_tab_me_balance);
		if (app_tab_me_balance!=null) {
			app_tab_me_balance.setBackgroundResource(0);
		}
		RelativeLayout app_tab_me_mymessages = null;
		app_tab_me_mymessages = (RelativeLayout) getViewById(R.id.app_tab_me_mymessages);
		if (app_tab_me_mymessages!=null) {
			app_tab_me_mymessages.setBackgroundResource(0);
		}

		RelativeLayout app_tab_me_favorites = null;
		app_tab_me_favorites = (RelativeLayout) getViewById(R.id.app_tab_me_favorites);
		if (app_tab_me_favorites!=null) {
			app_tab_me_favorites.setBackgroundResource(0);
		}
		RelativeLayout app_tab_me_itinerary = null;
		app_tab_me_itinerary = (RelativeLayout) getViewById(R.id.app_tab_me_itinerary);
		if (app_tab_me_itinerary!=null) {
			app_tab_me_itinerary.setBackgroundResource(0);
		}

		RelativeLayout app_tab_me_order = null;
		app_tab_me_order = (RelativeLayout) getViewById(R.id.app_tab_me_order);
		if (app_tab_me_order!=null) {
			app_tab_me_order.setBackgroundResource(0);
		}

		RelativeLayout app_tab_me_game = null;
		app_tab_me_game = (RelativeLayout) getViewById(R.id.app_tab_me_game);
		if (app_tab_me_game!=null) {
			app_tab_me_game.setBackgroundResource(0);
		}

		RelativeLayout app_tab_me_results = null;
		app_tab_me_results = (RelativeLayout) getViewById(R.id.app_tab_me_results);
		if (app_tab_me_results!=null) {
			app_tab_me_results.setBackgroundResource(0);
		}
		
		RelativeLayout app_tab_me_events = null;
		app_tab_me_events = (RelativeLayout) getViewById(R.id.app_tab_me_events);
		if (app_tab_me_events!=null) {
			app_tab_me_events.setBackgroundResource(0);
		}
		RelativeLayout app_tab_me_aboutus = null;
		app_tab_me_aboutus = (RelativeLayout) getViewById(R.id.app_tab_me_aboutus);
		if (app_tab_me_aboutus!=null) {
			app_tab_me_aboutus.setBackgroundResource(0);
		}
		
		// Asks the runtime to collect garbage after the drawables are cleared. It is only a
		// request, and the runtime may ignore it.
		System.gc();

		super.onDestroyView();
	}
	
	/**
	 * Called by EventBus for each posted UpdataBadgerEvents while this fragment is registered. The
	 * badge work is posted to _mHandler, so it runs on that handler's thread, not the poster's.
	 */
	public void onEvent(final UpdataBadgerEvents event) {
		if (event!=null) {
			_mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// The badges exist only after initView, so an event that arrives before the
					// view is built is ignored for that badge.
					if (mMymessagesbadgeView!=null) {
						int message=event.getMessage();
						// Zero or negative counts hide the badge. Any positive count is shown as
						// its decimal text.
						if (message<=0) {
							mMymessagesbadgeView.hide();
						}else{
							mMymessagesbadgeView.setText(String.valueOf(message));
							mMymessagesbadgeView.show();
						}
					}
					if (mOrderbadge!=null) {
						int order_message=event.getOrder_message();
						if (order_message<=0) {
							mOrderbadge.hide();
						}else{
							mOrderbadge.setText(String.valueOf(order_message));
							mOrderbadge.show();
						}
					}
				}
			});
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Covers tab switching, where the fragment is shown or hidden instead of resumed. Like
		// onResume, it refreshes the profile and logs the "me" event.
		if (!hidden) {
			updateInterface();
			MobclickAgent.onEvent(getActivity(), "me");
		}
	}
	
	public void updateInterface() {
		// If no user is set, nothing is updated and the header keeps its previous contents.
		Useritem user=(Useritem) IxroNexApplication.getApplication().getUserinfo();
		if (user!=null) {

			// Converts the 12 dp text size to pixels, rounding to the nearest whole pixel. At
			// density 2.0 this gives 12*2+0.5 = 24.5, which becomes 24 px; at density 1.5 it gives
			// 18.5, which becomes 18 px.
			float scale=getResources().getDisplayMetrics().density;

			CircleImageView app_tab_me_imgeview=(CircleImageView) getViewById(R.id.app_tab_me_imgeview);
			if (app_tab_me_imgeview!=null) {
				String imgurl;
				// Uses a built-in drawable when the user has no avatar URL, so ImageLoader always
				// gets a non-empty URI.
				if (TextUtils.isEmpty(user.getHeadimg())) {
					// fallback drawable resource referenced by its raw id
					imgurl="drawable://2130838295";
				}else{
					imgurl=user.getHeadimg();
				}
				ImageLoader.getInstance().displayImage(imgurl, app_tab_me_imgeview, options);
			}

			TextView app_tab_me_name=(TextView) getViewById(R.id.app_tab_me_name);
			if (app_tab_me_name!=null) {
				// An empty nickname leaves the name view's current text unchanged.
				if (!TextUtils.isEmpty(user.getNickname())) {
					app_tab_me_name.setText(user.getNickname());
				}
			}

			// Unlike the views above, the two TalteFen views are not null-checked. Each one is
			// reset before its pieces are added, so repeated refreshes do not stack duplicate
			// text.
			TalteFen app_tab_me_mobile=(TalteFen) getViewById(R.id.app_tab_me_mobile);
			app_tab_me_mobile.reset();
			app_tab_me_mobile.addPiece(new TalteFen.Piece.Builder("手机:").textColor(Color.parseColor("#666666")).textSize((int) (12*scale+0.5f)).build());
			// Masks the middle digits of the number. For "13812345678", the first 3 characters
			// plus "****" plus everything from index 7 gives "138****5678". This requires
			// getMobile() to be non-null and at least 7 characters long.
			app_tab_me_mobile.addPiece(new TalteFen.Piece.Builder(user.getMobile().substring(0, 3) + "****" + user.getMobile().substring(7)).textColor(Color.parseColor("#009865")).textSize((int) (12*scale+0.5f)).build());
			app_tab_me_mobile.display();

			TalteFen app_tab_me_handicap=(TalteFen) getViewById(R.id.app_tab_me_handicap);
			app_tab_me_handicap.reset();
			app_tab_me_handicap.addPiece(new TalteFen.Piece.Builder("差点:").textColor(Color.parseColor("#666666")).textSize((int) (12*scale+0.5f)).build());
			// The handicap is shown as String.valueOf of the user's value, in the same green and
			// size as the masked mobile number.
			app_tab_me_handicap.addPiece(new TalteFen.Piece.Builder(String.valueOf(user.getHandicap())).textColor(Color.parseColor("#009865")).textSize((int) (12*scale+0.5f)).build());
			app_tab_me_handicap.display();
		}
	}

}
