package com.sdk.engine.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Writes data to file, appended or in place of its content.
     */
    public static void write(final byte[] data, final File file, final boolean append) throws IOException {
        final OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
