package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The SDK's global state: a host app calls {@link #init(Application, SceneAdParams)} once.
 */
public class AdCoreContext {

    private static Application sApplication;
    private static SceneAdParams sParams;

    public static void init(Application application, SceneAdParams params) {
        sApplication = application;
        sParams = params;
        Utils.init(application);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static SceneAdParams getParams() {
        return sParams;
    }

    public static boolean isDebugMode() {
        return sParams != null && sParams.isDebug();
    }

    public static String getPrdId() {
        return sParams != null ? sParams.getPrdId() : null;
    }

    public static String getAppId() {
        return sParams != null ? sParams.getAppId() : null;
    }
}
