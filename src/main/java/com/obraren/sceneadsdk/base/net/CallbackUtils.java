/*
 * Null-safe helpers that forward a success result or a failure message to a ResultCallback.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 回调 {@link ResultCallback}，回调为空时不做处理
 */
public class CallbackUtils {

    /**
     * A null callback is ignored, so callers need not check it.
     */
    public static <T> void notifySuccess(ResultCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void notifyFail(ResultCallback<?> callback, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
