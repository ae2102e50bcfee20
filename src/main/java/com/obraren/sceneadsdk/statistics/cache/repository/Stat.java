/*
 * Mutable holder for one cached statistics record: session, event, content, cache time and two
 * upload flags.
 */
package com.obraren.sceneadsdk.statistics.cache.repository;

/**
 * 一条缓存的统计
 */
public class Stat {
    public String sessionId;
    public String eventName;
    /** 统计参数（json） */
    public String content;
    /** 缓存的时间 */
    public long statCacheTime;
    public boolean uploadEnable;
    public boolean uploadSuccess;
}
