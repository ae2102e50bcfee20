/*
 * Front for SDK statistics: every event goes through doStatistics to SensorsDataTracker, and
 * doAdComponentContainStatistics is one ready-made event that lists ad sources. It also keeps a
 * static page-entry source that any caller can set and read.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import strings.codec.core.StringResolver;

/**
 * SDK 的统计事件
 */
public class StatisticsManager {

    /**
     * Volatile so the double-checked creation in getIns publishes a fully built instance.
     */
    private static volatile StatisticsManager sIns;

    private StatisticsManager() {
    }

    public static StatisticsManager getIns(Context context) {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads from each creating one.
        if (sIns == null) {
            synchronized (StatisticsManager.class) {
                if (sIns == null) {
                    sIns = new StatisticsManager();
                }
            }
        }
        return sIns;
    }

    /** 统计已接入的广告组件 */
    public void doAdComponentContainStatistics(List<String> adSources) {
        JSONObject properties = new JSONObject();
        try {
            // The list becomes a JSONArray under a key from StringResolver.
            properties.put(StringResolver.resolve(""), new JSONArray(adSources));
        } catch (JSONException e) {
            LogUtils.loge(null, e);
        }
        // Sent even when the put failed, in which case the properties lack that key.
        doStatistics(StringResolver.resolve(""), properties);
    }

    /**
     * Static and not volatile; null until recordPageEnterFrom is first called, and each call
     * overwrites the previous source.
     */
    private static String sPageEnterFrom;

    /** 记录页面的进入来源 */
    public static void recordPageEnterFrom(String pageEnterFrom) {
        sPageEnterFrom = pageEnterFrom;
    }

    public static String getPageEnterFrom() {
        return sPageEnterFrom;
    }

    /** 上报一个统计事件 */
    public void doStatistics(String eventName, JSONObject properties) {
        SensorsDataTracker.getInstance().track(eventName, properties);
    }
}
