/*
 * Single-method callback; UploadTask calls it directly when uploads are off.
 */
package com.sdk.engine.logsend;

/**
 * Told when an upload task is done.
 */
public interface UploadCallback {
    void onComplete();
}
