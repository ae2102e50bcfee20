/*
 * Wall-clock milliseconds since the epoch, taken from System.currentTimeMillis.
 */
package com.obraren.sceneadsdk.base.utils;

/**
 * 时间工具
 */
public class TimeUtil {

    /** 当前时间（毫秒） */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
