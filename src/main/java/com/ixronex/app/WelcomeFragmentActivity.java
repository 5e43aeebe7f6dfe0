/*
 * Runs the app's full-screen welcome screen and then hands off to IxronexTabFragmentActivity. On
 * the first launch after the app's versionCode rises above the stored one, it shows a four-image
 * pager whose last page opens the tab screen when tapped, and it drops the cached course list. On
 * every launch it runs LoaddataAsyncTask. Before the background work, that task starts a service
 * sync when a network is connected and registers the share platforms. In the background it fills
 * the regions table from a bundled asset if the table is absent. When no pager was built, the
 * task's completion triggers the hand-off after 600 ms.
 */
package com.ixronex.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.utilities.ClickUtil;
import com.app.lib.viewcontroller.LibViewController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.net.IxronexNetConfiguration;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.team.resource.Region;
import com.ixronex.app.tab.team.resource.RegionList;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeFragmentActivity extends LibViewController {

	/**
	 * Created and started on every launch at the end of init, whether or not the pager is shown.
	 */
	private LoaddataAsyncTask mAsyncTask;

	/**
	 * Stays null unless the version check in init built the pager; onPostExecute and onDestroy
	 * both branch on this.
	 */
	private ViewPager mViewPager;

	private ADPagerAdapter mPagerAdapter;

	/**
	 * Shared social service whose platform list is configured in LoaddataAsyncTask.onPreExecute.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Attached only to the pager's last page, so leaving the welcome screen from the pager needs a
	 * tap there.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (ClickUtil.isFastDoubleClick()) {// 防双击
				return;
			}
			// Disabling the tapped view blocks a second tap from starting another tab activity
			// before finish takes effect.
			v.setEnabled(false);
			startActivity(new Intent(IxroNexApplication.getApplication()
					.getApplicationContext(), IxronexTabFragmentActivity.class));

			// Uses the platform fade animations, while the automatic hand-off in onPostExecute
			// uses the app's own R.anim ones.
			setOverridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();
		}
	};

	@Override
	public void initToobar(Button leftbtn, TextView title, Button rigthbtn,
			Context context) {

	}

	@Override
	public int getToobarVisibility() {
		return View.GONE;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.app_welcome;
	}

	@Override
	public Boolean isBehindTheToobar() {
		return true;
	}

	@Override
	public void buttonClickAction(View v) {

	}

	@Override
	public Integer getBackgroundColor() {
		return null;
	}

	@Override
	public void FinishAction() {
		FinishActivityWithAnimationnFad();
	}

	@SuppressLint("NewApi")
	@Override
	public void init(Bundle savedInstanceState) {
		// Full screen lasts until the logo fade-out ends, when its listener clears this flag.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			// Example: a fresh install has no stored value, so lastVersion reads 0; with
			// versionCode 5, 5 > 0 shows the pager and stores 5, and on the next launch 5 > 5 is
			// false, so no pager is built.
			int currentVersion = 0;
			currentVersion = IxroNexApplication
					.getApplication()
					.getPackageManager()
					.getPackageInfo(
							IxroNexApplication.getApplication().getPackageName(),
							0).versionCode;
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(IxroNexApplication
							.getApplication());
			final int lastVersion = prefs.getInt("VERSION_KEY",
					0);
			if (currentVersion > lastVersion) {
				// commit writes synchronously, so the new version is stored before the pager
				// appears.
				prefs.edit().putInt("VERSION_KEY", currentVersion)
						.commit();
				mViewPager = (ViewPager) findViewById(R.id.app_welcome_viewPager);
				// With four pages and a limit of 3, every page stays instantiated once the pager
				// is built, so swiping does not reload images.
				mViewPager.setOffscreenPageLimit(3);
				mPagerAdapter = new ADPagerAdapter();
				mViewPager.setAdapter(mPagerAdapter);
				IxroNexApplication app = IxroNexApplication.getApplication();
				// Only on an upgrade is the cached course-list entry removed, and only if the
				// application object exists.
				if (app != null) {
					app.getNetInterfaces().getCache()
							.removeCachedDataForKey(IxronexNetConfiguration.courselist);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the version lookup fails, mViewPager stays null and the task below still runs, so
			// the screen auto-advances.
			e.printStackTrace();
		}
		mAsyncTask = new LoaddataAsyncTask();
		mAsyncTask.execute();
	}

	private Animation createAlphaOutAnimation() {
		// Fades the logo from opaque to transparent over 600 ms after a 1000 ms delay, so it ends
		// about 1600 ms after it starts; setFillAfter keeps it hidden afterwards.
		AlphaAnimation an = new AlphaAnimation(1f, 0f);
		an.setDuration(600);
		an.setStartOffset(1000);
		an.setFillAfter(true);

		an.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				WelcomeFragmentActivity.this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});
		return an;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class ADPagerAdapter extends PagerAdapter {

		/**
		 * Filled with the screen size in the constructor and used as each page's maximum width and
		 * height.
		 */
		private Point display_size = new Point();

		private int[] images;

		private final DisplayImageOptions options;

		/**
		 * Each page's image load calls onLoadingComplete, so this flag keeps the logo fade to a
		 * single run.
		 */
		private boolean isstartAnimation = false;

		private ADPagerAdapter() {

			images = new int[] { R.drawable.loading_1, R.drawable.loading_2,
					R.drawable.loading_3, R.drawable.loading_4, };

			// Each image fades in over 500 ms, is decoded as RGB_565 and is scaled exactly to the
			// view.
			options = new DisplayImageOptions.Builder()
					.displayer(new FadeInBitmapDisplayer(500))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).build();
			Display display = getWindowManager().getDefaultDisplay();
			display.getSize(display_size);
		}

		@Override
		public int getCount() {
			// Four pages, one per drawable in images.
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView view = new ImageView(container.getContext());
			view.setMaxWidth(display_size.x);
			view.setMaxHeight(display_size.y);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.addView(view);
			// Only the last page leaves the welcome screen
			if (position == getCount() - 1) {
				view.setOnClickListener(WelcomeFragmentActivity.this.onClickListener);
			} else {
				view.setOnClickListener(null);
			}
			ImageLoader.getInstance().displayImage(
					"drawable://" + images[position], view, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The logo belongs to the activity layout, not to the page, so it is
							// looked up on the activity.
							ImageView logo = (ImageView) findViewById(R.id.app_welcome_logo);
							if (logo != null) {
								if (!isstartAnimation) {
									isstartAnimation = true;
									logo.startAnimation(createAlphaOutAnimation());
								}

							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});

			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView imageView = (ImageView) container.getChildAt(position);
			if (imageView != null) {
				imageView.setImageResource(0);
			}
			// Removes the view that instantiateItem added and returned as the page object.
			container.removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state; restoreState below does nothing to match.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

	public class LoaddataAsyncTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(final String... params) {
			// Runs on a background thread after onPreExecute has finished on the UI thread.
			System.gc();
			IxronexDBHelperManager ixronexDBHelperManager = IxronexDBHelperManager
					.getInstance(IxroNexApplication.getApplication().getApplicationContext());
			ixronexDBHelperManager.checkdbfirl();

			SQLiteDatabase db = ixronexDBHelperManager.openDatabase();
			// The region inserts run inside one transaction on the opened database.
			db.beginTransaction();
			// Regions are seeded only when isHas reports that ug_regions is absent, so later
			// launches skip the asset read.
			if (!ixronexDBHelperManager.isHas("ug_regions")) {
				String jsonstr = getRegionlist();
				try {
					JSONObject jsonObject = new JSONObject(new String(jsonstr));
					RegionList regionList = JSONParser.regionlist(jsonObject);
					// Each parsed row is cast to Region and added in list order.
					int len = regionList.getRows().size();
					for (int i = 0; i < len; i++) {
						ixronexDBHelperManager.addRegion((Region) regionList.getRows().get(i));
					}
				} catch (JSONException e) {
					// A parse failure falls through to setTransactionSuccessful, so the
					// transaction is still committed.
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			ixronexDBHelperManager.closeDatabase();
			System.gc();
			// The result is not used; onPostExecute only checks mViewPager.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// No pager means no last page to tap, so the tab screen opens 600 ms after the
			// database work finishes.
			if (mViewPager == null) {
				postDelayedInMillis(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(IxroNexApplication
								.getApplication().getApplicationContext(),
								IxronexTabFragmentActivity.class));
						setOverridePendingTransition(R.anim.fade_in,
								R.anim.fade_out);
						finish();
					}
				}, 600);
			}
		}

		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before doInBackground, so the sync request and share setup
			// happen before the region seeding starts.
			ConnectivityManager connectivity = (ConnectivityManager) IxroNexApplication.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// 构造缓存数据(与服务器同步数据)
				IxroNexApplication app = IxroNexApplication.getApplication();
				if (app != null) {
					IxronexService service = (IxronexService) app.getService();
					if (service != null) {
						// Sync is requested only when there is a connected network and the
						// application has a service.
						service.updatebasicdata();
					}
				}

			}
			// Handlers are registered before the platform list is set, so the listed QQ and WEIXIN
			// entries have handlers behind them.
			addQQQZonePlatform();
			addWXPlatform();
			mController.getConfig().removePlatform(SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
			// This call sets the share list to WEIXIN, WEIXIN_CIRCLE, QQ and SINA, after QZONE and
			// TENCENT were removed.
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		private void addQQQZonePlatform() {
			String appId = "YOUR_QQ_APP_ID";
			String appKey = "YOUR_QQ_APP_KEY";
			// 添加QQ支持
			qqSsoHandler = new UMQQSsoHandler(WelcomeFragmentActivity.this, appId, appKey);
			qqSsoHandler.addToSocialSDK();

			// 添加QZone平台
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
					WelcomeFragmentActivity.this, appId, appKey);
			qZoneSsoHandler.addToSocialSDK();
		}

		private void addWXPlatform() {
			String appId = "YOUR_WEIXIN_APP_ID";
			String appSecret = "YOUR_WEIXIN_APP_SECRET";
			// 添加微信平台
			UMWXHandler wxHandler = new UMWXHandler(getApplicationContext(), appId, appSecret);
			wxHandler.addToSocialSDK();

			// 支持微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(getApplicationContext(), appId, appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
		}

		/**
		 * Reads the bundled asset as UTF-8 and returns it, or null if any exception occurs; the
		 * finally block closes the stream in both cases.
		 */
		private String getRegionlist() {
			String jsonstr;
			InputStream fis = null;
			try {
				fis = getResources().getAssets().open("db/regionlist.txt");

				jsonstr = IOUtils.toString(fis, "utf-8");

				return jsonstr;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
	}

	@Override
	public void onDestroy() {
		// Clears image references from the logo and the pager pages before the base destroy runs.
		System.gc();

		ImageView imageView = (ImageView) findViewById(R.id.app_welcome_logo);
		if (imageView != null) {
			imageView.setImageResource(0);
			imageView.setBackgroundResource(0);
			imageView.setImageBitmap(null);
			BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView
					.getDrawable();
			if (bitmapDrawable != null) {
				bitmapDrawable.setCallback(null);
				Bitmap bmp = bitmapDrawable.getBitmap();
				// A bitmap is recycled only if it is present and not yet recycled, so repeated
				// cleanup does not recycle twice.
				if (null != bmp && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}

		if (mViewPager != null) {
			// Counts only the pages currently attached to the pager, at most four here.
			int imagesize = mViewPager.getChildCount();
			for (int i = 0; i < imagesize; i++) {
				ImageView childView = (ImageView) mViewPager.getChildAt(i);
				if (childView != null) {
					childView.setImageResource(0);
					childView.setBackgroundResource(0);
					childView.setImageBitmap(null);
					BitmapDrawable bitmapDrawable = (BitmapDrawable) childView
							.getDrawable();
					if (bitmapDrawable != null) {
						bitmapDrawable.setCallback(null);
						Bitmap bmp = bitmapDrawable.getBitmap();
						if (null != bmp && !bmp.isRecycled()) {
							bmp.recycle();
						}
					}
				}
			}
		}

		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back presses are consumed on key down, so Back cannot leave the welcome screen; all
		// other events, including the Back key-up, reach the base dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void handleMessage(FragmentActivity context, Message msg) {

	}

	/**
	 * Public static holder of the QQ handler last created in addQQQZonePlatform; null until that
	 * runs.
	 */
	public static UMQQSsoHandler qqSsoHandler = null;
}
