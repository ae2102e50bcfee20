/*
 * Opens MMKV stores by id, first initialising MMKV whenever AdCoreContext reports a different
 * Context from the one last used.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.tencent.mmkv.MMKV;

/**
 * MMKV 存储：以 SDK 当前的 Context 初始化
 */
public class MMKVUtils {

    private static Context initializedContext;

    public static synchronized MMKV mmkvWithID(String id) {
        // Compared by reference; synchronized so two threads cannot both initialise for the same
        // new Context.
        if (initializedContext != AdCoreContext.getContext()) {
            initializedContext = AdCoreContext.getContext();
            MMKV.initialize(initializedContext);
        }
        return MMKV.mmkvWithID(id);
    }
}
