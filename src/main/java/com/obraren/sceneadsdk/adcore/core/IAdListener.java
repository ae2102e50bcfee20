package com.obraren.sceneadsdk.adcore.core;

/**
 * 广告加载与展示的回调
 */
public interface IAdListener {
}
