/*
 * Builds one withdraw POST step by step. begin creates a fresh NetRequest.Builder and parameter
 * object, the listener setters and put fill them, and submitEncrypted, executeRequest or
 * executeRequestAgain sends the request. Each step except passing a null listener needs begin
 * first, or checkNotNull throws NullPointerException. Sending clears the builder and parameters,
 * so the next request needs another begin. Network errors and encryption failures both reach the
 * error listener as WithdrawError code 11.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.ResultListener;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class WithdrawRequestBuilder extends BaseNetRequest implements WithdrawCallback {

    private NetRequest.Builder requestBuilder;
    private JSONObject params;
    /**
     * Kept across requests, but a new builder from begin gets no listener until the setter is
     * called again.
     */
    private ResultListener<JSONObject> successListener;
    private ResultListener<WithdrawError> errorListener;

    public WithdrawRequestBuilder(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return StringResolver.resolve("");
    }

    /**
     * Catches steps called before begin or after a send.
     */
    private void checkNotNull(@Nullable Object object) {
        if (object == null) {
            throw new NullPointerException(StringResolver.resolve(""));
        }
    }

    private void send(String url) {
        requestBuilder
                .method(Request.Method.POST)
                .url(url)
                .params(params)
                .build()
                .request();

        // Cleared so that a sent builder is not reused; the next request must start with begin.
        requestBuilder = null;
        params = null;
    }

    public WithdrawRequestBuilder begin() {
        requestBuilder = newRequestBuilder();
        params = new JSONObject();
        return this;
    }

    public WithdrawRequestBuilder setSuccessListener(final ResultListener<JSONObject> successListener) {
        // A null listener is ignored without needing begin and keeps any listener stored earlier.
        if (successListener == null) {
            return this;
        }

        checkNotNull(requestBuilder);
        this.successListener = successListener;
        requestBuilder.listener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // Reads the field when the reply arrives, so setting a new listener before then
                // redirects the result.
                if (WithdrawRequestBuilder.this.successListener != null) {
                    WithdrawRequestBuilder.this.successListener.onResult(result);
                }
            }
        });

        return this;
    }

    public WithdrawRequestBuilder setErrorListener(final ResultListener<WithdrawError> errorListener) {
        if (errorListener == null) {
            return this;
        }

        checkNotNull(requestBuilder);
        this.errorListener = errorListener;
        requestBuilder.errorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (WithdrawRequestBuilder.this.errorListener != null) {
                    // Network failures become code 11 with Volley's message, which may be null.
                    WithdrawRequestBuilder.this.errorListener.onResult(new WithdrawError(11, error.getMessage()));
                }
            }
        });

        return this;
    }

    public WithdrawRequestBuilder put(String key, Object value) {
        // Needs begin first; a JSONException from put is only logged, and that key is left out.
        checkNotNull(params);

        try {
            params.put(key, value);
        } catch (JSONException e) {
            LogUtils.loge(StringResolver.resolve(""), e);
        }

        return this;
    }

    /**
     * Encrypts the withdraw fields into a single request parameter and sends the request.
     */
    public void submitEncrypted(String alipayAccount, int amount, double money, int withdrawType) {
        // Only the builder is checked, since begin sets the builder and params together.
        checkNotNull(requestBuilder);

        String url = buildUrl(StringResolver.resolve(""));

        try {
            JSONObject body = new JSONObject();
            body.put(StringResolver.resolve(""), amount);
            body.put(StringResolver.resolve(""), money);
            body.put(StringResolver.resolve(""), withdrawType);
            // A null or empty account is left out of the body before encryption.
            if (!TextUtils.isEmpty(alipayAccount)) {
                body.put(StringResolver.resolve(""), alipayAccount);
            }
            // The whole body is encrypted by AESUtils into one string under a single resolved key
            // in params, beside any values added earlier with put.
            String content = AESUtils.encrypt(body.toString());
            params.put(StringResolver.resolve(""), content);
        } catch (Exception e) {
            // On failure nothing is sent, and the builder and params stay set because send is
            // never reached.
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onResult(new WithdrawError(11, e.getMessage()));
            }
            return;
        }

        send(url);
    }

    protected String buildUrl(String path) {
        // Joins the commerce host, this class's service name and the given path.
        return NetSeverUtils.composeUrl(NetSeverUtils.getHostCommerceNew(), getServiceName(), path);
    }

    public void executeRequest() {
        checkNotNull(requestBuilder);
        // Sends the current params to the path named by its resolved string, then clears the
        // builder as every send does.
        send(buildUrl(StringResolver.resolve("")));
    }

    public void executeRequestAgain() {
        // Takes the same steps as executeRequest and likewise needs a fresh begin after any
        // earlier send.
        checkNotNull(requestBuilder);
        send(buildUrl(StringResolver.resolve("")));
    }
}
