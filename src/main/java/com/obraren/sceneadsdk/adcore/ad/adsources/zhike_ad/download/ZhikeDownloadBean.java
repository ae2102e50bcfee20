package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

/**
 * 一个下载任务的信息，key 为下载地址
 */
public class ZhikeDownloadBean {

    private final String downloadUrl;
    private final String adId;
    private final String packageName;
    // 上次刷新通知栏的时间
    private long lastUpdateTime;

    public ZhikeDownloadBean(String downloadUrl, String adId, String packageName) {
        this.downloadUrl = downloadUrl;
        this.adId = adId;
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    /** 没有另外传入应用名，通知栏以包名标示应用 */
    public String getAppName() {
        return packageName;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
