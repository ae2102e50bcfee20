package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.alibaba.fastjson.JSONObject;

/**
 * 广告策略配置（loadPolicyConfig 的应答，存入 AdCacheStore；保留服务端应答的全部字段）
 */
public class AdConfigBean extends JSONObject {
}
