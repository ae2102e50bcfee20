/*
 * Collects one loader's statistics through setters; no getters are declared here, and unset fields
 * stay null or 0.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 一个广告源加载器的统计数据
 */
public class StatisticsAdBean {

    private String sessionId;
    private long stratifyBestWaiting;
    private double adPoolCachePlacementEcpm;
    /** 被过滤的阶段，0表示未被过滤 */
    private int filterStage;
    private int statusCode;
    private String statusMessage;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStratifyBestWaiting(long stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }

    public void setAdPoolCachePlacementEcpm(double adPoolCachePlacementEcpm) {
        this.adPoolCachePlacementEcpm = adPoolCachePlacementEcpm;
    }

    public void setFilterStage(int filterStage) {
        this.filterStage = filterStage;
    }

    /**
     * Code and message are always written together here, so one call replaces both.
     */
    public void setStatus(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
