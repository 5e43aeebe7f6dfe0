/*
 * Declares the single click hook that LibFragmentController routes its clicks through.
 */
package com.android.lib.fragment;

import android.view.View;

/**
 * 自定义 控件 抽象控制器
 */
public interface LibFragmentControllerDelegate {


	void _buttonClickAction(View v);
}
