/*
 * Forwards launches of one type to a static method found by reflection, passing the current
 * Activity and two strings taken from the nested parameter object. It works only from an Activity
 * context; from any other context it logs an error and sends a statistics event carrying that
 * message. It still returns true in that case, so no other handler retries.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class ReflectLaunchHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String launch) {
        try {
            JSONObject jsonObject = new JSONObject(launch);
            String launchType = jsonObject.optString(StringResolver.resolve(""));
            // The parameter object is read before the type check and may be null; a null here
            // makes optString throw, which the catch turns into false.
            JSONObject param = jsonObject.optJSONObject(StringResolver.resolve(""));
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringResolver.resolve(""))) {
                return false;
            }

            if (context instanceof Activity) {
                String emergency = param.optString(StringResolver.resolve(""));
                String key = param.optString(StringResolver.resolve(""));
                Class<?> launchClass = Class.forName(StringResolver.resolve(""));
                // getDeclaredMethod with setAccessible reaches non-public methods too; the target
                // must take exactly (Activity, String, String).
                Method method = launchClass.getDeclaredMethod(StringResolver.resolve(""), Activity.class, String.class, String.class);
                method.setAccessible(true);
                method.invoke(null, (Activity)context, emergency, key);
            } else {
                // The same message string goes to the log and into the statistics payload.
                String err = StringResolver.resolve("");
                LogUtils.loge(null, err);
                JSONObject object = new JSONObject();
                try {
                    object.put(StringResolver.resolve(""),StringResolver.resolve(""));
                    object.put(StringResolver.resolve(""), err);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsManager.getIns(context)
                        .doStatistics(StringResolver.resolve(""), object);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing target class gets an extra log line; every failure, of any kind, returns
            // false.
            if (e instanceof ClassNotFoundException) {
                LogUtils.loge(null, StringResolver.resolve(""));
            }
            return false;
        }
    }
}
