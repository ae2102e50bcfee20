/*
 * Fixed set of ad display formats, ending with a general OTHER value.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * 广告的展示类型
 */
public enum AdSourceType {
    FEED, REWARD_VIDEO, SPLASH, INTERACTION, BANNER, FULL_VIDEO, OTHER
}
