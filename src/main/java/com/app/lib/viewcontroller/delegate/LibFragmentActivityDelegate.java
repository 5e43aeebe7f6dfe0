package com.app.lib.viewcontroller.delegate;

import android.view.View;

/**
 *  FragmentActivity 键盘改变回调处理
 */
public interface LibFragmentActivityDelegate {

    //隐藏键盘
    void hiddensoftkeyboard();

    //显示键盘
    void displaysoftkeyboard(View v);
}
