/*
 * Holds the singleton that PluginController passes plugin-folder files to. deleteFile checks the
 * file name against two suffixes. On a match, it appends the file's path to PluginFileCache, using
 * the context from AdCoreContext, and logs a warning. Files with other names pass through with
 * nothing recorded.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.os.Build;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class PluginFileManager {
    private static final String unusedString = StringResolver.resolve("");
    private static volatile PluginFileManager instance;
    private List<String> trackedFiles;
    private Set<String> pendingFiles;

    public static PluginFileManager getInstance() {
        if (instance == null) {
            synchronized (PluginFileManager.class) {
                if (instance == null) {
                    instance = new PluginFileManager();
                }
            }
        }
        return instance;
    }

    private PluginFileManager() {
        // ConcurrentHashMap.newKeySet needs API 24; older versions build the same kind of
        // concurrent set with Collections.newSetFromMap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pendingFiles = ConcurrentHashMap.newKeySet();
        } else {
            pendingFiles = Collections.newSetFromMap(new ConcurrentHashMap<>());
        }

        trackedFiles = new Vector<>();
    }

    public void deleteFile(File file) {
        // Only the last path segment is used, so the suffix test ignores the folder names.
        String filePath = file.getName();

        if (filePath.endsWith(StringResolver.resolve("")) || filePath.endsWith(StringResolver.resolve(""))) {
            PluginFileCache.getInstance(AdCoreContext.getContext()).addFileToCache(file);//将插件文件路径追加到缓存记录
            LogUtils.logw(StringResolver.resolve(""), StringResolver.resolve("") + file.getName()
                    + StringResolver.resolve(""));
        }
    }
}
