/*
 * Hands out one shared Statistics object whose execUpload posts a JSON payload to a path on the
 * SDK base host through NetRequest.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import com.android.volley.Request;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.json.JSONObject;

/**
 * 第三方统计：把统计数据上传到给定地址
 */
public class ThirdPartyFactory {

    private static final Statistics STATISTICS = new Statistics();

    public static Statistics getStatistics() {
        return STATISTICS;
    }

    public static class Statistics {

        /**
         * @param url  统计地址（服务器上的路径）
         * @param json 统计数据
         */
        public void execUpload(Context context, String url, JSONObject json) {
            // The path is composeUrl's last argument, with null in the middle; the POST is
            // fire-and-forget and gives the caller no result.
            NetRequest.requestBuilder(context).url(NetSeverUtils.composeUrl(NetSeverUtils.getBaseHost(), null, url))
                    .params(json).method(Request.Method.POST).build().request();
        }
    }
}
