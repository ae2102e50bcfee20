/*
 * One ad request for a position: a fixed position, params and listener, plus a flag choosing
 * between normal mode and high-ecpm fill mode.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 一个广告位的一次广告请求：位置、参数、回调与请求模式
 */
public class AdWorker {

    private final String position;
    private final AdWorkerParams params;
    private final IAdListener2 listener;
    /**
     * Starts false, so a new worker is in normal mode; both fill-mode getters return this flag and
     * isNormalMode its opposite.
     */
    private boolean fillHighEcpmMode;
    /**
     * Boxed Double, null until assigned.
     */
    private Double lowestEcmp;

    public AdWorker(String position, AdWorkerParams params, IAdListener2 listener) {
        this.position = position;
        this.params = params;
        this.listener = listener;
    }

    public String getPosition() {
        return position;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    public IAdListener2 getADListener() {
        return listener;
    }

    /** 常规缓存的key */
    public String getNormalCacheKey() {
        // The normal cache key is the position itself.
        return position;
    }

    /** 填充高价缓存：只加载高于已有最低ecpm的广告 */
    public boolean isFillHighEcpmMode() {
        return fillHighEcpmMode;
    }

    public Double getLowestEcmp() {
        return lowestEcmp;
    }

    public boolean isFillHighEcpmPoolMode() {
        return fillHighEcpmMode;
    }

    public boolean isFillVAdPosIdCacheMode() {
        return false;
    }

    public boolean isLoadVAdPosIdHostRequest() {
        return false;
    }

    public boolean isNormalMode() {
        return !fillHighEcpmMode;
    }
}
