package com.sdk.engine.logsend;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.ae.body.ConnectionConfig;
import com.sdk.engine.http.body.DefaultConnectionConfig;
import com.sdk.engine.http.client.HttpClient;
import com.sdk.engine.http.client.HttpClientImpl;
import com.sdk.engine.logsend.header.FileBundleSource;
import com.sdk.engine.net.http.MultipartRequest;
import com.sdk.engine.util.EngineLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 日志发送类
 */
public final class LogHttpSender {
    /**
     * 上传文件列表: posts the files, with tag alongside, to url as one multipart upload; an IO
     * failure is logged.
     *
     * @param httpClient
     * @param url
     * @param files
     * @param config
     * @param cuid
     */
    private static void upload(final HttpClient httpClient, final String url, final List files,
                               final CacheOwner config, final byte[] cuid) {
        try {
            // disconnect reads the answer, which completes the request, and releases it.
            httpClient.send(new MultipartRequest(url, Collections.singletonList(new FileBundleSource(files, cuid))))
                    .disconnect();
        } catch (IOException e) {
            EngineLog.warn("log upload meets IO exception", e);
        }
    }

    /**
     * A new client is built on every call, with 5000 ms connect and read timeouts.
     */
    private static HttpClient createHttpClient() {
        final ConnectionConfig config = new DefaultConnectionConfig();
        config.put("CONNECT_TIMEOUT", 5 * 1000);
        config.put("READ_TIMEOUT", 5 * 1000);
        return new HttpClientImpl(config);
    }

    /**
     * 发送单个文件的简化方法
     *
     * @param url
     * @param file
     * @param context
     */
    static void sendFile(final String url, final File file, final CacheOwner context,
                         final byte[] cuid) {
        // The single file is wrapped in a list so both entry points share one upload path.
        final List files = new ArrayList();
        files.add(file);
        upload(createHttpClient(), url, files, context, cuid);
    }

    /**
     * 发送多个文件的简化方法
     *
     * @param url
     * @param files
     * @param context
     */
    static void sendFiles(final String url, final List files, final CacheOwner context,
                          final byte[] cuid) {
        // Files are passed through as given, so an empty list still reaches the upload call.
        upload(createHttpClient(), url, files, context, cuid);
    }
}
