/*
 * Thin static wrapper over android.util.Log; the overloads without a tag log under "SdkEngine",
 * and those with a tag use it unchanged.
 */
package com.sdk.engine.util;

import android.util.Log;

/**
 * The engine's log: messages without a tag of their own go under TAG.
 */
public final class EngineLog {
    private static final String TAG = "SdkEngine";

    private EngineLog() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String tag, String format, Object... args) {
        // The message is formatted eagerly, even when debug output is filtered; a format whose
        // placeholders don't match args throws IllegalFormatException.
        Log.d(tag, String.format(format, args));
    }

    public static void warn(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
