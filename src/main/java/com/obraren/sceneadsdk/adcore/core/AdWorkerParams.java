package com.obraren.sceneadsdk.adcore.core;

/**
 * 应用请求广告时的参数
 */
public class AdWorkerParams {
}
