/*
 * Starts screens that belong to other modules by looking up their service interface through
 * ServiceLocator and forwarding the call. launchIdiomAnswer first wraps the LaunchParams in an
 * Intent extra. launchTuia passes its arguments straight through.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.base.common.launch.LaunchParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import strings.codec.core.StringResolver;

public class JumpUtils {

    public static void launchIdiomAnswer(Context context, @NonNull LaunchParams launchParams) {
        Intent intent = new Intent();
        // LaunchParams is Parcelable, which is what lets it be stored as an Intent extra here.
        intent.putExtra(StringResolver.decode(""), launchParams);
        ServiceLocator.getService(ISupportService.class).launchIdiomAnswer(context, intent);
    }

    public static void launchTuia(Context context, String adId, int requestType, LaunchParams launchParams) {
        ServiceLocator.getService(ITuiaAdService.class).launchTuia(context, adId, requestType, launchParams);
    }

}
