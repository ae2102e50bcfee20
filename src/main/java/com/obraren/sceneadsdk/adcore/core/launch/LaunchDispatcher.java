/*
 * Routes a launch string to the first handler that accepts it. dispatch walks the static HANDLERS
 * array in its declared order and asks each LaunchHandler to handle the context and string,
 * stopping at the first one that returns true. The handlers are created once, when the class
 * loads, and the same instances serve every call, so any state they keep is shared across
 * dispatches.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.launch.action.AdDownloadAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.ClassLaunchAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.DownloadLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.GeneralDialogLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.IdiomAnswerAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.JddFirstCoinAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.LaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.MainActivityAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.QzxSignInAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.ReflectLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.SignFuliAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.SignInDialogAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.TuiaAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.WebLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.WheelAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.WithdrawLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.ZjtxNewUserAction;

/**
 * 把启动协议依次交给各个处理者，直到有一个处理了它
 */
public class LaunchDispatcher {

    /**
     * Order matters: a string that two handlers would both accept only ever reaches the earlier
     * one, so a new handler placed after a broader one may never run.
     */
    private static final LaunchHandler[] HANDLERS = {
            new WebLaunchHandler(),
            new DownloadLaunchHandler(),
            new WithdrawLaunchHandler(),
            new GeneralDialogLaunchHandler(),
            new ReflectLaunchHandler(),
            new AdDownloadAction(),
            new ClassLaunchAction(),
            new IdiomAnswerAction(),
            new JddFirstCoinAction(),
            new MainActivityAction(),
            new QzxSignInAction(),
            new SignFuliAction(),
            new SignInDialogAction(),
            new TuiaAction(),
            new WheelAction(),
            new ZjtxNewUserAction()
    };

    /**
     * Context and launch string are passed unchanged to each handler, null included; the result is
     * true once any handler acts, false when all of them decline.
     */
    public static boolean dispatch(Context context, String launch) {
        for (LaunchHandler handler : HANDLERS) {
            if (handler.handle(context, launch)) {
                return true;
            }
        }
        return false;
    }
}
