package com.obraren.sceneadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.TimeUtil;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 插件加载的上报：一轮加载（{@link #initReport} 开始）的每一步记入一份报告并保存，
 * 下载结果出来时整份上报；上一轮没有报出的报告在下一轮开始前补报（{@link #uploadPendingReports}）。
 */
public class PluginReporter {

    private static JSONObject report;

    private static PrefsStore store(Context context) {
        return new PrefsStore(context, StringResolver.resolve(""));
    }

    private static synchronized void put(Context context, String key, Object value) {
        try {
            if (report == null) {
                report = new JSONObject();
            }
            report.put(key, value);
            store(context).putString(StringResolver.resolve(""), report.toString());
        } catch (JSONException e) {
            LogUtils.loge(null, e);
        }
    }

    private static void upload(Context context, String content) {
        try {
            SensorsDataTracker.getInstance().track(StringResolver.resolve(""), new JSONObject(content));
        } catch (JSONException e) {
            LogUtils.loge(null, e);
        }
        store(context).putString(StringResolver.resolve(""), "");
    }

    public static synchronized void uploadPendingReports(Context context) {
        String pending = store(context).getString(StringResolver.resolve(""));
        if (!TextUtils.isEmpty(pending)) {
            upload(context, pending);
        }
    }

    public static synchronized void initReport(Context context) {
        report = new JSONObject();
        put(context, StringResolver.resolve(""), TimeUtil.getCurrentTime());
    }

    public static void reportPluginList(Context context, List<PluginListBean> pluginListBeans) {
        put(context, StringResolver.resolve(""), pluginListBeans == null ? 0 : pluginListBeans.size());
    }

    public static void reportDownloadStart(Context context, List<PluginListBean> pluginListBeans) {
        put(context, StringResolver.resolve(""), TimeUtil.getCurrentTime());
    }

    public static void reportDownloadFailure(Context context, String errorMsg) {
        put(context, StringResolver.resolve(""), errorMsg);
    }

    public static void reportDownloadFinished(Context context, List<String> savePath, List<String> failList) {
        put(context, StringResolver.resolve(""), savePath == null ? 0 : savePath.size());
        put(context, StringResolver.resolve(""), failList == null ? new JSONArray() : new JSONArray(failList));
    }

    public static void reportSavedFiles(Context context, List<String> savePath, boolean allSigned) {
        put(context, StringResolver.resolve(""), new JSONArray(savePath));
        put(context, StringResolver.resolve(""), allSigned);
    }

    public static synchronized void reportResultMap(Context context, int requestType, Map<String, Boolean> results) {
        put(context, StringResolver.resolve(""), requestType);
        put(context, StringResolver.resolve(""), new JSONObject(results));
        upload(context, report.toString());
        report = null;
    }
}
