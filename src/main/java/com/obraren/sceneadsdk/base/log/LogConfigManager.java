/*
 * Holds the log categories switched on and answers whether a given tag is off.
 */
package com.obraren.sceneadsdk.base.log;

/**
 * 当前打开的日志类别
 */
public class LogConfigManager {

    private static final LogConfigManager INSTANCE = new LogConfigManager();

    /**
     * volatile so a replaced array is seen by every thread; it starts empty, so every tag is off
     * until setEnabledConfigs runs.
     */
    private volatile LogConfigE[] enabledConfigs = new LogConfigE[0];

    public static LogConfigManager getInstance() {
        return INSTANCE;
    }

    public void setEnabledConfigs(LogConfigE[] enabledConfigs) {
        // The array is kept as passed, so later changes by the caller show through; passing null
        // makes isDisabled throw.
        this.enabledConfigs = enabledConfigs;
    }

    /** 没有一个打开的类别用这个日志标签时为 true */
    public boolean isDisabled(String value) {
        for (LogConfigE config : enabledConfigs) {
            if (config.getValue().equals(value)) {
                return false;
            }
        }
        return true;
    }
}
