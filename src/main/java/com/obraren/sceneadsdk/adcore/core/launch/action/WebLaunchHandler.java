/*
 * Turns a web launch into an Intent for a web-view screen. It copies many display and behaviour
 * options from the nested object into extras, then adds the module and position ids and a URL with
 * the ad path inserted by StatisticsUtil. The back route and launch type are added through
 * LaunchUtils, the target activity is picked from the type field, and the activity is started.
 * Other types, a missing nested object or any exception return false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.launch.LaunchParams;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.statistics.StatisticsUtil;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class WebLaunchHandler extends LaunchHandler{
    @Override
    public boolean handle(Context context, String launch) {
        try {
            JSONObject launchJson = new JSONObject(launch);

            String launchType = launchJson.optString(StringResolver.resolve(""));
            JSONObject jsonObject = launchJson.optJSONObject(StringResolver.resolve(""));
            // Unlike the download handler, the nested object is required here; without it the
            // launch is left to other handlers.
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringResolver.resolve(""))
                    || jsonObject == null) {
                return false;
            }
            // type chooses the screen: 1 selects the style-1 activity, and any other value,
            // including 0 when the key is absent, goes to the detail or common web view below.
            int type = jsonObject.optInt(StringResolver.resolve(""));
            Intent intent = new Intent();
            intent.putExtra(StringResolver.resolve(""), type);
            intent.putExtra(StringResolver.resolve(""), jsonObject.optString(StringResolver.resolve("")));
            String url = jsonObject.optString(StringResolver.resolve(""));
            intent.putExtra(StringResolver.resolve(""), url);
            // Each boolean option uses the default written in its own call when the key is absent,
            // so some options default to true, not false.
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve(""), true));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve(""), false));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve(""), false));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optString(StringResolver.resolve("")));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve(""), false));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve(""), false));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve(""), false));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve(""), true));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optString(StringResolver.resolve("")));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve(""), false));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optString(StringResolver.resolve("")));

            // String options become empty strings when their keys are absent.
            intent.putExtra(StringResolver.resolve(""), jsonObject.optString(StringResolver.resolve("")));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optString(StringResolver.resolve("")));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optString(StringResolver.resolve("")));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optString(StringResolver.resolve("")));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optString(StringResolver.resolve("")));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve(""), true));
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve(""), true));

            String moduleId = jsonObject.optString(StringResolver.resolve(""));
            String positionId = jsonObject.optString(StringResolver.resolve(""));
            intent.putExtra(StringResolver.resolve(""), moduleId);
            intent.putExtra(StringResolver.resolve(""), positionId);
            LaunchParams adParams = new LaunchParams(moduleId,positionId);
            // The raw url and this completed URL are stored under separate extras, so the screen
            // receives both.
            String completeUrl = StatisticsUtil.insertAdPathToUrl(url, adParams);
            intent.putExtra(StringResolver.resolve(""), completeUrl);

            // setFlags replaces any earlier flags; NEW_TASK lets a non-Activity context start the
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // With no default given, optBoolean yields false for a missing key.
            intent.putExtra(StringResolver.resolve(""), jsonObject.optBoolean(StringResolver.resolve("")));
            LaunchUtils.injectBackRouteIntoIntent(intent, jsonObject);
            // The URL extra is added here only when url is non-empty; the launch-type extra is
            // always added because the type passed in is fixed.
            LaunchUtils.injectLaunchTypeToIntent(intent, StringResolver.resolve(""), url);

            if (type == 1) {
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                // On this path two extras are fixed to false regardless of the JSON.
                intent.putExtra(StringResolver.resolve(""), false);
                intent.putExtra(StringResolver.resolve(""), false);
            } else {
                String activity = jsonObject.optString(StringResolver.resolve(""));
                // Only when the activity field equals the resolved name does the screen come from
                // the push service, with one extra string that the other paths never set.
                if (StringResolver.resolve("").equals(activity)) {
                    intent.putExtra(StringResolver.resolve(""), jsonObject.optString(StringResolver.resolve("")));
                    intent.setClass(context, ServiceLocator.getService(IJPushService.class).getDetailActivity());
                } else {
                    intent.setClass(context, CommonWebViewActivity.class);
                }

            }
            // A failure to start the activity is caught below and returns false.
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
