/*
 * Supplies a welcome screen with an int array of bitmap resources and a view for interaction.
 */
package com.app.lib.viewcontroller.delegate;

import android.view.View;

/**
 *  WelcomeController 通讯接口类
 */
public interface LibWelcomeControllerDelegate {

	public   int[]  getBitmapResource(); 
	
	public   View  getInteractionView();
}
