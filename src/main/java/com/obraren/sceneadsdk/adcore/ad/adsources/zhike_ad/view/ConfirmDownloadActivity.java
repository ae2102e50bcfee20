/*
 * Same confirm flow as the mustang page, but the intent carries a CommonAdDownloadInfo directly
 * and the download goes straight to ZhikeDownloadManager, so no ad plan is recorded against the
 * URL.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

import strings.codec.core.StringResolver;

/**
 * 下载应用前的确认页：展示应用，确认后开始下载
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneadsdk_confirm_download_layout);
        final CommonAdDownloadInfo downloadInfo =
                (CommonAdDownloadInfo) getIntent().getSerializableExtra(StringResolver.resolve(""));
        // A missing extra closes the page before any view is touched.
        if (downloadInfo == null) {
            finish();
            return;
        }
        TextView appName = findViewById(R.id.confirm_download_app_name);
        appName.setText(downloadInfo.getAppName());
        findViewById(R.id.confirm_download_btn).setOnClickListener(view -> {
            // Passes the download info's own notify flag through unchanged.
            ZhikeDownloadManager.getInstance(this).download(downloadInfo.getDownloadUrl(),
                    downloadInfo.getAppName(), downloadInfo.getPackageName(), downloadInfo.isNeedNotify());
            finish();
        });
    }
}
