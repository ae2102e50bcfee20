/*
 * Single-method callback; ConfigFetchTask hands it to ConfigFetcher.notifyFinished when it ends.
 */
package com.sdk.engine.logsend;

/**
 * Told when a config fetch task is done, fetched or not.
 */
public interface ConfigCallback {
    void onComplete();
}
