package com.ixronex.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The action bar of a post, opened to the left of the post's button: like (or unlike), comment
 * and, when allowed, delete. A tap closes it and reports the item index (0 like, 1 comment, 2
 * delete) with the tag and list position set before it was shown.
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, Object tag, int listviewposition, int position);
	}

	private final ActionItem[] mItems = { new ActionItem("赞"), new ActionItem("评论"), new ActionItem("删除") };
	private final TextView[] mButtons = new TextView[mItems.length];
	private final int mWidth;
	private OnItemOnClickListener mItemOnClickListener;
	private Object mTag;
	private int mPosition;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mWidth = width;
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xEE333333);
		background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
		setBackgroundDrawable(background);
		for (int i = 0; i < mItems.length; i++) {
			final int index = i;
			TextView button = new TextView(context);
			button.setText(mItems[i].mTitle);
			button.setTextColor(Color.WHITE);
			button.setTextSize(14);
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (mItemOnClickListener != null)
						mItemOnClickListener.onItemClick(mItems[index], mTag, mPosition, index);
				}
			});
			content.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			mButtons[i] = button;
		}
		mButtons[2].setVisibility(View.GONE);
		setContentView(content);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * The post the next click is about, handed back as the listener's tag.
	 */
	public void setTag(Object tag) {
		this.mTag = tag;
	}

	/**
	 * The list position the next click is about, handed back as the listener's listviewposition.
	 */
	public void setPosition(int position) {
		this.mPosition = position;
	}

	/**
	 * Label of the first item, "点赞" or "取消赞".
	 */
	public void setPopupraisetitle(String title) {
		mItems[0].mTitle = title;
		mButtons[0].setText(title);
	}

	public void setDeleteVisibility(int visibility) {
		mButtons[2].setVisibility(visibility);
	}

	/**
	 * Opens to the left of the anchor, centred on it; the delete item widens the bar by half.
	 */
	public void show(View anchor) {
		int width = mButtons[2].getVisibility() == View.VISIBLE ? mWidth * 3 / 2 : mWidth;
		setWidth(width);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - width,
				location[1] + (anchor.getHeight() - getHeight()) / 2);
	}
}
