/*
 * Runnable bound to one uploader and one callback; run either hands both to
 * LogUploader.uploadPending or finishes at once.
 */
package com.sdk.engine.logsend;

/**
 * Uploads the pending log files; only when cuidEnabled, as the upload carries the device ids.
 */
final class UploadTask implements Runnable {
    private final LogUploader uploader;
    private final UploadCallback callback;
    private final boolean cuidEnabled;

    UploadTask(final LogUploader uploader, final UploadCallback callback, final boolean cuidEnabled) {
        this.uploader = uploader;
        this.callback = callback;
        this.cuidEnabled = cuidEnabled;
    }

    @Override
    public final void run() {
        if (cuidEnabled) {
            LogUploader.uploadPending(uploader, callback);
        } else if (callback != null) {
            callback.onComplete();
        }
    }
}
