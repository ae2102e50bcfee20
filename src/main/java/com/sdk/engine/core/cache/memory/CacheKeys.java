/*
 * Static key-cleanup helper that cannot be instantiated.
 */
package com.sdk.engine.core.cache.memory;

final class CacheKeys {

    private CacheKeys() {
    }

    /**
     * A null key gives "", and each character other than a letter, digit, '.', '_' or '-'
     * becomes '_'.
     */
    static String normalize(String key) {
        // For example, "user id/1" becomes "user_id_1"; characters outside ASCII, such as accented
        // letters, also become '_'.
        return key == null ? "" : key.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
