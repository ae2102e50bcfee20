/*
 * Handles launch data whose type field marks an ad-app action. It parses the embedded ad plan and
 * opens the app if its package is installed. Otherwise it sends the user to an app-store page or
 * starts the download flow. handle picks the branch, and startAdDownload decides whether a
 * confirmation screen comes before queueing with MustangAdManager. An empty type returns false,
 * and any parse or runtime failure is caught and also returns false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.MustangAdManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUrlUtils;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 广告应用：已安装则直接启动，否则跳转应用商店或开始下载
 *
 */
public class AdDownloadAction extends LaunchHandler {

    @Override
    public boolean handle(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String dealType = jsonObject.optString(StringResolver.resolve(""));

            if (TextUtils.isEmpty(dealType)) {
                return false;
            }

            if (dealType.equals(StringResolver.resolve(""))) {
                // The plan is a JSON string nested in the outer object and parsed with fastjson.
                // If the result is null, the next line throws and the outer catch returns false.
                AdPlanDto adPlanDto = JSON.parseObject(jsonObject.optString(StringResolver.resolve("")), AdPlanDto.class);
                CommonAdDownloadInfo downloadInfo = adPlanDto.getCommonAdDownloadInfo();
                // With no download info the type still matches, so the method returns true without
                // acting.
                if (downloadInfo != null) {
                    if (!DeviceUtils.isAppInstalled(context, downloadInfo.getPackageName())) {
                        if (downloadInfo.isJumpMarket()) {
                            // 需要跳转到应用商店
                            try {
                                // The store link is a resolved prefix followed by the package
                                // name. NEW_TASK is set because the context may not be an
                                // Activity.
                                Uri uri = Uri.parse(StringResolver.resolve("") + downloadInfo.getPackageName());
                                Intent intent = new Intent(StringResolver.resolve(""), uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                // 跳转应用商店失败
                                e.printStackTrace();
                                // If no activity handles the store intent, startActivity throws
                                // and the flow falls back to a direct download, still returning
                                // true.
                                startAdDownload(context, adPlanDto);
                                return true;
                            }
                        } else {
                            startAdDownload(context, adPlanDto);
                            return true;
                        }
                    } else {
                        // 存在该安装包，直接启动app
                        DeviceUtils.launchApp(context, downloadInfo.getPackageName());

                        MustangAdManager.getInstance(context).onInstalled(StringResolver.resolve(""), downloadInfo.getPackageName());
                    }
                }
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 开启app下载流程
     */
    private void startAdDownload(Context context, AdPlanDto adPlanDto) {
        // 开始下载之前，如果有弹窗提示，则先出弹窗，再下载；如果没有弹窗，直接下载
        CommonAdDownloadInfo downloadInfo = adPlanDto.getCommonAdDownloadInfo();
        // A confirmation screen is possible only when there is a download URL and the info asks
        // for notification. Every other case queues the download at once.
        if (!DownloadUrlUtils.isEmptyUrl(downloadInfo.getDownloadUrl()) && downloadInfo.isNeedNotify()) {
            if (!DownloadUrlUtils.isDownloaded(downloadInfo.getDownloadUrl())) {
                // 弹窗提示
                Intent intent = new Intent();
                // The plan is not yet downloaded, so the whole plan goes to
                // ConfirmDownloadActivity as an extra. The activity is started safely with
                // NEW_TASK for a non-Activity context.
                intent.setClass(context, ConfirmDownloadActivity.class);
                intent.putExtra(StringResolver.resolve(""), adPlanDto);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceUtils.startActivitySafely(context, intent);
            } else {
                // 已经下载完成，交给下载管理直接安装
                MustangAdManager.getInstance(context).enqueueDownload(adPlanDto);
            }
        } else {
            MustangAdManager.getInstance(context).enqueueDownload(adPlanDto);
        }
    }
}
