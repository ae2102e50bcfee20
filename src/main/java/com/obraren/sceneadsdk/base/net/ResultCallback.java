/*
 * Success or failure callback; CallbackUtils calls it only when it is not null.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 网络请求结果回调
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
