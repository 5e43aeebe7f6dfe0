/*
 * Callback for a loading view manager's animation start, end and repeat events, passing the
 * manager together with the Animation that fired.
 */
package com.android.lib.view.delegate;

import android.view.animation.Animation;

import com.android.lib.view.LibLoadingViewManager;

public interface LibAnimationDelegate {
	void onAnimationStart(LibLoadingViewManager viewManager, Animation animation);
	
	void onAnimationEnd(LibLoadingViewManager viewManager, Animation animation);
	
	void onAnimationRepeat(LibLoadingViewManager viewManager, Animation animation);
}
