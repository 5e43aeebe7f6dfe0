/*
 * Shows a static tab page inflated from a layout, with a white toolbar title taken from a string
 * resource. It reports page start and page end to Umeng analytics as the fragment resumes and
 * pauses. The click and message hooks do nothing here.
 */
package com.ixronex.app.tab.kendi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.lib.fragment.LibFragmentController;
import com.android.lib.view.CustomToobar;
import com.ixronex.app.R;
import com.umeng.analytics.MobclickAgent;

public class KendiFragment extends LibFragmentController {
	/**
	 * Page name sent to analytics; the same value must reach onPageStart and onPageEnd so the two
	 * calls pair up.
	 */
	private final String mPageName = KendiFragment.class.getSimpleName();
	@Override
	public void initToobar(CustomToobar cToobar, Button leftbtn,
			TextView title, Button rigthbtn, Context context) {
		if(title != null){
			title.setText(getActivity().getResources().getString(R.string.kendi));
			title.setTextColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
		}
		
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
	}

	@Override
	public void pushMessage(Message msg) {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root view's layout params are not resolved against
		// container.
		View melayout = inflater.inflate(R.layout.app_tab_kendi, null);
		return melayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); 
		FragmentManager manager = getActivity().getSupportFragmentManager();
		if(manager != null){
			manager.getBackStackEntryCount();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

}
