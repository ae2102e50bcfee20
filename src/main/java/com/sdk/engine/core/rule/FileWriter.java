package com.sdk.engine.core.rule;

import java.io.File;

public final class FileWriter {
    /**
     * Implemented natively, and the returned boolean is its only result.
     */
    public static native boolean a(byte[] data, File target);
}
