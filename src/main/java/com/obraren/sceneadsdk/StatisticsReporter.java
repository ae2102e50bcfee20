/*
 * Statistics helpers. One posts a cache-read error to the statistics service; the others record a
 * loader's filter stage or status on its StatisticsAdBean.
 */
package com.obraren.sceneadsdk;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.CacheErrorBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * SDK 的统计上报
 */
public class StatisticsReporter {

    /**
     * 上报一次读取缓存出错：缓存的值和出错信息发往统计服务
     */
    public static void reportCacheError(CacheErrorBean cacheErrorBean) {
        // The bean is serialized once; the string serves as the warning log line and, parsed back
        // into an org.json object, as the POST body.
        String json = JSON.toJSONString(cacheErrorBean);
        LogUtils.logw(null, json);
        // Any failure while building or sending the request is caught and logged, so the caller
        // never sees it.
        try {
            NetRequest.requestBuilder(null)
                    .url(NetSeverUtils.composeUrl(NetSeverUtils.getBaseHost(), StringResolver.resolve(""), StringResolver.resolve("")))
                    .params(new JSONObject(json))
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            LogUtils.loge(null, e);
        }
    }

    /**
     * 记录加载器被过滤的阶段
     */
    public static void markStage(StatisticsAdBean bean, int stage) {
        bean.setFilterStage(stage);
    }

    /**
     * 记录加载器的状态码与说明
     */
    public static void reportStatus(StatisticsAdBean bean, int code, String message) {
        // Overwrites the bean's status with this code and message and logs both as one line;
        // AdLoader.loadFailStat, for example, passes code -1.
        bean.setStatus(code, message);
        LogUtils.logi(null, code + " " + message);
    }
}
