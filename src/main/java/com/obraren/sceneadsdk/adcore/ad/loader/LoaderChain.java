/*
 * Links loaders into a singly linked list in the order they are added, keeps one link to the next
 * chain, and reads the best-waiting time for the builder's position type.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;

/**
 * 加载器链：一组加载器按加入顺序相连，链与链首尾相接
 */
public abstract class LoaderChain {

    protected final LoaderBuilder builder;
    /** 链上的第一个加载器 */
    public AdLoader head;
    private AdLoader tail;
    private LoaderChain nextChain;
    /** 最大并发数 */
    protected int maxCount;

    protected LoaderChain(LoaderBuilder builder) {
        this.builder = builder;
    }

    public void addLoader(AdLoader loader) {
        // The first loader becomes head; each later one hangs off the old tail, so adding A, B, C
        // gives A then B then C.
        if (head == null) {
            head = loader;
        } else {
            tail.setNextLoader(loader);
        }
        tail = loader;
    }

    public void appendChain(LoaderChain chain) {
        // Replaces any chain set before, so a chain has at most one successor.
        nextChain = chain;
    }

    public LoaderChain getNextChain() {
        return nextChain;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** 等待最优结果的时长（毫秒） */
    public long getBestWaitingTime() {
        // An unknown position type yields a fresh config item, so the wait is then 0.
        return AdLoaderConfig.getInstance().getPositionConfig(builder.adPositionType).bestWaiting;
    }
}
