/*
 * Shows a fixed "about us" screen inside the LibFragmentController framework. initView inflates a
 * static layout. initToobar turns the toolbar's left button into a back button and sets the title.
 * A tap on that button pops the back stack, which removes this screen. onCreateAnimator picks the
 * slide for entering and leaving.
 */
package com.ixronex.app.tab.me.aboutus;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomToobar;
import com.nineoldandroids.animation.Animator;
import com.ixronex.app.R;
import com.ixronex.app.configuration.Config_FragmentAnimator;
import com.ixronex.app.util.DrawableUtil;

/**
 * 关于我们
 */
public class AboutUSFragment extends LibFragmentController {

	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, final TextView title, Button rigthbtn,
			Context context) {
		if (leftbtn != null) {
			// The cast means the left button must sit in a RelativeLayout. A zero margin and
			// wrap-content width let the button size itself to its icon and label.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);

			ColorStateList csl = (ColorStateList) getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);
			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set here
			// by hand: (1,1)-(15,24) gives a 14 by 23 pixel arrow.
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			// setTextSize(float) takes scaled pixels, so the label is 16sp.
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText(getResources().getString(R.string.lib_string_aboutus));
			title.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void pushMessage(Message msg) {
	}

	@Override
	public Boolean isBehindTheToobar() {
		return false;
	}

	@Override
	public Integer getBackgroundColor() {
		return null;
	}

	@Override
	public void onClickAction(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.toobar_left_btn:
			// Popping removes this fragment and plays the exit animator built in onCreateAnimator.
			getActivity().getSupportFragmentManager().popBackStack();
			break;

		default:
			break;
		}

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, layout params in the root XML element are not applied; the framework
		// adds the returned view itself.
		View view = inflater.inflate(R.layout.me_aboutus, null);

		return view;
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = null;
		// Entering slides up from below, and leaving slides out to the bottom, both on the frame
		// from getFrame().
		if (enter)
			animator = Config_FragmentAnimator.getSlideInUpAnimator(this, getFrame());
		else
			animator = Config_FragmentAnimator.getSlideOutBottomAnimator(this, getFrame());
		return animator;
	}

}
