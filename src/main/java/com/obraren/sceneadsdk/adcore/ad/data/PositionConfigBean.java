/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for every field, here and
 * in PositionConfigItem. A PositionConfigItem describes one ad source in either list; AdLoader
 * reads its priorityS, weightL, thirdEcpm, adPositionType and adType.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

import lombok.Data;

/**
 * 广告位配置：策略、位置信息和两组广告源配置（瀑布流 adConfig，竞价 bidConfigs）
 */
@Data
public class PositionConfigBean {
    /** 应答里没有的一组为空列表 */
    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>();
    /**
     * Also starts as an empty list, so it is null only if a setter or the parser puts null there.
     */
    private ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();
    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String limitStg;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    private String cpAdPosId;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private int showLimit;
    /** 位置的过滤ECPM，未配置时为 Integer.MAX_VALUE */
    private int ecpmLimit = Integer.MAX_VALUE;
    private Boolean muted;
    /** 使用本地缓存的上一次策略 */
    private boolean usePreStg;
    /** 请求失败时取自本地缓存 */
    private boolean localCacheConfig;
    /** 读自缓存 */
    private boolean cache;

    /** 两组广告源配置都没有 */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        // Null and empty lists count the same. For example, an empty adConfig with one bidConfigs
        // item gives false.
        return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty());
    }

    @Data
    public static class PositionConfigItem {
        private String adPlatform;
        private String adId;
        /**
         * A boxed Double, so a missing price stays null; AdLoader.getEcpmByProperty then uses 0.
         */
        private Double thirdEcpm;
        private String recordShowCountKey;
        private int maxShowCount;
        private int priorityS;
        private String adProductID;
        private String adPositionID;
        private String vAdPosId;
        private String vadPosName;
        private String stgId;
        private String stgName;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        private String cpAdPosId;
        private String adPosName;
        private int adPositionType;
        private String adPositionTypeName;
        /**
         * Unlike the position-level ecpmLimit, this one defaults to 0 when absent.
         */
        private int ecpmLimit;
        private Boolean muted;
        /** 同优先级内的权重，小的优先 */
        private int weightL;
        /** 广告类型 */
        private int adType;
    }
}
