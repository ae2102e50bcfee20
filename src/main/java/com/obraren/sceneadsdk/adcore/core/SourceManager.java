/*
 * Builds a singleton registry of ad source objects. Alongside it, a set holds the upper-cased keys
 * of sources judged ready. Construction runs initAdSources, which offers each built-in key with
 * its credentials to addIfValid. From there, addSourceIfAvailable, registerTargetSource and
 * generateTargetAdSource store a loaded source or a PlaceholderAdSource, and only real ones become
 * ready. Later calls fill gaps: checkDynamicIds works from AdSourceIdManager configs, and
 * reInitSourceAfterPluginLoaded retries plugin keys whose entry is missing or a placeholder.
 * buildInstance must run before getInstance.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.RegisteredAdSource;
import com.obraren.sceneadsdk.adsource.config.AdSourceIdManager;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告加载策略管理
 */
public class SourceManager {
    /**
     * Log tag used by validatePluginSources.
     */
    private static final String TAG = StringResolver.decrypt("");
    /**
     * Keys that preload looks up in adSources; each key string is also the lock object while that
     * source is initialised.
     */
    private final String[] preloadSourceKeys = {
            StringResolver.decrypt("")
    };
    /**
     * Set once by buildInstance and never reset here.
     */
    private static SourceManager sInstance;
    /**
     * Maps a key to an AdSource class for reflective creation; checkDynamicIds sends a key to
     * createRegisteredSource only when the key is present here.
     */
    private static final Map<String, Class<? extends AdSource>> adSourceClasses = new HashMap<>();

    /**
     * Credentials read by initAdSources; validatePluginSources also asks it for the parameter list
     * of a plugin key.
     */
    private SceneAdParams params;
    /** 保存所有的广告源 */
    private Map<String, AdSource> adSources;
    /** 可供调用的广告源的Key */
    private Set<String> readySourceKeys;
    /** 插件加载完成后，重新加载插件内的ADSOURCE Key */
    private List<String> pluginSourceKeys;
    /** 是否预热广告 */
    private boolean preloaded = false;


    /**
     * readySourceKeys must exist before initAdSources runs, because every successful add writes
     * into it.
     */
    private SourceManager(SceneAdParams params) {
        this.params = params;
        readySourceKeys = new HashSet<>();
        initAdSources();
    }

    /**
     * 校验插件化的AdSource是否可用
     */
    private void validatePluginSources() {
        // A null or empty list means there is nothing to retry.
        if (pluginSourceKeys == null || pluginSourceKeys.size() <= 0) {
            return;
        }
        for (String pluginKey : pluginSourceKeys) {
            String log = StringResolver.decrypt("") + pluginKey;
            LogUtils.logi(TAG, log);
            // The lookup uses the key exactly as given, while ready keys are stored upper-cased.
            AdSource adSource = getAdSource(pluginKey);
            //这说明广告源没加载进来
            if (adSource == null || adSource instanceof PlaceholderAdSource || adSource instanceof FallbackAdSource) {
                // This local list hides the params field; it holds the caller-supplied parameters
                // for this plugin key.
                List<String> params = this.params.getKeysByAdSource(pluginKey);
                if (params == null || params.size() == 0) {
                    // 入参没有传递，就寻找预置渠道配置看看有没有
                    AdSourceIDConfig sourceIDConfig = AdSourceIdManager.getInstance().getAllConfigs().get(pluginKey.toUpperCase());
                    params = sourceIDConfig != null ? sourceIDConfig.toList() : null;
                }
                // Retrying goes through registerTargetSource, which overwrites the entry under the
                // raw key even when the loader yields only a placeholder again.
                if (params != null && params.size() > 0) {
                    //入参不为空，尝试重新加载
                    if (registerTargetSource(pluginKey)) {
                        // Stored upper-cased to match every other writer of readySourceKeys.
                        readySourceKeys.add(pluginKey.toUpperCase());
                        log = StringResolver.decrypt("") + pluginKey + StringResolver.decrypt("");
                        LogUtils.logi(TAG, log);
                    } else {
                        //说明根本没有接入
                        log = StringResolver.decrypt("") + pluginKey + StringResolver.decrypt("");
                        LogUtils.logw(TAG, log);
                    }
                } else {
                    //说明该项目有异常，必须接入后才可加载该广告源
                    log = StringResolver.decrypt("") + pluginKey + StringResolver.decrypt("");
                    LogUtils.loge(TAG, log);
                }
            } else {
                //该广告源项目正常,不需要处理
                if (TextUtils.isEmpty(pluginKey)) {
                    //这种情况必须抛错
                    LogUtils.loge(TAG, StringResolver.decrypt(""));
                } else {
                    log = StringResolver.decrypt("") + pluginKey + StringResolver.decrypt("");
                    LogUtils.logw(TAG, log);
                }
            }
        }
    }

