package com.sdk.engine.http;

import android.text.TextUtils;

import com.sdk.engine.util.EngineLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static entry point. HttpRequest.build() hands the request here once its default headers are
 * filled in.
 */
public final class HttpClient {

    public HttpClient() {
        super();
    }

    /**
     * Sends request to its base url joined with its url: a POST when it has a body, else a GET.
     * The body is gzipped when the Content-Encoding header says gzip, and so is a gzip response
     * read back. Null when the peer can't be reached.
     */
    public static HttpResponse execute(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            String baseUrl = request.getBaseUrl();
            connection = (HttpURLConnection) new URL(TextUtils.isEmpty(baseUrl) ? request.getUrl() : baseUrl + request.getUrl()).openConnection();
            connection.setConnectTimeout(request.getTimeout());
            connection.setReadTimeout(request.getTimeout());
            Map<String, String> headers = request.getHeaders();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBodyBytes();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                if ("gzip".equals(headers.get("Content-Encoding"))) {
                    outputStream = new GZIPOutputStream(outputStream);
                }
                outputStream.write(body);
                outputStream.close();
            }
            int statusCode = connection.getResponseCode();
            // Status 400 and above has its body on the error stream.
            InputStream inputStream = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
            if (inputStream != null) {
                if ("gzip".equals(connection.getContentEncoding())) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                byte[] buffer = new byte[4096];
                for (int read; (read = inputStream.read(buffer)) != -1; ) {
                    bodyBytes.write(buffer, 0, read);
                }
                inputStream.close();
            }
            return new HttpResponse(statusCode, connection.getHeaderFields(), bodyBytes.toByteArray());
        } catch (IOException e) {
            EngineLog.warn("request failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
