/*
 * Short name for the MD5 hex digest, which goes through PlainDigest.
 */
package com.sdk.engine.util.digest;

public final class HashUtil {
    private HashUtil() {
    }

    /**
     * The lower-case hex MD5 of the string.
     */
    public static String hash(final String s) {
        return PlainDigest.digest(s);
    }
}
