/*
 * Lists the log categories that can be switched on. Each constant carries a tag value and a
 * description, both resolved through StringResolver when the enum first loads. LogConfigManager
 * compares a tag against the values of the switched-on constants to decide whether that tag logs.
 */
package com.obraren.sceneadsdk.base.log;

import strings.codec.core.StringResolver;

/**
 * 可在调试面板上开关的日志类别：值为日志标签，附说明
 */
public enum LogConfigE {
    /**
     * Matching uses equals on the value, so if two constants resolve to the same tag, switching on
     * either one turns that tag on.
     */
    USER_TAG(StringResolver.resolve(""), StringResolver.resolve("")),
    AD_LOAD(StringResolver.resolve(""), StringResolver.resolve("")),
    HIGH_ECPM(StringResolver.resolve(""), StringResolver.resolve("")),
    AD_SOURCE(StringResolver.resolve(""), StringResolver.resolve("")),
    NET_REQUEST(StringResolver.resolve(""), StringResolver.resolve("")),
    AD_STATIST_LOG(StringResolver.resolve(""), StringResolver.resolve("")),
    AD_STAT_UPLOAD_TAG(StringResolver.resolve(""), StringResolver.resolve("")),
    RECORD_AD_SHOW_COUNT(StringResolver.resolve(""), StringResolver.resolve("")),
    INNER_SENSORS_DATA(StringResolver.resolve(""), StringResolver.resolve("")),
    WIND_CONTROL(StringResolver.resolve(""), StringResolver.resolve("")),
    PUSH(StringResolver.resolve(""), StringResolver.resolve("")),
    BEHAVIOR(StringResolver.resolve(""), StringResolver.resolve("")),
    PLUGIN(StringResolver.resolve(""), StringResolver.resolve("")),
    AD_LOADER_INTERCEPT(StringResolver.resolve(""), StringResolver.resolve(""));

    /**
     * Only value takes part in matching; desc is not read by LogConfigManager.
     */
    private final String value;
    private final String desc;

    LogConfigE(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
