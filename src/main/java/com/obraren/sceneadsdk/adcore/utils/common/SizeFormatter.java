/*
 * Formats a byte count using 1024-based units from B to TB.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import java.util.Locale;

/**
 * 文件大小格式化，如 1.5MB
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatSize(long bytes, int decimals) {
        double value = bytes;
        int unit = 0;
        // E.g. 1536 bytes with 1 decimal gives "1.5KB"; values past TB stay in TB, and negative
        // counts stay in B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f%s", value, UNITS[unit]);
    }
}
