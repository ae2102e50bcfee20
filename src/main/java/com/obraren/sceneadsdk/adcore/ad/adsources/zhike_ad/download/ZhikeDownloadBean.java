/*
 * Holds the URL, app name and package name of one download, all fixed at construction, plus the
 * time of the last notification refresh, the only field that can change afterwards.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

/**
 * 一个下载任务的信息，key 为下载地址
 */
public class ZhikeDownloadBean {

    private final String downloadUrl;
    private final String appName;
    private final String packageName;
    // 上次刷新通知栏的时间
    private long lastUpdateTime;

    public ZhikeDownloadBean(String downloadUrl, String appName, String packageName) {
        this.downloadUrl = downloadUrl;
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
