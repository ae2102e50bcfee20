/*
 * Supplies the Activity class the push module opens for details.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Activity;

/**
 * 推送模块的服务，由宿主应用注册
 */
public interface IJPushService {

    Class<? extends Activity> getDetailActivity();
}
