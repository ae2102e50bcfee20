/*
 * Checks Bundle key material before a CipherKey is built; any failed check gives null rather than
 * an exception.
 */
package com.sdk.engine.util.crypto.cipher;

import android.os.Bundle;

/**
 * Builds a cipher key from key material in a Bundle ("k" the key, "iv" the iv). Type 1 is AES,
 * with a 16, 24 or 32 byte key; an iv longer than the 16 byte block is cut to it.
 */
public final class CipherKeyFactory {
    private final CipherKey key;

    private CipherKeyFactory(final CipherKey key) {
        this.key = key;
    }

    /**
     * Null for any other type, or key material that type 1 can't use.
     */
    public static CipherKeyFactory create(final int type, final Bundle config) {
        final byte[] k = config.getByteArray("k");
        final byte[] iv = config.getByteArray("iv");
        // getByteArray returns null for a missing "k" or "iv", so the result is null; a 20-byte
        // key or a 12-byte iv fails as well.
        if (type != 1 || k == null || iv == null || iv.length < 16
                || (k.length != 16 && k.length != 24 && k.length != 32)) {
            return null;
        }
        // A 20-byte iv keeps its first 16 bytes, and a 16-byte iv is copied whole.
        return new CipherKeyFactory(new CipherKey(k, java.util.Arrays.copyOf(iv, 16)));
    }

    public final CipherKey getKey() {
        return key;
    }
}
