/*
 * Process-wide accessor for the per-platform ad source ID configs kept by AdCacheStore; it holds
 * no state of its own.
 */
package com.obraren.sceneadsdk.adsource.config;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Map;

/**
 * 服务端下发的各广告平台的id配置
 */
public class AdSourceIdManager {

    private static final AdSourceIdManager INSTANCE = new AdSourceIdManager();

    public static AdSourceIdManager getInstance() {
        return INSTANCE;
    }

    /** 平台名（大写）到其id配置 */
    public Map<String, AdSourceIDConfig> getAllConfigs() {
        return AdCacheStore.getAdSourceIdConfigs();
    }
}
