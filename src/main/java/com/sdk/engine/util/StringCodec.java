package com.sdk.engine.util;

/**
 * The engine's hidden strings. No decoder is written: each call gives its argument back.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(final String s) {
        return s;
    }
}
