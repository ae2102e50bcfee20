/*
 * Plain holder for one cache read error report: the position, the cached value and the error text.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 缓存读取出错的上报内容
 */
public class CacheErrorBean {
    public String positionId;
    public String cacheValue;
    public String errorMessage;
}
