// Stand-in for the engine's own string decoder behind its hidden strings: no decoder
// is written here; decode gives its argument back.
package com.sdk.engine.util;

public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(final String s) {
        return s;
    }
}
