/*
 * Static reads of the serial number and per-slot IMEIs straight from the platform; nothing is
 * cached, so each call asks the system again.
 */
package com.sdk.engine.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's hardware ids. Both reads need a phone permission and throw
 * SecurityException without it.
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    /**
     * The hardware serial number.
     */
    public static String readId() {
        return Build.getSerial();
    }

    /**
     * The IMEI of each phone slot that has one, slot 0 first.
     */
    public static List readIds(final Context context) {
        final List ids = new ArrayList();
        final TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the result is an empty list, never null.
        if (phone == null) {
            return ids;
        }
        // A dual-SIM phone reports 2, so slots 0 and 1 are read; a slot with a null or empty IMEI
        // is skipped, so the list can be shorter than the slot count.
        for (int slot = 0; slot < phone.getPhoneCount(); slot++) {
            final String imei = phone.getImei(slot);
            if (!TextUtils.isEmpty(imei)) {
                ids.add(imei);
            }
        }
        return ids;
    }
}
