package com.obraren.sceneadsdk.deviceActivate;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

import strings.codec.core.StringResolver;

/**
 * 设备的附加信息（json），随设备信息一起上报
 */
public class DeviceExtraInfo {

    private static final DeviceExtraInfo INSTANCE = new DeviceExtraInfo();

    public static DeviceExtraInfo getInstance() {
        return INSTANCE;
    }

    public String getValue() {
        return new PrefsStore(AdCoreContext.getContext(), StringResolver.resolve("")).getString(StringResolver.resolve(""));
    }
}
