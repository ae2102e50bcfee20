/*
 * Eager singleton that wraps an event name and its properties in one JSON object and posts it
 * through NetRequest to a path on the base host; there is no batching or retry here.
 */
package com.obraren.sceneadsdk.sensorsdata;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 数据埋点：把事件及其属性上报到服务器
 */
public class SensorsDataTracker {

    private static final SensorsDataTracker INSTANCE = new SensorsDataTracker();

    public static SensorsDataTracker getInstance() {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
        try {
            JSONObject event = new JSONObject();
            // Both field names come from StringResolver; org.json leaves out a key whose value is
            // null, so null properties are simply omitted.
            event.put(StringResolver.resolve(""), eventName);
            event.put(StringResolver.resolve(""), properties);
            // The URL is the base host plus two path parts from StringResolver.
            String url = NetSeverUtils.composeUrl(NetSeverUtils.getBaseHost(), StringResolver.resolve(""), StringResolver.resolve(""));
            // Sent as a POST; the request's outcome is not handled here.
            NetRequest.requestBuilder(AdCoreContext.getContext()).url(url).params(event).method(Request.Method.POST).build().request();
        } catch (JSONException e) {
            // A JSON error is logged, the event is dropped and nothing is sent.
            LogUtils.loge(null, e);
        }
    }
}
