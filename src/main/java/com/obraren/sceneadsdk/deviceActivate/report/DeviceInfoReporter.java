/*
 * Posts a fuller device report than AnonymousDeviceInfoReporter: SIM readiness and extra info with
 * no privacy checks, plus location when enabled in AdCoreContext params. It also records
 * install-time changes and activations as SensorsDataTracker events. The constructor loads the
 * last seen install time from a PrefsStore. After each device-info request is issued,
 * reportInstallTime compares against it and fires an event only on change. reportActivation sends
 * a flag and a timestamp without listeners and then tracks the same timestamp.
 */
package com.obraren.sceneadsdk.deviceActivate.report;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.blankj.utilcode.util.PhoneUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceExtraInfo;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatter;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 上报设备硬件信息
 *
 */
public class DeviceInfoReporter extends BaseNetRequest {

    /**
     * Persists the last install time seen, so a change is detected across app restarts.
     */
    private PrefsStore store;
    /**
     * Cached copy of the stored install time, so each comparison avoids reading the store.
     */
    private long lastInstallTime;

    public DeviceInfoReporter(Context context) {
        super(context);
        // The store is opened on AdCoreContext's application rather than the context passed in.
        store = new PrefsStore(AdCoreContext.getApplication(), StringResolver.resolve(""));
        lastInstallTime = store.getLong(StringResolver.resolve(""));
    }

    @Override
    protected String getServiceName() {
        return StringResolver.resolve("");
    }

    @Override
    protected String buildUrl(String subUrl) {
        return NetSeverUtils.composeUrl(NetSeverUtils.getBaseHost(), getServiceName(), subUrl);
    }

    public void reportDeviceInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String requestUrl = buildUrl(StringResolver.resolve(""));
        try {
            JSONObject params = new JSONObject();
            long installTime = Machine.getInstallTime(mAppContext);
            params.put(StringResolver.resolve(""), installTime);
            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();
            if (!TextUtils.isEmpty(userAgentWeb)) {
                params.put(StringResolver.resolve(""), URLEncoder.encode(userAgentWeb));
            }

            if (!TextUtils.isEmpty(userAgentHttp)) {
                params.put(StringResolver.resolve(""), URLEncoder.encode(userAgentHttp));
            }

            if (AdCoreContext.getParams().isEnableLocationAttribution()) {
                double[] location = Machine.getLocation(mAppContext);
                // The first two array entries go under two separate keys; a null result simply
                // omits both.
                if (location != null) {
                    params.put(StringResolver.resolve(""), location[0]);
                    params.put(StringResolver.resolve(""), location[1]);
                }
            }

            params.put(StringResolver.resolve(""), Machine.isOpenDevelopmentSettings(mAppContext));
            params.put(StringResolver.resolve(""), Machine.isOpenUsbDebug(mAppContext));
            params.put(StringResolver.resolve(""), NetworkUtils.isVpnActive());
            // Added with no privacy check, unlike the anonymous reporter.
            params.put(StringResolver.resolve(""), PhoneUtils.isSimCardReady());
            String jsObj = DeviceExtraInfo.getInstance().getValue();
            if (!TextUtils.isEmpty(jsObj)) {
                JSONArray subJsonArray = new JSONArray();
                subJsonArray.put(jsObj);
                // The extra info string is stored unparsed as a single element of a JSONArray.
                params.put(StringResolver.resolve(""), subJsonArray);
            }
            params.put(StringResolver.resolve(""), Machine.isOpenHwShare(mAppContext));
            LogUtils.logd(StringResolver.resolve(""), StringResolver.resolve("") + params.toString());
            NetRequest.requestBuilder(mAppContext).url(requestUrl).params(params).listener(listener).errorListener(errorListener).method(Request.Method.POST).build().request();
            // Runs right after the request is issued, not in its listener, so the install time is
            // recorded whether or not the server accepts the report; if anything earlier throws,
            // this call is skipped.
            reportInstallTime(installTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportInstallTime(long installTime) {
        // Example: with 1000 stored and 1000 now, nothing happens; after a reinstall reporting
        // 2000, the method stores 2000 and fires one event, and the next call with 2000 does
        // nothing. The field is updated first, so this instance does not fire again even if
        // building the event throws.
        if (installTime != lastInstallTime) {
            lastInstallTime = installTime;
            store.putLong(StringResolver.resolve(""), installTime);
            JSONObject properties = new JSONObject();
            try {
                properties.put(StringResolver.resolve(""), AdCoreContext.getAppId());
                properties.put(StringResolver.resolve(""), DateFormatter.formatDate(lastInstallTime, null));
                SensorsDataTracker.getInstance().track(StringResolver.resolve(""), properties);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Posts a true flag and the caller's time string with no listeners, so the response is
     * ignored. It then tracks an event with the app id and the same string right away, regardless
     * of the request's outcome.
     */
    public void reportActivation(String activationTime) {
        String requestUrl = buildUrl(StringResolver.resolve(""));
        try {
            JSONObject params = new JSONObject();
            params.put(StringResolver.resolve(""), true);
            params.put(StringResolver.resolve(""), activationTime);
            LogUtils.logd(StringResolver.resolve(""), StringResolver.resolve("") + activationTime);
            NetRequest.requestBuilder(mAppContext).url(requestUrl).params(params).method(Request.Method.POST).build().request();
            JSONObject properties = new JSONObject();
            properties.put(StringResolver.resolve(""), AdCoreContext.getAppId());
            properties.put(StringResolver.resolve(""), activationTime);
            SensorsDataTracker.getInstance().track(StringResolver.resolve(""), properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
