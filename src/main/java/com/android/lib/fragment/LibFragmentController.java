/*
 * Base fragment that puts a subclass's content view inside a shared layout with a toolbar, sends
 * clicks through a debounce and keyboard-hiding step, and offers helpers to start or finish
 * activities with slide or fade transitions. Subclasses supply the content through initView and
 * set up the toolbar through initToobar. The shared handler feeds pushMessage and also runs
 * delayed clicks, delayed finishes and posted runnables, and onDestroy clears all of its pending
 * work. The animated start and finish helpers read a ViewControllerDisplayConfig from ACache,
 * looked up under the hosting activity's simple class name, and remove the cached entry as they
 * use it. Bitmaps stored through putmapBitmap stay with the fragment and are recycled in
 * onDestroy.
 */
package com.android.lib.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.lib.LibInputMethodManager;
import com.android.lib.afinal.simplecache.ACache;
import com.android.lib.utilities.ClickUtil;
import com.android.lib.utilities.WeakReferenceHandler;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.app.lib.R;
import com.app.lib.viewcontroller.animation.LibViewControllerAnimation.ViewControllerDisplayConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import static com.app.lib.viewcontroller.animation.LibViewControllerAnimation.getClassAnimationConfig;
import static com.app.lib.viewcontroller.animation.LibViewControllerAnimation.setClassAnimationConfig;

