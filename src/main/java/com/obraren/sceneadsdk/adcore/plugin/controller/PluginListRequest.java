/*
 * Builds and sends the POST request that fetches the plugin list, on top of BaseNetRequest.
 * getBaseUrl supplies the base that buildUrl combines with a path, and the body is a JSON object
 * holding the requested plugin type. Volley delivers the JSON response or error to the listeners
 * that PluginController passes in.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import strings.codec.core.StringResolver;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class PluginListRequest extends BaseNetRequest {

    private final String simpleName = PluginListRequest.class.getSimpleName();

    PluginListRequest(Context context) {
        super(context);
    }

    /**
     * Exposes the base class's application context so PluginController can resolve the plugin
     * folder path.
     */
    public Context getAppContext() {
        return mAppContext;
    }

    @Override
    protected String getBaseUrl() {
        return StringResolver.resolve("");
    }

    /**
     * 请求插件列表
     */
    void requestPluginList(int requestType,
                           Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        String url = buildUrl(StringResolver.resolve(""));
        final JSONObject requestParams = new JSONObject();
        try {
            requestParams.put(StringResolver.resolve(""), requestType);
            newRequestBuilder().url(url).params(requestParams).listener(listener)
                    .errorListener(errorListener).method(Request.Method.POST).build().request();
        } catch (Exception e) {
            LogUtils.loge(StringResolver.resolve(""), StringResolver.resolve("")
                    + e.getLocalizedMessage());
        }
    }
}
