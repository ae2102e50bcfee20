/*
 * Shows the app name from the AdPlanDto carried in the launching intent. Tapping the confirm
 * button hands the plan to MustangAdManager for download and closes the page.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

import strings.codec.core.StringResolver;

/**
 * 下载广告应用前的确认页：展示应用，确认后开始下载
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneadsdk_confirm_download_layout);
        final AdPlanDto adPlanDto = (AdPlanDto) getIntent().getSerializableExtra(StringResolver.resolve(""));
        // Without a plan there is nothing to show or download, so the page closes at once, and the
        // return keeps the views from being touched.
        if (adPlanDto == null) {
            finish();
            return;
        }
        TextView appName = findViewById(R.id.confirm_download_app_name);
        appName.setText(adPlanDto.getCommonAdDownloadInfo().getAppName());
        findViewById(R.id.confirm_download_btn).setOnClickListener(view -> {
            // Goes through MustangAdManager so the plan is also recorded against the download URL,
            // not just downloaded.
            MustangAdManager.getInstance(this).enqueueDownload(adPlanDto);
            finish();
        });
    }
}
