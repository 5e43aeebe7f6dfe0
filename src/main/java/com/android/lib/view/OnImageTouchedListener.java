/*
 * Callback interface with a single no-argument method, onImageTouched.
 */
package com.android.lib.view;

/**
 * 图片被触摸时的回调接口
 * 
 */
public interface OnImageTouchedListener {
	public abstract void onImageTouched();
}
