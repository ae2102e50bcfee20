/*
 * Exposes a list of File objects as the parts of a multipart upload: a part count, each file's
 * name, and a newly opened stream, all looked up by index.
 */
package com.sdk.engine.logsend.header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import com.sdk.engine.ae.body.MultipartSource;

public final class FileBundleSource implements MultipartSource {
    /**
     * Entries are cast to File on each access.
     */
    private final List files;

    private final byte[] data;

    public FileBundleSource(List files, byte[] data) {
        super();
        this.files = files;
        this.data = data;
    }

    @Override
    public final int getPartCount() {
        // A null list reports -1, not 0.
        return files != null ? files.size() : -1;
    }

    @Override
    public final String getFileName(int index) {
        if (files != null && index >= 0 && index < files.size()) {
            return ((File) files.get(index)).getName();
        }

        return null;
    }

    @Override
    public final InputStream getPartStream(int index) {
        // A missing file gives null like a bad index, and Uploader skips the part.
        if (files != null && index >= 0 && index < files.size()) {
            try {
                // Each call opens a new stream, which the caller must close.
                return new FileInputStream((File) files.get(index));
            } catch (FileNotFoundException e) {
            }
        }

        return null;
    }
}
