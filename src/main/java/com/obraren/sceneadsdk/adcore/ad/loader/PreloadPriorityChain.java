/*
 * A PriorityLoaderChain for preloading that adds nothing to its base.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 预加载优先级链
 */
public class PreloadPriorityChain extends PriorityLoaderChain {

    public PreloadPriorityChain(LoaderBuilder builder) {
        super(builder);
    }
}
