package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

/**
 * SDK 的统计事件
 */
public class StatisticsManager {

    private static volatile StatisticsManager sIns;

    private StatisticsManager() {
    }

    public static StatisticsManager getIns(Context context) {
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
        LogUtils.logi(null, String.valueOf(adSources));
    }
}
