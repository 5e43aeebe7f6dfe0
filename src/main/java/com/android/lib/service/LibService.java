/*
 * Abstract Android service base; subclasses must react to the app entering the background and
 * returning to the foreground.
 */
package com.android.lib.service;

import android.app.Activity;
import android.app.Service;

public abstract class LibService extends Service{
	public abstract void applicationDidEnterBackground(Activity activity);
	public abstract void applicationWillEnterForeground(Activity activity);
}
