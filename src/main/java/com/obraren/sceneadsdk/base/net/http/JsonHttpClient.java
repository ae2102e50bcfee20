/*
 * Sends JSON POST requests over OkHttp with an encoded body and a signed header, and reports the
 * outcome through Volley-style listeners. postJson builds the header from NetSeverUtils, adds a
 * timestamp and a signature, wraps params under one key, encodes the body and queues the call on
 * the shared client from getClient. OkHttp calls back on a background thread, so every listener
 * call is posted to the main thread through HandlerUtils together with a log of the exchange. Each
 * reply is decoded and parsed, and its code field selects either the success listener or a
 * StarbabaServerError.
 */
package com.obraren.sceneadsdk.base.net.http;

import android.content.Context;

import androidx.annotation.NonNull;

import strings.codec.core.StringResolver;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.handler.HandlerUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持编码传输的Http请求
 */
public class JsonHttpClient {

    protected static final String     TAG    = StringResolver.decode("");
    /**
     * Created lazily in getClient and then reused by every request.
     */
    private static         OkHttpClient client = null;

    /**
     * Writes nothing unless logging is enabled; a null source is logged as an empty string.
     */
    private static void logFailure(final @NonNull Call call, final String headers, final JSONObject source, final Exception e) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringResolver.decode(""));
            LogUtils.logv(TAG, StringResolver.decode(""));
            Request request = call.request();
            LogUtils.logv(TAG, StringResolver.decode("") + request.method());
            LogUtils.logv(TAG, StringResolver.decode("") + request.url());
            LogUtils.logv(TAG, StringResolver.decode("") + (source == null ? "" : source.toString()));
            LogUtils.logv(TAG, StringResolver.decode("") + headers);
            LogUtils.logv(TAG, StringResolver.decode("") + e.getMessage());
            LogUtils.logv(TAG, StringResolver.decode(""));
        }
    }

    private static void logResponse(final @NonNull Call call, final String headers, final JSONObject source, final JSONObject response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringResolver.decode(""));
            LogUtils.logv(TAG, StringResolver.decode(""));
            Request request = call.request();
            LogUtils.logv(TAG, StringResolver.decode("") + request.method());
            LogUtils.logv(TAG, StringResolver.decode("") + request.url());
            LogUtils.logv(TAG, StringResolver.decode("") + (source == null ? "" : source.toString()));
            LogUtils.logv(TAG, StringResolver.decode("") + headers);
            LogUtils.logv(TAG, StringResolver.decode("") + response);
            LogUtils.logv(TAG, StringResolver.decode(""));
        }
    }

    /**
     * Uses a 30-second connect timeout, retries on connection failure, and reports events from
     * every call to HttpEventListener.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(HttpEventListener.factory())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    /**
     * 发送json
     */
    public static void postJson(final Context context,
                                final String url,
                                final JSONObject params,
                                final com.android.volley.Response.Listener<JSONObject> listener,
                                final com.android.volley.Response.ErrorListener errorListener) {
        JSONObject header = NetSeverUtils.getHeaderJson(context);
        String timeKey = StringResolver.decode("");
        try {
            long time = System.currentTimeMillis();
            // The timestamp is added before signing, so the signature covers it. The signature
            // itself is added afterwards, so it is not part of its own input.
            header.put(timeKey, time);
            String sign = EncodeUtils.sign(header);
            header.put(StringResolver.decode(""), sign);
        } catch (JSONException e) {
        }
        // If a JSONException occurs above, the request is still sent, with whatever the header
        // held when the exception was thrown.
        final String headers = header.toString();
        Headers.Builder headersBuilder = new Headers.Builder();
        // addUnsafeNonAscii lets the whole header JSON go into a single header value even when it
        // holds non-ASCII characters, which OkHttp would otherwise reject.
        headersBuilder.addUnsafeNonAscii(StringResolver.decode(""), headers);

        Request.Builder builder = new Request.Builder()
                .url(url)
                .headers(headersBuilder.build());
        // With null params no body is attached, and the request keeps the Request.Builder default
        // method, GET.
        if (params != null) {
            JSONObject request = new JSONObject();
            try {
                // params is nested under a single key, and the wrapper is encoded as a whole.
                request.put(StringResolver.decode(""), params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(
                    MediaType.parse(StringResolver.decode("")), EncodeUtils.encode(request.toString()));

            builder.post(body);
        }

        Request request = builder.build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                if (errorListener != null) {
                    HandlerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            logFailure(call, headers, params, e);
                            errorListener.onErrorResponse(new VolleyError(e.getMessage()));
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull final Response response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // body.string() reads the whole body once. The text is decoded before it
                        // is parsed, and a decode or parse failure goes to the catch below as a
                        // ParseError.
                        final JSONObject json = new JSONObject(EncodeUtils.decode(body.string()));
                        // optInt returns 0 when the field is missing or not numeric, so a reply
                        // without a code is treated as success.
                        final int code = json.optInt(StringResolver.decode(""));
                        if (code == 0) {
                            if (listener != null) {
                                HandlerUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        logResponse(call, headers, params, json);
                                        // optJSONObject returns null when the field is missing or
                                        // is not an object, so the listener can receive null.
                                        listener.onResponse(json.optJSONObject(StringResolver.decode("")));
                                    }
                                });
                            }

                        } else {
                            String message = json.optString(StringResolver.decode(""));
                            // A non-zero code is reported with the server's code and message
                            // carried in a StarbabaServerError.
                            final StarbabaServerError error = new StarbabaServerError();
                            error.setErrorCode(code);
                            error.setMessage(message);
                            if (errorListener != null) {
                                HandlerUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        logResponse(call, headers, params, json);
                                        errorListener.onErrorResponse(error);
                                    }
                                });
                            }
                        }
                    } else {
                        // A missing body is reported as a ParseError wrapping a
                        // NullPointerException, with its stack trace copied so the logs point
                        // here.
                        final NullPointerException nullPointerException = new NullPointerException(StringResolver.decode(""));
                        final VolleyError error = new ParseError(nullPointerException);
                        error.setStackTrace(nullPointerException.getStackTrace());
                        if (errorListener != null) {
                            HandlerUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    logFailure(call, headers, params, nullPointerException);
                                    errorListener.onErrorResponse(error);
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    // Catches any exception from reading, decoding or parsing the reply and
                    // reports it as a ParseError. The listeners run later on the main thread, so
                    // exceptions thrown inside them are not caught here.
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }
                    final VolleyError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        HandlerUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                logFailure(call, headers, params, e);
                                errorListener.onErrorResponse(error);
                            }
                        });
                    }
                }

            }
        });
    }

}
