package com.app.lib.viewcontroller.delegate;

import android.app.Activity;

/**
 *  前后台切换回调
 */
public interface LibApplicationDelegate {
    // Activity切换到后台
    public void applicationDidEnterBackground(Activity activity);

    // Activity切换到前台
    public void applicationWillEnterForeground(Activity activity);
}
