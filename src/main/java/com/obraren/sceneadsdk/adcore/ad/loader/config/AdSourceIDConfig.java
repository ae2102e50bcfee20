/*
 * Holds one platform's server-sent ids and turns the non-empty ones into an ordered list.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端下发的广告源id配置
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    /**
     * 非空的 appId、appKey、appSecret，即广告源的参数
     */
    public List<String> toList() {
        List<String> list = new ArrayList<>();
        // Order is appId, appKey, appSecret with null or empty values dropped, so appId "a",
        // appKey null and appSecret "s" give [a, s].
        for (String value : new String[]{appId, appKey, appSecret}) {
            if (!TextUtils.isEmpty(value)) {
                list.add(value);
            }
        }
        return list;
    }
}