public abstract class LibFragmentController extends Fragment implements LibFragmentControllerDelegate,
		OnClickListener {

	/**
	 * Called from _mHandler's handleMessage override with each message that handler delivers.
	 */
	public abstract void pushMessage(Message msg);

	/**
	 * onCreateView treats a null result the same as false.
	 */
	public abstract Boolean isBehindTheToobar();

	/**
	 * Returning null makes onCreateView use the lib_ViewController_bg_color resource instead.
	 */
	public abstract Integer getBackgroundColor();

	/**
	 * Runs after the debounce and keyboard checks in _buttonClickAction, possibly 300 ms later
	 * when the soft keyboard had to be hidden first.
	 */
	public abstract void onClickAction(View view);

	/**
	 * If this returns null, onCreateView attaches no content, wires no toolbar buttons, skips
	 * initToobar and adds no dim overlay.
	 */
	public abstract View initView(LayoutInflater inflater,
								  ViewGroup container, Bundle savedInstanceState);

	/**
	 * Called on every onCreateView after both toolbar buttons already have this fragment as their
	 * click listener, so setting other listeners here replaces that routing.
	 */
	public abstract void initToobar(CustomToobar toobar,
									Button toobarLeftbtn, TextView toobarTitle,
									Button toobarRightbtn, Context context);

	@Override
	public void onClick(View v) {
		this._buttonClickAction(v);
	}

	@Override
	public void _buttonClickAction(final View v) {
		// The click is dropped entirely when ClickUtil reports it came too soon after the previous
		// one.
		if (ClickUtil.isFastDoubleClick()) {
			return;
		}

		// When the keyboard is tracked as open, the action is deferred 300 ms through _mHandler,
		// and since onDestroy clears that handler, such a deferred click may never run.
		if (getInputMethodManagerisOpen()) {
			hiddensoftkeyboard();
			setInputMethodManagerisOpen(false);
			_mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onClickAction(v);
				}
			}, 300);
		}else {
			onClickAction(v);
		}

	}

	protected final String TAG = getClass().getSimpleName();

	/**
	 * Stays null until onCreateView, so getViewById and everything built on it return null before
	 * then.
	 */
	protected View _mRootview;

	private String _mTitle;

	protected LibLoadingViewManager _mLoadingViewController = null;

	/**
	 * onDestroy recycles every bitmap held here and then sets this map to null.
	 */
	public Map<String, Bitmap> _mMapBitmap = new HashMap<String, Bitmap>();

	/**
	 * Records only what hiddensoftkeyboard and displaysoftkeyboard last did, not the real keyboard
	 * state, and _buttonClickAction decides on it.
	 */
	protected Boolean _mInputMethodManagerisOpen = false;

	public void hiddensoftkeyboard() {
		LibInputMethodManager.Hiddensoftkeyboard(getActivity());
		setInputMethodManagerisOpen(false);
	}

	public void displaysoftkeyboard(View view) {
		LibInputMethodManager.Displaysoftkeyboard(view);
		setInputMethodManagerisOpen(true);
	}

	/**
	 * Posts through the handler that onDestroy clears, so the runnable is dropped if the fragment
	 * is destroyed first.
	 */
	protected void postDelayedInMillis(Runnable runable, long delayMillis) {
		_mHandler.postDelayed(runable, delayMillis);
	}

	protected void removeCallbacks(Runnable r) {
		_mHandler.removeCallbacks(r);
	}

	// ///////////////////////////////////////////////////////自定义loadingview
	// START////////////////////////////////////////////////

	protected void initCustomLoadingViewController() {

		final LibLoadingViewManager loadingViewResource = new LibLoadingViewManager(
				getActivity());
		setLoadingViewController(loadingViewResource);
	}

	protected void setLoadingViewController(
			LibLoadingViewManager loadingViewResource) {
		_mLoadingViewController = loadingViewResource;
	}

	/**
	 * Built lazily for the current activity, and onAttach resets it to null so the next call
	 * builds one for the new activity.
	 */
	public LibLoadingViewManager getLoadingViewController() {
		if (_mLoadingViewController == null)
			initCustomLoadingViewController();
		return _mLoadingViewController;
	}

	// ///////////////////////////////////////////////////////自定义loadingview
	// END////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////activity定时销毁
	// START////////////////////////////////////////////////
	/**
	 * 延定时销毁当前activity
	 * 
	 * @param delayMillis
	 */
	protected void FinishthisInMillis(long delayMillis) {

		// Like all work posted to _mHandler, this finish is dropped if onDestroy runs first.
		_mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				FragmentActivity _frActivity = getActivity();
				_frActivity.finish();
			}
		}, delayMillis);
	}

	// ///////////////////////////////////////////////////////activity定时销毁
	// END////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////activity跳转动画
	// START////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////activity结束动画
	// START////////////////////////////////////////////////

	protected void FinishActivityWithAnimationTypes() {

		// Looks up the config cached under the hosting activity's simple class name.
		ACache _mCache = ACache.get(getActivity());
		ViewControllerDisplayConfig finishConfig = getClassAnimationConfig(
				getActivity().getClass().getSimpleName(), _mCache);

		if (finishConfig != null) {
			// Removes the entry keyed by the config's finish class name even when the check below
			// fails.
			_mCache.remove(finishConfig.getFinishClass().getSimpleName());
		}

		// The configured animation is used only when the current activity is the finish class or a
		// subclass of it; otherwise the default right-push exit is used.
		if (finishConfig != null
				&& finishConfig.getFinishClass().isAssignableFrom(
						getActivity().getClass())) {

			switch (finishConfig.getlibAnimatedTypes()) {
			case LibPushViewControllerAnimatedLeft:
				FinishActivityWithAnimationLeft();
				break;

			// The Top type runs nothing here, neither finish nor transition.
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
	 * The default finish uses the same right-push pair as FinishActivityWithAnimationRight.
	 */
	protected void FinishActivityWithAnimation() {
		FinishActivityWithAnimation(R.anim.activity_push_right_in,
				R.anim.activity_push_right_out);
	}

	protected void FinishActivityWithAnimationLeft() {
		FinishActivityWithAnimation(R.anim.activity_push_left_in,
				R.anim.activity_push_left_out);
	}

	protected void FinishActivityWithAnimationRight() {
		FinishActivityWithAnimation(R.anim.activity_push_right_in,
				R.anim.activity_push_right_out);
	}

	protected void FinishActivityWithAnimationBottom() {

		// The returning screen uses activity_push_not while the leaving one exits toward the
		// bottom.
		FinishActivityWithAnimation(R.anim.activity_push_not,
				R.anim.activity_push_bottom_out);

	}

	protected void FinishActivityWithAnimationnFad() {

		FinishActivityWithAnimation(R.anim.fade_in, R.anim.fade_out);

	}

	/**
	 * overridePendingTransition is called right after finish(), which is when Android applies it
	 * to that exit.
	 */
	protected void FinishActivityWithAnimation(int enterAnim, int exitAnim) {
		FragmentActivity _fActivity = getActivity();
		_fActivity.finish();
		setOverridePendingTransition(enterAnim, exitAnim);
	}

	// ///////////////////////////////////////////////////////activity结束动画
	// END////////////////////////////////////////////////

	protected void StartActivityWithAnimationTypes(Class<?> _class) {

		// Same lookup as FinishActivityWithAnimationTypes, but here the config picks the start
		// animation and the target class.
		ACache _mCache = ACache.get(getActivity());
		ViewControllerDisplayConfig finishConfig = getClassAnimationConfig(
				getActivity().getClass().getSimpleName(), _mCache);

		if (finishConfig != null) {
			// When ACache.remove reports nothing removed under the finish class name, it removes
			// the entry under the current activity's name instead.
			if (!_mCache.remove(finishConfig.getFinishClass().getSimpleName()))
				_mCache.remove(getActivity().getClass().getSimpleName());
		}

		// public boolean isAssignableFrom (Class<?> cls)
		// 判定指定的 Class 对象是否表示一个类或接口，该类或接口与此 Class
		// 所表示的类或接口相同，或者是其超类或超接口。如果是，则返回 true；否则返回 false。如果该 Class
		// 表示一个基本类型，且指定的 Class 对象正是该 Class 对象，则该方法返回 true；否则返回 false。

		if (finishConfig != null
				&& finishConfig.getFinishClass().isAssignableFrom(
						getActivity().getClass())) {

			// When the config applies, its start class is launched and the _class argument is
			// ignored.
			switch (finishConfig.getlibAnimatedTypes()) {
			case LibPushViewControllerAnimatedLeft:
				StartActivityWithAnimationLeft(finishConfig.getStartClass());
				break;

			// The Top type launches nothing.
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

		} else {
			// With no matching config, _class starts with the default left push, or nothing
			// happens when it is null.
			if (_class != null)
				StartActivityWithAnimationDefault(_class);

		}

	}

	// 默认效果
	protected void StartActivityWithAnimationDefault(Class<?> _class) {
		StartActivityWithAnimationLeft(_class);
	}

	// 以下是跳转方法
	protected void StartActivityWithAnimationFade(Class<?> _class) {
		StartActivityWithAnimation(_class, R.anim.fade_in, R.anim.fade_out);
	}

	protected void StartActivityWithAnimationLeft(Class<?> _class) {
		StartActivityWithAnimation(_class, R.anim.activity_push_left_in,
				R.anim.activity_push_left_out);
	}

	protected void StartActivityWithAnimationRight(Class<?> _class) {
		StartActivityWithAnimation(_class, R.anim.activity_push_right_in,
				R.anim.activity_push_right_out);
	}

	protected void StartActivityWithAnimationBottom(Class<?> _class) {
		// The current screen stays put (activity_push_not) while the new one enters from the
		// bottom.
		StartActivityWithAnimation(_class, R.anim.activity_push_bottom_in,
				R.anim.activity_push_not);
	}

	protected void StartActivityWithAnimation(Class<?> _class, int enterAnim,
			int exitAnim) {
		if (_class != null)
			StartActivityWithAnimation(new Intent(getActivity(), _class),
					enterAnim, exitAnim);
	}

	protected void StartActivityWithAnimation(Intent intent, int enterAnim,
			int exitAnim) {
		// The Fragment's startActivity is followed by the transition override on the host
		// activity.
		super.startActivity(intent);
		setOverridePendingTransition(enterAnim, exitAnim);
	}

	protected void StartActivityWithAnimation(Class<?> _class,
			ViewControllerDisplayConfig finishConfig) {

		// Stores the config through setClassAnimationConfig, then starts _class with the left push
		// whatever animation type the config names.
		setLibAnimatedTypes(finishConfig);
		StartActivityWithAnimationDefault(_class);
	}

	protected void StartActivityWithAnimation(Intent intent,
			ViewControllerDisplayConfig finishConfig, int enterAnim, int exitAnim) {

		// The config is stored even when intent is null and nothing is started.
		setLibAnimatedTypes(finishConfig);

		if (intent != null) {
			super.startActivity(intent);
			setOverridePendingTransition(enterAnim, exitAnim);
		}

	}

	protected void setOverridePendingTransition(int enterAnim, int exitAnim) {
		// ECLAIR is API level 5, where Activity.overridePendingTransition first appeared.
		if (Integer.valueOf(Build.VERSION.SDK_INT) >= Build.VERSION_CODES.ECLAIR) {
			getActivity().overridePendingTransition(enterAnim, exitAnim);
		}
	}

	// ///////////////////////////////////////////////////////activity跳转动画
	// END////////////////////////////////////////////////

	public String getTitle() {
		return _mTitle;
	}

	public void setTitle(String title) {
		this._mTitle = title;
	}

	public CustomToobar getToobar() {
		// Returns null before onCreateView because getViewById does.
		final CustomToobar toobarrelativeLayout = (CustomToobar) getViewById(R.id.lib_app_toobar);
		return toobarrelativeLayout;
	}

	protected int getToobarID() {
		final CustomToobar toobarrelativeLayout = getToobar();
		return toobarrelativeLayout.getId();
	}

	protected View getViewById(int id) {
		return _mRootview == null ? null : _mRootview.findViewById(id);
	}

	protected ViewGroup getLayout(int getLayout) {
		// Inflated with no parent, so the layout root's layout_ attributes have no effect until it
		// is added to a container.
		final ViewGroup view = (ViewGroup) getActivity().getLayoutInflater()
				.inflate(getLayout, null);
		return view;
	}

	public Boolean getInputMethodManagerisOpen() {
		return _mInputMethodManagerisOpen;
	}

	public void setInputMethodManagerisOpen(
			Boolean mInputMethodManagerisOpen) {
		this._mInputMethodManagerisOpen = mInputMethodManagerisOpen;
	}

	protected void setLibAnimatedTypes(
			ViewControllerDisplayConfig finishConfig) {
		// A null config is ignored.
		if (finishConfig != null) {

			setClassAnimationConfig(getActivity(), finishConfig);
		}
	}

	/**
	 * Looks ids up in _mRootview, so it must run after onCreateView and each id must exist in that
	 * view.
	 */
	public void setOnClickListeners(Integer... id) {
		List<Integer> ids = Arrays.asList(id);
		for (Integer integer : ids) {
			View v = getViewById(integer);
			v.setOnClickListener(this);
		}
	}

	/**
	 * Searches the given view and skips any id it does not contain.
	 */
	public void setOnClickListeners(View view, Integer... id) {

		if (view != null) {
			List<Integer> ids = Arrays.asList(id);
			for (Integer integer : ids) {
				View v = view.findViewById(integer);
				if (v != null)
					v.setOnClickListener(this);
			}
		}
	}

	/**
	 * Dim overlay that onCreateView adds to the activity's lib_app_viewcontroller container and
	 * onDestroyView removes again.
	 */
	private View mFragmentBG;
	private Rect mFrame = null;

	public View getFragmentBG() {
		return mFragmentBG;
	}

	public void setFragmentBG(View mFragmentBG) {
		this.mFragmentBG = mFragmentBG;
	}

	/**
	 * Measured once from the decor view and then cached, so later changes to the window size are
	 * not picked up.
	 */
	public Rect getFrame() {
		if (mFrame == null) {
			mFrame = new Rect();
			getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(mFrame);
		}
		return mFrame;
	}

	/**
	 * 360度旋转
	 */
	protected void rotate_360(View v) {
		// The view stays unclickable until clearAnimation360 restores it.
		final Animation operatingAnim = AnimationUtils.loadAnimation(
				getActivity(), R.anim.rotate_360);
		final LinearInterpolator lin = new LinearInterpolator();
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
	 * Empty or null keys and null bitmaps are ignored, and an existing key is replaced without
	 * recycling its old bitmap.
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
	 * Messages reach pushMessage, while runnables posted through postDelayed run directly and
	 * never go through handleMessage.
	 */
	protected final WeakReferenceHandler<Fragment> _mHandler = new WeakReferenceHandler<Fragment>(this) {

		@Override
		protected void handleMessage(Fragment reference,
				Message msg) {
			pushMessage(msg);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A retained instance gets a new activity after a configuration change, so the loading
		// view is made again for it.
		_mLoadingViewController = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields such as _mMapBitmap and mFrame survive activity recreation, while onCreateView
		// rebuilds _mRootview and the overlay each time.
		setRetainInstance(true);
	}

	// isBehindTheToobar() 为true时内容铺满并置于toobar之后，为false时内容排在toobar之下

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		_mRootview = inflater.inflate(R.layout.lib_app_fragment, container,
				false);
		Integer bgcolor = getBackgroundColor();
		if (bgcolor == null) {
			_mRootview.setBackgroundColor(getResources().getColor(
					R.color.lib_ViewController_bg_color));
		} else {
			_mRootview.setBackgroundColor(bgcolor);
		}

		// The subclass content is requested after the base layout and background exist but before
		// the toolbar is set up.
		View _view = initView(inflater, container, savedInstanceState);

		if (_view != null) {
			RelativeLayout _rootRelativeLayout = (RelativeLayout) _mRootview
					.findViewById(R.id.lib_app_fragment);

			if (_mRootview != null && _rootRelativeLayout != null) {

				LayoutParams _layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				Boolean _bool = isBehindTheToobar();
				if (_bool != null && _bool) {
					_rootRelativeLayout.addView(_view, _layoutParams);
					getToobar().bringToFront();
					getToobar().setVisibility(View.VISIBLE);

				} else {

					// Laying the content out BELOW the toolbar's id keeps the two from
					// overlapping.
					_layoutParams.addRule(RelativeLayout.BELOW, getToobarID());

					_rootRelativeLayout.addView(_view, _layoutParams);
					getToobar().setVisibility(View.VISIBLE);
				}
			}

			TextView toobartitleTextView = (TextView) _mRootview
					.findViewById(R.id.toobar_title);
			Button toobarlefterbtn = (Button) _mRootview
					.findViewById(R.id.toobar_left_btn);

			// Both toolbar buttons go through onClick and therefore through the debounce in
			// _buttonClickAction.
			toobarlefterbtn.setOnClickListener(this);

			Button toobarrightbtn = (Button) _mRootview
					.findViewById(R.id.toobar_right_btn);
			toobarrightbtn.setOnClickListener(this);

			initToobar(getToobar(), toobarlefterbtn, toobartitleTextView,
					toobarrightbtn, getActivity());

			View bgview = new View(getActivity());

			int sdk = Build.VERSION.SDK_INT;
			// setAlpha exists from API 11 but is only used above API 16, and older versions reach
			// the same full transparency with a zero-length AlphaAnimation held by fillAfter.
			if (sdk > 16) {
				bgview.setAlpha(0);
			} else {
				AlphaAnimation alpha = new AlphaAnimation(1, 0);
				alpha.setDuration(0); // Make animation instant
				alpha.setFillAfter(true);
				bgview.startAnimation(alpha);
			}
			bgview.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			// The tint is black at alpha 136 of 255, though the view itself starts fully
			// transparent.
			bgview.setBackgroundColor(Color.argb(136, 0, 0, 0));

			// The host activity's layout must contain a RelativeLayout with the id
			// lib_app_viewcontroller.
			View viewcontroller = getActivity().findViewById(
					R.id.lib_app_viewcontroller);
			RelativeLayout r = (RelativeLayout) viewcontroller;
			r.addView(bgview);

			setFragmentBG(bgview);
		}

		super.onCreateView(inflater, container, savedInstanceState);
		return _mRootview;
	}

	public void setLoadinfoText(String info) {
		// Does nothing for an empty string, and the text view is made visible only when text is
		// set.
		TextView _loadinfo = getLoadintView();
		if (_loadinfo != null && !TextUtils.isEmpty(info)) {
			_loadinfo.setText(info);
			_loadinfo.setVisibility(View.VISIBLE);
		}
	}

	public void setLoadinfovisibility(int visibility) {
		TextView _loadinfo = getLoadintView();
		if (_loadinfo != null) {
			_loadinfo.setVisibility(visibility);
		}
	}

	public TextView getLoadintView() {

		// Reads from _mRootview, so it works only after onCreateView.
		return (TextView) _mRootview.findViewById(R.id.lib_app_fragment_info);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		View bg = getFragmentBG();
		// A retained fragment gets a new overlay on each onCreateView, so the old one is taken out
		// of the activity container here.
		if (bg != null && bg.getParent() instanceof ViewGroup) {
			((ViewGroup) bg.getParent()).removeView(bg);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Any exception during teardown is caught and printed, which also skips super.onDestroy
		// when an earlier step throws.
		try {
			View view = getViewById(R.id.lib_app_fragment);
			if (view != null) {
				// Resource id 0 removes the background drawable.
				view.setBackgroundResource(0);
			}

			view = getFragmentBG();
			if (view != null) {
				view.setBackgroundResource(0);
			}

			if (_mMapBitmap != null) {
				Iterator<Entry<String, Bitmap>> iter = _mMapBitmap.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Entry<String, Bitmap> entry = iter.next();
					Object val = entry.getValue();
					if (val instanceof Bitmap) {
						Bitmap bitmap = (Bitmap) val;
						if (bitmap != null && !bitmap.isRecycled()) {
							// Bitmaps obtained earlier through getmapBitmap must not be drawn
							// after this.
							bitmap.recycle();
						}
					}
				}
				_mMapBitmap.clear();
				_mMapBitmap = null;
			}
			// Drops all pending runnables and messages, so no deferred click, timed finish or
			// posted task runs after destruction.
			_mHandler.removeCallbacksAndMessages(null);
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
