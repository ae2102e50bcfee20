package com.obraren.sceneadsdk.adcore.ad.data;

/**
 * 广告配置（loadAdConfig 的应答；调用方尚未读取其中的字段）
 */
public class AdConfigData {
}
