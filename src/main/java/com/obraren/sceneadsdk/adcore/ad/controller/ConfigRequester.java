/*
 * Sends the SDK's config requests. Each public method chooses a path and a body and posts them
 * through the shared post helper, which builds the URL with BaseNetRequest from getServiceName's
 * service and the path. Responses and errors go only to the listeners the caller passes, and the
 * class keeps no state between requests.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 广告配置的网络请求
 */
public class ConfigRequester extends BaseNetRequest {

    public ConfigRequester(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return StringResolver.resolve("");
    }

    /**
     * Every request is a POST with a JSON body; requests without parameters send an empty object.
     */
    private void post(String path, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        newRequestBuilder()
                .url(buildUrl(path))
                .params(params)
                .listener(listener)
                .errorListener(errorListener)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    public void requestAdConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(StringResolver.resolve(""), new JSONObject(), listener, errorListener);
    }

    public void requestPositionConfig(String adSiteId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            // If put fails, the trace is printed and the request still goes out, without the site
            // id.
            params.put(StringResolver.resolve(""), adSiteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(StringResolver.resolve(""), params, listener, errorListener);
    }

    public void requestGlobalConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(StringResolver.resolve(""), new JSONObject(), listener, errorListener);
    }

    public void requestPolicyConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(StringResolver.resolve(""), new JSONObject(), listener, errorListener);
    }

    public void requestHighEcpmConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(StringResolver.resolve(""), new JSONObject(), listener, errorListener);
    }

    public void requestAdProdList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(StringResolver.resolve(""), new JSONObject(), listener, errorListener);
    }
}
