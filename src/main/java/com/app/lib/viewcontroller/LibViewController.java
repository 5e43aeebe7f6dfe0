/*
 * Base activity that builds every screen inside one shared root RelativeLayout and drives it
 * through abstract hooks. _onCreate sets that container and calls initView. initView applies the
 * background color, shows the lazily inflated toolbar if asked, inflates the subclass layout into
 * the root and either overlays or stacks it against the toolbar. It then calls init, so subclass
 * code runs only once its views exist. onResume and onStop share a process-wide active flag in
 * LibSharedApplication, so the service and the delegate hear each foreground or background change
 * once, however many activities are involved.
 */
package com.app.lib.viewcontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragmentactivity.LibFragmentActivity;
import com.android.lib.service.LibService;
import com.android.lib.utilities.LibSharedApplication;
import com.android.lib.view.CustomToobar;
import com.android.lib.view.LibLoadingViewManager;
import com.app.lib.R;
import com.app.lib.viewcontroller.delegate.LibApplicationDelegate;
import com.app.lib.viewcontroller.delegate.LibPushViewControllerDelegate;
import com.app.lib.viewcontroller.delegate.LibViewControllerDelegate;

/******************************************************************************************************
 * 
 * @ClassName: LibViewController
 * @Description: 应用程序继承的基类
 ******************************************************************************************************/
