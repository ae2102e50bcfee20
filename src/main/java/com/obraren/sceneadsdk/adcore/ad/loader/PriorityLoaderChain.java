/*
 * A loader chain that can also point at one LoaderGroup, which stays null until setGroup is
 * called; subclasses read it through the protected field.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 同一优先级的加载器链，可与分层竞价组一起加载
 */
public abstract class PriorityLoaderChain extends LoaderChain {

    protected LoaderGroup group;

    protected PriorityLoaderChain(LoaderBuilder builder) {
        super(builder);
    }

    public void setGroup(LoaderGroup group) {
        this.group = group;
    }
}
