package com.obraren.sceneadsdk.sensorsdata;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 统计事件的上报：事件名和属性发往 SDK 的服务端
 */
public class SensorsDataTracker {

    private static volatile SensorsDataTracker sInstance;

    public static SensorsDataTracker getInstance() {
        if (sInstance == null) {
            synchronized (SensorsDataTracker.class) {
                if (sInstance == null) {
                    sInstance = new SensorsDataTracker();
                }
            }
        }
        return sInstance;
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringResolver.resolve(""), eventName);
            params.put(StringResolver.resolve(""), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.requestBuilder(AdCoreContext.getContext())
                .url(NetSeverUtils.composeUrl(NetSeverUtils.getBaseHost(), StringResolver.resolve(""), StringResolver.resolve("")))
                .params(params)
                .build()
                .request();
    }
}
