/*
 * Serializable holder for the details of an ad app to download: name, package, download address
 * and two flags. Being Serializable, it can be put into an Intent or Bundle as an extra.
 */
package com.obraren.sceneadsdk.adcore.core.launch.strategy.data;

import java.io.Serializable;

/**
 * 广告应用的下载信息
 */
public class CommonAdDownloadInfo implements Serializable {

    /**
     * All fields start as null or false, and the setters accept any value, null included, without
     * checks.
     */
    private String appName;
    private String packageName;
    private String downloadUrl;
    /** 是否跳转应用商店 */
    private boolean jumpMarket;
    /** 下载前是否弹窗确认、下载时是否在通知栏展示 */
    private boolean needNotify;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isJumpMarket() {
        return jumpMarket;
    }

    public void setJumpMarket(boolean jumpMarket) {
        this.jumpMarket = jumpMarket;
    }

    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }
}
