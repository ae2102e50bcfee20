package com.sdk.engine.util;

import android.util.Log;

import java.util.Locale;

/**
 * The engine's log calls, written to the Android log.
 */
public final class Log2 {
    private static final String TAG = "SdkEngine";

    private Log2() {
    }

    public static void debug(final String tag, final String format, final Object... args) {
        Log.d(tag, String.format(Locale.US, format, args));
    }

    public static void warn(final String message, final Throwable e) {
        Log.w(TAG, message, e);
    }

    public static void warn(final String tag, final String message, final Throwable e) {
        Log.w(tag, message, e);
    }

    public static void error(final String tag, final String message, final Throwable e) {
        Log.e(tag, message, e);
    }
}
