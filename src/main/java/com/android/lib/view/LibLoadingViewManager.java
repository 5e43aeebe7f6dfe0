/*
 * Shows and hides a full-screen loading overlay with a spinning icon and a prompt line; the
 * overlay is inflated from lib_app_loading and added, hidden, either to an activity's content or
 * to a given ViewGroup. Showing fades the overlay in and plays loading_in on its centre panel, and
 * hiding fades it out and then sets it GONE. LOADINGVIEW_STATE acts as a busy flag: every show and
 * hide entry point except hideLoadingView(View, delegate) only starts while it is END, then sets
 * it to START, and the animation's end handler sets it back to END. An optional
 * LibAnimationDelegate receives start, repeat and end callbacks, and canHideLoadingView lets a tap
 * on the overlay run the hide.
 */
package com.android.lib.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.view.delegate.LibAnimationDelegate;
import com.app.lib.R;

public class LibLoadingViewManager{

	/**
	 * 加载图开始
	 */
	protected final static byte LOADINGVIEW_STATE_START = 1;
	/**
	 * 加载图结束 重复
	 */
	protected final static byte LOADINGVIEW_STATE_REPEAT = 2;
	/**
	 * 加载图结束
	 */
	protected final static byte LOADINGVIEW_STATE_END = 3;

	protected Context m_context;

	/**
	 * Starts at END so the first show is accepted. START means a show or hide animation is
	 * running, and guarded show or hide requests are ignored until its end handler resets the
	 * flag.
	 */
	protected byte LOADINGVIEW_STATE = LOADINGVIEW_STATE_END;

	/**
	 * Returned by isShowing and required by the guarded hide paths. It is set true when the centre
	 * animation finishes (or at once in ShowLoadingViewInMillis) and false when the fade-out
	 * finishes, so it can differ from the real visibility that isLoading checks.
	 */
	public Boolean showing = false;
	public ViewGroup loadingView;
	/**
	 * loading旋转info图标
	 */
	public ImageView infoView;
	public TextView prompttext;

	/**
	 * Handler() binds to the constructing thread's Looper, so the delayed show and hide runnables
	 * run on that thread, and construction needs a thread that has a Looper.
	 */
	protected final Handler m_handler = new Handler();

	public LibLoadingViewManager(final Activity activity) {
		super();
		// Used to load every animation in this class.
		m_context = activity.getBaseContext();
		initloadingViewWithActivity(activity);
	}

	public LibLoadingViewManager(final Activity activity, final LayoutInflater inflater) {
		super();
		m_context = activity.getBaseContext();
		initloadingViewWithActivity(activity);
	}

	public LibLoadingViewManager(final Activity activity,
			final ViewGroup viewGroup) {
		super();
		m_context = activity.getBaseContext();
		initloadingViewWithLibAnimationFragmentController(activity, viewGroup);
	}

