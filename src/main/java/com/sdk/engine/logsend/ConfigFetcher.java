package com.sdk.engine.logsend;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.util.ContextChecks;
import com.sdk.engine.util.Encodings;
import com.sdk.engine.util.EngineLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

public final class ConfigFetcher {

    /**
     * Configuration owner.
     */
    final CacheOwner context;

    /**
     * A shared executor to exec in a seperated thread.
     */
    private final Executor executor;

    /**
     * Static, so it applies to every fetcher. When it is false, submit still runs the task, but
     * with cuidEnabled false.
     */
    private static volatile AtomicBoolean enabled = new AtomicBoolean(true);

    /**
     * Private constructor, so we can force callers to construct factories using the static create()
     * call.
     *
     * @param config - config of caller
     */
    private ConfigFetcher(final CacheOwner config) {
        // Works on the owner from getRoot(), so fetch state and update timestamps belong to that
        // owner rather than the caller's.
        context = config.getRoot();
        executor = LogUploader.getExecutor();
    }
    /**
     * Creates a {@link ConfigFetcher}.
     *
     * @param config - config of caller
     * @return the fetcher or null if no executor is available
     */
    public static ConfigFetcher create(final CacheOwner config) {
        return (LogUploader.getExecutor() != null) ? new ConfigFetcher(config) : null;
    }

    /**
     * Fetch configuration.
     *
     * @return the real configuration or null if not updated yet.
     */
    final SdkConfig fetchConfig() {
        final CacheOwner config = context;
        SdkConfig fetched = null;

        // markUpdated runs after success and after IO or JSON failure alike, so a failed fetch
        // waits a full period before the next try. Other exceptions propagate without marking.
        if (SdkConfig.needsUpdate(config)) {
            try {
                fetched = requestConfig();
            } catch (IOException e) {
                EngineLog.warn("doPost meets IO exception", e);
            } catch (JSONException e) {
                // ignore
            }

            SdkConfig.markUpdated(config);
        }

        return fetched;
    }

    /**
     * Reads the answer to a config request; null when it is not 200 or can't be read or parsed.
     */
    private SdkConfig readConfig(final HttpsURLConnection conn) {
        try {
            if (conn.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                return null;
            }
            final InputStream in = conn.getInputStream();
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                final byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return SdkConfig.parse(context, new String(body.toByteArray(), Encodings.DEFAULT));
        } catch (IOException | JSONException e) {
            EngineLog.warn("read config meets exception", e);
            return null;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Requests the remote configuration: posts the owner's current config version as JSON to the
     * update url.
     */
    private SdkConfig requestConfig() throws IOException, JSONException {
        final HttpsURLConnection conn =
                (HttpsURLConnection) new URL(SdkConfig.getUpdateUrl(context)).openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        final OutputStream out = conn.getOutputStream();
        try {
            out.write(SdkConfig.buildRequestBody(context).toString().getBytes(Encodings.DEFAULT));
        } finally {
            out.close();
        }
        return readConfig(conn);
    }

    /**
     * Notifies the callback, if any, that the task is done.
     */
    static void notifyFinished(final ConfigCallback callback) {
        // A null callback is allowed and ignored.
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Submits configuration task to sdk thread pool.
     *
     * @param callback to receive closure notification when task is done
     */
    public final void submit(final ConfigCallback callback) {
        final CacheOwner config = context;
        // Needs profile 1, a non-null and usable context, privacy enabled, and the shared enabled
        // flag.
        final boolean cuidEnabled = ((config.getConfig().getProfile() == 1)
                && (config.getContext() != null)
                && config.getSettings().getPrivacy().isEnabled()) && ContextChecks.isUsable(config.getContext())
                && enabled.get();
        executor.execute(new ConfigFetchTask(this, callback, cuidEnabled));
    }
}
