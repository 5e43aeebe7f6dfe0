/*
 * Callback through which an animated fragment controller passes a message, tagged with a
 * MessageType and an arbitrary payload, to its receiver.
 */
package com.app.lib.viewcontroller.delegate;

import com.android.lib.fragment.LibAnimationFragmentController;

/**
 * 接收消息
 */
public interface LibAnimationFragmentControllerDelegate {
    public enum MessageType {
        _NONE, //直接返回
        _ADD, //直接添加
        _UPDATE//更新本次的内容
    }
	// 接收消息
    public void animationFragmentMessage(LibAnimationFragmentController fragment, MessageType messageType, Object object);
}
