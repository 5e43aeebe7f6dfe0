package com.ixronex.app.segmented;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A segmented control: the radio buttons added to it sit side by side, and changeButtonsImages
 * gives them one joined outline whose outer corners are rounded, the checked segment filled white
 * and the others grey.
 */
public class SegmentedRadioGroup extends RadioGroup {

	private static final int BORDER_COLOR = 0xFF009865;
	private static final int CHECKED_COLOR = 0xFFFFFFFF;
	private static final int NORMAL_COLOR = 0xFFEEEEEE;

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call after the buttons are added: the first segment is rounded on the left, the last on the
	 * right, a single one on both sides.
	 */
	public void changeButtonsImages() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			boolean first = i == 0;
			boolean last = i == count - 1;
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_checked }, segment(CHECKED_COLOR, first, last));
			background.addState(new int[0], segment(NORMAL_COLOR, first, last));
			getChildAt(i).setBackgroundDrawable(background);
		}
	}

	private GradientDrawable segment(int color, boolean first, boolean last) {
		float r = 6 * getResources().getDisplayMetrics().density;
		float left = first ? r : 0;
		float right = last ? r : 0;
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setStroke(Math.max(1, (int) (getResources().getDisplayMetrics().density)), BORDER_COLOR);
		drawable.setCornerRadii(new float[] { left, left, right, right, right, right, left, left });
		return drawable;
	}
}
