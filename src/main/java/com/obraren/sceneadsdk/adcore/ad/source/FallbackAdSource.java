/*
 * Reuses PlaceholderAdSource unchanged, so init leaves it not ready.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * 平台加载失败时代替它的广告源，与占位广告源一样不初始化、不可用
 */
public class FallbackAdSource extends PlaceholderAdSource {

    public FallbackAdSource(String sourceType) {
        super(sourceType);
    }
}
