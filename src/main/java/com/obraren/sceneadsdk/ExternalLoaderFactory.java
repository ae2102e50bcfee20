/*
 * Lets the app supply its own loaders. The implementation registered in ServiceLocator is looked
 * up on each call and asked for the given ad source.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

/**
 * 应用自己提供的加载器：应用通过 {@link ServiceLocator#register} 交入，优先于广告组件的加载器
 */
public interface ExternalLoaderFactory {

    /** 为广告源创建加载器，不处理该广告源时返回 null */
    AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams params, String positionId);

    /**
     * Returns null both when no factory is registered and when the factory declines the source, so
     * a null result alone does not say which case occurred.
     */
    static AdLoader createExternalLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams params, String positionId) {
        ExternalLoaderFactory factory = ServiceLocator.getService(ExternalLoaderFactory.class);
        return factory == null ? null : factory.createLoader(context, source, configItem, listener, params, positionId);
    }
}
