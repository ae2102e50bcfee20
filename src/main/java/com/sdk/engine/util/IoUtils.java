/*
 * Small stream helpers: write opens, writes and closes one stream, closing through closeQuietly so
 * that a failing close cannot replace the write's own exception.
 */
package com.sdk.engine.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class IoUtils {

    private IoUtils() {
    }

    /**
     * A null closeable is ignored, and an IOException from close is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; a RuntimeException from close still propagates.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes data to file, appended or in place of what it held; the stream is always closed.
     */
    public static void write(byte[] data, File file, boolean append) throws IOException {
        // With append false the file is truncated first; a missing folder makes this constructor
        // throw before the try, so there is nothing to close.
        FileOutputStream outputStream = new FileOutputStream(file, append);
        try {
            outputStream.write(data);
        } finally {
            closeQuietly(outputStream);
        }
    }
}
