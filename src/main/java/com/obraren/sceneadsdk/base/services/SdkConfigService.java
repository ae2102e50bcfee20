package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

import strings.codec.core.StringResolver;

/**
 * {@link ISdkConfigService} 的 SDK 实现：数据保存在 SDK 的配置存储中
 */
public class SdkConfigService implements ISdkConfigService {

    private final PrefsStore store;

    public SdkConfigService(Context context) {
        store = new PrefsStore(context, StringResolver.resolve(""));
    }

    @Override
    public String getCity() {
        return store.getString(StringResolver.resolve(""));
    }

    @Override
    public int getAdShowTimes(Context context) {
        return (int) store.getLong(StringResolver.resolve(""));
    }

    @Override
    public int getAdClickTimes(Context context) {
        return (int) store.getLong(StringResolver.resolve(""));
    }
}
