package com.sdk.engine.util.digest;

import com.sdk.engine.util.Encodings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecureDigest {
    private SecureDigest() {
    }

    /**
     * The lower-case hex SHA-256 digest of the string's UTF-8 bytes.
     */
    public static String digest(final String s) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(Encodings.DEFAULT));
            final StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
