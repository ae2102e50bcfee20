/*
 * Loads ad, position, global, policy, high-eCPM and product-to-position configs through a single
 * shared requester, parsing each JSON response with fastjson and passing the result or the error
 * message to the caller's callback. Position config has the most logic: a remote response may be
 * replaced by the cached config for that site, a failed request falls back to the cache, and the
 * chosen bean has its position-level fields copied onto every ad and bid item before the listener
 * is told. High-eCPM items are stamped the same way, using their pool id and pool name.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;

import strings.codec.core.StringResolver;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.AdConfigData;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.net.ResultCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>广告配置控制处理类</p>
 *
 * <p>
 *     获取广告配置相关，包括：
 *  </p>
 *
 *  <ol>
 *     <li>异步获取广告位配置</li>
 *  </ol>
 *
 */
public class PositionConfigController {

    /** 网络请求处理类 */
    private ConfigRequester configRequester;

    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * pin an activity.
     */
    private Context context;

    /** Tag */
    private static final String tag = StringResolver.resolve("");

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile PositionConfigController instance = null;

    private PositionConfigController(Context context) {
        this.context = context.getApplicationContext();
        configRequester = new ConfigRequester(this.context);
        init();
    }

    private void init() {
    }

    /**
     * The first check skips locking once the instance exists, and the second check inside the lock
     * stops two threads from both creating one. Only the first caller's context is used; contexts
     * passed later are ignored.
     */
    public static PositionConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionConfigController.class) {
                if (instance == null) {
                    instance = new PositionConfigController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 异步获取配置
     *
     * @param callback 回调
     */
    public void loadAdConfig(final ResultCallback<AdConfigData> callback) {
        configRequester.requestAdConfig(response -> notifyAdConfigSuccess(callback, response),
                error -> notifyVolleyFailure(callback, error));
    }

    /**
     * 异步获取广告位配置
     *
     * @param adSiteId 广告位ID
     * @param listener 回调
     * @param adProductId 广告产品id
     */
    public void loadPositionConfig(final String adProductId, String adSiteId, final IPositionConfigListener listener) {
        // On success the response goes to handleConfigResponse, and on any Volley error the cached
        // config for this site is tried instead.
        configRequester.requestPositionConfig(adSiteId, response -> this.handleConfigResponse(adSiteId, adProductId, listener, response), error -> this.handleLocalCacheFallback(adSiteId, adProductId, listener, error));
    }

    /**
     * 异步获取全局配置
     *
     * @param callback 回调
     */
    public void loadGlobalConfig(final ResultCallback<GlobalConfigBean> callback) {
        configRequester.requestGlobalConfig(response -> notifyGlobalSuccess(callback, response),
                error -> notifyGlobalFailure(callback, error));
    }

    /**
     * 异步获取广告配置
     *
     * @param callback 回调
     */
    public void loadPolicyConfig(final ResultCallback<AdConfigBean> callback){
        configRequester.requestPolicyConfig(response -> notifyPolicySuccess(callback, response),
                error -> notifyPolicyFailure(callback, error));
    }

    /**
     * 异步获取高ecpm广告位配置
     *
     * @param callback 回调
     */
    public void loadHighEcpmConfig(final ResultCallback<HighEcpmPositionConfigBean> callback){
        configRequester.requestHighEcpmConfig(response -> handleHighEcpmResponse(callback, response),
                error -> notifyHighEcpmFailure(callback, error));
    }

    /**
     * 获取广告产品id对应的广告位
     *
     * @param callback 回调
     */
    public void loadAdProdList(final ResultCallback<List<AdProdID2PosAdIDBean>> callback){
        configRequester.requestAdProdList(response -> notifyAdProdSuccess(callback, response),
                error -> notifyAdProdFailure(callback, error));
    }

    /**
     * The remote bean is marked as not coming from the local cache. When it sets usePreStg, the
     * cached config for the site is preferred if one exists. A null response leaves both beans
     * null, so dispatchConfig reports failure with code -1.
     */
    private void handleConfigResponse(String adSiteId, String adProductId, IPositionConfigListener listener, JSONObject response) {
        PositionConfigBean remoteConfig = null;
        PositionConfigBean config = null;
        if (response != null) {
            remoteConfig = JSON.parseObject(response.toString(), PositionConfigBean.class);
            remoteConfig.setLocalCacheConfig(false);
            if (remoteConfig.isUsePreStg()) {
                LogUtils.logd(StringResolver.resolve(""), StringResolver.resolve("") + adSiteId);
                config = AdCacheStore.getPositionConfig(adSiteId);
                // The cached config is only dumped to the log in debug mode.
                if (config != null && AdCoreContext.isDebugMode()) {
                    LogUtils.logd(StringResolver.resolve(""), StringResolver.resolve("") + JSON.toJSONString(config));
                }
            }
        }
        // For example, if usePreStg is set and the cache holds a config for the site, the cached
        // bean is dispatched. If the cache is empty, the remote bean is dispatched.
        dispatchConfig(adProductId, adSiteId, listener, config == null ? remoteConfig : config);
        // 存缓存
        if (remoteConfig != null && !remoteConfig.isUsePreStg()) {
            AdCacheStore.savePositionConfig(adSiteId, remoteConfig);
        }
    }

    /**
     * A cached config is marked as local cache and dispatched like a remote one. With no cache
     * entry, the listener gets a failure built from the Volley error.
     */
    private void handleLocalCacheFallback(String adSiteId, String
            adProductId, IPositionConfigListener listener, VolleyError error) {
        PositionConfigBean positionConfigBean = AdCacheStore.getPositionConfig(adSiteId);
        if (positionConfigBean != null) {
            positionConfigBean.setLocalCacheConfig(true);
            dispatchConfig(adProductId, adSiteId, listener, positionConfigBean);
        } else {
            // The code stays -1 unless the error is a StarbabaServerError that carries its own
            // code.
            int statusCode = -1;
            String errorMsg = error.getMessage();
            if (error instanceof StarbabaServerError) {
                StarbabaServerError serverError = (StarbabaServerError) error;
                errorMsg = StringResolver.resolve("") + errorMsg;
                statusCode = serverError.getErrorCode();
            } else if (error instanceof ParseError) {
                // For parse errors, every stack frame of the error is appended to the message.
                StringBuilder errorMsgBuilder = new StringBuilder();
                StackTraceElement[] stackTrace = error.getStackTrace();
                for (StackTraceElement element : stackTrace) {
                    errorMsgBuilder.append(StringResolver.resolve(""))
                            .append(element.toString());
                }

                errorMsg = errorMsg + errorMsgBuilder.toString();
            }

            if (listener != null) {
                listener.onGetConfigFail(statusCode, errorMsg);
            }
        }
    }

    /**
     * Does nothing without a listener. A null bean fails with -1. An empty bean succeeds only when
     * it has a non-empty stgId, and its items are not stamped in that case.
     */
    private void dispatchConfig(String adProductId, String adSiteId, IPositionConfigListener listener, PositionConfigBean positionConfigBean) {
        if (listener == null) {
            return;
        }

        if (positionConfigBean == null) {
            listener.onGetConfigFail(-1, StringResolver.resolve(""));
        } else if (positionConfigBean.isEmpty()) {
            if (!TextUtils.isEmpty(positionConfigBean.getStgId())) {
                listener.onGetConfigSuccess(positionConfigBean);
            } else {
                listener.onGetConfigFail(-1, StringResolver.resolve(""));
            }
        } else {
            // Both the ad configs and the bid configs get the same position-level values before
            // success is reported.
            applyBeanToItems(adProductId, adSiteId, positionConfigBean, positionConfigBean.getAdConfig());
            applyBeanToItems(adProductId, adSiteId, positionConfigBean, positionConfigBean.getBidConfigs());

            listener.onGetConfigSuccess(positionConfigBean);
        }
    }

    /**
     * The pool id is set as the item's cp and v position ids, and the pool name as its position
     * name, before stamping. The item then acts as its own position bean, so its children inherit
     * those values, with a null product id. The callback gets the parsed bean even when it is
     * null.
     */
    private void handleHighEcpmResponse(ResultCallback<HighEcpmPositionConfigBean> callback, JSONObject response) {
        HighEcpmPositionConfigBean eCPMConfig = JSON.parseObject(response.toString(), HighEcpmPositionConfigBean.class);
        if(eCPMConfig!=null && eCPMConfig.successItems != null) {
            for (HighEcpmPositionConfigBean.SuccessPositionConfigItem item : eCPMConfig.successItems) {
                item.setCpAdPosId(item.getAdPoolId());
                item.setVAdPosId(item.getAdPoolId());
                item.setAdPosName(item.getAdPoolName());
                applyBeanToItems(null, item.getAdPoolId(), item, item.getAdConfig());
                applyBeanToItems(null, item.getAdPoolId(), item, item.getBidConfigs());
            }
        }
        if(eCPMConfig!=null && eCPMConfig.errorItems != null) {
            for (HighEcpmPositionConfigBean.ErrorPositionConfigItem item : eCPMConfig.errorItems) {
                item.setCpAdPosId(item.getAdPoolId());
                item.setVAdPosId(item.getAdPoolId());
                item.setAdPosName(item.getAdPoolName());
                applyBeanToItems(null, item.getAdPoolId(), item, item.getAdConfig());
                applyBeanToItems(null, item.getAdPoolId(), item, item.getBidConfigs());
            }
        }
        callback.onSuccess(eCPMConfig);
    }

    /**
     * Null item lists are a no-op. Each item's fields are overwritten with the position's values,
     * and showLimit is stored as maxShowCount.
     */
    private void applyBeanToItems(String adProductId, String adSiteId, PositionConfigBean positionConfigBean, ArrayList<PositionConfigBean.PositionConfigItem> items) {
        if(items == null){
            return;
        }

        for (PositionConfigBean.PositionConfigItem item : items) {
            item.setVAdPosId(positionConfigBean.getVAdPosId());
            item.setVadPosName(positionConfigBean.getVadPosName());

            item.setAdProductID(adProductId);
            item.setAdPositionID(adSiteId);
            item.setStgId(positionConfigBean.getStgId());
            item.setStgName(positionConfigBean.getStgName());
            item.setCrowdId(positionConfigBean.getCrowdId());
            item.setModuleId(positionConfigBean.getModuleId());
            item.setModuleName(positionConfigBean.getModuleName());
            item.setCpAdPosId(positionConfigBean.getCpAdPosId());
            item.setAdPosName(positionConfigBean.getAdPosName());
            item.setAdPositionType(positionConfigBean.getAdPositionType());
            item.setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());
            item.setMaxShowCount(positionConfigBean.getShowLimit());
            item.setEcpmLimit(positionConfigBean.getEcpmLimit());
            item.setMuted(positionConfigBean.getMuted());
        }
    }

    /**
     * Only the error message reaches the callback; the status code is dropped.
     */
    private static void notifyVolleyFailure(final ResultCallback callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    private static void notifyAdConfigSuccess(final ResultCallback callback, JSONObject response) {
        callback.onSuccess(JSON.parseObject(response.toString(), AdConfigData.class));
    }

    private static void notifyGlobalFailure(final ResultCallback callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    /**
     * The global config is cached before the callback runs, so code triggered by the callback can
     * already read it from the cache.
     */
    private static void notifyGlobalSuccess(final ResultCallback callback, JSONObject response) {
        GlobalConfigBean globalConfig = JSON.parseObject(response.toString(), GlobalConfigBean.class);
        // 存缓存
        AdCacheStore.saveGlobalConfig(globalConfig);
        callback.onSuccess(globalConfig);
    }

    private static void notifyPolicyFailure(final ResultCallback callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    private static void notifyPolicySuccess(final ResultCallback callback, JSONObject response) {
        callback.onSuccess(JSON.parseObject(response.toString(), AdConfigBean.class));
    }

    private static void notifyHighEcpmFailure(final ResultCallback callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    private static void notifyAdProdSuccess(final ResultCallback callback, JSONObject response) {
        // If the response has no array under the key, the callback fails with a null message
        // instead of getting an empty list.
        JSONArray jsonArray = response.optJSONArray(StringResolver.resolve(""));
        if (jsonArray == null) {
            callback.onFail(null);
        } else {
            callback.onSuccess(JSON.parseArray(jsonArray.toString(), AdProdID2PosAdIDBean.class));
        }
    }

    /**
     * The error is discarded, and the callback always gets onFail(null).
     */
    private static void notifyAdProdFailure(final ResultCallback callback, VolleyError error) {
        callback.onFail(null);
    }
}
