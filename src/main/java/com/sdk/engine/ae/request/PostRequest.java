/*
 * Builds a POST on BaseRequest's connection, sending a keep-alive header and then a multipart body
 * that Uploader writes. RequestClient calls setHeaders before writeBody, because request
 * properties must be set before the output stream is opened.
 */
package com.sdk.engine.ae.request;

import com.sdk.engine.ae.upload.Uploader;
import com.sdk.engine.net.http.RequestConfig;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

final class PostRequest extends BaseRequest {


    PostRequest(String url, SSLSocketFactory sslSocketFactory, RequestConfig requestConfig) throws IOException {
        super(url, sslSocketFactory, requestConfig);
    }

    @Override
    protected final void setHeaders() {
        this.connection.setRequestProperty("Connection", "Keep-Alive");
    }
    /**
     * Sends the parts as one multipart body.
     */
    @Override
    protected final void writeBody(List parts) throws IOException {
        // HttpURLConnection refuses getOutputStream unless doOutput is on, so this must come
        // first.
        this.connection.setDoOutput(true);
        // The boundary ****** must match the one Uploader writes before each part and at the end
        // of the body.
        this.connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=******");
        Uploader.writeMultipartBody(this.connection.getOutputStream(), parts);
    }
    @Override
    protected final String getMethod() {
        return "POST";
    }
}
