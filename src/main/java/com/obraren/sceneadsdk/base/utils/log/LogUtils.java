/*
 * Wraps android.util.Log behind two gates: debug mode from AdCoreContext and per-tag disabling
 * from LogConfigManager; both loge overloads bypass the gates.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.log.LogConfigManager;

/**
 * The SDK's log: written only in debug mode and for a tag whose log config is on, errors always.
 */
public class LogUtils {

    public static boolean isLogEnable() {
        return AdCoreContext.isDebugMode();
    }

    private static String tag(String tag) {
        // A null tag becomes the empty string, both for the LogConfigManager lookup and for Log
        // itself.
        return tag == null ? "" : tag;
    }

    private static boolean isLogEnable(String tag) {
        // Debug mode is checked first, so LogConfigManager is only consulted when debug mode is
        // on.
        return isLogEnable() && !LogConfigManager.getInstance().isDisabled(tag(tag));
    }

    public static void logv(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        if (isLogEnable(tag)) Log.v(tag(tag), String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        if (isLogEnable(tag)) Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        if (isLogEnable(tag)) Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        if (isLogEnable(tag)) Log.w(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, Throwable e) {
        // The throwable's toString becomes the message, and its stack trace is logged with it.
        Log.e(tag(tag), String.valueOf(e), e);
    }
}
