package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录通过广告下载的应用包名
 */
public class ZhikeDownloadReporter {

    private static final ZhikeDownloadReporter instance = new ZhikeDownloadReporter();

    private final Set<String> packageNames = ConcurrentHashMap.newKeySet();

    public static ZhikeDownloadReporter getInstance() {
        return instance;
    }

    public void record(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            packageNames.add(packageName);
        }
    }
}
