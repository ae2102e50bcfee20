/*
 * Receives a download's lifecycle events, each keyed by its download URL; onProgress also carries
 * the current speed and the total size.
 */
package com.obraren.sceneadsdk;

/**
 * 下载状态回调，key 为下载地址
 */
public interface DownloadCallback {

    void onStart(String url);

    void onCancel(String url);

    void onComplete(String url);

    void onPause(String url);

    void onProgress(String url, int bytesPerMillisecond, long totalBytes);
}
