/*
 * Builds the load plan for one ad position from its configuration, as a linked structure of ad
 * loaders. `createLoaderStratifyGroup` turns the bid configs into a single eCPM bid group and the
 * ordinary ad configs into a chain of priority groups. It drops items that fail show-count,
 * interval, position or platform limits. `createPlatformLoader` and `createLoader` turn each
 * config item into a loader, falling back from external to component to default implementations.
 * The preload flag decides whether preload or normal group and chain types are built, and when a
 * bid group exists the priority chain is attached behind it and the group is returned as the entry
 * point.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.ExternalLoaderFactory;
import com.obraren.sceneadsdk.StatisticsReporter;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.launch.KeyedLaunchParams;
import com.obraren.sceneadsdk.base.utils.SessionUtil;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Only static members; the class is a namespace for building loaders and loader groups, plus the
 * nested parameter holder and limit checker.
 */
public class AdLoaderFactory {

    /**
     * 创建分层竞价组
     */
    public static LoaderChain createLoaderStratifyGroup(LoaderGroupParams groupParams) {
        // Everything is read from the parameter holder up front; the position id, listener and
        // worker params come from the AdWorker, so groupParams.adWorker must be non-null.
        String sessionId = groupParams.sessionId;
        boolean preLoad = groupParams.preLoad;
        Context context = groupParams.context;
        PositionConfigBean positionConfig = groupParams.positionConfig;
        AdWorker adWorker = groupParams.adWorker;
        String positionId = adWorker.getPosition();
        IAdListener2 listener = adWorker.getADListener();
        AdWorkerParams params = adWorker.getParams();
        KeyedLaunchParams sceneAdRequest = groupParams.sceneAdRequest;
        long requestConfigTimeCost = groupParams.requestConfigTimeCost;
        //CSJ瀑布流组唯一标识
        int randomCsjSeqId = SessionUtil.nextRandomInt();
        // The random sequence id is drawn once per call. Every CSJ-platform loader built below,
        // whether in the bid group or in a priority chain, ends up carrying this same value.
        LogUtils.logd(null, StringResolver.resolve("") + positionId + StringResolver.resolve("") + randomCsjSeqId);

        //广告类型，标记不同的位置
        int adPositionType = positionConfig.getAdPositionType();
        // Settings are looked up by the position's ad type, not per item. The same cache expiry
        // goes to every loader and the same max count to every group and chain built in this call.
        GlobalConfigBean.GlobalConfigItem globalConfig = AdLoaderConfig.getInstance().getPositionConfig(adPositionType);
        int cacheExpireTime = globalConfig.cacheExpireTime; // 缓存过期时间
        int maxStratifyCount = globalConfig.maxCount; // 最大并发数

        // Bid configs feed the bid group built in the first loop and ad configs feed the priority
        // chains built in the second; either list being empty simply leaves that part null.
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfig.getBidConfigs();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigs = positionConfig.getAdConfig();

        // 普通分层组
        NormalBestGroup normalBestGroup = null;
        // 预加载分层组
        PreloadBestGroup preloadBestGroup = null;
        // 情况一：创建分层竞价组
        for (PositionConfigBean.PositionConfigItem configItem : bidConfigs) {
            // A null loader means the platform has no registered source or only a default
            // implementation; createPlatformLoader has already reported the status, so the item is
            // just skipped.
            AdLoader loader = createPlatformLoader(sessionId, context, configItem, listener, params, sceneAdRequest, requestConfigTimeCost, positionId, adWorker, cacheExpireTime);
            if (loader == null) {
                String platform = configItem.getAdPlatform();
                LogUtils.loge(null, StringResolver.resolve("") + platform);
                LogUtils.loge(null, platform + StringResolver.resolve(""));
                continue;
            }
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));

            String adId = configItem.getAdId();
            LogUtils.logi(StringResolver.resolve(""), adId);

