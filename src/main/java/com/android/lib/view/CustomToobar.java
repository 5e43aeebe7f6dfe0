package com.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.lib.R;

/**
 * The title bar inflated from lib_app_toobar: left button, centre title or centre image, right
 * button, plus the second buttons toobar_left2_btn and toobar_right2_btn.
 */
public class CustomToobar extends RelativeLayout {

	public CustomToobar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Button getLeftButton() {
		return (Button) findViewById(R.id.toobar_left_btn);
	}

	public Button getRightButton() {
		return (Button) findViewById(R.id.toobar_right_btn);
	}

	public TextView getTitleTextView() {
		return (TextView) findViewById(R.id.toobar_title);
	}

	public ImageView getCenterView() {
		return (ImageView) findViewById(R.id.toobar_center);
	}
}
