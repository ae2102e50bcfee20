/*
 * Adds the two values of a LaunchParams to launch data, either as fields of a nested object inside
 * a JSON string or as query parameters on a URL. Both methods resolve their key names through
 * StringResolver on every call. When the values cannot be added, each method returns its input
 * unchanged.
 */
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.base.common.launch.LaunchParams;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {


    /**
     * Parses launchJson, then reuses the nested object under the resolved key or creates a new
     * one. It puts the first and second launch values into that object and attaches it again. Any
     * JSONException, including one from unparsable launchJson, returns the original string.
     */
    public static String insertAdPathToLaunchJson(String launchJson, LaunchParams launchParams) {
        final String KEY_NESTED = StringResolver.resolve("");
        final String KEY_FIRST = StringResolver.resolve("");
        final String KEY_SECOND = StringResolver.resolve("");
        try {
            JSONObject jsonObject = new JSONObject(launchJson);
            JSONObject jsonNested = jsonObject.optJSONObject(KEY_NESTED);
            if (jsonNested == null) {
                jsonNested = new JSONObject();
            }
            try {
                jsonNested.put(KEY_FIRST, launchParams.getFirst());
            } catch (JSONException e) {
                e.printStackTrace();
                // The original string is returned because the changes so far exist only in the
                // parsed object.
                return launchJson;
            }
            try {
                jsonNested.put(KEY_SECOND, launchParams.getSecond());
                jsonObject.put(KEY_NESTED, jsonNested);
                launchJson = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return launchJson;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return launchJson;
    }

    public static String insertAdPathToUrl(String url, LaunchParams launchParams) {
        // A null or empty url is returned as it is, with no parameters added.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        final String KEY_FIRST = StringResolver.resolve("");
        final String KEY_SECOND = StringResolver.resolve("");
        // buildUpon keeps the existing query, so the two launch values are appended after any
        // parameters already there.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter(KEY_FIRST, launchParams.getFirst());
        builder.appendQueryParameter(KEY_SECOND, launchParams.getSecond());
        return builder.toString();
    }
}
