/*
 * Formats epoch-millisecond timestamps as text with SimpleDateFormat, giving each thread its own
 * formatter per pattern. formatDate picks the pattern, falling back when none is given.
 * getFormatter then finds or creates a ThreadLocal for that pattern in a shared map under a
 * class-wide lock. Any failure along the way yields an empty string.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import strings.codec.core.StringResolver;

/**
 * 日期格式化工具类
 */
public class DateFormatter {
    public static final String DEFAULT_FORMAT = StringResolver.resolve("");
    public static final String FALLBACK_FORMAT = StringResolver.resolve("");

    /**
     * Keyed by pattern only, so the locale captured when a pattern's entry is first made applies
     * on every thread after that.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatterCache = new HashMap();

    public DateFormatter() {
    }

    public static String formatDate(long timeStamp, String format) {
        String timeFormat = FALLBACK_FORMAT;
        if (!TextUtils.isEmpty(format)) {
            timeFormat = format;
        }

        Locale locale = Locale.getDefault();
        /**
         * 使用ThreadLocal保证线程安全
         */
        SimpleDateFormat formatter = getFormatter(timeFormat, locale);
        if (formatter == null) {
            return "";
        }

        try {
            // The long is boxed and formatted as milliseconds since the epoch.
            return formatter.format(timeStamp);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * A pattern that SimpleDateFormat rejects makes initialValue return null. That ThreadLocal is
     * not cached, so the method returns null and the next call tries again.
     */
    private static synchronized SimpleDateFormat getFormatter(final String timeFormat, final Locale locale) {
        ThreadLocal<SimpleDateFormat> formatter = formatterCache.get(timeFormat);
        if (formatter == null) {
            formatter = new ThreadLocal<SimpleDateFormat>() {
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat df = null;

                    try {
                        df = locale == null ? new SimpleDateFormat(timeFormat, Locale.getDefault()) : new SimpleDateFormat(timeFormat, locale);
                    } catch (Exception e) {
                    }

                    return df;
                }
            };
            if (formatter.get() != null) {
                formatterCache.put(timeFormat, formatter);
            }
        }

        return formatter.get();
    }
}
