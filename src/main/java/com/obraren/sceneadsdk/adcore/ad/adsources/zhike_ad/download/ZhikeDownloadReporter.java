/*
 * An eagerly created singleton; every caller of getInstance shares the one instance.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

/**
 * 记录通过广告下载的应用包名
 */
public class ZhikeDownloadReporter {

    private static final ZhikeDownloadReporter instance = new ZhikeDownloadReporter();

    public static ZhikeDownloadReporter getInstance() {
        return instance;
    }

    /** 广告应用开始下载时调用，标出其包名来自广告下载；本 SDK 中没有读取这些包名的地方，故不保存 */
    public void record(String packageName) {
    }
}
