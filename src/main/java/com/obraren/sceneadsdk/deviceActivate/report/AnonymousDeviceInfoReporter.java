/*
 * Builds a JSON body of device and environment flags and POSTs it to a URL composed from the base
 * host, this class's service name and a sub-path. SIM readiness and the extra device info are
 * added only when PrivacyAgreementState allows them. Unlike DeviceInfoReporter, it sends no
 * location and records no install time. reportError posts a code and a message to another sub-path
 * and only logs the outcome. If building a body throws, the exception is only printed and no
 * request is made.
 */
package com.obraren.sceneadsdk.deviceActivate.report;

import android.content.Context;
import android.text.TextUtils;

import strings.codec.core.StringResolver;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceExtraInfo;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementState;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备信息上报（受隐私协议状态限制）
 */
public class AnonymousDeviceInfoReporter extends BaseNetRequest {

    public AnonymousDeviceInfoReporter(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return StringResolver.resolve("");
    }

    @Override
    protected String buildUrl(String subUrl) {
        return NetSeverUtils.composeUrl(NetSeverUtils.getBaseHost(), getServiceName(), subUrl);
    }

    public void reportAnonymousDeviceInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String requestUrl = buildUrl(StringResolver.resolve(""));
        try {
            JSONObject params = new JSONObject();
            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();
            // User-agent strings are skipped when null or empty, so no empty key is sent;
            // otherwise they are encoded with the one-argument URLEncoder.encode, which uses the
            // platform default charset.
            if (!TextUtils.isEmpty(userAgentWeb)) {
                params.put(StringResolver.resolve(""), URLEncoder.encode(userAgentWeb));
            }

            if (!TextUtils.isEmpty(userAgentHttp)) {
                params.put(StringResolver.resolve(""), URLEncoder.encode(userAgentHttp));
            }
            params.put(StringResolver.resolve(""), Machine.getInstallTime(mAppContext));
            params.put(StringResolver.resolve(""), Machine.isOpenDevelopmentSettings(mAppContext));
            params.put(StringResolver.resolve(""), Machine.isOpenUsbDebug(mAppContext));
            params.put(StringResolver.resolve(""), NetworkUtils.isVpnActive());
            // 按隐私协议状态决定是否上报sim信息
            if (!PrivacyAgreementState.shouldSkipSimInfo()) {
                params.put(StringResolver.resolve(""), PhoneUtils.isSimCardReady());
            }
            if (!PrivacyAgreementState.shouldSkipExtraInfo()) {
                // The extra info string is stored as the single element of a JSONArray without
                // being parsed, so the array holds one JSON string.
                String jsObj = DeviceExtraInfo.getInstance().getValue();
                if (!TextUtils.isEmpty(jsObj)) {
                    JSONArray subJsonArray = new JSONArray();
                    subJsonArray.put(jsObj);
                    params.put(StringResolver.resolve(""), subJsonArray);
                }
            }
            params.put(StringResolver.resolve(""), Machine.isOpenHwShare(mAppContext));
            // The full body is logged before sending.
            LogUtils.logd(StringResolver.resolve(""), StringResolver.resolve("") + params.toString());
            // POSTs with the application context; the server response or error goes straight to
            // the caller's listeners.
            NetRequest.requestBuilder(mAppContext).url(requestUrl).params(params).listener(listener).errorListener(errorListener).method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报异常
     */
    public void reportError(int code, String info) {
        String url = buildUrl(StringResolver.resolve(""));

        try {
            JSONObject postJson = new JSONObject();
            // The body carries only the caller's code and info, with no device fields.
            postJson.put(StringResolver.resolve(""), code);
            postJson.put(StringResolver.resolve(""), info);
            // The callbacks only log, capturing code and info to show which report succeeded; the
            // caller gets no result.
            newRequestBuilder()
                    .url(url)
                    .params(postJson)
                    .listener(response -> {
                        String log = StringResolver.resolve("") + code + StringResolver.resolve("") + info + StringResolver.resolve("");
                        LogUtils.logd(StringResolver.resolve(""), log);
                    })
                    .errorListener(error -> {
                        String log = StringResolver.resolve("") + error.getMessage();
                        LogUtils.logd(StringResolver.resolve(""), log);
                    })
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
