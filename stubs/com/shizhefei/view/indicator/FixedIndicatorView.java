/*
 * Stand-in for FixedIndicatorView of the "shizhefei" indicator library (com.shizhefei.view.indicator),
 * which no package registry serves. Written from this app's callers: only the members they use.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Tabs side by side sharing the width equally, one per adapter item. A tap selects a tab and
 * tells the listener; the selected tab is marked selected and gets the scroll bar drawn behind
 * it.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

	private IndicatorAdapter mAdapter;
	private OnItemSelectedListener mListener;
	private ScrollBar mScrollBar;
	private int mSelected = -1;
	private final Paint mBarPaint = new Paint();

	public FixedIndicatorView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Builds one tab per item; no tab is selected afterwards.
	 */
	public void setAdapter(IndicatorAdapter adapter) {
		mAdapter = adapter;
		mSelected = -1;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View view = adapter.getView(i, null, this);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int preSelect = mSelected;
					if (preSelect == position)
						return;
					setCurrentItem(position);
					if (mListener != null)
						mListener.onItemSelected(v, position, preSelect);
				}
			});
			addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * Selects a tab without telling the listener.
	 */
	public void setCurrentItem(int item) {
		if (item < 0 || item >= getChildCount())
			return;
		if (mSelected >= 0 && mSelected < getChildCount())
			getChildAt(mSelected).setSelected(false);
		mSelected = item;
		getChildAt(item).setSelected(true);
		invalidate();
	}

	public int getCurrentItem() {
		return mSelected;
	}

	public View getItemView(int item) {
		return getChildAt(item);
	}

	public void setScrollBar(ScrollBar scrollBar) {
		mScrollBar = scrollBar;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		View selected = mScrollBar == null ? null : getChildAt(mSelected);
		if (selected != null) {
			int height = mScrollBar.getHeight() > 0 ? mScrollBar.getHeight() : selected.getHeight();
			int top = selected.getTop() + (selected.getHeight() - height) / 2;
			mBarPaint.setColor(mScrollBar.getColor());
			canvas.drawRect(selected.getLeft(), top, selected.getRight(), top + height, mBarPaint);
		}
		super.dispatchDraw(canvas);
	}
}
