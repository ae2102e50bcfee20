/*
 * When the type field matches, starts the host app's main activity class, taken from
 * AdCoreContext's params. An empty or other type returns false, and malformed JSON is caught and
 * returns false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 启动自己的Main  Activty
 */
public class MainActivityAction extends LaunchHandler {
    @Override
    public boolean handle(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String dealType = jsonObject.optString(StringResolver.resolve(""));
            if (TextUtils.isEmpty(dealType)) {
                return false;
            }
            if (dealType.equals(StringResolver.resolve(""))) {
                // If the params or the main activity class are unset, nothing starts, yet the
                // method still returns true because the type matched.
                if (AdCoreContext.getParams() != null && AdCoreContext.getParams().getMainActivityClass() != null) {
                    Intent mainIntent = new Intent(context, AdCoreContext.getParams().getMainActivityClass());
                    // NEW_TASK lets startActivity run from a non-Activity context.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
