/*
 * Shows the sign-in dialog through ISupportService.showSignInDialog when the type field matches
 * and a nested object is present. The object is passed as raw JSON text together with its first
 * and second values in LaunchParams. The method returns true only on that path, and every other
 * outcome, including a caught exception, returns false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.launch.LaunchParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 签到弹窗的启动
 */
public class SignInDialogAction extends LaunchHandler {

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

                    // The dialog bean is not parsed here; the service receives the whole nested
                    // object as a JSON string.
                    String signDialogBean = extraJsonObject.toString();
                    String first = extraJsonObject.optString(StringResolver.resolve(""));
                    String second = extraJsonObject.optString(StringResolver.resolve(""));
                    LaunchParams launchParams = new LaunchParams(first,second);

                    ServiceLocator.getService(ISupportService.class).showSignInDialog(signDialogBean, launchParams);
                    return true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
