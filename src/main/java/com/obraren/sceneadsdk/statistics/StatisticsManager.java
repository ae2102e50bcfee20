package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import org.json.JSONObject;

/**
 * SDK 的统计事件
 */
public class StatisticsManager {

    private static volatile StatisticsManager sIns;

    private final Context context;

    private StatisticsManager(Context context) {
        this.context = context;
    }

    public static StatisticsManager getIns(Context context) {
        if (sIns == null) {
            synchronized (StatisticsManager.class) {
                if (sIns == null) {
                    sIns = new StatisticsManager(context);
                }
            }
        }
        return sIns;
    }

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
