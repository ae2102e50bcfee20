/*
 * Runnable that, when allowed, pulls a config from its ConfigFetcher and passes a non-null result,
 * with the fetcher's context, to SdkConfig.applyConfig, then hands the callback to
 * ConfigFetcher.notifyFinished.
 */
package com.sdk.engine.logsend;

/**
 * Fetches the remote config and applies it to the fetcher's owner. The fetch sends the owner's
 * state, so it runs only when cuidEnabled; the callback is told in every case.
 */
final class ConfigFetchTask implements Runnable {
    private final ConfigFetcher fetcher;
    private final ConfigCallback callback;
    private final boolean cuidEnabled;

    ConfigFetchTask(final ConfigFetcher fetcher, final ConfigCallback callback, final boolean cuidEnabled) {
        this.fetcher = fetcher;
        this.callback = callback;
        this.cuidEnabled = cuidEnabled;
    }

    @Override
    public final void run() {
        // The finally makes the notification happen even when the fetch or the apply throws; the
        // exception still leaves run afterwards.
        try {
            if (cuidEnabled) {
                final SdkConfig config = fetcher.fetchConfig();
                // A null result skips applyConfig altogether.
                if (config != null) {
                    SdkConfig.applyConfig(fetcher.context, config);
                }
            }
        } finally {
            ConfigFetcher.notifyFinished(callback);
        }
    }
}
