/*
 * Shows one WebView and loads the URL handed over in the starting Intent.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obraren.sceneadsdk.R;

import strings.codec.core.StringResolver;

/**
 * 加载启动协议给出的网页
 */
public class CommonWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneadsdk_common_webview_layout);
        WebView webView = findViewById(R.id.common_webview);
        // The extra's key comes from StringResolver; a missing or empty URL leaves the page blank
        // instead of failing.
        String url = getIntent().getStringExtra(StringResolver.resolve(""));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
