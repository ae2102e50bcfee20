/*
 * Two concurrent maps keyed by platform name hold the adapter classes, and both factory methods
 * build instances by reflection. A source class needs an accessible no-argument constructor. A
 * loader class needs a public constructor with exactly AdLoader's six parameter types. Otherwise
 * creation is logged and gives null, the same result as an unregistered platform.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告组件：应用接入的各广告平台适配器（一个广告源类和它的加载器类），由应用按平台名登记，SDK按平台名找到
 */
public final class AdComponentLoaderFactory {

    private static final Map<String, Class<? extends AdSource>> sourceClasses = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends AdLoader>> loaderClasses = new ConcurrentHashMap<>();

    private AdComponentLoaderFactory() {
    }

    /** 登记一个平台的适配器 */
    public static void register(String platform, Class<? extends AdSource> sourceClass, Class<? extends AdLoader> loaderClass) {
        // Registering a platform again replaces both classes; a null platform or class makes
        // ConcurrentHashMap throw a NullPointerException.
        sourceClasses.put(platform, sourceClass);
        loaderClasses.put(platform, loaderClass);
    }

    /** 创建平台的广告源，平台没有接入时返回 null */
    public static AdSource tryCreateAdSource(String platform) {
        // A null platform is checked first because ConcurrentHashMap.get throws on a null key.
        Class<? extends AdSource> clazz = platform == null ? null : sourceClasses.get(platform);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtils.loge(null, e);
            return null;
        }
    }

    /** 用平台的加载器类创建加载器，平台没有接入时返回 null */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem configItem, IAdListener listener, AdWorkerParams params, String positionId) {
        // The source's type selects the loader class, so it must be non-null and equal the
        // platform name used in register.
        Class<? extends AdLoader> clazz = loaderClasses.get(source.getSourceType());
        if (clazz == null) {
            return null;
        }
        try {
            // getConstructor finds only a public constructor with these exact parameter types; if
            // there is none, or the constructor throws, the failure is logged and null is
            // returned.
            return clazz.getConstructor(Context.class, AdSource.class, PositionConfigBean.PositionConfigItem.class, IAdListener.class, AdWorkerParams.class, String.class)
                    .newInstance(context, source, configItem, listener, params, positionId);
        } catch (Exception e) {
            LogUtils.loge(null, e);
            return null;
        }
    }
}
