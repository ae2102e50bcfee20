/*
 * Finds a launch URL for a numeric id and opens it, or shows a short toast when there is none.
 * launch asks loadUrl, which answers from a per-id cache or posts to the server through
 * LaunchApiClient. It caches the reply's URL field and then passes it to notifyResult.
 * notifyResult turns every answer into a hasUrl flag plus URL for the LaunchCallback.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class AdLaunchManager {

    /**
     * Volatile so the double-checked read in getInstance sees a fully built manager.
     */
    private static volatile AdLaunchManager instance;
    private LaunchApiClient apiClient;
    private Context appContext;

    /**
     * Holds the URL the server returned for each id, even an empty one, so that id is not fetched
     * again. Network errors are not cached, so the next call retries.
     */
    private Map<Integer, String> cache = new HashMap<>();

    public AdLaunchManager(Context context) {
        apiClient = new LaunchApiClient(context);
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context builds the singleton; later contexts are ignored.
     */
    public static AdLaunchManager getInstance(Context context) {
        AdLaunchManager manager = instance;
        if (manager == null) {
            synchronized (AdLaunchManager.class) {
                manager = instance;
                if (manager == null) {
                    manager = new AdLaunchManager(context);
                    instance = manager;
                }
            }
        }
        return manager;
    }

    private void notifyResult(String url, LaunchCallback callback) {
        // An empty URL, or one equal to a resolved marker string, counts as no URL.
        if (TextUtils.isEmpty(url) || url.equals(StringResolver.resolve(""))) {
            callback.onResult(false, null);
        } else {
            callback.onResult(true, url);
        }
    }


    public void launch(final int id) {
        loadUrl(id, new LaunchCallback() {
            @Override
            public void onResult(boolean hasUrl, String url) {
                if (hasUrl) {
                    // The URL is wrapped in resolved prefix and suffix strings before LaunchUtils
                    // opens it.
                    LaunchUtils.launch(appContext, StringResolver.resolve("") + url + StringResolver.resolve(""));
                } else {
                    ToastUtils.makeText(appContext, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loadUrl(final int id, final LaunchCallback callback) {
        // Non-positive ids fail at once, before the cache or the network is touched.
        if (id <= 0) {
            callback.onResult(false, null);
            return;
        }
        if (cache.containsKey(id)) {
            notifyResult(cache.get(id), callback);
            return;
        }

        apiClient.fetchLaunchUrl(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String url = response.optString(StringResolver.resolve(""));
                cache.put(id, url);
                notifyResult(url, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(false, null);
            }
        });
    }
}