    /**
     * 内置广告源初始化
     * @param key 广告的key
     * @param clazz 广告的key对应的Class对象
     */
    private void instantiateSource(String key, Class<? extends AdSource> clazz) {
        // Failure to instantiate is only printed; the key is then not marked ready and nothing is
        // stored.
        AdSource source = null;
        try {
            source = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (source != null) {
            // The map key comes from the source's own getSourceType, not the key argument, so the
            // two may differ.
            adSources.put(source.getSourceType(), source);
            readySourceKeys.add(key.toUpperCase());
        }
    }

    /**
     * Double-checked locking: params matter only on the first call, and later calls return the
     * existing instance whatever they pass.
     */
    public static SourceManager buildInstance(SceneAdParams params) {
        if (sInstance == null) {
            synchronized (SourceManager.class) {
                if (sInstance == null) {
                    sInstance = new SourceManager(params);
                }
            }
        }
        return sInstance;
    }

    /**
     * 动态创建已注册的广告源，如果创建失败，直接抛出异常
     * @param adSourceKey 广告源的key
     * @param sourceParams 广告源所需参数
     */
    private void createRegisteredSource(String adSourceKey, String... sourceParams) {
        // An unknown key throws IllegalArgumentException. An empty credential only logs a warning
        // and creates nothing. Passing no credentials at all still proceeds, since hasEmptyParam
        // returns false for a zero-length array.
        Class<? extends AdSource> clazz = adSourceClasses.get(adSourceKey);
        if (clazz == null) {
            throw new IllegalArgumentException(StringResolver.decrypt(""));
        } else if (!hasEmptyParam(sourceParams)) {
            AdSource source = null;
            try {
                source = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logw(null, clazz.getSimpleName() + StringResolver.decrypt(""));
            }
            if (source != null) {
                adSources.put(source.getSourceType(), source);
                readySourceKeys.add(adSourceKey.toUpperCase());
                LogUtils.logi(null, StringResolver.decrypt("") + source.getClass().getSimpleName());
            }
        } else {
            LogUtils.logw(null, StringResolver.decrypt("") + clazz.getSimpleName() + StringResolver.decrypt(""));
        }
    }

    /**
     * 变动的广告源，非核心的直接缓存起来
     * @param adSourceKeyList 静态源的列表
     * @param adSourceDynamicKey 变动源的Key
     * @param sourceParams 变动源的参数
     */
    private void addIfValid(List<String> adSourceKeyList, String adSourceDynamicKey, String... sourceParams) {
        // Only a source that registered and passed the version check is added to the list that
        // initAdSources reports to statistics.
        if(addSourceIfAvailable(adSourceDynamicKey, sourceParams)) {
            adSourceKeyList.add(adSourceDynamicKey);
        }
    }

    private boolean checkVersionConflict(String adSourceKey) {
        // Outside debug mode this check does nothing. In debug mode, a reflected version code of
        // 100 against a target of 120 throws RuntimeException and aborts registration. A null
        // reflected version skips the comparison. When the method returns, it returns true.
        if (AdCoreContext.isDebugMode()) {
            // 调试模式，验证广告源版本是不是最新的
            AdReflectVersionUtils.VersionInfo reflectVersionInfo = AdReflectVersionUtils.reflectVersionInfoByAdSource(adSourceKey);
            AdReflectVersionUtils.VersionInfo targetVersionInfo = AdReflectVersionUtils.getTargetVersionInfo(adSourceKey);
            if (reflectVersionInfo != null && reflectVersionInfo.getVersionCode() < targetVersionInfo.getVersionCode()) {
                throw new RuntimeException(StringResolver.decrypt("") + adSourceKey + StringResolver.decrypt("") + targetVersionInfo.getVersionName());
            }
        }
        return true;
    }

    /**
     * Returns true only if some element is null or empty, e.g. ("id", "") gives true. A null or
     * zero-length array counts as having no empty parameter.
     */
    private boolean hasEmptyParam(String... param) {
        if (param == null || param.length == 0) {
            return false;
        }
        for (String ps : param) {
            if (TextUtils.isEmpty(ps)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no params, attribution is not pending. With inner attribution on, it stays pending
     * until the device is attributed. Otherwise it is pending unless the user is forced to be
     * natural.
     */
    private boolean isAttributionPending() {
        if (AdCoreContext.getParams() == null) {
            return false;
        } else if (AdCoreContext.getParams().isEnableInnerAttribution()) {
            return !DeviceActivateManager.getInstance().isAttributed();
        } else {
            return !AdCoreContext.getParams().isForceNatureUser();
        }
    }

    /**
     * Throws RuntimeException until buildInstance has created the instance.
     */
    public static SourceManager getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(StringResolver.decrypt(""));
        } else {
            return sInstance;
        }
    }

    /**
     * 将广告源放入广告管理逻辑里（如果需要校验或者要新建，需要在这里进行进一步处理）
     * @param adSourceKey 广告源的key
     * @return true代表该源被管理，反之则是PlaceholderAdSource
     */
    private boolean registerTargetSource(String adSourceKey) {
        // The result is stored under the requested key even when it is a placeholder, so
        // getAdSource returns non-null for any key tried here.
        AdSource source = generateTargetAdSource(adSourceKey);

        adSources.put(adSourceKey, source);

        return !(source instanceof PlaceholderAdSource);
    }

    /**
     * 该广告源是否可用，决定是否加入readySourceKeys集合
     * @param adSourceKey 广告源的Key
     * @param params 广告源参数，只要不为空，就尝试创建
     * @return true表示可用，false表示不可用
     */
    private boolean addSourceIfAvailable(String adSourceKey, String... params) {
        // Registration is attempted only when no credential is empty. A placeholder makes this
        // return false without touching readySourceKeys.
        if (!hasEmptyParam(params)) {


            boolean sourceManaged = registerTargetSource(adSourceKey);
            if (sourceManaged) {
                // 调试模式，验证广告源版本是不是最新的
                if (checkVersionConflict(adSourceKey)) {
                    readySourceKeys.add(adSourceKey.toUpperCase());
                    return true;
                }
            }
        }
        return false;
    }

    private void initAdSources() {
        // The map is reused and cleared if it already exists, so a rerun starts from an empty
        // registry.
        if (adSources == null) {
            adSources = new HashMap<>();
        } else {
            adSources.clear();
        }

        // Any exception while obtaining or calling the service is printed and initialisation
        // continues. A source added here is stored but never marked ready.
        try {
            if (!TextUtils.isEmpty(params.getTuiaAppKey())) {
                ITuiaAdService service = ServiceLocator.getService(ITuiaAdService.class);
                Object source = service.generateTuiaFoxAdSource();
                if (source instanceof AdSource) {
                    AdSource adSource = (AdSource) source;
                    adSources.put(adSource.getSourceType(), adSource);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Receives the keys that registered successfully, in call order, for the statistics
        // report.
        List<String> installedSourceKeys = new ArrayList<>();
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getGdtAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getCsjAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getCsjMediationAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getMobvistaAppId(), params.getMobvistaAppKey());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getTongWanAppKey());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getAdTalkAppKey());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getKuaiShouAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getSigmobAppId(), params.getSigmobAppKey());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getPlbAppKey());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getVloveplayerAppId(), params.getVloveplayerApiKey());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getHongYiAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getMercuryMediaId(), params.getMercuryMediaKey());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getOneWayAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getTuiaAppKey());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getBaiduAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getWangMaiAppKey(), params.getWangMaiApptoken());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getKleinAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getMustangAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getInmobiAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getBingomobiAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getIqiyiAppId());
        // Here the second argument is a resolved constant rather than a params getter, so
        // registration depends only on that constant being non-empty.
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), StringResolver.decrypt(""));
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getUmAppKey(), params.getUmAppSecret());
        // Created directly by reflection, bypassing credentials and the loader factory; its key is
        // marked ready but never added to installedSourceKeys.
        instantiateSource(StringResolver.decrypt(""), RegisteredAdSource.class);
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getMobTechAppKey(), params.getMobTechAppSecret());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getOppoAppId());
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), params.getVivoAppId());

        // Like the entry above, this one passes a resolved constant instead of configured
        // credentials.
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), StringResolver.decrypt(""));

        // The last built-in entry, also driven by a constant instead of params.
        addIfValid(installedSourceKeys, StringResolver.decrypt(""), StringResolver.decrypt(""));

        //发送广告Id组件安装统计数据
        StatisticsManager.getIns(AdCoreContext.getContext()).doAdComponentContainStatistics(installedSourceKeys);

        // 非自然量用户判断
        if (isAttributionPending()) {
            // 若是非自然量用户，自动预热广告
            preload();
        }
    }

    /**
     * 检查动态已注册的Id值是否可用
     */
    public void checkDynamicIds() {
        // Config keys are compared with readySourceKeys as they are, so only keys already in upper
        // case can match a ready entry.
        Map<String, AdSourceIDConfig> dynamicMap = AdSourceIdManager.getInstance().getAllConfigs();
        for (String key : dynamicMap.keySet()) {
            AdSourceIDConfig config = dynamicMap.get(key);
            if (!readySourceKeys.contains(key) && config != null) {
                // Non-empty values are collected in the order appId, appKey, appSecret. For
                // example, appId "a", empty appKey and appSecret "s" give ["a", "s"]. An all-empty
                // config gives an empty array, and creation is still attempted.
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(config.appId)) {
                    list.add(config.appId);
                }
                if (!TextUtils.isEmpty(config.appKey)) {
                    list.add(config.appKey);
                }
                if (!TextUtils.isEmpty(config.appSecret)) {
                    list.add(config.appSecret);
                }
                String[] param = list.toArray(new String[0]);
                if (AdCoreContext.isDebugMode()) {
                    String info = StringResolver.decrypt("") + key + " " + config.toString();
                    LogUtils.logd(StringResolver.decrypt(""), info);
                    info = StringResolver.decrypt("") + key + " " + Arrays.toString(param);
                    LogUtils.logd(StringResolver.decrypt(""), info);
                }
                // createRegisteredSource looks up config.platform and throws
                // IllegalArgumentException if that platform has no registered class.
                if (adSourceClasses.containsKey(key)) {
                    LogUtils.logd(StringResolver.decrypt(""), StringResolver.decrypt(""));
                    createRegisteredSource(config.platform, param);
                } else {
                    LogUtils.logd(StringResolver.decrypt(""), StringResolver.decrypt(""));
                    addSourceIfAvailable(config.platform, param);
                }
            } else {
                // Reached when the key is already ready or its config is null; nothing is created.
                String info = StringResolver.decrypt("") + key + StringResolver.decrypt("");
                LogUtils.logd(StringResolver.decrypt(""), info);
            }
        }
    }

    /**
     * 寻找目标广告源，如果没有接入，返回占位符
     * @param adSourceKey 广告源的key
     * @return AdSource
     */
    public AdSource generateTargetAdSource(String adSourceKey) {
        // Never returns null: when the factory cannot create the source, a PlaceholderAdSource
        // carrying the key is returned instead.
        AdSource adSource = AdComponentLoaderFactory.tryCreateAdSource(adSourceKey);

        if (adSource != null) {
            LogUtils.logi(StringResolver.decrypt(""), StringResolver.decrypt("") + adSourceKey);
            return adSource;
        }

        LogUtils.loge(StringResolver.decrypt(""), StringResolver.decrypt("") + adSourceKey + StringResolver.decrypt("") + adSourceKey + StringResolver.decrypt("") + adSourceKey + StringResolver.decrypt(""));
        return new PlaceholderAdSource(adSourceKey);
    }

    /**
     * 获取广告源
     * @param adSourceKey 广告源的key
     * @return 广告源对象
     */
    public AdSource getAdSource(String adSourceKey) {
        // Returns null for a key never stored; keys are case-sensitive here.
        return adSources.get(adSourceKey);
    }

    public List<AdSource> getAdSourceList() {
        // Returns a new list, so callers can change it without altering the registry.
        return new ArrayList<>(adSources.values());
    }

    /**
     * 个人信息策略
     * @param enable 是否开启
     */
    public void personalEnable(boolean enable) {
        if (adSources == null) {
            LogUtils.logw(null, StringResolver.decrypt(""));
        } else {
            // Applies the setting to every stored source, including placeholders and the
            // service-generated one.
            for (AdSource adSource : adSources.values()) {
                adSource.personalEnable(enable);
            }
        }
    }

    /**
     * Runs at most once per instance. preloaded is set after the loop even when a key had no
     * source, so later calls skip sources registered afterwards.
     */
    public void preload() {
        if (preloaded) {
            return;
        }

        for (String preloadSourceKey : preloadSourceKeys) {
            AdSource adSource = getAdSource(preloadSourceKey);
            // The ready check is repeated inside the lock so that two threads do not both call
            // init on the same source.
            if (adSource != null && !adSource.isReady()) {
                synchronized (preloadSourceKey) {
                    if (!adSource.isReady()) {
                        adSource.init(AdCoreContext.getContext(), AdCoreContext.getParams());
                    }
                }
            }
        }
        preloaded = true;
    }

    /**
     * 插件加载完成后，重新加载插件里面的广告源
     * @param pluginSourceKeys 需要重新处理的广告源key列表
     */
    public void reInitSourceAfterPluginLoaded(List<String> pluginSourceKeys) {
        // The list is stored before validation reads it. A null list throws NullPointerException
        // at the log line below.
        this.pluginSourceKeys = pluginSourceKeys;
        LogUtils.logw(null, StringResolver.decrypt("") + Arrays.toString(this.pluginSourceKeys.toArray()));
        validatePluginSources();
    }
}
