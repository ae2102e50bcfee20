package com.obraren.sceneadsdk.adcore.core;

/**
 * 广告位请求的回调
 */
public interface IAdListener2 extends IAdListener {
}
