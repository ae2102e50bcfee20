/*
 * When the type field matches, passes optional first and second values from a nested object to
 * IUserService.addJddFirstCoin, wrapped in LaunchParams. handle returns false on every path,
 * including after the service call and after a caught exception.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.launch.LaunchParams;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 领取JDD首次金币获取
 */
public class JddFirstCoinAction extends LaunchHandler {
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

                LaunchParams launchParams = new LaunchParams();
                // Without the nested object, the service still receives a LaunchParams with
                // neither value set.
                if (extraJsonObject != null) {
                    // The explicit empty-string default means a missing key gives an empty value
                    // rather than null. For example, an object holding only the second key yields
                    // first "" and that second value.
                    String first = extraJsonObject.optString(StringResolver.resolve(""), "");
                    launchParams.setFirst(first);
                    String second = extraJsonObject.optString(StringResolver.resolve(""),"");
                    launchParams.setSecond(second);
                }

                ServiceLocator.getService(IUserService.class).addJddFirstCoin(launchParams);

            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
