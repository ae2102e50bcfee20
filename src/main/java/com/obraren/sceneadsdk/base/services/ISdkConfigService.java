/*
 * Reports the city and the ad show and click counts, the counts read with a Context.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

/**
 * SDK 自身的配置数据：所在城市、当天广告展示与点击次数
 */
public interface ISdkConfigService {

    String getCity();

    int getAdShowTimes(Context context);

    int getAdClickTimes(Context context);
}
