/*
 * Launches a Tuia page through JumpUtils.launchTuia when the type field matches and the nested
 * object carries a non-empty URL. The first and second values travel along in LaunchParams.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.utils.common.JumpUtils;
import com.obraren.sceneadsdk.base.common.launch.LaunchParams;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * TUIA弹窗
 */
public class TuiaAction extends LaunchHandler {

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

                    String tuiaUrl = extraJsonObject.optString(StringResolver.resolve(""));
                    String first = extraJsonObject.optString(StringResolver.resolve(""));
                    String second = extraJsonObject.optString(StringResolver.resolve(""));
                    // An empty URL or a missing nested object launches nothing, yet the matched
                    // type still makes the method return true.
                    if (!TextUtils.isEmpty(tuiaUrl)) {
                        JumpUtils.launchTuia(context, tuiaUrl, 0, new LaunchParams(first, second));
                    }
                }

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only an empty or other type, or a caught exception, reaches this false.
        return false;
    }
}
