/*
 * Wraps raw key bytes as an AES SecretKeySpec and the iv as an IvParameterSpec; only code in this
 * package can build one.
 */
package com.sdk.engine.util.crypto.cipher;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An AES key with the iv it is used with.
 */
public final class CipherKey {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    CipherKey(final byte[] key, final byte[] iv) {
        this.key = new SecretKeySpec(key, "AES");
        this.iv = new IvParameterSpec(iv);
    }
}
