/*
 * Lets a caller set a controller's background color and title.
 */
package com.app.lib.viewcontroller.delegate;

/**
 *  LibViewController 通讯接口类
 *
 * 
 *
 */
public interface LibViewControllerDelegate {

	public   void  _setBackgroundColor(int color);
	
	public   void  _setTitle(String title);
}
