/*
 * A process-wide singleton over ZhikeDownloadManager. It starts an ad app's download from an
 * AdPlanDto's download info and records the plan under the same URL, so the download and its plan
 * can be matched later.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

/**
 * 广告应用的下载与安装，交给 SDK 的下载管理
 */
public class MustangAdManager {

    /**
     * The field is volatile and paired with the double-checked lock in getInstance, so no thread
     * sees a half-built instance.
     */
    private static volatile MustangAdManager sInstance;

    private final ZhikeDownloadManager downloadManager;

    private MustangAdManager(Context context) {
        downloadManager = ZhikeDownloadManager.getInstance(context);
    }

    /**
     * Only the first caller's context builds the instance; contexts passed later are ignored.
     */
    public static MustangAdManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MustangAdManager.class) {
                if (sInstance == null) {
                    sInstance = new MustangAdManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 广告应用已安装（已直接启动），记录统计
     */
    public void onInstalled(String type, String packageName) {
        downloadManager.downloadStatistics(type, packageName);
    }

    /**
     * 开始下载广告应用，并记录广告计划供安装统计使用
     */
    public void enqueueDownload(AdPlanDto adPlanDto) {
        CommonAdDownloadInfo downloadInfo = adPlanDto.getCommonAdDownloadInfo();
        // Both the plan and its download info must be non-null. The download is started before the
        // plan is recorded, and both calls use the same URL as the key.
        downloadManager.download(downloadInfo.getDownloadUrl(), downloadInfo.getAppName(),
                downloadInfo.getPackageName(), downloadInfo.isNeedNotify());
        downloadManager.recordDownloadInfo(downloadInfo.getDownloadUrl(), adPlanDto);
    }
}
