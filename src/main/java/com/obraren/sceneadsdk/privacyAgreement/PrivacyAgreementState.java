/*
 * Reads two privacy flags from one preferences file whose name comes from StringResolver; every
 * check opens the store again, so it always sees the latest stored value.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

import strings.codec.core.StringResolver;

/**
 * 隐私协议状态：决定设备信息上报时略去哪些信息
 */
public class PrivacyAgreementState {

    private static boolean isSet(String key) {
        // A missing key reads as false, so nothing is skipped until a flag has been stored as
        // true.
        return new PrefsStore(AdCoreContext.getContext(), StringResolver.resolve("")).getBoolean(key, false);
    }

    public static boolean shouldSkipSimInfo() {
        return isSet(StringResolver.resolve(""));
    }

    public static boolean shouldSkipExtraInfo() {
        return isSet(StringResolver.resolve(""));
    }
}
