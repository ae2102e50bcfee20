/*
 * A loader used when no platform implementation exists: it passes its arguments to AdLoader
 * unchanged and differs only in refusing the cache.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 没有对应平台实现时的默认加载器：不加载广告，也不进缓存
 */
public class DefaultAdLoader extends AdLoader {

    public DefaultAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String positionId) {
        super(context, source, positionConfigItem, listener, params, positionId);
    }

    /**
     * Answers false for every instance, so whatever consults isSupportCache treats this loader as
     * not cacheable.
     */
    @Override
    public boolean isSupportCache() {
        return false;
    }
}
