/*
 * Handler that forwards each message to a wrapped Handler and drops any exception it throws.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.os.Handler;
import android.os.Message;

/**
 * 包装Toast内部的Handler，吞掉其处理消息时抛出的异常（如窗口token失效）
 */
public class ToastHandlerWrapper extends Handler {

    private final Handler impl;

    public ToastHandlerWrapper(Handler impl) {
        // Uses the wrapped handler's looper, so messages are still handled on the same thread as
        // before.
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Delegating to dispatchMessage rather than handleMessage keeps the wrapped handler's
            // callbacks and posted Runnables working.
            impl.dispatchMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
