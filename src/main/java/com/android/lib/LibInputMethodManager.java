/*
 * Hides or shows the Android soft keyboard through the system InputMethodManager.
 */
package com.android.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class LibInputMethodManager {
	@SuppressLint("NewApi")
	public static void Hiddensoftkeyboard(Activity a) {
		// Hiding needs the window token of the view that currently has focus; with no activity, no
		// focused view or no token, the call does nothing.
		if (a == null)
			return;
		
		View view = a.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder binder = view.getWindowToken();
			if (imm != null && binder!=null) {
				imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
   }
	
	
	@SuppressLint("NewApi")
	public static void Displaysoftkeyboard(View view) {
		// The view is made focusable and focused first so the input method has a target to show
		// the keyboard for.
		if (view != null) {
			view.setFocusable(true);
			view.requestFocus();//获取焦点
			view.setFocusableInTouchMode(true);
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 0);
		}
	}
}
