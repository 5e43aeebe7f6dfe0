/*
 * Base activity that subclasses complete through abstract hooks, adding paired enter and exit
 * transition animations to starting and finishing activities. The transition can come from a
 * per-class ViewControllerDisplayConfig, stored through setLibAnimatedTypes and read back under
 * this activity's simple class name with the ACache passed to LibViewControllerAnimation. onCreate
 * runs the subclass hooks and marks this class as alive in shared preferences; onDestroy cancels
 * handler work, recycles held bitmaps, drops cached configs and clears that mark. A flag records
 * whether the soft keyboard was opened through this class's own helpers, so touches on a chosen
 * view group can dismiss it.
 */
package com.android.lib.fragmentactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.android.lib.AndroidConfig;
import com.android.lib.LibInputMethodManager;
import com.android.lib.afinal.simplecache.ACache;
import com.android.lib.fragment.LibBottomInFragmentController;
import com.android.lib.utilities.WeakReferenceHandler;
import com.android.lib.view.LibLoadingViewManager;
import com.app.lib.R;
import com.app.lib.viewcontroller.animation.LibViewControllerAnimation;
import com.app.lib.viewcontroller.animation.LibViewControllerAnimation.ViewControllerDisplayConfig;
import com.app.lib.viewcontroller.delegate.LibFragmentActivityDelegate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class LibFragmentActivity extends SherlockFragmentActivity implements LibFragmentActivityDelegate {
	/**
	 * Uses the runtime class, so each subclass logs under its own simple name.
	 */
	protected final String TAG = getThis().getClass().getSimpleName();
	/**
	 * Messages go to the subclass's handleMessage, and the activity is held only weakly; onDestroy
	 * removes every pending message and runnable posted here.
	 */
	protected final WeakReferenceHandler<FragmentActivity> _mHandler = new WeakReferenceHandler<FragmentActivity>(this) {
		@Override
		protected void handleMessage(FragmentActivity reference, Message msg) {
			LibFragmentActivity.this.getThis().handleMessage(reference, msg);
		}
	};
	/**
	 * Filled lazily: getLoadingViewController calls _initLibLoadingViewManager, and a non-null
	 * value comes back only if that hook calls setLoadingViewController.
	 */
	protected LibLoadingViewManager _mLoadingViewController = null;
	/**
	 * Bitmaps held for this activity's lifetime; onDestroy recycles them and sets the map to null.
	 */
	public Map<String, Bitmap> _mMapBitmap = new HashMap<String, Bitmap>();
	/**
	 * Reflects only keyboard changes made through hiddensoftkeyboard, displaysoftkeyboard and the
	 * touch listener, not ones made elsewhere.
	 */
	protected Boolean _mInputMethodManagerisOpen = false;
	/**
	 * Clearing the flag stops the touch listener from trying to hide a keyboard that is already
	 * closed.
	 */
	@Override
	public void hiddensoftkeyboard() {
		LibInputMethodManager.Hiddensoftkeyboard(getThis());
		setInputMethodManagerisOpen(false);
	}
	/**
	 * Setting the flag arms the touch listener installed by setCanhideSoftInputFromWindow.
	 */
	@Override
	public void displaysoftkeyboard(View v) {
		LibInputMethodManager.Displaysoftkeyboard(v);
		setInputMethodManagerisOpen(true);
	}
	public LibFragmentActivity getThis() {
		return this;
	}
	public LibBottomInFragmentController mBottomInFragmentController = null;
	/**
	 * Posting through _mHandler means onDestroy cancels the runnable if it has not run yet.
	 */
	protected void postDelayedInMillis(Runnable runable, long delayMillis) {
		_mHandler.postDelayed(runable, delayMillis);
	}
	/**
	 * The layout must be set before the listener is wired, because findViewById only finds views
	 * after inflation.
	 */
	public void setContentViewCanhideSoftInputFromWindow(int layoutResID, int viewID) {
		super.setContentView(layoutResID);
		setCanhideSoftInputFromWindow(viewID);
	}
	/**
	 * The id must name a ViewGroup or the cast throws; an id not found in the layout installs
	 * nothing.
	 */
	protected void setCanhideSoftInputFromWindow(int viewID) {
		ViewGroup view = (ViewGroup) getThis().findViewById(viewID);
		if (view != null) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Works only while the flag says the keyboard is open, hiding it from the
					// window of whichever view has focus.
					if (getInputMethodManagerisOpen()) {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						View chView = getThis().getCurrentFocus();
						if (chView != null) {
							IBinder iBinder = chView.getWindowToken();
							if (inputMethodManager != null && iBinder != null) {
								// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
								inputMethodManager.hideSoftInputFromWindow(iBinder, 2);
								setInputMethodManagerisOpen(false);
							}
						}
					}
					// Returning false leaves the touch unconsumed, so normal handling of the event
					// continues.
					return false;
				}
			});
		}
	}
	/**
	 * Finishes with the fade transition after the delay; cancelled if the activity is destroyed
	 * first.
	 */
	protected void FinishthisInMillis(long delayMillis) {
		postDelayedInMillis(new Runnable() {
			@Override
			public void run() {
				FinishActivityWithAnimationnFad();
			}
		}, delayMillis);
	}
	/**
	 * Always drops the cached entry for the config's finish class first. A transition is chosen
	 * from the config only when this class is the finish class or a subclass of it; for example, a
	 * Right config finishes with slide_in_right/slide_out_left. The Top case neither finishes nor
	 * animates, and with no config or no match the default slide is used.
	 */
	protected void FinishActivityWithAnimationTypes() {
		ACache _mCache = ACache.get(getThis());
		ViewControllerDisplayConfig finishConfig = getThis().getClassAnimationConfig();
		if (finishConfig != null) {
			_mCache.remove(finishConfig.getFinishClass().getSimpleName());
		}
		if (finishConfig != null && finishConfig.getFinishClass().isAssignableFrom(getThis().getClass())) {
			switch (finishConfig.getlibAnimatedTypes()) {
				case LibPushViewControllerAnimatedLeft:
					FinishActivityWithAnimationLeft();
					break;
				case LibPushViewControllerAnimatedTop:
					break;
				case LibPushViewControllerAnimatedRight:
					FinishActivityWithAnimationRight();
					break;
				case LibPushViewControllerAnimatedBottom:
					FinishActivityWithAnimationBottom();
					break;
				case LibPushViewControllerAnimatedfade:
					FinishActivityWithAnimationnFad();
					break;

				default:
					FinishActivityWithAnimation();
					break;
			}
		} else {
			FinishActivityWithAnimation();
		}
	}
	/**
	 * Same animation pair as FinishActivityWithAnimationLeft.
	 */
	protected void FinishActivityWithAnimation() {
		getThis().FinishActivityWithAnimation(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	protected void FinishActivityWithAnimationLeft() {
		getThis().FinishActivityWithAnimation(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	protected void FinishActivityWithAnimationRight() {
		getThis().FinishActivityWithAnimation(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	protected void FinishActivityWithAnimationBottom() {
		getThis().FinishActivityWithAnimation(R.anim.activity_push_not, R.anim.activity_push_bottom_out);
	}
	protected void FinishActivityWithAnimationnFad() {
		getThis().FinishActivityWithAnimation(R.anim.fade_in, R.anim.fade_out);
	}
	/**
	 * overridePendingTransition must follow finish() to apply to this closing transition, hence
	 * the order.
	 */
	protected void FinishActivityWithAnimation(int enterAnim, int exitAnim) {
		getThis().finish();
		getThis().setOverridePendingTransition(enterAnim, exitAnim);
	}
	/**
	 * When the config matches this class, its start class is launched and the _class argument is
	 * ignored; otherwise _class is launched with the left push, and a null _class starts nothing.
	 * The Top case starts nothing.
	 */
	protected void StartActivityWithAnimationTypes(Class<?> _class) {
		ViewControllerDisplayConfig finishConfig = getThis().getClassAnimationConfig();
		if (finishConfig != null && finishConfig.getFinishClass().isAssignableFrom(getThis().getClass())) {
			switch (finishConfig.getlibAnimatedTypes()) {
				case LibPushViewControllerAnimatedLeft:
					StartActivityWithAnimationLeft(finishConfig.getStartClass());
					break;
				case LibPushViewControllerAnimatedTop:
					break;
				case LibPushViewControllerAnimatedRight:
					StartActivityWithAnimationRight(finishConfig.getStartClass());
					break;
				case LibPushViewControllerAnimatedBottom:
					StartActivityWithAnimationBottom(finishConfig.getStartClass());
					break;
				case LibPushViewControllerAnimatedfade:
					StartActivityWithAnimationFade(finishConfig.getStartClass());
					break;
				default:
					StartActivityWithAnimationDefault(finishConfig.getStartClass());
					break;
			}
		} else if (_class != null) {
			StartActivityWithAnimationDefault(_class);
		}
	}
	/**
	 * The default is the left push pair.
	 */
	protected void StartActivityWithAnimationDefault(Class<?> _class) {
		StartActivityWithAnimationLeft(_class);
	}
	protected void StartActivityWithAnimationFade(Class<?> _class) {
		StartActivityWithAnimation(_class, R.anim.fade_in, R.anim.fade_out);
	}
	protected void StartActivityWithAnimationLeft(Class<?> _class) {
		StartActivityWithAnimation(_class, R.anim.activity_push_left_in, R.anim.activity_push_left_out);
	}
	protected void StartActivityWithAnimationRight(Class<?> _class) {
		StartActivityWithAnimation(_class, R.anim.activity_push_right_in, R.anim.activity_push_right_out);
	}
	protected void StartActivityWithAnimationBottom(Class<?> _class) {
		StartActivityWithAnimation(_class, R.anim.activity_push_bottom_in, R.anim.activity_push_not);
	}
	/**
	 * A null class starts nothing.
	 */
	protected void StartActivityWithAnimation(Class<?> _class, int enterAnim, int exitAnim) {
		if (_class != null) {
			StartActivityWithAnimation(new Intent(getThis(), _class), enterAnim, exitAnim);
		}
	}
	
	/**
	 * Calls super.startActivity, so any startActivity override in a subclass is skipped; the
	 * transition applies to the launch just made.
	 */
	protected void StartActivityWithAnimation(Intent intent, int enterAnim, int exitAnim) {
		super.startActivity(intent);
		getThis().setOverridePendingTransition(enterAnim, exitAnim);
	}
	
	/**
	 * Nothing happens if either argument is null; the Top case starts the activity without
	 * overriding the transition, and unlisted types get the left push.
	 */
	protected void StartActivityWithAnimation(Intent intent, ViewControllerDisplayConfig finishConfig) {
		if (intent != null && finishConfig != null) {
			super.startActivity(intent);
			switch (finishConfig.getlibAnimatedTypes()) {
				case LibPushViewControllerAnimatedLeft:
					getThis().setOverridePendingTransition(R.anim.activity_push_left_in, R.anim.activity_push_left_out);
					break;
				case LibPushViewControllerAnimatedTop:
					break;
				case LibPushViewControllerAnimatedRight:
					getThis().setOverridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_right_out);
					break;
				case LibPushViewControllerAnimatedBottom:
					getThis().setOverridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_push_not);
					break;
				case LibPushViewControllerAnimatedfade:
					getThis().setOverridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					break;
				default:
					getThis().setOverridePendingTransition(R.anim.activity_push_left_in, R.anim.activity_push_left_out);
					break;
			}
		}
	}
	
	/**
	 * Stores the config for later lookup, but this launch always uses the left push, whatever type
	 * the config holds.
	 */
	protected void StartActivityWithAnimation(Class<?> _class, ViewControllerDisplayConfig finishConfig) {
		setLibAnimatedTypes(finishConfig);
		StartActivityWithAnimationDefault(_class);
	}
	
	/**
	 * The config is stored even when the intent is null and nothing is started.
	 */
	protected void StartActivityWithAnimation(Intent intent, ViewControllerDisplayConfig finishConfig, int enterAnim, int exitAnim) {
		setLibAnimatedTypes(finishConfig);
		if (intent != null) {
			super.startActivity(intent);
			getThis().setOverridePendingTransition(enterAnim, exitAnim);
		}
	}
	
	/**
	 * overridePendingTransition exists from API level 5 (ECLAIR); earlier versions keep the system
	 * transition.
	 */
	protected void setOverridePendingTransition(int enterAnim, int exitAnim) {
		if (Integer.valueOf(Build.VERSION.SDK_INT) >= Build.VERSION_CODES.ECLAIR) {
			getThis().overridePendingTransition(enterAnim, exitAnim);
		}
	}
	/**
	 * A null or empty tag returns null without asking the fragment manager.
	 */
	public Fragment getFragmentByTag(String tag) {
		if (tag != null && !tag.equals("")) {
			return getSupportFragmentManager().findFragmentByTag(tag);
		}
		return null;
	}
	/**
	 * Keyed by simple name, so classes sharing a simple name in different packages share one
	 * entry.
	 */
	protected ViewControllerDisplayConfig getClassAnimationConfig() {
		return LibViewControllerAnimation.getClassAnimationConfig(getThis().getClass().getSimpleName(), ACache.get(getThis()));
	}
	/**
	 * A null config is ignored.
	 */
	protected void setLibAnimatedTypes(ViewControllerDisplayConfig finishConfig) {
		if (finishConfig != null) {
			LibViewControllerAnimation.setClassAnimationConfig(getThis(), finishConfig);
		}
	}
	public abstract void handleMessage(FragmentActivity reference, Message msg);
	public abstract void _initToobar(Context context);
	public Boolean getInputMethodManagerisOpen() {
		return _mInputMethodManagerisOpen;
	}

	public void setInputMethodManagerisOpen(Boolean inputMethodManagerisOpen) {
		this._mInputMethodManagerisOpen = inputMethodManagerisOpen;
	}
	public abstract void _onCreate(Bundle savedInstanceState);
	public abstract void _buttonClickAction(View v);
	/**
	 * The first call runs the subclass's init hook; later calls return the stored value.
	 */
	protected LibLoadingViewManager getLoadingViewController() {
		if (_mLoadingViewController == null) {
			_initLibLoadingViewManager(getThis());
		}
		return _mLoadingViewController;
	}
	protected void setLoadingViewController(LibLoadingViewManager loadingViewResource) {
		getThis()._mLoadingViewController = loadingViewResource;
	}
	public abstract void _initLibLoadingViewManager(Activity activity);
	/**
	 * An empty key or null bitmap is ignored; an existing key is replaced without recycling the
	 * old bitmap.
	 */
	public void putmapBitmap(String key, Bitmap mapBitmap) {
		if (!TextUtils.isEmpty(key) && mapBitmap != null) {
			_mMapBitmap.put(key, mapBitmap);
		}
	}
	public Bitmap getmapBitmap(String key) {
		return _mMapBitmap.get(key);
	}
	/**
	 * Inflating with a null parent means the root's XML layout parameters are not applied; the
	 * root must be a ViewGroup for the cast.
	 */
	protected ViewGroup getLayout(int layout) {
		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(layout, null);
		return view;
	}
	/**
	 * A linear interpolator keeps the spin at constant speed; the view stays unclickable until
	 * clearAnimation360 restores it.
	 */
	protected void rotate_360(View v) {
		Animation operatingAnim = AnimationUtils.loadAnimation(getThis(), R.anim.rotate_360);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null && v != null) {
			v.startAnimation(operatingAnim);
			v.setClickable(false);
		}
	}
	protected void clearAnimation360(View v) {
		if (v != null) {
			v.clearAnimation();
			v.setClickable(true);
		}
	}
	/**
	 * Order: transparent window background, then the subclass's _onCreate, then its toolbar setup,
	 * then the alive flag for this class name.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		_onCreate(savedInstanceState);
		_initToobar(getThis());
		AndroidConfig.SharedPreferencessetBoolean(getThis(), getThis().getClass().getSimpleName(), true);
	}
	@Override
	public void onDestroy() {
		// Cancelled before super.onDestroy so queued runnables such as a delayed finish never run
		// on a destroyed activity.
		_mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		// Recycles each bitmap not yet recycled, then empties and drops the map.
		Iterator<Map.Entry<String, Bitmap>> iter = _mMapBitmap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = iter.next();
			Object val = entry.getValue();
			if (val instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) val;
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		_mMapBitmap.clear();
		_mMapBitmap = null;
		ACache _mCache = ACache.get(getThis());
		ViewControllerDisplayConfig finishConfig = getThis().getClassAnimationConfig();
		// Removes the finish class's entry, and only if that removal returns false removes the
		// entry under this class's own name.
		if (finishConfig != null && !_mCache.remove(finishConfig.getFinishClass().getSimpleName())) {
			_mCache.remove(getThis().getClass().getSimpleName());
		}
		// Resets the flag set to true in onCreate.
		AndroidConfig.SharedPreferencessetBoolean(getThis(), getThis().getClass().getSimpleName(), false);
	}
	/**
	 * A back key press always finishes with the default slide, not the cached config, and consumes
	 * the event; key releases and all other keys go to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean z;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			getThis().FinishActivityWithAnimation();
			z = true;
		} else {
			z = super.dispatchKeyEvent(event);
		}
		return z;
	}
	/**
	 * Arbitrary object that callers may attach to this activity.
	 */
	private Object _mTag = null;
	public Object getTag() {
		return _mTag;
	}
	public void setTag(Object mtag) {
		_mTag = mtag;
	}
}
