/*
 * Shows the new-user dialog through ISupportService.showZjtxNewUserDialog when the type field
 * matches and a nested object is present, passing only the first value read from it. It returns
 * true on that path and false otherwise, including when the nested object is missing or an
 * exception is caught.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 新用户引导赚金提现
 */
public class ZjtxNewUserAction extends LaunchHandler {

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
                if (extraJsonObject != null) {

                    // optString gives an empty string, not null, when the key is absent, so the
                    // dialog may receive an empty value.
                    String first = extraJsonObject.optString(StringResolver.resolve(""));
                    ServiceLocator.getService(ISupportService.class).showZjtxNewUserDialog(first);
                    return true;
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
