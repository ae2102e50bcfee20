/*
 * Sends matching launch data to the support service's idiom-answer screen. handle builds an empty
 * Intent and copies the nested back-route object and a launch type into it through LaunchUtils. It
 * then hands the Intent to ISupportService.launchIdiomAnswer and returns true. An empty or other
 * type, or a caught exception, returns false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 启动成语
 */
public class IdiomAnswerAction extends LaunchHandler {

    @Override
    public boolean handle(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String dealType = jsonObject.optString(StringResolver.resolve(""));

            if (TextUtils.isEmpty(dealType)) {
                return false;
            }

            if (dealType.equals(StringResolver.resolve(""))) {

                Intent intent = new Intent();

                // optJSONObject yields null when the nested object is missing, and that null is
                // passed on to injectBackRouteIntoIntent as it is.
                LaunchUtils.injectBackRouteIntoIntent(intent, jsonObject.optJSONObject(StringResolver.resolve("")));
                LaunchUtils.injectLaunchTypeToIntent(intent, StringResolver.resolve(""), null);

                ServiceLocator.getService(ISupportService.class).launchIdiomAnswer(context, intent);
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
