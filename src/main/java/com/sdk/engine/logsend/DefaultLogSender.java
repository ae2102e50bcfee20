/*
 * LogSender used when a queue has none of its own. It accepts any non-empty regular file, keeps
 * every offered file, and ships the whole list in one LogHttpSender call with the device uid as
 * UTF-8 bytes; netType is ignored throughout.
 */
package com.sdk.engine.logsend;

import android.text.TextUtils;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.logsend.device.DeviceIds;
import com.sdk.engine.util.Encodings;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The sender used when none is given: sends every non-empty file to the owner's "sdk.logUrl",
 * with the device uid; without that url nothing is sent.
 */
final class DefaultLogSender extends LogSender {

    DefaultLogSender(final CacheOwner context) {
        super(context);
    }

    @Override
    public final boolean canSend(final File file) {
        // Directories and missing files fail isFile, and zero-length files fail the length test.
        return file.isFile() && file.length() > 0;
    }

    @Override
    public final void sendFile(final File file, final long netType) {
        // A single file goes through the batch path, wrapped in an immutable one-element list.
        sendFiles(Collections.singletonList(file), netType);
    }

    @Override
    public final void sendFiles(final List files, final long netType) {
        final String url = (String) getContext().getConfig().get("sdk.logUrl");
        // TextUtils.isEmpty covers both a missing key (null) and an empty value.
        if (!TextUtils.isEmpty(url)) {
            LogHttpSender.sendFiles(url, files, getContext(), DeviceIds.getDeviceUid().getBytes(Encodings.DEFAULT));
        }
    }

    @Override
    public final List selectFiles(final List files, final long netType) {
        return files;
    }
}