            // The checker holds no fields, so a new instance per item costs nothing; counts come
            // from AdShowStatistics. Checks run in a fixed order (interval, position, platform),
            // and the first one that trips marks stage 1, 2 or 3 on the loader's statistics bean
            // and skips the item.
            AdLimitChecker limitChecker = new AdLimitChecker();
            if (limitChecker.isIntervalLimitReached(configItem)){
                StatisticsReporter.markStage(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                continue;
            }
            if (limitChecker.isPositionLimitReached(configItem)){
                StatisticsReporter.markStage(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                continue;
            }
            if (limitChecker.isPlatformLimitReached(configItem)){
                StatisticsReporter.markStage(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                continue;
            }

            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));

            // Limit config is set even on loaders that turn out not to support eCPM; such loaders
            // fall through the check below and are never added to any group.
            loader.setLimitConfig(positionConfig); // 每个加载器都配置限制策略
            if (loader.isSupportCalculateECPM()) {
                // 只有支持ECPM竞价广告才加入分层竞价
                LoaderBuilder builder = new LoaderBuilder();
                builder.setAdWorker(adWorker);
                // Members of the bid group share priority 0; their ordering is not taken from the
                // config item's priority.
                builder.setPriority(0);
                builder.setPosition(positionId);
                builder.setListener(listener);
                builder.setContext(context);
                builder.setParams(params);
                builder.setStgId(positionConfig.getStgId());
                builder.setAdPositionType(adPositionType);
                builder.setSessionId(sessionId);
                // The preload flag picks exactly one group type, so within a call only one of
                // preloadBestGroup and normalBestGroup can become non-null. Here the
                // preload-support check (status 508) runs after the limit checks, unlike the
                // priority loop.
                if (preLoad) {
                    if (!loader.isSupportPreLoad()) {
                        StatisticsReporter.reportStatus(loader.getStatisticsAdBean(), 508, StringResolver.resolve(""));
                        LogUtils.loge(null, StringResolver.resolve("") + configItem.getAdPlatform());
                        continue;
                    }
                    // The group is created lazily from the builder of the first loader that gets
                    // this far, so it stays null when no bid item survives the filters above.
                    if (preloadBestGroup == null) {
                        preloadBestGroup = new PreloadBestGroup(builder);
                        preloadBestGroup.setMaxCount(maxStratifyCount); // 最大并发数
                    }
                    preloadBestGroup.addLoader(loader);
                    // Each loader's statistics bean records the group's best waiting time as it
                    // stands right after this loader was added.
                    loader.getStatisticsAdBean().setStratifyBestWaiting(preloadBestGroup.getBestWaitingTime());
                } else {
                    if (normalBestGroup == null) {
                        normalBestGroup = new NormalBestGroup(builder);
                        normalBestGroup.setMaxCount(maxStratifyCount); // 最大并发数
                    }
                    normalBestGroup.addLoader(loader);
                    loader.getStatisticsAdBean().setStratifyBestWaiting(normalBestGroup.getBestWaitingTime());
                }
            }
        }

        // 情况二：创建优先级链
        PriorityLoaderChain head = null;
        // The head is returned or attached to the bid group; the tail is where new chains are
        // appended and where the current loader is added.
        LoaderChain tail = null;

