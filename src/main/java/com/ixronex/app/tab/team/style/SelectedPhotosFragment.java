/*
 * Screen titled "已选择的图片" (selected pictures). It only sets up its toolbar and inflates the user
 * photos layout. The right toolbar button shows the camera image, but its taps are not handled
 * here because onClickAction is empty.
 */
package com.ixronex.app.tab.team.style;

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
import com.ixronex.app.R;
import com.ixronex.app.util.DrawableUtil;

/**
 * 已选择的照片
 */

public class SelectedPhotosFragment extends LibFragmentController {
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		if (leftbtn != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftbtn.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftbtn.setLayoutParams(layoutParams);

			ColorStateList csl = getResources().getColorStateList(R.color.toobar_button_colorstatelist);
			leftbtn.setTextColor(csl);

			leftbtn.setText(getString(R.string.toobar_buttontitle_back));
			// Drawable bounds are in pixels; left 1, top 1, right 15, bottom 24 gives an icon 14
			// wide and 23 high beside the back text.
			Drawable drawable = DrawableUtil.getDrawable(context, R.drawable.compoundbutton_back);
			drawable.setBounds(1, 1, 15, 24);
			leftbtn.setCompoundDrawables(drawable, null, null, null);
			leftbtn.setCompoundDrawablePadding(0);
			leftbtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftbtn.setTextSize(16);
			leftbtn.setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText("已选择的图片");
			title.setVisibility(View.VISIBLE);
		}
		if (rigthbtn != null) {
			rigthbtn.setBackgroundResource(R.drawable.button_camera);
			rigthbtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Boolean isBehindTheToobar() {
		// Returns null rather than true or false; what that means is left to
		// LibFragmentController.
		return null;
	}

	@Override
	public Integer getBackgroundColor() {
		return null;
	}

	@Override
	public void onClickAction(View v) {

	}

	@Override
	public void pushMessage(Message msg) {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_photos, null);
		return view;
	}

}