	/**
	 * Covers the activity's content at match-parent size, hidden until shown. The rest of the
	 * class expects R.id.infoView and R.id.loading_info to exist in the layout, because it uses
	 * the fields filled here without null checks.
	 */
	protected void initloadingViewWithActivity(final Activity activity) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup loadingView = getLayout(activity, R.layout.lib_app_loading);
		loadingView.setVisibility(View.GONE);
		activity.addContentView(loadingView, layoutParams);
		if (loadingView != null) {
			// Setting even a null listener makes the overlay clickable, so it swallows touches
			// meant for the views beneath it; canHideLoadingView installs the real tap handler
			// later.
			loadingView.setOnClickListener(null);

			ImageView infoView = (ImageView) loadingView
					.findViewById(R.id.infoView);
			TextView prompttext = (TextView) loadingView
					.findViewById(R.id.loading_info);
			this.loadingView = loadingView;
			this.infoView = infoView;
			this.prompttext = prompttext;
		}
	}

	/**
	 * Same steps as initloadingViewWithActivity, but the overlay is added to viewGroup, so it
	 * covers only that container.
	 */
	protected void initloadingViewWithLibAnimationFragmentController(
			final Activity activity, ViewGroup viewGroup) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup loadingView = getLayout(activity, R.layout.lib_app_loading);
		loadingView.setVisibility(View.GONE);
		viewGroup.addView(loadingView, layoutParams);
		if (loadingView != null) {
			loadingView.setOnClickListener(null);
			ImageView infoView = (ImageView) loadingView
					.findViewById(R.id.infoView);
			TextView prompttext = (TextView) loadingView
					.findViewById(R.id.loading_info);

			this.loadingView = loadingView;
			this.infoView = infoView;
			this.prompttext = prompttext;
		}
	}

	/**
	 * Inflates the overlay without attaching it, so the caller must add loadingView to its own
	 * hierarchy.
	 */
	protected void initloadingViewWithFragment(final LayoutInflater inflater) {
		ViewGroup loadingView = getLayout(inflater, R.layout.lib_app_loading);
		loadingView.setVisibility(View.GONE);
		if (loadingView != null) {
			loadingView.setOnClickListener(null);
			ImageView infoView = (ImageView) loadingView
					.findViewById(R.id.infoView);
			TextView prompttext = (TextView) loadingView
					.findViewById(R.id.loading_info);

			this.loadingView = loadingView;
			this.infoView = infoView;
			this.prompttext = prompttext;
		}
	}

	protected ViewGroup getLayout(final Activity activity,
			final int layout_id) {
		// Inflating with a null root leaves the view without a parent, and the caller supplies the
		// layout params when it adds the view.
		ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(
				layout_id, null);
		return view;
	}

	protected ViewGroup getLayout(final LayoutInflater inflater,
			final int layout_id) {
		ViewGroup view = (ViewGroup) inflater.inflate(layout_id, null);
		return view;
	}

	public Boolean isShowing() {
		return showing;
	}

	public Boolean isLoading() {
		// True from the moment a show makes the overlay visible until the fade-out sets it GONE.
		return loadingView.getVisibility() == View.VISIBLE ? true : false;
	}

	/**
	 * 是否隐藏info旋转图标
	 * 
	 * @param Hide
	 */
	public void setHideInfoview(Boolean Hide) {
		// Stops any spin first. Making the icon visible again does not restart the spin; only the
		// next showLoadingView does that, through rotate_360.
		if (infoView.getAnimation() != null) {
			infoView.clearAnimation();
		}
		if (Hide) {
			infoView.setVisibility(View.GONE);
		} else {
			infoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置点击隐藏loading图时使用的动画接口
	 * 
	 * @param animationListener
	 */
	public void setCustomAnimationListener(
			final LibAnimationDelegate animationListener) {
		if (animationListener != null) {
			// loadingViewListener reads the delegate from this tag on a tap. Passing null keeps
			// any delegate stored earlier.
			loadingView.setTag(animationListener);
		}
	}

	protected void rotate_360(final View v) {

		// Spins only when the icon is visible, so calling setHideInfoview(true) before a show
		// skips the rotation.
		if (infoView.getVisibility() == View.VISIBLE) {
			Animation operatingAnim = AnimationUtils.loadAnimation(m_context,
					R.anim.rotate_360);
			LinearInterpolator lin = new LinearInterpolator();
			// A linear interpolator keeps the spin at a constant speed, with no easing at each
			// turn.
			operatingAnim.setInterpolator(lin);
			if (operatingAnim != null && v != null) {
				v.startAnimation(operatingAnim);
				v.setClickable(false);
			}
		}
	}

	/**
	 * Tap-to-hide handler installed by canHideLoadingView(true). It removes itself before hiding,
	 * so one tap runs at most one hide, and it takes the delegate from the tapped view's tag.
	 */
	protected View.OnClickListener loadingViewListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (LibLoadingViewManager.this != null) {
				// 点击一次消失一次
				loadingView.setOnClickListener(null);
				if (LOADINGVIEW_STATE == LOADINGVIEW_STATE_END) {
					LOADINGVIEW_STATE = LOADINGVIEW_STATE_START;
					Object tag_object = v.getTag();

					if (tag_object != null) {
						LibAnimationDelegate animationListener = null;

						if (tag_object instanceof LibAnimationDelegate) {
							animationListener = (LibAnimationDelegate) tag_object;
							hideLoadingView(v, animationListener);
						}
						// Clears the tag after use, so a later tap-hide does not reuse this
						// delegate.
						v.setTag(null);
					} else {
						hideLoadingView(v, null);
					}
				}
			}
		}

	};

	/**
	 * Null or empty input becomes an empty string, which clears the prompt.
	 */
	public void setPrompttextt(String str) {
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		prompttext.setText(str);
	}

	/**
	 * 显示loading图
	 */
	public void ShowLoadingView(final LibAnimationDelegate animationListener) {

		// Ignored while a show or hide is running. Otherwise it locks the state and removes the
		// tap handler, so canHideLoadingView must be called again after each show to allow
		// tap-to-hide.
		if (LOADINGVIEW_STATE == LOADINGVIEW_STATE_END) {
			LOADINGVIEW_STATE = LOADINGVIEW_STATE_START;
			loadingView.setOnClickListener(null);
			showLoadingView(this, animationListener);
		}
	}

	/**
	 * 显示loading图
	 */
	public void ShowLoadingViewInMillis(
			final LibAnimationDelegate animationListener,
			final long delayMillis) {

		// Sets showing and START at once rather than after the delay. For example, with 500 ms,
		// isShowing() is true and isLoading() false for those 500 ms, and guarded show or hide
		// calls are refused during that time.
		if (LOADINGVIEW_STATE == LOADINGVIEW_STATE_END) {
			showing = true;
			LOADINGVIEW_STATE = LOADINGVIEW_STATE_START;
			loadingView.setOnClickListener(null);
			final LibLoadingViewManager manager = this;
			m_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (manager != null) {
						showLoadingView(manager, animationListener);
					}
				}
			}, delayMillis);
		}
	}

	/**
	 * 隐藏loading图
	 */
	public void hideLoadingView(final LibAnimationDelegate animationListener) {

		// Requires both an idle state and showing == true. It therefore does nothing while the
		// entry animation still runs, and nothing once the overlay has already been hidden.
		if (LOADINGVIEW_STATE == LOADINGVIEW_STATE_END && isShowing()) {
			LOADINGVIEW_STATE = LOADINGVIEW_STATE_START;
			hideLoadingView(this, animationListener);
		}
	}

	/**
	 * Both branches force END, which releases any START lock. If an animation is running, its end
	 * handler then sees END and skips its cleanup and its delegate callback.
	 */
	public void canHideLoadingView(final Boolean can_hide) {

		if (can_hide) {
			LOADINGVIEW_STATE = LOADINGVIEW_STATE_END;
			loadingView.setOnClickListener(loadingViewListener);
		} else {
			LOADINGVIEW_STATE = LOADINGVIEW_STATE_END;
			loadingView.setOnClickListener(null);
		}
	}

	/**
	 * Also stores the delegate for the tap handler when enabling, and clears the tag when
	 * disabling.
	 */
	public void canHideLoadingView(final Boolean can_hide,
			final LibAnimationDelegate animationListener) {

		if (can_hide) {
			LOADINGVIEW_STATE = LOADINGVIEW_STATE_END;
			if (animationListener != null) {
				loadingView.setTag(animationListener);
			}
			loadingView.setOnClickListener(loadingViewListener);
		} else {
			LOADINGVIEW_STATE = LOADINGVIEW_STATE_END;
			loadingView.setTag(null);
			loadingView.setOnClickListener(null);
		}
	}

	public void setHideLoadingInMillis(long delayMillis) {
		// The state and showing checks run when the runnable fires, not when it is posted, so a
		// show that completes within the delay is still hidden; no delegate is passed.
		m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideLoadingView(null);
			}
		}, delayMillis);
	}

	public void setHideLoadingInMillis(final long delayMillis,
			final LibAnimationDelegate animationListener) {
		// Checks now and locks the state at once, so other requests are refused during the delay;
		// the runnable then fades out without checking again.
		if (LOADINGVIEW_STATE == LOADINGVIEW_STATE_END && isShowing()) {
			// 重置状态
			LOADINGVIEW_STATE = LOADINGVIEW_STATE_START;
			m_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideLoadingView(LibLoadingViewManager.this, animationListener);
				}
			}, delayMillis);
		}
	}

	protected void hideLoadingView(
			final LibLoadingViewManager loadingViewController,
			final LibAnimationDelegate animationListener) {
		if (loadingViewController != null) {
			hideLoadingView(loadingViewController.loadingView, animationListener);
		}
	}

	/**
	 * Has no state guard, so it fades out any view it is given; callers that rely on the busy flag
	 * must set START themselves.
	 */
	public void hideLoadingView(final View v,
			final LibAnimationDelegate animationListener) {
		if (v != null) {
			final Animation alphaAnimation = AnimationUtils.loadAnimation(
					m_context, android.R.anim.fade_out);
			alphaAnimation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(final Animation animation) {
							if (animationListener != null) {
								animationListener.onAnimationStart(
										LibLoadingViewManager.this, animation);
							}
						}

						@Override
						public void onAnimationRepeat(
								final Animation animation) {
							if (animationListener != null) {
								animationListener.onAnimationRepeat(
										LibLoadingViewManager.this, animation);
							}
						}

						@Override
						public void onAnimationEnd(final Animation animation) {
							// 在动画进行没取消的情况下完成.
							if (v.getAnimation() != null
									&& LOADINGVIEW_STATE != LOADINGVIEW_STATE_END) {
								// Cleanup runs only while the fade is still attached to v and the
								// state was not forced to END in the meantime. It then stops the
								// spin, hides the overlay and clears showing.
								LOADINGVIEW_STATE = LOADINGVIEW_STATE_END;
								showing = false;
								infoView.clearAnimation();
								v.clearAnimation();
								v.setVisibility(View.GONE);

								if (animationListener != null) {
									animationListener.onAnimationEnd(
											LibLoadingViewManager.this,
											animation);
								}
							}
						}
					});
			v.startAnimation(alphaAnimation);
		}
	}

	/**
	 * Runs two animations: the fade-in on the whole overlay and loading_in on the centre panel.
	 * Only the centre animation drives the state change and the delegate callbacks.
	 */
	protected void showLoadingView(
			final LibLoadingViewManager loadingViewController,
			final LibAnimationDelegate animationListener) {
		if (loadingViewController == null
				&& loadingViewController.loadingView == null) {
			return;
		}
		rotate_360(loadingViewController.infoView);

		final ViewGroup view = loadingViewController.loadingView;
		// Made visible before the fade-in starts, so the fade is drawn.
		view.setVisibility(View.VISIBLE);
		final Animation alphaAnimation = AnimationUtils.loadAnimation(
				m_context, android.R.anim.fade_in);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {

			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				// Detaches the finished fade-in from the overlay.
				view.clearAnimation();
			}
		});

		final RelativeLayout centerView = (RelativeLayout) view
				.findViewById(R.id.loading);
		Animation in = AnimationUtils.loadAnimation(m_context,
				R.anim.loading_in);
		in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
				if (animationListener != null) {
					animationListener.onAnimationStart(
							LibLoadingViewManager.this, animation);
				}
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
				if (animationListener != null) {
					animationListener.onAnimationRepeat(
							LibLoadingViewManager.this, animation);
				}
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				if (centerView.getAnimation() != null
						&& loadingViewController.LOADINGVIEW_STATE != LOADINGVIEW_STATE_END) {
					// Same guard as the hide handler. Setting END here is what allows a later
					// guarded hide, and showing becomes true.
					loadingViewController.LOADINGVIEW_STATE = LOADINGVIEW_STATE_END;
					loadingViewController.showing = true;
					centerView.clearAnimation();

					centerView.setVisibility(View.VISIBLE);
					centerView.invalidate();

					if (animationListener != null) {
						animationListener.onAnimationEnd(
								LibLoadingViewManager.this, animation);
					}
				}
			}
		});
		// setAnimation only attaches loading_in, which begins when the panel is next drawn; the
		// fade-in on its parent starts right after and brings that draw.
		centerView.setAnimation(in);
		view.startAnimation(alphaAnimation);
	}
}
