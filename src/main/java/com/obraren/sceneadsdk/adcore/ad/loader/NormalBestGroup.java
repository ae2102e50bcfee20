/*
 * A LoaderGroup for normal tiered bidding that adds nothing to its base.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 普通分层竞价组
 */
public class NormalBestGroup extends LoaderGroup {

    public NormalBestGroup(LoaderBuilder builder) {
        super(builder);
    }
}
