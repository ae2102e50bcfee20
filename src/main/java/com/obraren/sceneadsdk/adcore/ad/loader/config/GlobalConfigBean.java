/*
 * Plain holder for the global config: per-type cache and concurrency items, show limits, and the
 * ecpm settings AdLoaderConfig reads.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 全局配置：每种广告位类型的缓存和并发配置，以及展示限制
 */
public class GlobalConfigBean {
    /**
     * May be null; AdLoaderConfig then treats every position type as unconfigured.
     */
    public List<GlobalConfigItem> configs;
    public LimitConfig limitConfig;
    /** 竞胜报价：比价方ecpm加上的增量（元） */
    public double winEcpmIncrement;
    /** 竞败时获胜方ecpm加上的增量（元） */
    public double lossEcpmIncrement;
    /** 是否把达到高价阈值的缓存转入共享缓存池 */
    public boolean useHighEcpmStrategy;
    /** 高价阈值 */
    public Double highEcpmThreshold;

    /**
     * Fields default to 0, so an unfilled item means cache expiry 0, max concurrency 0 and no best
     * wait.
     */
    public static class GlobalConfigItem {
        public int adPositionType;
        /** 缓存过期时间 */
        public int cacheExpireTime;
        /** 最大并发数 */
        public int maxCount;
        /** 分层竞价等待最优结果的时长（毫秒） */
        public long bestWaiting;
    }

    @Data
    public static class LimitConfig {
        private boolean positionLimitEnabled;
        /** 广告位类型 -> 限制展示次数 */
        private Map<Integer, Integer> positionLimitMap;
        private PlatformLimit platformLimit;

        /**
         * Plain public ints with no Lombok accessors, each 0 until set.
         */
        public static class PlatformLimit {
            public int intervalLimit;
            public int limitOne;
            public int limitTwo;
            public int limitThree;
            public int limitFour;
        }
    }
}
