/*
 * Digests with SHA-256 through the crypto HashUtil, giving 64 hex characters for any input.
 */
package com.sdk.engine.util.digest;

import com.sdk.engine.util.crypto.HashUtil;

public final class SecureDigest {
    private SecureDigest() {
    }

    /**
     * The lower-case hex SHA-256 digest of the string's UTF-8 bytes.
     */
    public static String digest(final String s) {
        return HashUtil.digestHex("SHA-256", s);
    }
}
