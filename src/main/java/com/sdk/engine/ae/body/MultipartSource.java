/*
 * Gives indexed parts, each as a stream with its own file name.
 */
package com.sdk.engine.ae.body;

import java.io.InputStream;

public interface MultipartSource {
    int getPartCount();

    InputStream getPartStream(int index);

    String getFileName(int index);
}
