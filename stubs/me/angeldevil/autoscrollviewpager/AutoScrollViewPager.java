/*
 * Stand-in for AutoScrollViewPager (me.angeldevil.autoscrollviewpager), which no package registry
 * serves. Written from this app's callers: only the members they use.
 */
package me.angeldevil.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page by itself at a fixed interval, back to the first after
 * the last, while it is not touched. Its own page turns take scrollFactor times the normal
 * scroll time. A tap on a page is reported to the page click listener.
 */
public class AutoScrollViewPager extends ViewPager {

	public interface OnPageClickListener {
		void onPageClick(AutoScrollViewPager autoScrollPager, int position);
	}

	private int mInterval = 1500;
	private boolean mAutoScroll;
	private double mScrollFactor = 1;
	private FactorScroller mScroller;
	private OnPageClickListener mOnPageClickListener;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;

	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				int next = (getCurrentItem() + 1) % getAdapter().getCount();
				if (mScroller != null)
					mScroller.mFactor = mScrollFactor;
				setCurrentItem(next, true);
				if (mScroller != null)
					mScroller.mFactor = 1;
			}
			postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The pager's scroller is private; without it the own page turns run at normal speed.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			mScroller = new FactorScroller(context, new DecelerateInterpolator());
			field.set(this, mScroller);
		} catch (Exception e) {
			mScroller = null;
		}
	}

	public void setScrollFactgor(double scrollFactor) {
		mScrollFactor = scrollFactor;
	}

	public void startAutoScroll() {
		startAutoScroll(mInterval);
	}

	/**
	 * Turns the page every interval milliseconds from now on.
	 */
	public void startAutoScroll(int interval) {
		mInterval = interval;
		mAutoScroll = true;
		removeCallbacks(mScrollRunnable);
		postDelayed(mScrollRunnable, interval);
	}

	public void stopAutoScroll() {
		mAutoScroll = false;
		removeCallbacks(mScrollRunnable);
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		mOnPageClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			removeCallbacks(mScrollRunnable);
			break;
		case MotionEvent.ACTION_UP:
			if (mOnPageClickListener != null && getAdapter() != null && getAdapter().getCount() > 0
					&& Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
				mOnPageClickListener.onPageClick(this, getCurrentItem());
			}
			// fall through: the automatic turns resume after the touch
		case MotionEvent.ACTION_CANCEL:
			if (mAutoScroll) {
				removeCallbacks(mScrollRunnable);
				postDelayed(mScrollRunnable, mInterval);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoScroll) {
			removeCallbacks(mScrollRunnable);
			postDelayed(mScrollRunnable, mInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mScrollRunnable);
		super.onDetachedFromWindow();
	}

	private static class FactorScroller extends Scroller {
		double mFactor = 1;

		FactorScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
		}
	}
}
