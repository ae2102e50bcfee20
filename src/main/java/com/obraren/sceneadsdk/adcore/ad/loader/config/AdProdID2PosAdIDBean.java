package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * 广告产品id对应的广告位（loadAdProdList 的列表项；调用方尚未读取其中的字段）
 */
public class AdProdID2PosAdIDBean {
}
