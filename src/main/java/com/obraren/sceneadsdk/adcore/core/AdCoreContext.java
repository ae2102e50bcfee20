/*
 * Keeps the SDK's process-wide state in static fields: init stores the Application and
 * SceneAdParams, sets up helpers, builds the source manager and registers services, and the
 * getters then read those fields. Before init the getters return null and isDebugMode returns
 * false.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.launch.LaunchParams;
import com.obraren.sceneadsdk.base.log.LogConfigManager;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.SdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.debug.ADLogPageDebug;

/**
 * The SDK's global state: a host app calls {@link #init(Application, SceneAdParams)} once.
 */
public class AdCoreContext {

    private static Application sApplication;
    private static SceneAdParams sParams;

    public static void init(Application application, SceneAdParams params) {
        // The fields are stored first because isDebugMode, called just below, reads sParams.
        sApplication = application;
        sParams = params;
        Utils.init(application);
        if (isDebugMode()) {
            // the debug log follows the stored switches from the start
            LogConfigManager.getInstance().setEnabledConfigs(ADLogPageDebug.getEnabledLogConfigs());
        }
        SourceManager.buildInstance(params);
        ServiceLocator.register(ISdkConfigService.class, new SdkConfigService());
        // The method reference reads sParams on each call, so the service answers with the prdId
        // of whatever params are current then, not a value captured here.
        ServiceLocator.register(IModuleSceneAdService.class, AdCoreContext::getPrdId);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        // Returns the Application as a plain Context, null before init.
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

    /** 当前进程的名称，取不到时为 null */
    public static String getProcessName(Context context) {
        // Scans running processes for the one whose pid matches this process; a missing
        // ActivityManager, a null list or no match gives null.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Static and never reset here, so a prize type stays until the next setPrizeType call.
     */
    private static String sPrizeType;

    /** Records the prize type of a lucky-draw launch. */
    public static void setPrizeType(String prizeType) {
        sPrizeType = prizeType;
    }

    public static String getPrizeType() {
        return sPrizeType;
    }

    /** The sign-in page belongs to another module: the service the host app registered opens it. */
    public static void showQzxSignIn(QzxSignInDialogBean qzxSignInDialogBean, LaunchParams launchParams) {
        // Looks up ISupportService at each call, so it must be registered before this runs.
        ServiceLocator.getService(ISupportService.class).showQzxSignIn(qzxSignInDialogBean, launchParams);
    }
}
