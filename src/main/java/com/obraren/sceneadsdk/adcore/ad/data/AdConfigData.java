package com.obraren.sceneadsdk.adcore.ad.data;

import com.alibaba.fastjson.JSONObject;

/**
 * 广告配置（loadAdConfig 的应答；保留服务端应答的全部字段）
 */
public class AdConfigData extends JSONObject {
}
