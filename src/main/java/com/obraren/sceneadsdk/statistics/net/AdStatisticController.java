/*
 * A single shared controller turns ad events (show, click, download, install, video play,
 * pre-download) into numeric codes and builds one JSON record per event for the third-party
 * statistics uploader. Error reports go separately through AdErrorReporter. Every event path ends
 * in sendStatWithExtras, which merges ad fields, launch values, caller extras and counts from the
 * config service. uploadStat then chooses a URL by code, moves the nested extras entries to the
 * top level and uploads the record. Code 2 (install) and any other code without a URL is built but
 * not uploaded.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import strings.codec.core.StringResolver;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.common.launch.KeyedLaunchParams;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计上报控制器<br>
 * 负责多个广告统计上报的源头
 */
public class AdStatisticController {

    private AdErrorReporter errorReporter;

    private Context appContext;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AdStatisticController instance;

    private AdStatisticController(Context context) {
        // The application context is kept so the long-lived singleton holds no Activity.
        appContext = context.getApplicationContext();
        errorReporter = new AdErrorReporter(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used. Later calls return the same instance whatever context
     * they pass.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 广告展示
     *
     * @param launchParams 上报的广告信息
     */
    public void adShowed(KeyedLaunchParams launchParams, String adName,
                         String adtype, int cpm, Map<String, Object> extras) {
        // Code 0 means shown. The ad id comes from the key alias, and the launch params add their
        // first and second values to the record.
        sendStat(launchParams.getKeyAlias(), adName, adtype, cpm, 0, launchParams, extras);
    }

    /**
     * 广告展示
     *
     * @param launchParams 上报的广告信息
     * @param extras2      多余的扩展字段
     */
    public void adShowed(KeyedLaunchParams launchParams, String adName,
                         String adType, int cpm, Map<String, Object> extras, Map<String, Object> extras2) {
        sendStatWithExtras(launchParams.getKeyAlias(), adName, adType, cpm, 0, launchParams, extras, extras2);
    }

    /**
     * 广告点击
     */
    public void adClicked(KeyedLaunchParams launchParams, String adName,
                          String adtype, int cpm, Map<String, Object> extras) {
        // Code 1 means clicked, and it takes the same path as a show.
        sendStat(launchParams.getKeyAlias(), adName, adtype, cpm, 1, launchParams, extras);
    }

    /**
     * 广告点击
     *
     * @param extras2 多余的扩展字段
     */
    public void adClicked(KeyedLaunchParams launchParams, String adName,
                          String adtype, int cpm, Map<String, Object> extras, Map<String, Object> extras2) {
        sendStatWithExtras(launchParams.getKeyAlias(), adName, adtype, cpm, 1, launchParams, extras, extras2);
    }

    /**
     * 广告开始下载
     */
    public void adDownload(String adId, String adName,
                           String adType, int cpm, Map<String, Object> extras) {
        // Code 4 carries no launch params, so the record has no path fields.
        sendStat(adId, adName, adType, cpm, 4, null, extras);
    }

    /**
     * 广告下载完毕，开始安装
     */
    public void adInstall(String adId, String adName,
                          String adType, int cpm, Map<String, Object> extras) {
        // Code 2 is built like the other events, but uploadStat has no URL for it, so nothing is
        // sent.
        sendStat(adId, adName, adType, cpm, 2, null, extras);
    }

    /**
     * 广告视频播放
     */
    public void adVideo(String adId, String adName,
                        String adType, int cpm, Map<String, Object> extras) {
        sendStat(adId, adName, adType, cpm, 3, null, extras);
    }

    /**
     * 广告预下载
     */
    public void adPreDownload(String adId, String adName,
                              int cpm, Map<String, Object> extras) {
        // A resolved constant goes in the adName slot and the adName argument fills the adtype
        // slot. The event is sent with code 5.
        sendStat(adId, StringResolver.resolve(""), adName, cpm, 5, null, extras);
    }

    /**
     * 广告错误上报
     *
     * @param code   错误码
     * @param adID   广告ID
     * @param sdkVer 广告平台版本号
     */
    public void adErrorStat(int code, String adID, String sdkVer, String countryId, String errorMsg) {
        // Both outcomes are only logged, through logDebug on success and logVolleyError on
        // failure.
        errorReporter.reportError(code, adID, sdkVer, countryId, errorMsg,
                object -> logDebug(object), e -> logVolleyError(e));
    }


    private void sendStat(String adId, String adName, String adtype,
                          int cpmPrice, int code, KeyedLaunchParams launchParams, Map<String, Object> extras) {
        // Passing null for extras2 makes sendStatWithExtras create a new map that holds only the
        // city.
        sendStatWithExtras(adId, adName, adtype, cpmPrice, code, launchParams, extras, null);
    }

    /**
     * @param adId         广告ID
     * @param adName       广告商
     * @param adtype       广告类型
     * @param code         上报的状态码
     * @param launchParams 路径
     * @param extras       扩展统计参数1，将作为上报参数的一部分
     * @param extras2      扩展统计参数2
     */
    private void sendStatWithExtras(String adId, String adName, String adtype,
                                    int cpmPrice, int code, KeyedLaunchParams launchParams, Map<String, Object> extras, Map<String, Object> extras2) {
        JSONObject jsonObject = new JSONObject();
        int id;
        try {
            // A non-numeric or null adId becomes -1. For example, "1234" gives 1234 and "abc"
            // gives -1.
            id = Integer.parseInt(adId);
        } catch (Exception e) {
            id = -1;
        }
        try {
            jsonObject.put(StringResolver.resolve(""), id);
            jsonObject.put(StringResolver.resolve(""), adName);
            jsonObject.put(StringResolver.resolve(""), code);
            jsonObject.put(StringResolver.resolve(""), adtype);
            // A cpm of zero or below is sent as an empty string, and 150 is sent as "150".
            jsonObject.put(StringResolver.resolve(""), cpmPrice > 0 ? String.valueOf(cpmPrice) : "");

            String encodedValue = TextUtils.equals(adName, StringResolver.resolve("")) ? "" : "";
            jsonObject.put(StringResolver.resolve(""), StringResolver.resolve(encodedValue));

            if (launchParams != null) {
                jsonObject.put(StringResolver.resolve(""), launchParams.getFirst());
                jsonObject.put(StringResolver.resolve(""), launchParams.getSecond());
            }

            // Caller extras are copied to the top level one key at a time, so a key that matches a
            // field set above overwrites that field.
            if (extras != null) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            // A caller's non-null extras2 map is changed in place by the city entry added below.
            if (extras2 == null) {
                extras2 = new HashMap<>();
            }

            String city = ServiceLocator.getService(ISdkConfigService.class).getCity();
            extras2.put(StringResolver.resolve(""), city);
            // extras2, city included, is nested as one object here, and uploadStat later moves its
            // entries to the top level.
            JSONObject extrasJson = new JSONObject(extras2);
            jsonObject.put(StringResolver.resolve(""), extrasJson);

            ISdkConfigService configService = ServiceLocator.getService(ISdkConfigService.class);
            int totalShowTimes = configService.getAdShowTimes(appContext);
            // Show and click counts of zero or below are left out rather than sent.
            if (totalShowTimes > 0) {
                jsonObject.put(StringResolver.resolve(""), totalShowTimes);
            }

            int clickTime = configService.getAdClickTimes(appContext);
            if (clickTime > 0) {
                jsonObject.put(StringResolver.resolve(""), clickTime);
            }
        } catch (JSONException e) {
            // A JSONException stops filling the record, but the partly built record is still
            // passed to uploadStat.
            e.printStackTrace();
        }

        uploadStat(jsonObject, code);
    }

    private void uploadStat(@NonNull JSONObject jsonObject, int statCode) {
        String url;
        // Each reported code has its own resolved URL, and all other codes leave url empty.
        switch (statCode) {
            case 0:
                url = StringResolver.resolve("");
                break;
            case 1:
                url = StringResolver.resolve("");
                break;
            case 4:
                url = StringResolver.resolve("");
                break;
            case 3:
                url = StringResolver.resolve("");
                break;
            case 5:
                url = StringResolver.resolve("");
                break;
            default:
                // 其他状态码（包括安装 2）不上报
                url = "";
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The nested extras object is removed and its entries are copied to the top level. An
        // extras2 key therefore overwrites any top-level field with the same name.
        JSONObject extras = jsonObject.optJSONObject(StringResolver.resolve(""));
        if (extras != null) {
            jsonObject.remove(StringResolver.resolve(""));
            try {
                Iterator<String> keys = extras.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    jsonObject.put(key, extras.opt(key));
                }
            } catch (JSONException e) {
                // If copying stops midway, the record keeps the entries copied so far and is still
                // uploaded.
                e.printStackTrace();
            }
        }

        // 第三方统计
        ThirdPartyFactory.getStatistics().execUpload(appContext, url, jsonObject);
    }

    /**
     * 请求成功时打印日志
     *
     * @param jsonObject 返回数据
     */
    private static void logDebug(JSONObject jsonObject) {
        // Only a fixed resolved message is logged, and the response content is ignored.
        LogUtils.logd(null, StringResolver.resolve(""));
    }

    private static void logVolleyError(VolleyError volleyError) {
        // The Volley error message is appended to a resolved prefix.
        LogUtils.loge(null, StringResolver.resolve("") + volleyError.getMessage());
    }
}
