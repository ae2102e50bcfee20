/*
 * Builder collects URL, params, method, mode and listeners, and build turns the params into the
 * body right away. request adds the request to one shared Volley queue, made and started on first
 * use. Volley then calls getBody, which encodes the body in mode 1, and parseNetworkResponse,
 * which decodes and reads the reply code before deliverResponse hands the data to the listener.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.NoCache;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * SDK 服务端的 JSON 请求（Volley）。请求体为公共请求头加参数；应答码为 0 时回调应答里的数据，
 * 否则回调带错误码的 {@link StarbabaServerError}。mode 为 1 时请求体和应答经 {@link EncodeUtils} 编码传输。
 */
public class NetRequest extends JsonRequest<JSONObject> {

    /**
     * Shared by all requests in the process and never stopped; it has no cache and sends through
     * HurlStack.
     */
    private static RequestQueue requestQueue;

    /**
     * Only the value 1 switches on encoding; any other value sends and reads plain text.
     */
    private final int mode;
    private final Response.Listener<JSONObject> listener;

    private NetRequest(Builder builder) {
        super(builder.method, builder.url, buildBody(builder), builder.listener, builder.errorListener);
        this.mode = builder.mode;
        this.listener = builder.listener;
        // Caching is also switched off per request, on top of the queue's NoCache.
        setShouldCache(false);
    }

    private static String buildBody(Builder builder) {
        // With no params there is no body at all, not even the header.
        if (builder.params == null) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            // Both keys come from StringResolver: the first holds the common header from
            // NetSeverUtils, the second the caller's params.
            body.put(StringResolver.resolve(""), NetSeverUtils.getHeaderJson(builder.context));
            body.put(StringResolver.resolve(""), builder.params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * synchronized so concurrent first calls create only one queue.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * 加入请求队列
     */
    public void request() {
        getRequestQueue().add(this);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Without a listener, successful results are dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() {
        // The body string's UTF-8 bytes are turned back into text, encoded and sent as the UTF-8
        // bytes of the encoded text.
        byte[] body = super.getBody();
        if (mode != 1 || body == null) {
            return body;
        }
        return EncodeUtils.encode(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, StandardCharsets.UTF_8);
            // The reply is read as UTF-8 whatever the response headers say.
            JSONObject json = new JSONObject(mode == 1 ? EncodeUtils.decode(text) : text);
            // optInt gives 0 when the code key is missing or not numeric, so such a reply is
            // treated as success.
            int code = json.optInt(StringResolver.resolve(""));
            if (code == 0) {
                // Delivers the data object, or null when the reply has none, with no cache entry.
                return Response.success(json.optJSONObject(StringResolver.resolve("")), null);
            }
            // E.g. code 1001 becomes a StarbabaServerError with code 1001 and the reply's message
            // text, passed to the error listener.
            StarbabaServerError error = new StarbabaServerError();
            error.setErrorCode(code);
            error.setMessage(json.optString(StringResolver.resolve("")));
            return Response.error(error);
        } catch (Exception e) {
            // Decoding or JSON failures become a ParseError, so the error listener is still
            // called.
            return Response.error(new ParseError(e));
        }
    }

    public static class Builder {
        private final Context context;
        private String url;
        private JSONObject params;
        private int method = Request.Method.POST;
        private int mode;
        private Response.Listener<JSONObject> listener;
        private Response.ErrorListener errorListener;

        Builder(Context context) {
            // Falls back to AdCoreContext's context, whose package name goes into the header.
            this.context = context != null ? context : AdCoreContext.getContext();
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder listener(Response.Listener<JSONObject> listener) {
            this.listener = listener;
            return this;
        }

        public Builder errorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
