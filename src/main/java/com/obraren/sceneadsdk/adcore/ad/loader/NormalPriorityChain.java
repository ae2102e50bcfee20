/*
 * A PriorityLoaderChain for normal loads that adds nothing to its base.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 普通优先级链
 */
public class NormalPriorityChain extends PriorityLoaderChain {

    public NormalPriorityChain(LoaderBuilder builder) {
        super(builder);
    }
}
