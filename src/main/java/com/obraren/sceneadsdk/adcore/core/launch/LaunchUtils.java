/*
 * Routes a JSON launch string to whatever component opens the requested screen. launch first reads
 * an optional nested object to record the prize type and entry source and possibly open the host's
 * main activity. It then offers the same string to two optional static methods found by reflection
 * when the class loads, and falls back to LaunchDispatcher only when neither reports it handled.
 * makeLaunch builds such strings, and the two inject methods copy the launch type, URL and back
 * route into an Intent for the opened screen.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class LaunchUtils {

    /**
     * Stays null when its lookup in the static block fails, and launch then skips this step.
     */
    private static Method sLaunch2 = null;
    private static Method sLaunchContent = null;

    // 通过反射查找可选的启动实现，找不到时忽略
    static {
        try {
            Class<?> launchClass = Class.forName(StringResolver.resolve(""));
            sLaunch2 = launchClass.getMethod(StringResolver.resolve(""), Context.class, String.class);
        } catch (Exception e) {
        }

        // Each lookup has its own try, so a failure of the first still lets the second be found.
        try {
            Class<?> launchClass = Class.forName(StringResolver.resolve(""));
            sLaunchContent = launchClass.getMethod(StringResolver.resolve(""), Context.class, String.class);
        } catch (Exception e) {
        }
    }

    /**
     * 用于动态生成需要启动页面的参数
     *
     * @return 启动参数的JSON字符串
     */
    public static String makeLaunch(String launchType, String content) {
        JSONObject launch = new JSONObject();
        try {
            launch.put(StringResolver.resolve(""), launchType);
            // content must itself be a JSON object string; if parsing it throws, the stack trace
            // is printed and the returned JSON holds only the launch type.
            launch.put(StringResolver.resolve(""), new JSONObject(content));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return launch.toString();
    }

    public static void injectLaunchTypeToIntent(Intent intent, String launchType, String url) {
        // A null intent or an empty type leaves the intent unchanged; the URL extra is added only
        // when the URL is also non-empty.
        if (intent == null || TextUtils.isEmpty(launchType)) {
            return;
        }
        intent.putExtra(StringResolver.resolve(""), launchType);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(StringResolver.resolve(""), url);
        }
    }

    public static void launch(Context context, String launch) {
        // Any parse or lookup failure in this block is swallowed, so the handler chain below still
        // runs with the raw string.
        try {
            JSONObject launchJson = new JSONObject(launch);

            JSONObject luckyDrawParam = launchJson.optJSONObject(StringResolver.resolve(""));
            if (luckyDrawParam != null) {

                String prizeType = luckyDrawParam.optString(StringResolver.resolve(""));
                if (!TextUtils.isEmpty(prizeType)) {
                    AdCoreContext.setPrizeType(prizeType);
                }
                StatisticsManager.recordPageEnterFrom(luckyDrawParam.optString(StringResolver.resolve("")));

                // The main activity opens only when the flag is true and the host params supply a
                // class; NEW_TASK is added because the context need not be an Activity.
                if (luckyDrawParam.optBoolean(StringResolver.resolve(""), false)
                        && AdCoreContext.getParams() != null
                        && AdCoreContext.getParams().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, AdCoreContext.getParams().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception exception) {
        }

        // The first reflective method that returns true ends the chain; a missing method or an
        // exception during invoke counts as not handled.
        boolean handle = false;
        try {
            if (sLaunch2 != null) {
                handle = (boolean) sLaunch2.invoke(null, context, launch);
            }
        } catch (Exception exception) {
        }

        if (!handle) {
            try {
                if (sLaunchContent != null) {
                    handle = (boolean) sLaunchContent.invoke(null, context, launch);
                }
            } catch (Exception exception) {
            }
        }

        if (!handle) {
            // LaunchDispatcher receives the same unmodified string the reflective methods saw.
            LaunchDispatcher.dispatch(context, launch);
        }
    }

    public static void injectBackRouteIntoIntent(Intent intent, JSONObject jsonObject) {
        if (intent == null || jsonObject == null) {
            return;
        }
        // optString returns an empty string for a missing key, so the back-route extra is always
        // put, possibly empty.
        String backRoute = jsonObject.optString(StringResolver.resolve(""));
        intent.putExtra(StringResolver.resolve(""), backRoute);
    }
}
