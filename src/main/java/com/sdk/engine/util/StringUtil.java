/*
 * Null-to-empty helpers that differ only in trimming: "  a " gives "a" from normalize but stays "
 * a " from safeValue.
 */
package com.sdk.engine.util;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Null gives "", any other value is trimmed.
     */
    public static String normalize(final String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Null gives "", any other value comes back unchanged.
     */
    public static String safeValue(final String s) {
        return s == null ? "" : s;
    }
}
