/*
 * Handles launch strings of one download type. If the advertised package is already installed, it
 * is opened and a statistic is recorded; otherwise the user is sent to an app-market page or a
 * download is started. The method returns false for other types or on any exception, so the caller
 * can try other handlers. It returns true once the type matches, even when the download info is
 * null and nothing opens.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUrlUtils;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class DownloadLaunchHandler extends LaunchHandler{
    @Override
    public boolean handle(Context context, String launch) {
        try {
            JSONObject launchJson = new JSONObject(launch);
            String launchType = launchJson.optString(StringResolver.resolve(""));
            // A different or empty type returns false, leaving the launch for another handler.
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringResolver.resolve(""))) {
                return false;
            }

            //下载信息
            CommonAdDownloadInfo downloadInfo = JSON.parseObject(launchJson.optString(StringResolver.resolve("")),
                    CommonAdDownloadInfo.class);
            // A null parse result skips all actions but still reaches return true, so the launch
            // counts as handled.
            if (downloadInfo != null) {
                if (DeviceUtils.isAppInstalled(context, downloadInfo.getPackageName())) {
                    DeviceUtils.launchApp(context, downloadInfo.getPackageName());
                    ZhikeDownloadManager.getInstance(context).downloadStatistics(StringResolver.resolve(""), downloadInfo.getPackageName());
                } else {
                    if (downloadInfo.isJumpMarket()) {
                        try {
                            // The market URI is a resolved prefix followed by the package name; if
                            // starting that activity throws, for instance because no app handles
                            // the URI, startDownload is used instead.
                            Uri uri = Uri.parse(StringResolver.resolve("") + downloadInfo.getPackageName());
                            Intent intent = new Intent(StringResolver.resolve(""), uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            startDownload(context, downloadInfo);
                        }
                    } else {
                        startDownload(context, downloadInfo);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 制定具体的下载方式
     */
    private void startDownload(Context context, CommonAdDownloadInfo downloadInfo) {
        //非直接下载链接且需要通知时，打开确认下载页面；否则直接下载
        if (!DownloadUrlUtils.isDirectDownloadUrl(downloadInfo.getDownloadUrl())
                && downloadInfo.isNeedNotify()) {

            // The confirm page opens only when no download of the same URL is already running, so
            // repeated launches don't stack confirm screens; otherwise nothing happens.
            if (!DownloadUrlUtils.isDownloadInProgress(downloadInfo.getDownloadUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, ConfirmDownloadActivity.class);
                intent.putExtra(StringResolver.resolve(""), downloadInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceUtils.startActivitySafely(context, intent);
            }
        } else {
            // Direct download URLs, or info that asks for no notification, start the download at
            // once, and needNotify is passed through to the manager.
            ZhikeDownloadManager.getInstance(context).download(downloadInfo.getDownloadUrl(),
                    downloadInfo.getAppName(), downloadInfo.getPackageName(),
                    downloadInfo.isNeedNotify());
        }
    }
}
