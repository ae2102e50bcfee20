/*
 * The one UTF-8 charset that the engine's string-to-byte conversions share.
 */
package com.sdk.engine.util;

import java.nio.charset.Charset;

public final class Encodings {
    public static final Charset DEFAULT = Charset.forName("UTF-8");

    private Encodings() {
    }
}
