/*
 * Base for request classes: keeps the application Context and builds request URLs and NetRequest
 * builders from them.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * 网络请求的基类：地址为 host + 服务名 + 路径
 */
public abstract class BaseNetRequest {

    protected Context mAppContext;

    protected BaseNetRequest(Context context) {
        // A null context stays null here, and NetRequest.Builder then falls back to
        // AdCoreContext's context.
        mAppContext = context != null ? context.getApplicationContext() : null;
    }

    protected String getBaseUrl() {
        return NetSeverUtils.getBaseHost();
    }

    protected String getServiceName() {
        return "";
    }

    protected String buildUrl(String path) {
        // The default empty service name is skipped by composeUrl, e.g. host "h/" with path "/a"
        // gives "h/a".
        return NetSeverUtils.composeUrl(getBaseUrl(), getServiceName(), path);
    }

    protected NetRequest.Builder newRequestBuilder() {
        return NetRequest.requestBuilder(mAppContext);
    }
}
