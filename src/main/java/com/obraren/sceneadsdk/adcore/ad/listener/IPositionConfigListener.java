/*
 * Receives a position config request's outcome: the bean on success, or a code and message on
 * failure.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

/**
 * 广告位配置获取结果
 */
public interface IPositionConfigListener {

    void onGetConfigSuccess(PositionConfigBean positionConfig);

    void onGetConfigFail(int code, String msg);
}