public abstract class LibViewController extends LibFragmentActivity implements
		LibViewControllerDelegate, LibPushViewControllerDelegate {

	private CustomToobar mToobar;
	private LibApplicationDelegate mLibapplicationDelegate;

	public enum LoadDataRequestTag {
		_START, _REFRESH, _NO
	};

	@Override
	public void _initToobar(Context _this) {
		initToobar((Button) findViewById(R.id.toobar_left_btn),
				(TextView) findViewById(R.id.toobar_title),
				(Button) findViewById(R.id.toobar_right_btn), _this);
	}

	@Override
	public void _buttonClickAction(final View v) {
		if (getInputMethodManagerisOpen()) {
			hiddensoftkeyboard();
			setInputMethodManagerisOpen(false);
			_mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					buttonClickAction(v);
				}
			}, 300);
		} else {
			buttonClickAction(v);
		}
	}

	@Override
	public void _onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lib_app_viewcontroller);
		initView(savedInstanceState);
	}

	@SuppressLint("NewApi")
	public void initView(Bundle savedInstanceState) {

		// A null color from the subclass falls back to the library's default resource color.
		Integer bgcolor = getBackgroundColor();
		if (bgcolor == null) {
			_setBackgroundColor(getResources().getColor(
					R.color.lib_ViewController_bg_color));
		} else {
			_setBackgroundColor(bgcolor);
		}
		// The toolbar ViewStub is inflated only when the toolbar is VISIBLE, so screens with a
		// hidden toolbar never create it.
		int _toobarvisibility = getToobarVisibility();
		if (_toobarvisibility == View.VISIBLE) {
			CustomToobar _cToobar = getToobar();
			if (_cToobar != null) {
				_cToobar.setVisibility(_toobarvisibility);
			}
		}
		RelativeLayout _rootRelativeLayout = (RelativeLayout) getThis()
				.findViewById(R.id.lib_app_viewcontroller);
		// With attachToRoot true, inflate returns the root itself, not the new layout. The new
		// layout is therefore the root's last child, which is why getChildAt(count - 1) is used
		// below.
		ViewGroup _view = (ViewGroup) getLayoutInflater().inflate(
				getLayoutResource(), _rootRelativeLayout, true);
		if (_rootRelativeLayout != null && _view != null) {
			RelativeLayout.LayoutParams _layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			Boolean _bool = isBehindTheToobar();
			// A null answer from isBehindTheToobar is treated like false.
			if (_bool != null && _bool) {
				if (_toobarvisibility == View.VISIBLE) {
					// The content fills the whole root, so the toolbar is raised to draw on top of
					// it.
					getToobar().bringToFront();
				}
			} else {
				if (_toobarvisibility == View.VISIBLE) {
					// Otherwise the inflated layout is anchored below the toolbar's id, so it
					// starts where the toolbar ends.
					_layoutParams.addRule(RelativeLayout.BELOW, getToobarID());
					View _v = _view.getChildAt(_view.getChildCount() - 1);
					_v.setLayoutParams(_layoutParams);
				}
			}
		}
		setCanhideSoftInputFromWindow(R.id.lib_app_viewcontroller);
		// Called last so that subclasses can look up both their own views and the toolbar.
		init(savedInstanceState);
	}

	@Override
	public void _initLibLoadingViewManager(Activity activity) {
		LibLoadingViewManager loadingViewResource = new LibLoadingViewManager(
				activity);
		setLoadingViewController(loadingViewResource);
	}

	public LibApplicationDelegate getLibapplicationDelegate() {
		return mLibapplicationDelegate;
	}

	public void setLibapplicationDelegate(
			LibApplicationDelegate mLibapplicationDelegate) {
		this.mLibapplicationDelegate = mLibapplicationDelegate;
	}

	/**
	 * Null or empty text is ignored and leaves the info view as it was. Any other text also makes
	 * the view visible.
	 */
	public void setLoadinfoText(String info) {
		TextView _loadinfo = getLoadingView();
		if (_loadinfo != null && !TextUtils.isEmpty(info)) {
			_loadinfo.setText(info);
			_loadinfo.setVisibility(View.VISIBLE);
		}
	}

	public void setLoadinfovisibility(int visibility) {
		TextView _loadinfo = getLoadingView();
		if (_loadinfo != null) {
			_loadinfo.setVisibility(visibility);
		}
	}

	public TextView getLoadingView() {
		return (TextView) findViewById(R.id.lib_app_viewcontroller_info);
	}

	/**
	 * The view fills the root and is brought to the front, above both the content and the toolbar.
	 */
	public void addView(View v) {
		if (v != null) {
			RelativeLayout relativeLayout = (RelativeLayout) getThis()
					.findViewById(R.id.lib_app_viewcontroller);
			if (relativeLayout != null) {
				RelativeLayout.LayoutParams _layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				relativeLayout.addView(v, _layoutParams);
				v.bringToFront();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Backgrounding is reported only when the app has truly left the foreground and was marked
		// active. Moving between the app's own activities stops one of them but does not trigger
		// this.
		if (!LibSharedApplication.instance().isAppOnForeground()
				&& LibSharedApplication.instance().getIsActive()) {
			// Also verify that we are doing this only once
			LibSharedApplication.instance().setIsActive(false);
			LibService service = ((LibSharedApplication) getApplication())
					.getService();
			if (service != null) {
				service.applicationDidEnterBackground(getThis());
			}
			if (mLibapplicationDelegate != null) {
				mLibapplicationDelegate.applicationDidEnterBackground(getThis());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The shared flag is still active when the app moves from one of its activities to
		// another, so only a real return from the background notifies the service and the
		// delegate.
		if (!LibSharedApplication.instance().getIsActive()) {
			// Also verify that we are doing this only once
			LibSharedApplication.instance().setIsActive(true);

			LibService service = ((LibSharedApplication) getApplication())
					.getService();
			if (service != null) {
				service.applicationWillEnterForeground(getThis());
			}
			if (mLibapplicationDelegate != null) {
				mLibapplicationDelegate.applicationWillEnterForeground(getThis());
			}
		}
	}

	public void setTitle(String title) {
		_setTitle(title);
	}

	/**
	 * A ViewStub leaves the hierarchy once inflated, so a second findViewById would return null.
	 * Caching the inflated toolbar here keeps later calls working.
	 */
	protected CustomToobar getToobar() {
		if (mToobar == null) {
			ViewStub mVS = (ViewStub) getThis().findViewById(
					R.id.lib_app_toobar);
			mToobar = (CustomToobar) mVS.inflate();
		}
		return mToobar;
	}

	/**
	 * Calling this inflates the toolbar if it does not exist yet.
	 */
	protected int getToobarID() {
		CustomToobar toobarrelativeLayout = getToobar();
		return toobarrelativeLayout.getId();
	}

	protected View getViewById(int id) {
		View view = getThis().findViewById(id);
		return view;
	}

	public WebView getNewWebView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The application context is used, so the WebView holds no reference to this activity.
		WebView _wView = new WebView(LibSharedApplication.instance());
		_wView.setLayoutParams(layoutParams);
		_wView.setBackgroundColor(0xff0000ff);
		return _wView;
	}

	@Override
	public void _setBackgroundColor(int color) {
		RelativeLayout relativeLayout = (RelativeLayout) getThis()
				.findViewById(R.id.lib_app_viewcontroller);
		if (relativeLayout != null) {
			relativeLayout.setBackgroundColor(color);
		}
	}

	@Override
	public void _setTitle(String title) {
		TextView _titleTextView = (TextView) findViewById(R.id.toobar_title);
		// Empty titles are ignored, and nothing happens when the toolbar was never inflated.
		if (!TextUtils.isEmpty(title) && _titleTextView != null) {
			_titleTextView.setText(title);
		}
	}

	/**
	 * Returning true overlays the content under a visible toolbar; false or null places the
	 * content below it.
	 */
	public abstract Boolean isBehindTheToobar();

	public abstract void initToobar(Button leftbtn, TextView title,
			Button rigthbtn, Context context);

	/**
	 * Return null to keep the library's default background color.
	 */
	public abstract Integer getBackgroundColor();

	public abstract int getToobarVisibility();

	public abstract int getLayoutResource();

	public abstract void buttonClickAction(View v);

	public abstract void FinishAction();

	/**
	 * Runs at the end of initView, after the layout and the toolbar are in place.
	 */
	public abstract void init(Bundle bundle);
	
}
