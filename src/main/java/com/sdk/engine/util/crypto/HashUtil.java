/*
 * Hex digests of strings: the one-argument form fixes MD5, and the two-argument form takes any
 * MessageDigest algorithm name.
 */
package com.sdk.engine.util.crypto;

import com.sdk.engine.util.Encodings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
    private HashUtil() {
    }

    /**
     * The lower-case hex MD5 digest of the string's UTF-8 bytes.
     */
    public static String digestHex(final String s) {
        return digestHex("MD5", s);
    }

    /**
     * The lower-case hex digest of the string's UTF-8 bytes by the named algorithm.
     */
    public static String digestHex(final String algorithm, final String s) {
        try {
            final byte[] digest = MessageDigest.getInstance(algorithm).digest(s.getBytes(Encodings.DEFAULT));
            final StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte to 0–255 and %02x pads it, so -1 gives
                // "ff" and 10 gives "0a"; MD5 therefore always yields 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
