package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.launch.LaunchParams;

/**
 * 广告模块的服务，由宿主应用注册
 */
public interface ITuiaAdService {

    void launchTuia(Context context, String adId, int requestType, LaunchParams launchParams);
}