        // The -1 start makes the first accepted item open a new chain for any priority other than
        // -1.
        int lastPriority = -1;                                             // 上次的优先级
        String csjPrimeAdId = null; // 第一个CSJ广告位的adId
        for (PositionConfigBean.PositionConfigItem configItem : adConfigs) {
            Double ecpm = configItem.getThirdEcpm();
            // In high-eCPM fill mode, items whose third-party eCPM is at or below the worker's
            // lowest eCPM are skipped. Example: lowest 50 and ecpm 50 skips; ecpm 60 keeps. A null
            // on either side keeps the item.
            if (adWorker.isFillHighEcpmMode()) {
                Double lowestEcmp = adWorker.getLowestEcmp();
                if (lowestEcmp != null && ecpm != null && lowestEcmp >= ecpm) {
                    continue;
                }
            }

            AdLoader loader = createPlatformLoader(sessionId, context, configItem, listener, params, sceneAdRequest, requestConfigTimeCost, positionId, adWorker, cacheExpireTime);
            if (loader == null) {
                LogUtils.loge(null, StringResolver.resolve("") + configItem.getAdPlatform());
                continue;
            }
            // In this loop the preload-support check (status 508) runs before the limit checks, so
            // an item lacking preload support is rejected without touching the counters.
            if (preLoad && !loader.isSupportPreLoad()) {
                StatisticsReporter.reportStatus(loader.getStatisticsAdBean(), 508, StringResolver.resolve(""));
                LogUtils.loge(null, StringResolver.resolve("") + configItem.getAdPlatform());
                continue;
            }

            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));

            String adId = configItem.getAdId();
            LogUtils.logi(StringResolver.resolve(""), adId);

            AdLimitChecker limitChecker = new AdLimitChecker();
            if (limitChecker.isIntervalLimitReached(configItem)){
                StatisticsReporter.markStage(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                continue;
            }
            if (limitChecker.isPositionLimitReached(configItem)){
                StatisticsReporter.markStage(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                continue;
            }
            if (limitChecker.isPlatformLimitReached(configItem)){
                StatisticsReporter.markStage(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                continue;
            }

            // 默认不记录展示次数，只有ecpm达标时才记录
            loader.setNeedRecordShowCount(false);
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
            // With no count key the loader never records show counts and is never capped by max
            // show count, whatever its eCPM.
            String recordShowCountKey = configItem.getRecordShowCountKey(); // 计数KEY
            if (recordShowCountKey == null) {
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
            } else {
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + recordShowCountKey);
                int ecpmLimit = positionConfig.getEcpmLimit();// 获取位置的过滤ECPM
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + ecpmLimit);
                // Integer.MAX_VALUE is the "no eCPM filter configured" marker, so counting is
                // skipped rather than compared against a threshold no eCPM could reach.
                if (ecpmLimit == Integer.MAX_VALUE) {
                    // 位置没有配置ecpm过滤
                    LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                } else {
                    LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                    LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + ecpm);
                    int showCountLimit; // 最大展示次数
                    // 判断一下ecpm
                    if (ecpm != null) {
                        // Only items at or above the position's eCPM limit are counted and capped.
                        // Example: ecpmLimit 100, ecpm 120, maxShowCount 3; a stored count of 3
                        // marks stage 4 and skips the item, while a count of 2 keeps it with show
                        // counting on.
                        if (ecpm >= ecpmLimit) {
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                            showCountLimit = configItem.getMaxShowCount(); // 分级ECPM最大展示数量
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + showCountLimit);
                            int show = AdShowStatistics.getInstance().getShowCount(recordShowCountKey);
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + show);
                            loader.setNeedRecordShowCount(true);

                            // The loader has already been flagged to record shows before this cap
                            // check; when the cap is hit it is discarded anyway, so the flag only
                            // matters for loaders that pass.
                            if (show >= showCountLimit) {
                                StatisticsReporter.markStage(loader.getStatisticsAdBean(), 4);
                                //超过最大展示次数的时候添加不上
                                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                                continue;
                            }
                        } else {
                            // 小于位置ecpm 不需要计数
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                        }
                    } else {
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                    }
                }
            }

            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));


            //********************************** 处理CSJ相关逻辑 **********************************
            if (StringResolver.resolve("").equals(configItem.getAdPlatform())) {
                // The first matching item that survives all filters fixes the prime ad id. Every
                // later loader of that platform, and the bid group's loaders via
                // applyRandomCsjSeqId, gets that same id.
                if(csjPrimeAdId == null){
                    csjPrimeAdId = configItem.getAdId();
                    LogUtils.logd(null, StringResolver.resolve("") + positionId + StringResolver.resolve("") + randomCsjSeqId + StringResolver.resolve("") + csjPrimeAdId);
                }
                loader.targetCSJPrimeId = csjPrimeAdId;
                loader.randomCsjSeqId = randomCsjSeqId;
            }

            loader.setLimitConfig(positionConfig); // 每个加载器都配置限制策略
            // A new chain opens only when the priority differs from the previous kept item, so
            // only consecutive equal priorities share a chain. Example: priorities 1, 1, 2, 1 give
            // three chains: [a, b], [c], [d].
            int priority = configItem.getPriorityS(); // 每个加载器返回自己的优先级
            if (lastPriority != priority) {
                LoaderBuilder builder = new LoaderBuilder();
                builder.setAdWorker(adWorker);
                builder.setPriority(priority);
                builder.setPosition(positionId);
                builder.setListener(listener);
                builder.setContext(context);
                builder.setParams(params);
                builder.setStgId(positionConfig.getStgId());
                builder.setSessionId(sessionId);
                builder.setAdPositionType(adPositionType);
                PriorityLoaderChain priorityLoaderChain;
                if (preLoad) {
                    priorityLoaderChain = new PreloadPriorityChain(builder);
                    // Each priority chain is pointed at the bid group built earlier, if one
                    // exists, and takes the same max count as the group.
                    if (preloadBestGroup != null) {
                        priorityLoaderChain.setGroup(preloadBestGroup);
                    }
                    priorityLoaderChain.setMaxCount(maxStratifyCount);
                } else {
                    priorityLoaderChain = new NormalPriorityChain(builder);
                    if (normalBestGroup != null) {
                        priorityLoaderChain.setGroup(normalBestGroup);
                    }
                    priorityLoaderChain.setMaxCount(maxStratifyCount);
                }
                // The first chain becomes both head and tail; later ones are linked after the
                // current tail, keeping config order.
                if (head == null) {
                    head = priorityLoaderChain;
                    tail = head;
                } else {
                    tail.appendChain(priorityLoaderChain);
                    tail = priorityLoaderChain;
                }
            }
            // Skipped items never reach this line, so a filtered item between two equal priorities
            // does not split their chain.
            lastPriority = priority;
            // 将广告源加载器放置进入优先级组中
            tail.addLoader(loader);
            // The waiting time recorded is the current tail chain's, not the bid group's.
            loader.getStatisticsAdBean().setStratifyBestWaiting(tail.getBestWaitingTime());
        }

        // 设置randomCsjSeqId
        applyRandomCsjSeqId(normalBestGroup, preloadBestGroup, csjPrimeAdId, randomCsjSeqId, positionId);
        // When a bid group exists it is the entry point and the priority chain runs behind it;
        // otherwise the priority chain head is returned.
        if (preLoad) {
            if (preloadBestGroup != null) {
                if (head != null) {
                    preloadBestGroup.attachChain(head);

                }
                return preloadBestGroup;
            }
        } else {
            if (normalBestGroup != null) {
                if (head != null) {
                    normalBestGroup.attachChain(head);
                }
                return normalBestGroup;
            }
        }
        // Null when every item in both lists was filtered out or had no usable loader; callers
        // must handle a null chain.
        return head;
    }

    /**
     * 给分层组里的CSJ加载器设置randomCsjSeqId
     */
    private static void applyRandomCsjSeqId(NormalBestGroup normalBestGroup, LoaderGroup preloadBestGroup, String csjPrimeAdId, int randomCsjSeqId, String positionId) {
        // Bid loaders were added before any CSJ prime id was known, so this walk fills in the id
        // chosen in the priority loop; if no CSJ item survived there, csjPrimeAdId is still null
        // here.
        LogUtils.logd(null, StringResolver.resolve("") + positionId + StringResolver.resolve("") + randomCsjSeqId + StringResolver.resolve("") + csjPrimeAdId);

        //遍历，setRandomCsjSeqId
        AdLoader loader = null;
        // Only one of the two groups can be non-null in a call, so checking normal first loses
        // nothing; the walk follows each loader's next-loader link until null.
        if(normalBestGroup != null) {
            loader = normalBestGroup.head;
        } else if(preloadBestGroup != null) {
            loader = preloadBestGroup.head;
        }
        while (loader != null) {
            // A loader with no source yields a null platform, which never equals the resolved
            // name, so it is left untouched.
            String adPlatform = loader.getSource() != null ? loader.getSource().getSourceType() : null;
            if (StringResolver.resolve("").equals(adPlatform)) {
                loader.targetCSJPrimeId = csjPrimeAdId;
                loader.randomCsjSeqId = randomCsjSeqId;
            }
            loader = loader.getNextLoader();
        }
    }

    /**
     * 创建加载器：依次尝试外部加载器、组件加载器，都没有时返回默认加载器
     */
    public static AdLoader createLoader(Context context, AdSource source, 
        PositionConfigBean.PositionConfigItem configItem, IAdListener listener, 
        AdWorkerParams params, String positionId) {
        // Implementations are tried in a fixed order; the first non-null result wins, so an
        // external loader overrides a component loader for the same source.
        AdLoader loader = ExternalLoaderFactory.createExternalLoader(context, source, configItem, listener, params, positionId);
        if (loader != null) {
            return loader;
        }
        AdLoader componentLoader = AdComponentLoaderFactory.createLoader(context, source, configItem, listener, params, positionId);
        if (componentLoader != null) {
            return componentLoader;
        }
        // The default loader is the fallback when neither factory returns one;
        // createPlatformLoader treats it as "no implementation" and discards it.
        return new DefaultAdLoader(context, source, configItem, listener, params, positionId);
    }

    private static AdLoader createPlatformLoader(String sessionId, Context context, PositionConfigBean.PositionConfigItem configItem, IAdListener2 listener,
                                                 AdWorkerParams params, KeyedLaunchParams sceneAdRequest, long requestConfigTimeCost, String positionId, AdWorker adWorker, int cacheExpireTime) {

        // Returns a fully configured loader for the item's platform, or null after reporting
        // status 501 (no registered source) or 502 (only the default loader available).
        String platform = configItem.getAdPlatform();
        AdSource source = SourceManager.getInstance().getAdSource(platform);
        AdLoader loader;
        if (source == null) {
            LogUtils.loge(null, StringResolver.resolve("") + platform);
            // The placeholder-backed loader exists only so status 501 can be reported on a
            // statistics bean; it is discarded.
            loader = new DefaultAdLoader(context, new PlaceholderAdSource(platform), configItem, listener, params, positionId);
            StatisticsReporter.reportStatus(loader.getStatisticsAdBean(), 501, StringResolver.resolve(""));
            return null;
        }
        loader = createLoader(context, source, configItem, listener, params, positionId);
        // Configuration runs before the default-loader check, so a 502 report already carries the
        // session id on its statistics bean.
        loader.setSceneAdRequest(sceneAdRequest);
        loader.setRequestConfigTimeCost(requestConfigTimeCost);
        loader.setTargetWorker(adWorker, sessionId);
        loader.setSessionId(sessionId);
        loader.setCacheExpireTime(cacheExpireTime);
        loader.getStatisticsAdBean().setSessionId(sessionId);

        // 没有对应平台的实现时只得到默认加载器，不参与加载
        if (loader instanceof DefaultAdLoader) {
            StatisticsReporter.reportStatus(loader.getStatisticsAdBean(), 502, StringResolver.resolve(""));
            return null;
        }
        return loader;
    }

    /**
     * 加载器组的参数配置
     */
    public static final class LoaderGroupParams {
        /**
         * Plain mutable holder; callers fill every field before calling createLoaderStratifyGroup,
         * which reads them without defaults or null checks.
         */
        public long requestConfigTimeCost;
        public boolean preLoad;
        public Context context;
        public PositionConfigBean positionConfig;
        public AdWorker adWorker;
        public KeyedLaunchParams sceneAdRequest;
        public String sessionId;
    }

    /**
     * Stateless checks against the global limit config and show statistics; each returns true only
     * when a configured positive limit has been reached, and false when any config level is
     * missing.
     */
    private static final class AdLimitChecker {

        public boolean isPositionLimitReached(PositionConfigBean.PositionConfigItem configItem) {
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));

            String platform = configItem.getAdPlatform();
            int adPositionType = configItem.getAdPositionType();
            // Items of the platform matching this resolved name are exempt from the position limit
            // and return false at once.
            if (platform.equals(StringResolver.resolve(""))){
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                return false;
            }

            // A missing limit config, missing platform limit or disabled position limit each fall
            // through to false.
            GlobalConfigBean.LimitConfig limitConfig = AdLoaderConfig.getInstance().getLimitConfig(); // 获取全局配置

            if (limitConfig != null) {
                GlobalConfigBean.LimitConfig.PlatformLimit platformLimit = limitConfig.getPlatformLimit(); // 获取平台配置
                if (platformLimit != null) {
                    if (limitConfig.isPositionLimitEnabled()) {
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                        // 当前位置展示次数
                        int currentPositionShowCount = AdShowStatistics.getInstance().getPositionShowCount(adPositionType);
                        Map<Integer, Integer> positionLimitMap = limitConfig.getPositionLimitMap(); // 获取位置限制次数配置
                        // A type absent from the map, a null entry or a non-positive value means
                        // no limit. Example: limit 5 and 5 shows at that position type returns
                        // true; 4 shows returns false.
                        if (positionLimitMap.containsKey(adPositionType)) {
                            Integer positionLimit = positionLimitMap.get(adPositionType);
                            if (positionLimit != null){
                                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + adPositionType + StringResolver.resolve("") + positionLimit);
                                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + adPositionType + StringResolver.resolve("") + currentPositionShowCount);

                                if (positionLimit > 0) {
                                    if (currentPositionShowCount >= positionLimit) {
                                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                                        return true;
                                    } else {
                                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + adPositionType + StringResolver.resolve(""));
                                    }
                                }
                            }
                        } else {
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + adPositionType + StringResolver.resolve(""));
                        }
                    } else {
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                    }
                }
            }
            return false;
        }

        public boolean isIntervalLimitReached(PositionConfigBean.PositionConfigItem configItem) {
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
            String platform = configItem.getAdPlatform();
            // The same exempt-platform test as the position check; such items are never held back
            // by the interval rule.
            if (platform.equals(StringResolver.resolve(""))){
                LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                return false;
            }

            GlobalConfigBean.LimitConfig limitConfig = AdLoaderConfig.getInstance().getLimitConfig(); // 获取全局配置
            if (limitConfig != null) {
                GlobalConfigBean.LimitConfig.PlatformLimit platformLimit = limitConfig.getPlatformLimit(); // 获取平台配置
                if (platformLimit != null) {
                    // A non-positive interval disables the rule.
                    int limitInterval = platformLimit.intervalLimit;
                    // 间隔限制请求
                    if (limitInterval > 0) {
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + limitInterval);
                        int totalCount = AdShowStatistics.getInstance().getTotalCount();
                        int platformCount = AdShowStatistics.getInstance().getPlatformCount(StringResolver.resolve(""));
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + totalCount);
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + platformCount);
                        // The offset is total shows minus shows of one fixed platform, whatever
                        // the item's own platform. Example: total 10 and platform count 4 give
                        // offset 6; with an interval of 5 this returns true.
                        int offset = totalCount - platformCount;
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + offset);
                        if (offset >= limitInterval){
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                            return true;
                        } else {
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                        }
                    } else {
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                    }
                }
            }
            return false;
        }

        /**
         * Maps the item's platform to one of four per-platform limits and compares it with that
         * platform's show count.
         */
        public boolean isPlatformLimitReached(PositionConfigBean.PositionConfigItem configItem) {
            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
            String platform = configItem.getAdPlatform();
            GlobalConfigBean.LimitConfig limitConfig = AdLoaderConfig.getInstance().getLimitConfig(); // 获取全局配置
            if (limitConfig != null) {
                GlobalConfigBean.LimitConfig.PlatformLimit platformLimit = limitConfig.getPlatformLimit(); // 获取平台配置
                if (platformLimit != null) {
                    // -1 stays for any platform not matched below, so unmatched platforms are
                    // never limited.
                    int limit = -1;
                    // 平台名先按哈希值再按名称匹配
                    int platformIndex;
                    // The hash switch narrows candidates and the equals check confirms the name,
                    // so a hash collision yields -1 instead of a wrong limit.
                    switch (platform.hashCode()) {
                        case 67034:
                            platformIndex = platform.equals(StringResolver.resolve("")) ? 0 : -1;
                            break;
                        case 70423:
                            platformIndex = platform.equals(StringResolver.resolve("")) ? 1 : -1;
                            break;
                        case 93498907:
                            platformIndex = platform.equals(StringResolver.resolve("")) ? 2 : -1;
                            break;
                        case 1202078029:
                            platformIndex = platform.equals(StringResolver.resolve("")) ? 3 : -1;
                            break;
                        default:
                            platformIndex = -1;
                            break;
                    }
                    switch (platformIndex) {
                        case 0:
                            limit = platformLimit.limitOne;
                            break;
                        case 1:
                            limit = platformLimit.limitTwo;
                            break;
                        case 2:
                            limit = platformLimit.limitThree;
                            break;
                        case 3:
                            limit = platformLimit.limitFour;
                            break;
                        default:
                            break;
                    }
                    // Only a positive limit applies. Example: a limit of 3 with 3 recorded shows
                    // for the platform returns true; 2 returns false.
                    if (limit > 0) {
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + platform + StringResolver.resolve("") + limit);
                        int platCount = AdShowStatistics.getInstance().getPlatformCount(platform);
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + platCount);
                        if (platCount >= limit) {
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + platform + StringResolver.resolve(""));
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                            return true;
                        } else {
                            LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve("") + platform + StringResolver.resolve(""));
                        }
                    } else {
                        LogUtils.logi(StringResolver.resolve(""), StringResolver.resolve(""));
                    }
                }
            }
            return false;
        }

    }

}
