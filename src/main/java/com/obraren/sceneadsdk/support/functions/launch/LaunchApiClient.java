/*
 * Sends the POST that asks the server for the launch URL of one id, under the service name from
 * getServiceName. The JSON body carries the launch id and the product id from the
 * IModuleSceneAdService that ServiceLocator returns. The reply goes straight to the caller's
 * Volley listeners.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class LaunchApiClient extends BaseNetRequest {
    /**
     * Path handed to buildUrl; it is resolved once for each client instance.
     */
    String path = StringResolver.resolve("");

    protected LaunchApiClient(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return StringResolver.resolve("");
    }

    protected void fetchLaunchUrl(int id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = buildUrl(path);
        try {
            JSONObject jsonObject = new JSONObject();
            IModuleSceneAdService service = ServiceLocator.getService(IModuleSceneAdService.class);
            jsonObject.put(StringResolver.resolve(""), service.getPrdId());
            jsonObject.put(StringResolver.resolve(""), id);

            newRequestBuilder()
                    .url(url)
                    .params(jsonObject)
                    .listener(listener)
                    .errorListener(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            // Exceptions here are only printed and are not passed to either listener.
            e.printStackTrace();
        }
    }
}
