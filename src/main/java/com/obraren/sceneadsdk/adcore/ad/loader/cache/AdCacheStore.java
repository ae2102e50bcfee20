/*
 * Persists ad configuration and show counters as JSON text in MMKV stores, reading it back with
 * fastjson. Per-position configs sit in their own store keyed by position id, while the global,
 * ad, high-ECPM and source-id configs and the three show counters share one store under fixed
 * keys. Most reads that throw report a CacheErrorBean through StatisticsReporter, while writes
 * catch their exceptions and report nothing. The counter getters never return null and always fill
 * in their maps, so a caller can update the result and pass it to the matching async save, which
 * writes it on BackgroundExecutor.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import strings.codec.core.StringResolver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.obraren.sceneadsdk.StatisticsReporter;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.CacheErrorBean;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.handler.BackgroundExecutor;
import com.obraren.sceneadsdk.adsource.config.RsaStringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheStore {

    /**
     * Id of the per-position config store; inside it each entry's key is the position id itself.
     */
    private static final String positionStoreId = StringResolver.decrypt("");

    /**
     * Id of the shared store, also used as the key of the global config inside that same store.
     */
    private static final String cacheStoreId = StringResolver.decrypt("");
    private static final String adConfigKey = StringResolver.decrypt("");
    private static final String stringMapKey = StringResolver.decrypt("");
    private static final String sourceIdsKey = StringResolver.decrypt("");
    private static final String highEcpmKey = StringResolver.decrypt("");

    /**
     * Keys of the three counter objects within the shared store.
     */
    private static final String positionCountKey = StringResolver.decrypt("");
    private static final String typeCountKey = StringResolver.decrypt("");
    private static final String sourceCountKey = StringResolver.decrypt("");

    /**
     * A null config or one whose configs are null or empty is dropped, so a config without entries
     * does not replace the stored one.
     */
    public static void saveGlobalConfig(GlobalConfigBean globalConfig) {
        if (globalConfig == null) {
            return;
        }

        if (globalConfig.configs == null) {
            return;
        }

        if (globalConfig.configs.isEmpty()) {
            return;
        }

        try {
            MMKVUtils.mmkvWithID(cacheStoreId).encode(cacheStoreId, JSON.toJSONString(globalConfig));
        } catch (Exception e) {

        }
    }

    /**
     * Each position gets its own entry, so saving one position leaves the others untouched.
     */
    public static void savePositionConfig(String positionId, PositionConfigBean positionConfig) {
        try {
            MMKVUtils.mmkvWithID(positionStoreId).encode(positionId, JSON.toJSONString(positionConfig));
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when nothing is stored or parsing throws. A failure is reported with the
     * position id and raw text. A parsed config is marked with setCache(true) before it is
     * returned.
     */
    public static PositionConfigBean getPositionConfig(String positionId) {
        String data = null;
        PositionConfigBean positionConfig = null;
        try {
            data = MMKVUtils.mmkvWithID(positionStoreId).decodeString(positionId, null);
            if (data == null) {
                return null;
            }

            positionConfig = JSON.parseObject(data, PositionConfigBean.class);
        } catch (Exception e) {
            CacheErrorBean cacheErrorBean = new CacheErrorBean();
            cacheErrorBean.positionId = positionId;
            cacheErrorBean.cacheValue = data;
            cacheErrorBean.errorMessage = StringResolver.decrypt("");
            StatisticsReporter.reportCacheError(cacheErrorBean);
        }

        if (positionConfig != null) {
            positionConfig.setCache(true);
        }

        return positionConfig;
    }


    /**
     * Stores the map under the same key as the store id, the key getStringMap reads back.
     */
    public static void saveStringMap(Map<String, String> map) {
        try {
            MMKVUtils.mmkvWithID(stringMapKey).encode(stringMapKey, JSON.toJSONString(map));
        } catch (Exception e) {
        }
    }

    /**
     * On a parse exception the raw text is reported and null is returned.
     */
    public static Map<String, String> getStringMap() {
        String stringMap = null;
        Map<String, String> map = null;

        try {
            stringMap = MMKVUtils.mmkvWithID(stringMapKey).decodeString(stringMapKey, null);
            map = JSON.parseObject(stringMap, new TypeReference<HashMap<String, String>>(){});
        } catch (Exception e) {
            CacheErrorBean cacheErrorBean = new CacheErrorBean();
            cacheErrorBean.cacheValue = stringMap;
            cacheErrorBean.errorMessage = StringResolver.decrypt("");
            StatisticsReporter.reportCacheError(cacheErrorBean);
        }
        return map;
    }

    /**
     * Builds a new counter stamped with the current wall-clock time when the text is empty or
     * absent, parsing fails or yields null. A missing map is also replaced, so callers can update
     * entries without null checks.
     */
    @NonNull
    public static PositionShowCount getPositionShowCount() {
        String string = null;
        PositionShowCount positionShowCount = null;
        try {
            string = MMKVUtils.mmkvWithID(cacheStoreId).decodeString(positionCountKey);
            if (!TextUtils.isEmpty(string)) {
                positionShowCount = JSON.parseObject(string, PositionShowCount.class);
            }
        } catch (Exception e) {
            CacheErrorBean cacheErrorBean = new CacheErrorBean();
            cacheErrorBean.cacheValue = string;
            cacheErrorBean.errorMessage = StringResolver.decrypt("");
            StatisticsReporter.reportCacheError(cacheErrorBean);
        }

        if (positionShowCount == null) {
            positionShowCount = new PositionShowCount();
            positionShowCount.creationTime = System.currentTimeMillis();
            positionShowCount.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        if (positionShowCount.adPositionCurrentShowCountMap == null) {
            positionShowCount.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        return positionShowCount;
    }

    /**
     * The task captures the same object the caller holds, so changes made before it runs are
     * included in what gets written.
     */
    public static void asyncSavePositionShowCount(final PositionShowCount positionShowCount) {
        BackgroundExecutor.execute(() -> savePositionShowCountSync(positionShowCount));
    }

    private static void savePositionShowCountSync(PositionShowCount positionShowCount) {
        try {
            MMKVUtils.mmkvWithID(cacheStoreId).encode(positionCountKey, JSON.toJSONString(positionShowCount));
        } catch (Exception e) {
        }
    }

    /**
     * Unlike getPositionShowCount, there is no empty-text check, so absent data goes straight to
     * the parser. Either a null result or an exception leads to a fresh counter.
     */
    public static SourceShowCount getSourceShowCount() {
        String tmp = null;
        SourceShowCount sourceShowCount = null;
        try {
            tmp = MMKVUtils.mmkvWithID(cacheStoreId).decodeString(sourceCountKey);
            sourceShowCount = JSON.parseObject(tmp, SourceShowCount.class);
        } catch (Exception e) {
            CacheErrorBean cacheErrorBean = new CacheErrorBean();
            cacheErrorBean.cacheValue = tmp;
            cacheErrorBean.errorMessage = StringResolver.decrypt("");
            StatisticsReporter.reportCacheError(cacheErrorBean);
        }

        if (sourceShowCount == null) {
            sourceShowCount = new SourceShowCount();
            sourceShowCount.creationTime = System.currentTimeMillis();
            sourceShowCount.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        if (sourceShowCount.todaySourcesShowCountMap == null) {
            sourceShowCount.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        return sourceShowCount;
    }

    /**
     * Serializes on a background thread through saveSourceShowCountSync.
     */
    public static void asyncSaveSourceShowCount(final SourceShowCount sourceShowCount) {
        BackgroundExecutor.execute(() -> saveSourceShowCountSync(sourceShowCount));
    }

    /**
     * A null config is ignored, keeping the previously stored one.
     */
    public static void saveAdConfig(AdConfigBean adConfig) {
        if (adConfig == null) {
            return;
        }

        try {
            MMKVUtils.mmkvWithID(cacheStoreId).encode(adConfigKey, JSON.toJSONString(adConfig));
        } catch (Exception e) {
        }
    }

    /**
     * The encoded list is decrypted with RsaStringDecoder before storing, so getAdSourceIdConfigs
     * parses the decrypted text directly. Empty input or a decryption exception leaves the
     * previous value in place.
     */
    public static void saveEncodedAdSourceIds(String encodeSourceIds) {
        if (TextUtils.isEmpty(encodeSourceIds)) {
            return;
        }

        try {
            String sourceIds = RsaStringDecoder.decrypt(encodeSourceIds);
            MMKVUtils.mmkvWithID(cacheStoreId).encode(sourceIdsKey, sourceIds);
        } catch (Exception e) {
        }
    }

    public static void saveHighEcpmPositionConfig(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
        try {
            MMKVUtils.mmkvWithID(cacheStoreId).encode(highEcpmKey, JSON.toJSONString(highEcpmPositionConfigBean));
        } catch (Exception e) {
        }
    }

    /**
     * Reads the entry written by saveGlobalConfig. On a parse exception it reports the raw text
     * and returns null.
     */
    public static GlobalConfigBean getGlobalConfig() {
        String tmp = null;
        GlobalConfigBean globalConfig = null;

        try {
            tmp = MMKVUtils.mmkvWithID(cacheStoreId).decodeString(cacheStoreId, null);
            globalConfig = JSON.parseObject(tmp, GlobalConfigBean.class);
        } catch (Exception e) {
            CacheErrorBean cacheErrorBean = new CacheErrorBean();
            cacheErrorBean.cacheValue = tmp;
            cacheErrorBean.errorMessage = StringResolver.decrypt("");
            StatisticsReporter.reportCacheError(cacheErrorBean);
            return null;
        }

        return globalConfig;
    }

    /**
     * Reads what saveAdConfig wrote. On a parse exception it reports the raw text and returns
     * null.
     */
    public static AdConfigBean getAdConfig() {
        String tmp = null;
        AdConfigBean adConfig = null;

        try {
            tmp = MMKVUtils.mmkvWithID(cacheStoreId).decodeString(adConfigKey, null);
            adConfig = JSON.parseObject(tmp, AdConfigBean.class);
        } catch (Exception e) {
            CacheErrorBean cacheErrorBean = new CacheErrorBean();
            cacheErrorBean.cacheValue = tmp;
            cacheErrorBean.errorMessage = StringResolver.decrypt("");
            StatisticsReporter.reportCacheError(cacheErrorBean);
            return null;
        }

        return adConfig;
    }

    /**
     * Reads what saveHighEcpmPositionConfig wrote, with the same report-and-null handling on a
     * parse exception.
     */
    public static HighEcpmPositionConfigBean getHighEcpmPositionConfig() {
        String data = null;
        HighEcpmPositionConfigBean highEcpmPositionConfig = null;

        try {
            data = MMKVUtils.mmkvWithID(cacheStoreId).decodeString(highEcpmKey, null);
            highEcpmPositionConfig = JSON.parseObject(data, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            CacheErrorBean cacheErrorBean = new CacheErrorBean();
            cacheErrorBean.cacheValue = data;
            cacheErrorBean.errorMessage = StringResolver.decrypt("");
            StatisticsReporter.reportCacheError(cacheErrorBean);
            return null;
        }

        return highEcpmPositionConfig;
    }

    /**
     * Returns getStgId() only when a cached position config exists and its getLimitStg() is empty.
     * Otherwise it returns null.
     */
    public static String getStgIdByPosition(String positionId) {
        PositionConfigBean positionConfig = getPositionConfig(positionId);
        if (positionConfig == null) {
            return null;
        }

        if (!TextUtils.isEmpty(positionConfig.getLimitStg())) {
            return null;
        }

        return positionConfig.getStgId();
    }

    /**
     * Builds a map keyed by upper-cased platform. Entries with a null platform are skipped, and
     * "abc" followed by "ABC" both land on "ABC", so the later one wins. Any exception is
     * swallowed and the entries gathered so far are returned, so the result is never null.
     */
    public static Map<String, AdSourceIDConfig> getAdSourceIdConfigs() {
        String data = null;
        Map<String, AdSourceIDConfig> resultMap = new HashMap<>();

        try {
            data = MMKVUtils.mmkvWithID(cacheStoreId).decodeString(sourceIdsKey);
            List<AdSourceIDConfig> listBeans = JSON.parseArray(data, AdSourceIDConfig.class);
            if (listBeans != null) {
                for (AdSourceIDConfig adSourceIDConfig : listBeans) {
                    if (adSourceIDConfig.platform != null) {
                        resultMap.put(adSourceIDConfig.platform.toUpperCase(), adSourceIDConfig);
                    }
                }
            }
        } catch (Exception e) {
        }
        return resultMap;
    }

    private static void saveTypeShowCountSync(TypeShowCount typeShowCount) {
        try {
            MMKVUtils.mmkvWithID(cacheStoreId).encode(typeCountKey, JSON.toJSONString(typeShowCount));
        } catch (Exception e) {
        }
    }

    /**
     * Each of the three maps is repaired on its own, since stored JSON may omit any of them while
     * the others are present.
     */
    public static TypeShowCount getTypeShowCount() {
        String data = null;
        TypeShowCount typeShowCount = null;
        try {
            data = MMKVUtils.mmkvWithID(cacheStoreId).decodeString(typeCountKey);
            typeShowCount = JSON.parseObject(data, TypeShowCount.class);
        } catch (Exception e) {
            CacheErrorBean cacheErrorBean = new CacheErrorBean();
            cacheErrorBean.cacheValue = data;
            cacheErrorBean.errorMessage = StringResolver.decrypt("");
            StatisticsReporter.reportCacheError(cacheErrorBean);
        }

        if (typeShowCount == null) {
            typeShowCount = new TypeShowCount();
            typeShowCount.creationTime = System.currentTimeMillis();
            typeShowCount.todayTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCount.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            typeShowCount.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (typeShowCount.todayTypeShowCountMap == null) {
            typeShowCount.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (typeShowCount.totalTypeShowCountMap == null) {
            typeShowCount.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (typeShowCount.todayTypeShowCountMapExcludeBingomobi == null) {
            typeShowCount.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }

        return typeShowCount;
    }

    /**
     * Writes on BackgroundExecutor. The caller's object is serialized when the task runs, not when
     * this is called.
     */
    public static void asyncSaveTypeShowCount(TypeShowCount typeShowCount) {
        BackgroundExecutor.execute(() -> saveTypeShowCountSync(typeShowCount));
    }

    private static void saveSourceShowCountSync(SourceShowCount sourceShowCount) {
        try {
            MMKVUtils.mmkvWithID(cacheStoreId).encode(sourceCountKey, JSON.toJSONString(sourceShowCount));
        } catch (Exception e) {
        }
    }

    public static class PositionShowCount {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * Same layout as PositionShowCount, with its map keyed by source string.
     */
    public static class SourceShowCount {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

    /**
     * Its maps are keyed by an Integer type code. The getter guarantees all three are non-null.
     */
    public static class TypeShowCount {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
    }
}
