package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * 广告策略配置（loadPolicyConfig 的应答，存入 AdCacheStore；调用方尚未读取其中的字段）
 */
public class AdConfigBean {
}
