package com.sdk.engine.util.digest;

/**
 * The plain digest of an id: its lower-case hex MD5.
 */
public final class PlainDigest {
    private PlainDigest() {
    }

    public static String digest(final String s) {
        // Written fully qualified because this package has its own HashUtil, which would otherwise
        // shadow the crypto one.
        return com.sdk.engine.util.crypto.HashUtil.digestHex(s);
    }
}
