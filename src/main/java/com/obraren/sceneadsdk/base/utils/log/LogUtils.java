package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

/**
 * The SDK's log: written only in debug mode, errors always.
 */
public class LogUtils {

    public static boolean isLogEnable() {
        return AdCoreContext.isDebugMode();
    }

    private static String tag(String tag) {
        return tag == null ? "" : tag;
    }

    public static void logv(String tag, String msg) {
        if (isLogEnable()) Log.v(tag(tag), String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        if (isLogEnable()) Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        if (isLogEnable()) Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        if (isLogEnable()) Log.w(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, Throwable e) {
        Log.e(tag(tag), String.valueOf(e), e);
    }
}
