/*
 * Opens the SignFuli screen through ISupportService.openSignFuliActivity when the type field
 * matches. handle reads first, second and a page value from an optional nested object and puts
 * them in an Intent as extras. It adds the back route and launch type through LaunchUtils and
 * returns true after the hand-off. An empty or other type, or a caught exception, returns false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.common.launch.LaunchParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 启动签到福利
 */
public class SignFuliAction extends LaunchHandler {

    @Override
    public boolean handle(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String dealType = jsonObject.optString(StringResolver.resolve(""));
            if (TextUtils.isEmpty(dealType)) {
                return false;
            }
            if (dealType.equals(StringResolver.resolve(""))) {

                JSONObject extraJsonObject = jsonObject.optJSONObject(StringResolver.resolve(""));

                // When the nested object is absent these keep their defaults: the page extra is
                // null and LaunchParams has no values set.
                String signFuliPage = null;
                LaunchParams launchParams = new LaunchParams();
                if (extraJsonObject != null) {
                    String first = extraJsonObject.optString(StringResolver.resolve(""));
                    String second = extraJsonObject.optString(StringResolver.resolve(""));
                    launchParams.setFirst(first);
                    launchParams.setSecond(second);
                    signFuliPage = extraJsonObject.optString(StringResolver.resolve(""));
                }
                Intent intent = new Intent();
                intent.putExtra(StringResolver.resolve(""), signFuliPage);
                intent.putExtra(StringResolver.resolve(""), launchParams);

                // The same nested object, which may be null, is also the source of the back route.
                LaunchUtils.injectBackRouteIntoIntent(intent, extraJsonObject);

                LaunchUtils.injectLaunchTypeToIntent(intent, StringResolver.resolve(""), null);

                ServiceLocator.getService(ISupportService.class).openSignFuliActivity(context, intent);
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
