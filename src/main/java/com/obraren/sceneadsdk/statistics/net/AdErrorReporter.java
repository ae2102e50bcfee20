/*
 * Sends an ad error report as a POST request through BaseNetRequest. reportError packs the error
 * code, ad id, SDK version, country id and message into a JSON body and builds the URL from a
 * resolved path. It hands the caller's success and failure listeners to the request builder.
 * Exceptions thrown while building or sending are caught and logged under the resolved tag, so
 * reportError does not throw them.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import strings.codec.core.StringResolver;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 广告错误上报
 */

public class AdErrorReporter extends BaseNetRequest {
    /**
     * This log tag is used only for exceptions caught in reportError, and it is resolved once per
     * instance.
     */
    private final String tag = StringResolver.resolve("");

    protected AdErrorReporter(Context appContext) {
        super(appContext);
    }

    @Override
    protected String getServiceName() {
        // The service name is returned to BaseNetRequest, which uses it for requests from this
        // class.
        return StringResolver.resolve("");
    }

    /**
     * @param code          错误码
     * @param adID          广告id
     * @param sdkVersion    广告sdk版本号
     * @param countryID     国家ID
     * @param errorMsg      错误信息
     * @param listener      成功回调
     * @param errorListener 失败回调
     */
    protected void reportError(int code, String adID, String sdkVersion, String countryID, String errorMsg,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = buildUrl(StringResolver.resolve(""));
        try {
            JSONObject postJson = new JSONObject();
            postJson.put(StringResolver.resolve(""), code);
            postJson.put(StringResolver.resolve(""), adID);
            postJson.put(StringResolver.resolve(""), sdkVersion);
            postJson.put(StringResolver.resolve(""), countryID);
            postJson.put(StringResolver.resolve(""), errorMsg);
            newRequestBuilder().url(url).params(postJson).listener(listener).errorListener(errorListener)
                    .method(Request.Method.POST).build().request();
        } catch (Exception e) {
            LogUtils.loge(tag, e);
        }
    }
}
