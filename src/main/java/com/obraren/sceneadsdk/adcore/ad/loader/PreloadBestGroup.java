/*
 * A LoaderGroup for preloading that adds nothing to its base.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 预加载分层竞价组
 */
public class PreloadBestGroup extends LoaderGroup {

    public PreloadBestGroup(LoaderBuilder builder) {
        super(builder);
    }
}
