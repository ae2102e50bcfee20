/*
 * Supplies the server host, joins URL parts and builds the common request header sent by
 * NetRequest.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 服务器地址和公共请求头：地址取自 {@link SceneAdParams#getNetHost()}
 */
public class NetSeverUtils {

    public static String getBaseHost() {
        SceneAdParams params = AdCoreContext.getParams();
        // With no params or no host set, the result is an empty string, so composeUrl starts from
        // the service name.
        return params != null && params.getNetHost() != null ? params.getNetHost() : "";
    }

    public static String getHostCommerceNew() {
        return getBaseHost();
    }

    /**
     * 拼接地址：host、服务名、路径之间只留一个斜杠，空的部分略过
     */
    public static String composeUrl(String host, String serviceName, String path) {
        // E.g. host "h/", service "api", path "/x": "api" follows the slash directly, then "/x" is
        // appended as is, giving "h/api/x"; only one leading slash is dropped, so "//x" after "h/"
        // would give "h//x".
        StringBuilder url = new StringBuilder(host == null ? "" : host);
        for (String part : new String[]{serviceName, path}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            boolean slashEnd = url.length() > 0 && url.charAt(url.length() - 1) == '/';
            boolean slashStart = part.startsWith("/");
            if (slashEnd && slashStart) {
                url.append(part.substring(1));
            } else if (slashEnd || slashStart || url.length() == 0) {
                url.append(part);
            } else {
                url.append('/').append(part);
            }
        }
        return url.toString();
    }

    /**
     * 公共请求头：产品、应用和包名
     */
    public static JSONObject getHeaderJson(Context context) {
        JSONObject header = new JSONObject();
        try {
            // Only JSONException is caught, so a null context throws when its package name is
            // read.
            header.put(StringResolver.resolve(""), AdCoreContext.getPrdId());
            header.put(StringResolver.resolve(""), AdCoreContext.getAppId());
            header.put(StringResolver.resolve(""), context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header;
    }
}
