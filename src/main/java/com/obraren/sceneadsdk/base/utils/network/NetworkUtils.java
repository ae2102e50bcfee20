/*
 * Two connectivity checks: whether the active network is available, and whether a network
 * interface with one of two given names is present.
 */
package com.obraren.sceneadsdk.base.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

import strings.codec.core.StringResolver;

/**
 * 网络工具类
 */

public class NetworkUtils {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The service name comes from StringResolver; a null service is treated as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringResolver.resolve(""));
        if (connectivityManager == null) {
            return false;
        }
        // No active network, e.g. in airplane mode, gives false.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return false;
        }
        // isAvailable is used rather than isConnected, so a network that is possible but still
        // connecting counts as up.
        return activeNetInfo.isAvailable();
    }

    /**
     * 遍历网络接口，名称与任一指定接口名相同时返回true
     */
    public static boolean isVpnActive() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Names are compared exactly and case-sensitively with two names from
                // StringResolver; the first match returns true.
                if (intf.getName().equals(StringResolver.resolve("")) || intf.getName().equals(StringResolver.resolve(""))) {
                    return true;
                }
            }
        } catch (Exception ex) {
            // Any failure while listing the interfaces is printed and treated as no match.
            ex.printStackTrace();
        }
        return false;
    }
}
