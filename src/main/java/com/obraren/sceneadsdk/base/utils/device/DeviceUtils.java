/*
 * PackageManager helpers for other apps: reading a label, checking installation, starting an app's
 * launcher screen and opening an APK for installation. launchApp and installApk both go through
 * startActivitySafely, so a failed start is logged through LogUtils rather than thrown to the
 * caller.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;

import strings.codec.core.StringResolver;

/**
 * 设备上应用相关的工具类：应用名、是否安装、启动、安装apk
 */
public class DeviceUtils {

    /**
     * 应用名，找不到时返回空串
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // loadLabel falls back to the package name when the app has no label, so only a
            // missing package yields the empty string.
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty name counts as not installed, and the PackageManager is not
        // queried.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null intent means the package has no launcher entry or is not installed, and the call
        // then does nothing.
        if (intent != null) {
            // NEW_TASK lets the start work from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(context, intent);
        }
    }

    /**
     * 启动Activity，失败时只记录日志
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception, e.g. ActivityNotFoundException, is logged with a null tag and
            // swallowed.
            LogUtils.loge(null, e);
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The data is a file URI for the given APK, and the MIME type comes from StringResolver.
        intent.setDataAndType(Uri.fromFile(file), StringResolver.resolve(""));
        // The read flag lets the receiving installer open the file; NEW_TASK allows starting from
        // a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivitySafely(context, intent);
    }
}
