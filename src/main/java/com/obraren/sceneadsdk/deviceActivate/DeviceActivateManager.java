/*
 * Eager singleton holding one volatile flag that any thread reads through isAttributed.
 */
package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备激活：记录本设备是否已完成归因
 */
public class DeviceActivateManager {

    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();

    /**
     * Starts false; volatile so a write on one thread is seen by readers on other threads.
     */
    private volatile boolean attributed;

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public boolean isAttributed() {
        return attributed;
    }
}
