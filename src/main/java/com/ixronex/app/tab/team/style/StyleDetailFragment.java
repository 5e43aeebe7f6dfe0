/*
 * Style detail screen whose overrides are all empty or return null. With initView returning null,
 * the fragment has no view of its own, sets up no toolbar and handles no clicks or messages.
 */
package com.ixronex.app.tab.team.style;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomToobar;

/**
 * 风格详情
 */

public class StyleDetailFragment extends LibFragmentController {



	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn, TextView title, Button rigthbtn, Context context) {
		
	}

	@Override
	public Boolean isBehindTheToobar() {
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
		return null;
	}
	
}
