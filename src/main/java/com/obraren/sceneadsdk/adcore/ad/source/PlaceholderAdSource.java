/*
 * Stands in for a platform by name only: getSourceType returns the name given to the constructor,
 * and init does nothing.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 没有接入的平台的占位广告源：不会初始化，也不可用
 */
public class PlaceholderAdSource extends AdSource {

    private final String sourceType;

    public PlaceholderAdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    /**
     * Skips super.init, so isReady stays false.
     */
    @Override
    public void init(Context context, SceneAdParams params) {
    }
}
