package com.ixronex.app.widget.treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose topmost group stays pinned as a header while its rows scroll by;
 * the next group's row pushes it up and out. The adapter decides the header's state for the row
 * at the top (0 hidden, 1 pinned, 2 being pushed) and fills it. A tap on a group row or on the
 * pinned header opens or closes the group when the adapter allows it.
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {

	public interface IphoneTreeHeaderAdapter {
		int getTreeHeaderState(int groupPosition, int childPosition);

		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		void onHeadViewClick(int groupPosition, int status);

		int getHeadViewClickStatus(int groupPosition);

		boolean getGroupClickable(int groupPosition);
	}

	private static final int HEADER_GONE = 0;
	private static final int HEADER_VISIBLE = 1;
	private static final int HEADER_PUSHED_UP = 2;
	private static final int MAX_ALPHA = 255;

	private IphoneTreeHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private boolean mHeaderTouched;

	public IphoneTreeView(Context context) {
		super(context);
		registerListeners();
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerListeners();
	}

	private void registerListeners() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		setFadingEdgeLength(0);
		requestLayout();
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public int getHeaderViewHeight() {
		return mHeaderViewHeight;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = (IphoneTreeHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Sets the pinned header for the row at the given list position.
	 */
	private void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		long packed = getExpandableListPosition(position);
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		// No group row at the top (an empty list): no header.
		if (group < 0) {
			mHeaderViewVisible = false;
			return;
		}
		switch (mAdapter.getTreeHeaderState(group, child)) {
		case HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case HEADER_VISIBLE:
			mAdapter.configureTreeHeader(mHeaderView, group, child, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
			int y = 0;
			int alpha = MAX_ALPHA;
			if (bottom < mHeaderViewHeight) {
				y = bottom - mHeaderViewHeight;
				alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
			}
			mAdapter.configureTreeHeader(mHeaderView, group, child, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/**
	 * A tap on the pinned header goes to the group under it, not to the row drawn beneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderViewVisible) {
			boolean inHeader = ev.getX() <= mHeaderViewWidth && ev.getY() <= mHeaderView.getBottom();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mHeaderTouched = inHeader;
				if (inHeader)
					return true;
				break;
			case MotionEvent.ACTION_UP:
				if (mHeaderTouched && inHeader) {
					mHeaderTouched = false;
					toggleGroup(getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition())));
					return true;
				}
				mHeaderTouched = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		toggleGroup(groupPosition);
		return true;
	}

	/**
	 * Opens a closed group or closes an open one, if the adapter lets the group be clicked, and
	 * tells the adapter the new state (1 open, 0 closed).
	 */
	private void toggleGroup(int groupPosition) {
		if (groupPosition < 0 || !mAdapter.getGroupClickable(groupPosition))
			return;
		if (isGroupExpanded(groupPosition)) {
			collapseGroup(groupPosition);
			mAdapter.onHeadViewClick(groupPosition, 0);
		} else {
			expandGroup(groupPosition);
			mAdapter.onHeadViewClick(groupPosition, 1);
		}
		setSelectedGroup(groupPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
	}
}
