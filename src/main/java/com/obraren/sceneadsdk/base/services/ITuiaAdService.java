/*
 * Ad-module service handed in by the app: one method produces an ad source typed as Object, so
 * callers cast it themselves, and the other starts the module for an ad id.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.launch.LaunchParams;

/**
 * 推啊广告模块的服务，由应用交入
 */
public interface ITuiaAdService {

    /** 推啊互动广告源，返回一个 AdSource */
    Object generateTuiaFoxAdSource();

    void launchTuia(Context context, String adId, int requestType, LaunchParams launchParams);
}
