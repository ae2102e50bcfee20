package com.sdk.engine.core.rule;

import com.sdk.engine.util.IoUtils;

import java.io.File;
import java.io.IOException;

public final class FileWriter {
    /**
     * Writes data in place of what target held; false when it can't be written.
     */
    public static boolean a(byte[] data, File target) {
        try {
            IoUtils.write(data, target, false);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
