/*
 * Keeps one process-wide, thread-safe record of downloaded apps waiting to be installed, keyed by
 * installer file path. scan adds an entry only when its file exists, and getInstallAppDataList
 * returns a snapshot.
 */
package com.obraren.sceneadsdk.adcore.installReminder;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装提醒：记录已下载、还没有安装的应用
 */
public class InstallReminderManager {

    private static final InstallReminderManager instance = new InstallReminderManager();

    // key 为安装包路径
    private final Map<String, InstallAppData> appDataMap = new ConcurrentHashMap<>();

    public static InstallReminderManager getInstance() {
        return instance;
    }

    /**
     * 安装包存在时记录到提醒列表
     */
    public void scan(InstallAppData appData) {
        // Null data, an empty path or a path that is not an existing regular file is skipped.
        if (appData == null || TextUtils.isEmpty(appData.getFilePath()) || !new File(appData.getFilePath()).isFile()) {
            return;
        }
        // Scanning the same path again replaces the earlier entry instead of adding a duplicate.
        appDataMap.put(appData.getFilePath(), appData);
    }

    public List<InstallAppData> getInstallAppDataList() {
        // A new list each call, so callers may change it freely; its order is not fixed.
        return new ArrayList<>(appDataMap.values());
    }
}
