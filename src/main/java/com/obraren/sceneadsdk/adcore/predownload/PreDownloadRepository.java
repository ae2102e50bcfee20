/*
 * Fetches the preload configuration from the server and hands it to a caller's ResultCallback.
 * getInstance lazily creates one shared repository. getPreloadConfig sends a GET through
 * NetRequest to a URL built once from the base host. On success the Volley listener passes the
 * JSON reply to handleConfigResponse, which logs it, parses it into a PreloadConfig and reports
 * success. On failure notifyError passes only the error's message on.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import android.content.Context;

import strings.codec.core.StringResolver;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.CallbackUtils;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.ResultCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class PreDownloadRepository {

    private static final String TAG = StringResolver.decode("");
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PreDownloadRepository instance;

    /**
     * Built once, when the single instance is created, so a base host changed after that is not
     * picked up by this URL.
     */
    private String configUrl = NetSeverUtils.getBaseHost() + StringResolver.decode("") + StringResolver.decode("");


    /**
     * Only the message text reaches the callback; the VolleyError itself, with any status code, is
     * not passed on.
     */
    private static void notifyError(ResultCallback<PreloadConfig> callback, VolleyError error) {
        CallbackUtils.notifyFail(callback, error.getMessage());
    }

    private static void handleConfigResponse(ResultCallback<PreloadConfig> callback, JSONObject response) {
        LogUtils.logi(null, StringResolver.decode("") + response.toString());
        // Whatever parseJson returns is logged and then delivered to the callback unchanged.
        PreloadConfig config = PreloadConfig.parseJson(response);
        LogUtils.logi(null, StringResolver.decode("") + config);
        CallbackUtils.notifySuccess(callback, config);
    }

    private PreDownloadRepository() {
    }

    public static PreDownloadRepository getInstance() {
        if (instance == null) {
            synchronized (PreDownloadRepository.class) {
                if (instance == null) {
                    instance = new PreDownloadRepository();
                }
            }
        }
        return instance;
    }

    public void getPreloadConfig(Context context, ResultCallback<PreloadConfig> callback) {
        NetRequest.requestBuilder(context)
                .url(configUrl)
                .method(Request.Method.GET)
                .listener(jsonObject -> handleConfigResponse(callback, jsonObject))
                .errorListener(error -> notifyError(callback, error))
                .build()
                .request();
    }
}
