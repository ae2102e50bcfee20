/*
 * Reads device and app facts for the SDK: user-agent strings, first-install time, the developer
 * and ADB switches, the last known location and one system setting. Most readers turn an
 * unavailable value into null, 0 or false rather than throwing.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import strings.codec.core.StringResolver;

/**
 * 设备信息
 */
public class Machine {

    /** WebView 的 User-Agent，取不到时为 null */
    public static String getUserAgentWeb() {
        try {
            // Uses the SDK's own context from AdCoreContext rather than a caller's; any
            // RuntimeException during the lookup gives null.
            return WebSettings.getDefaultUserAgent(AdCoreContext.getContext());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** HTTP 请求的 User-Agent，取不到时为 null */
    public static String getUserAgentHttp() {
        try {
            // The property name comes from StringResolver; an absent property already yields null
            // without an exception.
            return System.getProperty(StringResolver.resolve(""));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 应用的首次安装时间，取不到时为 0 */
    public static long getInstallTime(Context context) {
        try {
            // Any failure, such as a missing package, gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isOpenDevelopmentSettings(Context context) {
        // An absent setting reads as 0, so it counts as off; any non-zero value counts as on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isOpenUsbDebug(Context context) {
        // Same rule for the ADB switch: missing or 0 is off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    /** 最近一次的位置 {纬度, 经度}，没有或无权限时为 null */
    public static double[] getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers are tried, in the order LocationManager lists them; the first
            // one with a cached fix wins, and no fresh fix is requested.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new double[]{location.getLatitude(), location.getLongitude()};
                }
            }
        } catch (SecurityException e) {
            // Missing location permission shows up as SecurityException and is reported as no
            // location.
            return null;
        }
        return null;
    }

    /** 华为分享是否打开 */
    public static boolean isOpenHwShare(Context context) {
        // The setting name comes from StringResolver; only the exact value 1 counts as on, and a
        // missing setting reads as 0.
        return Settings.System.getInt(context.getContentResolver(), StringResolver.resolve(""), 0) == 1;
    }
}
