/*
 * Keeps the report in one static JSONObject guarded by the class lock. Every write goes through
 * put, which creates the object when needed, so a step called before initReport still starts a
 * report. Each step writes under a fixed key, so calling the same step twice in a round overwrites
 * the earlier value instead of adding to it. Uploading hands the object to SensorsDataTracker and
 * drops the reference, so the next put begins an empty report.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.TimeUtil;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 插件加载的上报：一轮加载（{@link #initReport} 开始）的每一步记入一份报告，下载结果出来时整份上报；
 * 上一轮没有走到结果的报告在下一轮开始前补报（{@link #uploadPendingReports}）。
 */
public class PluginReporter {

    /** 当前一轮还没上报的报告 */
    private static JSONObject report;

    /**
     * A JSONException is only logged, so a bad value loses just that one entry and the round goes
     * on.
     */
    private static synchronized void put(String key, Object value) {
        try {
            if (report == null) {
                report = new JSONObject();
            }
            report.put(key, value);
        } catch (JSONException e) {
            LogUtils.loge(null, e);
        }
    }

    public static synchronized void uploadPendingReports(Context context) {
        if (report != null) {
            // The reference is dropped right after tracking, so later puts go into a new object
            // and not into the report just sent.
            SensorsDataTracker.getInstance().track(StringResolver.resolve(""), report);
            report = null;
        }
    }

    /**
     * Replaces any report still pending without uploading it, so a caller that wants the old one
     * sent must call uploadPendingReports first.
     */
    public static synchronized void initReport(Context context) {
        report = new JSONObject();
        put(StringResolver.resolve(""), TimeUtil.getCurrentTime());
    }

    public static void reportPluginList(Context context, List<PluginListBean> pluginListBeans) {
        // A null list counts as 0 plugins.
        put(StringResolver.resolve(""), pluginListBeans == null ? 0 : pluginListBeans.size());
    }

    public static void reportDownloadStart(Context context, List<PluginListBean> pluginListBeans) {
        put(StringResolver.resolve(""), TimeUtil.getCurrentTime());
    }

    public static void reportDownloadFailure(Context context, String errorMsg) {
        put(StringResolver.resolve(""), errorMsg);
    }

    public static void reportDownloadFinished(Context context, List<String> savePath, List<String> failList) {
        // Null lists are recorded as 0 saved files and an empty failure array.
        put(StringResolver.resolve(""), savePath == null ? 0 : savePath.size());
        put(StringResolver.resolve(""), failList == null ? new JSONArray() : new JSONArray(failList));
    }

    public static void reportSavedFiles(Context context, List<String> savePath, boolean allSigned) {
        put(StringResolver.resolve(""), new JSONArray(savePath));
        put(StringResolver.resolve(""), allSigned);
    }

    /**
     * Ends the round: the results are written as a JSON object of name to success flag, then the
     * whole report is uploaded and cleared. Because this method is synchronized, the writes and
     * the upload happen under one lock hold, so no other step can slip in between them.
     */
    public static synchronized void reportResultMap(Context context, int requestType, Map<String, Boolean> results) {
        put(StringResolver.resolve(""), requestType);
        put(StringResolver.resolve(""), new JSONObject(results));
        uploadPendingReports(context);
    }
}
