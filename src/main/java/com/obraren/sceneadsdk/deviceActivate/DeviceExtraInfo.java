/*
 * Eager singleton holding one volatile string that any thread reads through getValue.
 */
package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备的附加信息（json），随设备信息一起上报
 */
public class DeviceExtraInfo {

    private static final DeviceExtraInfo INSTANCE = new DeviceExtraInfo();

    /**
     * Starts null; volatile so a value written on one thread is visible to readers on others.
     */
    private volatile String value;

    public static DeviceExtraInfo getInstance() {
        return INSTANCE;
    }

    /** 附加信息，还没有时为 null */
    public String getValue() {
        return value;
    }
}
