/*
 * Reads connectivity once, in the constructor, so a held instance does not follow later network
 * changes.
 */
package com.sdk.engine.logsend.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network at the time it is made: the ConnectivityManager type of the active
 * network, or -1 when there is none.
 */
public final class DeviceState {
    private final int netType;

    public DeviceState(final Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Connected Wi-Fi gives ConnectivityManager.TYPE_WIFI (1); a missing service, no active
        // network, or a network that is not yet connected all give -1.
        netType = (info == null || !info.isConnected()) ? -1 : info.getType();
    }

    public final int getNetType() {
        return netType;
    }
}
