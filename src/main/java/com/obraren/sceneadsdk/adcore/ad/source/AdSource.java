/*
 * Base of each ad platform: subclasses name the platform, init marks the source ready, and the
 * personalisation switch starts on.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 一个广告平台：初始化其SDK，并说明其平台名
 */
public abstract class AdSource {

    protected boolean ready;
    /** 是否允许个性化推荐 */
    protected boolean personalEnabled = true;

    /** 平台名，即广告位配置里的 adPlatform */
    public abstract String getSourceType();

    /** 初始化平台SDK */
    public void init(Context context, SceneAdParams params) {
        // A subclass that overrides init without calling super, as PlaceholderAdSource does,
        // leaves ready false.
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void personalEnable(boolean enable) {
        personalEnabled = enable;
    }
}
