package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.alibaba.fastjson.JSONObject;

/**
 * 广告产品id对应的广告位（loadAdProdList 的列表项；保留服务端应答的全部字段）
 */
public class AdProdID2PosAdIDBean extends JSONObject {
}
