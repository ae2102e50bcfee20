/*
 * Serves loader settings from the global config in AdCacheStore, reread on every call, so a newly
 * stored config applies at once. With no config stored, a blank GlobalConfigBean stands in and
 * each value comes out as zero, false or null.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;

import java.math.BigDecimal;

/**
 * 加载器的配置，读自缓存的全局配置；没有全局配置时各项取零值
 */
public class AdLoaderConfig {

    private static final AdLoaderConfig INSTANCE = new AdLoaderConfig();

    public static AdLoaderConfig getInstance() {
        return INSTANCE;
    }

    private GlobalConfigBean globalConfig() {
        GlobalConfigBean globalConfig = AdCacheStore.getGlobalConfig();
        return globalConfig != null ? globalConfig : new GlobalConfigBean();
    }

    /** 广告位类型的缓存与并发配置 */
    public GlobalConfigBean.GlobalConfigItem getPositionConfig(int adPositionType) {
        GlobalConfigBean globalConfig = globalConfig();
        if (globalConfig.configs != null) {
            // Linear scan: when two items share a type the first wins, and a type with no item
            // gets a new one with every field 0.
            for (GlobalConfigBean.GlobalConfigItem item : globalConfig.configs) {
                if (item.adPositionType == adPositionType) {
                    return item;
                }
            }
        }
        return new GlobalConfigBean.GlobalConfigItem();
    }

    public GlobalConfigBean.LimitConfig getLimitConfig() {
        return globalConfig().limitConfig;
    }

    public BigDecimal getWinEcpmIncrement() {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than
        // its binary expansion.
        return BigDecimal.valueOf(globalConfig().winEcpmIncrement);
    }

    public BigDecimal getLossEcpmIncrement() {
        return BigDecimal.valueOf(globalConfig().lossEcpmIncrement);
    }

    public static boolean isUseHighEcpmStrategy() {
        return INSTANCE.globalConfig().useHighEcpmStrategy;
    }

    /**
     * Boxed, so this is null when the config carries no threshold.
     */
    public static Double getHighEcpmThreshold() {
        return INSTANCE.globalConfig().highEcpmThreshold;
    }
}
