/*
 * Fetches a list of plugin descriptors from a server, downloads each listed file, then tidies the
 * plugin folder and reports the results. startRequestPlugin runs only in the main process: it asks
 * PluginListRequest for the list, callbackPluginList parses it into PluginListBean objects, and
 * downloadPluginList starts one download per bean, with each callback counting down a shared
 * latch. A background task waits on that latch and calls finishDownload. finishDownload sets
 * downloadDone, hands old plugin files to PluginFileManager, reports the per-URL result map while
 * hasUploadDone is false, and posts the caller's Runnable to the main thread.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import strings.codec.core.StringResolver;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.PluginReporter;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.net.CallbackUtils;
import com.obraren.sceneadsdk.base.net.ResultCallback;
import com.obraren.sceneadsdk.base.utils.handler.BackgroundExecutor;
import com.obraren.sceneadsdk.base.utils.handler.HandlerUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginController {
    /**
     * Created lazily by getIns; the result map and both flags live on this one instance across
     * requests.
     */
    private static PluginController instance = null;
    private PluginListRequest pluginListRequest;
    private Context context;
    /**
     * Stored by startRequestPlugin, even when it returns early outside the main process, and sent
     * later together with the result map.
     */
    private int requestType;
    /**
     * Set to true by finishDownload and not reset anywhere in this class; read through
     * isDownloadDone.
     */
    private boolean downloadDone;

    /**
     * Maps each plugin URL to whether its download succeeded. initResultMap fills in false, and
     * the download callbacks overwrite it with true or false.
     */
    private Map<String, Boolean> downloadResults;

    /**
     * Guards reportDownloadResults so the result map is reported only while this is false;
     * setHasUploadDoneList can change it from outside.
     */
    private boolean hasUploadDone;

    private PluginController(Context context) {
        // The request and the plugin folder path use the application context, while the context
        // passed in is kept for reporting.
        pluginListRequest = new PluginListRequest(context.getApplicationContext());
        downloadResults = new HashMap<>();
        this.context = context;
        downloadDone = false;
        hasUploadDone = false;
    }

    /**
     * Used when no file was saved: every entry of the plugin folder goes to
     * PluginFileManager.deleteFile, which acts only on names with the plugin suffixes.
     */
    private void clearPluginFiles() {
        File folder = new File(PluginUtils.getPluginFilePath(pluginListRequest.getAppContext()));
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            for (File file : files) {
                PluginFileManager.getInstance().deleteFile(file);
            }
        }
    }

    private static void callbackError(ResultCallback<List<PluginListBean>> callback, VolleyError error) {
        CallbackUtils.notifyFail(callback, error.getMessage());
    }

    /**
     * A null response counts as success with an empty list, so downloadPluginList takes its empty
     * branch and clears the plugin folder.
     */
    private static void callbackPluginList(ResultCallback<List<PluginListBean>> callback,
                                           JSONObject response) {
        if (response == null) {
            CallbackUtils.notifySuccess(callback, new ArrayList<>());
            return;
        }
        try {
            // Reads one string field of the response and parses it as a JSON array of
            // PluginListBean; a missing field reaches the catch and becomes a failure callback.
            List<PluginListBean> pluginListBeans = JSON.parseArray(response.getString(StringResolver.resolve("")), PluginListBean.class);
            CallbackUtils.notifySuccess(callback, pluginListBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            CallbackUtils.notifyFail(callback, e.getMessage());
        }
    }

    /**
     * Takes the folder from the first saved path, relying on every plugin being saved in that same
     * folder. For example, if a and b are plugin files there and only a was just saved, only b is
     * passed on.
     */
    private void deleteStaleFiles(List<String> pluginList) {
        if (pluginList == null || pluginList.size() <= 0) {
            return;
        }

        // 查看插件路径，所有插件最终都可以在这里找到
        File folder = new File(pluginList.get(0)).getParentFile();
        if (!folder.exists() || !folder.isDirectory()) {
            return;
        }

        // 枚举出目录下所有过期的插件文件
        File[] files = folder.listFiles(file -> isStaleFile(pluginList, file));
        // 删除过期的插件文件
        if (files != null && files.length > 0) {
            for (File file : files) {
                PluginFileManager.getInstance().deleteFile(file);
            }
        }
    }

    /**
     * 获取 PluginController 实例
     * @return PluginController实例
     */
    public static PluginController getIns(Context context) {
        // Double-checked lazy creation: the context from the first call is the one kept, and
        // contexts passed to later calls are ignored.
        if (instance == null) {
            synchronized (PluginController.class) {
                if (instance == null) {
                    instance = new PluginController(context);
                }
            }
        }
        return instance;
    }

    private void downloadPluginList(final Context context, List<PluginListBean> pluginListBeans, final Runnable extra) {
        // Puts false for every listed URL first, so the map holds each URL even before its
        // callback runs.
        initResultMap(pluginListBeans);

        final StringBuilder urlStr = new StringBuilder();//stringBuilder 构造字符串
        PluginReporter.reportPluginList(context, pluginListBeans);

        // A null or empty list finishes at once with no saved paths, which clears the plugin
        // folder; extra is not passed here, so it is not posted in this case.
        if (pluginListBeans == null || pluginListBeans.size() <= 0) {
            finishDownload(null, null, false, null);
        } else {
            PluginReporter.reportDownloadStart(context, pluginListBeans);
            final List<String> savePathList = Collections.synchronizedList(new ArrayList<>());
            final List<String> downloadFailUrlList = Collections.synchronizedList(new ArrayList<>());
            // The count equals the number of beans, and each bean's callback counts down once, so
            // the wait ends only after every download has reported.
            final CountDownLatch countDownLatch = new CountDownLatch(pluginListBeans.size());

            final AtomicInteger downloadExceptionNum = new AtomicInteger(0);
            // Cleared only by a success whose isSignature is false; failed downloads leave it
            // unchanged.
            final AtomicBoolean allDownloadSuccess = new AtomicBoolean(true);
            for (final PluginListBean bean : pluginListBeans) {

                // The CRLF-joined URLs are used only for the log line at the end of this method.
                urlStr.append(bean.getUrl()).append("\r\n");

                PluginUtils.DownloadCallback downLoadCallBack = new PluginUtils.DownloadCallback() {
                    @Override
                    public void onSuccess(String pluginName, String filePath, boolean isSignature) {
                        if (!isSignature) {
                            allDownloadSuccess.set(false);
                        }

                        savePathList.add(filePath);
                        downloadResults.put(bean.getUrl(), true);

                        File file = new File(filePath);
                        // 记录实际保存文件名与插件名称的映射关系
                        PluginFileCache.getInstance(context).saveValue(file.getName(), pluginName);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LogUtils.logw(StringResolver.resolve(""), StringResolver.resolve("") + errorMsg);
                        downloadExceptionNum.incrementAndGet();
                        downloadFailUrlList.add(bean.getUrl());
                        downloadResults.put(bean.getUrl(), false);
                        countDownLatch.countDown();
                        PluginReporter.reportDownloadFailure(context, errorMsg);
                    }
                };
                PluginUtils.downloadPluginFile(context, bean, downLoadCallBack);
            }

            // The latch is awaited on a background thread so the caller's thread does not block
            // while downloads run.
            BackgroundExecutor.execute(() -> awaitAndFinish(countDownLatch,
                    savePathList, downloadExceptionNum, downloadFailUrlList, allDownloadSuccess, extra));
        }

        String urls = urlStr.toString();
        if (TextUtils.isEmpty(urls)) {
            urls = StringResolver.resolve("");
        }

        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + urls);
    }

    private void finishDownload(List<String> savePath, List<String> failList, boolean allDownloadSuccess, Runnable extra) {
        PluginReporter.reportDownloadFinished(context, savePath, failList);
        if (savePath != null && savePath.size() > 0) {
            PluginReporter.reportSavedFiles(context, savePath, allDownloadSuccess);
        }

        downloadDone = true;
        // With nothing saved, the whole folder is cleared; otherwise only plugin files not in
        // savePath are passed on.
        if (savePath == null || savePath.size() == 0) {
            clearPluginFiles();
        } else {
            deleteStaleFiles(savePath);
        }


        if (!hasUploadDone) {
            hasUploadDone = true;
            reportDownloadResults();
        }

        if (extra != null) {
            // finishDownload runs on the background thread in the download path, so extra is
            // posted to the main thread.
            HandlerUtils.runOnMainThread(extra);
        }
    }

    /**
     * 返回插件下载结果map
     * @return plugin down result map
     */
    public Map<String, Boolean> getPluginDownResultMap() {
        return downloadResults;
    }

    /**
     * 请求插件列表
     *
     * @param type     请求的插件类型
     * @param callback 请求结果回调
     */
    public void requestPluginList(int type, ResultCallback<List<PluginListBean>> callback) {
        // Adapts the Volley listeners to the ResultCallback: a response goes through
        // callbackPluginList, an error forwards its message.
        pluginListRequest.requestPluginList(type, response -> PluginController.callbackPluginList(callback, response),
                error -> PluginController.callbackError(callback, error)
        );
    }

    /**
     * 插件数据内容及下载是否完成
     * @return true：完成 false：未完成
     */
    public boolean isDownloadDone() {
        return downloadDone;
    }

    private void awaitAndFinish(
            CountDownLatch countDownLatch,
            List<String> savePathList,
            AtomicInteger downloadExceptionNum,
            List<String> downloadFailUrlList,
            AtomicBoolean allDownloadSuccess,
            Runnable extra) {
        try {
            // If interrupted, the exception is printed and finishing goes on with whatever paths
            // and failures were collected so far.
            countDownLatch.await();//等待所有下载任务返回
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + savePathList.size()
                + StringResolver.resolve("") + downloadExceptionNum.get() + StringResolver.resolve(""));

        finishDownload(savePathList, downloadFailUrlList, allDownloadSuccess.get(), extra);
    }

    private boolean isMainProcess(Context context) {
        String mainProcessName = AdCoreContext.getProcessName(context);
        // The main process is the one whose name equals the package name.
        return TextUtils.equals(mainProcessName, context.getPackageName());
    }

    /**
     * A file is stale when its name has one of the two plugin suffixes and its absolute path
     * matches no saved path, compared without regard to case.
     */
    private static boolean isStaleFile(List<String> pluginList, File subFile) {
        String filePath = subFile.getAbsolutePath();
        // 只筛选插件文件
        boolean isPlugin = filePath.endsWith(StringResolver.resolve("")) || filePath.endsWith(StringResolver.resolve(""));
        // 已下载的插件包含这个文件，不应该被删除
        boolean hasDownloaded = false;
        for (String pluginPath : pluginList) {
            if (filePath.equalsIgnoreCase(pluginPath)) {
                hasDownloaded = true;
                break;
            }
        }

        if (!hasDownloaded && isPlugin) {
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + filePath);
        }

        // 在插件目录下，但不是刚刚下载的文件时，删除
        return isPlugin && !hasDownloaded;
    }

    /**
     * 为每个插件url初始化下载结果，默认为失败
     */
    private void initResultMap(List<PluginListBean> listBeans) {
        if (listBeans != null && listBeans.size() > 0) {
            for (final PluginListBean bean : listBeans) {
                downloadResults.put(bean.getUrl(), false);
            }
        }
    }

    /**
     * 启动请求，只在主进程中执行。
     *
     * @param context     上下文
     * @param requestType 请求的插件类型
     */
    public void startRequestPlugin(final Context context, int requestType, final Runnable extra) {
        // The type is stored before the process check.
        this.requestType = requestType;
        if (!isMainProcess(context)) {
            return;
        }

        // Pending reports are uploaded and reporting is initialised before the list request is
        // sent.
        PluginReporter.uploadPendingReports(context);

        PluginReporter.initReport(context);

        requestPluginList(requestType, new ResultCallback<List<PluginListBean>>() {
            @Override
            public void onSuccess(List<PluginListBean> pluginListBeans) {

                downloadPluginList(context, pluginListBeans, extra);
            }

            @Override
            public void onFail(String msg) {
                // On failure nothing is downloaded, extra is not run, and downloadDone stays
                // false.
                LogUtils.loge(StringResolver.resolve(""), StringResolver.resolve("") + msg);
            }
        });
    }

    private void reportDownloadResults() {
        PluginReporter.reportResultMap(context, requestType, getPluginDownResultMap());
        // Marks the results as uploaded, which finishDownload has also done just before calling
        // this.
        setHasUploadDoneList(true);
    }

    public boolean isHasUploadDoneList() {
        return hasUploadDone;
    }

    public void setHasUploadDoneList(boolean hasUploadDone) {
        this.hasUploadDone = hasUploadDone;
    }
}
