/*
 * Base for HTTP requests: the constructor opens the connection, applies an optional TLS factory
 * and timeouts, then sets the subclass's method. Subclasses supply headers and body through
 * setHeaders and writeBody.
 */
package com.sdk.engine.ae.request;

import com.sdk.engine.net.http.RequestConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens the connection to url with the method of the subclass; a null factory or config keeps
 * the connection's defaults.
 */
abstract class BaseRequest {
    protected final HttpURLConnection connection;

    BaseRequest(String url, SSLSocketFactory sslSocketFactory, RequestConfig requestConfig) throws IOException {
        // openConnection only creates the connection object and nothing is sent yet; a malformed
        // url throws here.
        this.connection = (HttpURLConnection) new URL(url).openConnection();
        // The factory applies only to HTTPS connections and is ignored for plain HTTP.
        if (sslSocketFactory != null && this.connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) this.connection).setSSLSocketFactory(sslSocketFactory);
        }
        if (requestConfig != null) {
            this.connection.setConnectTimeout(requestConfig.getConnectTimeout());
            this.connection.setReadTimeout(requestConfig.getReadTimeout());
        }
        // getMethod runs inside the constructor, before subclass fields are set, so it must return
        // a constant; an unknown method makes setRequestMethod throw ProtocolException.
        this.connection.setRequestMethod(getMethod());
    }

    protected abstract void setHeaders();

    /**
     * Writes the body made of parts.
     */
    protected abstract void writeBody(List parts) throws IOException;

    protected abstract String getMethod();
}
