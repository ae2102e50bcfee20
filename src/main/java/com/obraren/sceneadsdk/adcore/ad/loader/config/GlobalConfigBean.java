package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 全局配置：每种广告位类型的缓存和并发配置，以及展示限制
 */
public class GlobalConfigBean {
    public List<GlobalConfigItem> configs;
    public LimitConfig limitConfig;

    public static class GlobalConfigItem {
        public int adPositionType;
        /** 缓存过期时间 */
        public int cacheExpireTime;
        /** 最大并发数 */
        public int maxCount;
    }

    @Data
    public static class LimitConfig {
        private boolean positionLimitEnabled;
        /** 广告位类型 -> 限制展示次数 */
        private Map<Integer, Integer> positionLimitMap;
        private PlatformLimit platformLimit;

        public static class PlatformLimit {
            public int intervalLimit;
            public int limitOne;
            public int limitTwo;
            public int limitThree;
            public int limitFour;
        }
    }
}
