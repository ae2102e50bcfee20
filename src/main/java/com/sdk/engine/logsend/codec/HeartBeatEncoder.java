/*
 * Turns a uid into file content in two steps: encode gives its UTF-8 bytes, and pack gzips them
 * only on request.
 */
package com.sdk.engine.logsend.codec;

import com.sdk.engine.util.Encodings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Heartbeat file content: the device uid, gzipped when packed with compress set.
 */
public final class HeartBeatEncoder {
    private HeartBeatEncoder() {
    }

    public static byte[] encode(final String cuid) {
        return cuid.getBytes(Encodings.DEFAULT);
    }

    public static byte[] pack(final byte[] payload, final boolean compress) throws IOException {
        if (!compress) {
            // Without compression the very same array is returned, not a copy.
            return payload;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final GZIPOutputStream zip = new GZIPOutputStream(out);
        zip.write(payload);
        // Closing the gzip stream writes its trailer, so the bytes are read out only after close.
        zip.close();
        return out.toByteArray();
    }
}
