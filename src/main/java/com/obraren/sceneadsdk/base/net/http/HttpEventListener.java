/*
 * OkHttp event listener that logs each call's duration or failure under JsonHttpClient's tag.
 */
package com.obraren.sceneadsdk.base.net.http;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 记录每个 OkHttp 请求的耗时和失败（调试日志）
 */
public class HttpEventListener extends EventListener {

    private long startTime;

    public static EventListener.Factory factory() {
        // A new listener is made for every call, so startTime is never shared between calls.
        return call -> new HttpEventListener();
    }

    @Override
    public void callStart(Call call) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        // Elapsed time is wall-clock milliseconds since callStart.
        LogUtils.logv(JsonHttpClient.TAG, call.request().url() + " " + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        LogUtils.logv(JsonHttpClient.TAG, call.request().url() + " " + ioe);
    }
}
