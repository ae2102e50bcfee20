/*
 * Turns the current network type reported by NetworkUtils from the utilcode library into one of
 * six labels, starting from the unknown label.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

import strings.codec.core.StringResolver;

public class NetworkTypeHelper {
    private static final String NETWORK_TYPE_WIFI = StringResolver.resolve("");
    private static final String NETWORK_TYPE_2G = StringResolver.resolve("");
    private static final String NETWORK_TYPE_3G = StringResolver.resolve("");
    private static final String NETWORK_TYPE_4G = StringResolver.resolve("");
    private static final String NETWORK_TYPE_ETHERNET = StringResolver.resolve("");
    private static final String NETWORK_TYPE_UNKNOWN = StringResolver.resolve("");

    public NetworkTypeHelper() {
    }

    public static String getNetworkName(Context context) {
        String networkType = NETWORK_TYPE_UNKNOWN;

        NetworkUtils.NetworkType state = NetworkUtils.getNetworkType();
        // A type with no case here keeps the unknown label, since there is no default branch.
        switch (state) {
            case NETWORK_WIFI:
                networkType = NETWORK_TYPE_WIFI;
                break;
            case NETWORK_2G:
                networkType = NETWORK_TYPE_2G;
                break;
            case NETWORK_3G:
                networkType = NETWORK_TYPE_3G;
                break;
            case NETWORK_4G:
                networkType = NETWORK_TYPE_4G;
                break;
            // Ethernet has no break and falls into the empty unknown case, which assigns nothing,
            // so the ethernet label is still returned.
            case NETWORK_ETHERNET:
                networkType = NETWORK_TYPE_ETHERNET;
            case NETWORK_UNKNOWN:
        }

        return networkType;
    }
}
