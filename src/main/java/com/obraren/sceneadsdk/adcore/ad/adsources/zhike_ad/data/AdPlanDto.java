package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import java.io.Serializable;

/**
 * 广告计划，下载类广告的安装统计按它记录
 */
public class AdPlanDto implements Serializable {
}
