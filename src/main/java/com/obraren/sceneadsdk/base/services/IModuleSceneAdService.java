/*
 * Exposes the SDK's product id to other modules.
 */
package com.obraren.sceneadsdk.base.services;

/**
 * SDK 自身的信息，由 AdCoreContext.init 注册
 */
public interface IModuleSceneAdService {

    String getPrdId();
}
