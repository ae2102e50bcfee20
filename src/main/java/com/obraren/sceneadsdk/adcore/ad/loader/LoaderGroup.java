/*
 * A chain whose attachChain only calls appendChain, making the given chain its single successor.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 分层竞价组：组内加载器比价，优先级链接在组后
 */
public abstract class LoaderGroup extends LoaderChain {

    protected LoaderGroup(LoaderBuilder builder) {
        super(builder);
    }

    public void attachChain(LoaderChain chain) {
        appendChain(chain);
    }
}
