/*
 * Checks how AdLoaderFactory turns a PositionConfigBean into linked LoaderChain groups. Bid items
 * come first as a best group, followed by adConfig items grouped by priority into priority chains.
 * Inside each chain, loaders are linked through getNextLoader. setUp reinitialises the SDK so only
 * the platform P has an adapter, and items naming any other platform are dropped. Further tests
 * cover show-count and platform limits and show that an ExternalLoaderFactory registered with
 * ServiceLocator takes precedence.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static com.obraren.sceneadsdk.adcore.ad.loader.LoaderTestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.adnetwork.StandInAdLoader;
import com.example.adnetwork.StandInAdSource;
import com.obraren.sceneadsdk.ExternalLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderFactoryTest {

    private static final String P = StandInAdSource.PLATFORM;

    @Before
    public void setUp() throws Exception {
        // Builds a fresh SourceManager with an app key for P; re-initialising the sources after
        // that lets the factory find P's source.
        LoaderTestSupport.initSdk(new SceneAdParams().setKeysByAdSource(P, "app-id"));
        SourceManager.getInstance().reInitSourceAfterPluginLoaded(Collections.singletonList(P));
    }

    @Test
    public void buildsTheBiddingGroupThenPriorityChainsSkippingPlatformsWithoutAdapter() {
        GlobalConfigBean global = new GlobalConfigBean();
        GlobalConfigBean.GlobalConfigItem typeConfig = new GlobalConfigBean.GlobalConfigItem();
        // Type 7 matches the adPositionType set by LoaderTestSupport.item and by the config below;
        // the 30-minute cacheExpireTime later appears on the built loaders.
        typeConfig.adPositionType = 7;
        typeConfig.cacheExpireTime = 30;
        typeConfig.maxCount = 2;
        global.configs = Collections.singletonList(typeConfig);
        // every limit is set; the show counts are 0 and cannot be stored beside it (their hidden key is its own)
        global.limitConfig = new GlobalConfigBean.LimitConfig();
        global.limitConfig.setPositionLimitEnabled(true);
        global.limitConfig.setPositionLimitMap(new HashMap<>(Collections.singletonMap(7, 1)));
        GlobalConfigBean.LimitConfig.PlatformLimit platformLimit = new GlobalConfigBean.LimitConfig.PlatformLimit();
        platformLimit.intervalLimit = 1;
        platformLimit.limitOne = platformLimit.limitTwo = platformLimit.limitThree = platformLimit.limitFour = 1;
        global.limitConfig.setPlatformLimit(platformLimit);
        AdCacheStore.saveGlobalConfig(global);

        PositionConfigBean config = new PositionConfigBean();
        config.setAdPositionType(7);
        // Bid items: P at 12 is kept, while "Nowhere" and "" have no adapter and are skipped,
        // leaving one bidder.
        config.setBidConfigs(new ArrayList<>(Arrays.asList(item(P, 0, 0, 12), item("Nowhere", 0, 0, 30), item("", 0, 0, 30))));
        // Priority 1 holds P at 5 and at 4; priority 2 holds "Nowhere", which is skipped, and P at
        // 3. This gives two priority chains.
        config.setAdConfig(new ArrayList<>(Arrays.asList(item(P, 1, 0, 5), item(P, 1, 1, 4), item("Nowhere", 2, 0, 3), item(P, 2, 0, 3))));

        // With preLoad false the Normal group and chain classes are chosen.
        LoaderChain normal = AdLoaderFactory.createLoaderStratifyGroup(params(config, false));
        assertTrue(normal instanceof NormalBestGroup);
        assertEquals(12, normal.head.getEcpm(), 0);
        // The best group holds the single remaining bidder, with no next loader.
        assertNull(normal.head.getNextLoader());
        assertEquals(30, normal.head.getCacheExpireTime());
        LoaderChain first = normal.getNextChain();
        assertTrue(first instanceof NormalPriorityChain);
        assertEquals(5, first.head.getEcpm(), 0);
        // Within priority 1 the loaders keep their order, 5 first and then 4.
        assertEquals(4, first.head.getNextLoader().getEcpm(), 0);
        LoaderChain second = first.getNextChain();
        // The priority 2 chain begins with P's loader, built from the class registered for P,
        // because "Nowhere" was dropped.
        assertTrue(second.head instanceof StandInAdLoader);
        assertEquals(3, second.head.getEcpm(), 0);
        assertNull(second.head.getNextLoader());
        assertNull(second.getNextChain());

        // With preLoad true the Preload variants are used for both the group and the chain.
        LoaderChain preload = AdLoaderFactory.createLoaderStratifyGroup(params(config, true));
        assertTrue(preload instanceof PreloadBestGroup);
        assertTrue(preload.getNextChain() instanceof PreloadPriorityChain);

        PositionConfigBean bidOnly = new PositionConfigBean();
        bidOnly.setBidConfigs(config.getBidConfigs());
        // Without adConfig only the best group is built, so there is no next chain.
        assertNull(AdLoaderFactory.createLoaderStratifyGroup(params(bidOnly, false)).getNextChain());
    }

    @Test
    public void showCountLimitSkipsLoadersAtOrOverThePositionEcpm() throws Exception {
        AdCacheStore.PositionShowCount counts = AdCacheStore.getPositionShowCount();
        counts.adPositionCurrentShowCountMap.put("count-key", 2);
        // The save runs asynchronously, so the loop polls every 20 ms for up to 5 s until
        // AdShowStatistics reads 2.
        AdCacheStore.asyncSavePositionShowCount(counts);
        long deadline = System.currentTimeMillis() + 5000;
        while (AdShowStatistics.getInstance().getShowCount("count-key") != 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // a waterfall-only position: no bidConfigs
        PositionConfigBean config = new PositionConfigBean();
        // With ecpmLimit 10, the item at ecpm 20 has reached its maxShowCount of 2 and is skipped.
        // The item at 9, below the limit, is kept despite sharing the count key and having no max
        // set.
        config.setEcpmLimit(10);
        PositionConfigBean.PositionConfigItem limited = item(P, 1, 0, 20);
        limited.setRecordShowCountKey("count-key");
        limited.setMaxShowCount(2);
        PositionConfigBean.PositionConfigItem underPositionEcpm = item(P, 1, 1, 9);
        underPositionEcpm.setRecordShowCountKey("count-key");
        config.setAdConfig(new ArrayList<>(Arrays.asList(limited, underPositionEcpm)));

        LoaderChain chain = AdLoaderFactory.createLoaderStratifyGroup(params(config, false));

        // Only the loader at ecpm 9 remains, alone in the chain.
        assertEquals(9, chain.head.getEcpm(), 0);
        assertNull(chain.head.getNextLoader());
    }

    @Test
    public void platformLimitDoesNotSkipTheStandInPlatformOverItsCount() {
        GlobalConfigBean global = new GlobalConfigBean();
        global.configs = Collections.singletonList(new GlobalConfigBean.GlobalConfigItem());
        global.limitConfig = new GlobalConfigBean.LimitConfig();
        GlobalConfigBean.LimitConfig.PlatformLimit platformLimit = new GlobalConfigBean.LimitConfig.PlatformLimit();
        // Every per-platform daily limit is set to 1.
        platformLimit.limitOne = platformLimit.limitTwo = platformLimit.limitThree = platformLimit.limitFour = 1;
        global.limitConfig.setPlatformLimit(platformLimit);
        // the show counts and the global config share one hidden storage key: each of the program's saves
        // replaces the other, so the interval and position limits can't be reached. One value holds both here:
        // the platform's show count is over every limit, yet the name switch compares with hidden names only
        JSONObject stored = (JSONObject) JSON.toJSON(global);
        // P's show count of 2 is written in the same stored JSON as the global config, through
        // MMKVUtils, so both are read from one value.
        stored.put("todaySourcesShowCountMap", Collections.singletonMap(P, 2));
        MMKVUtils.mmkvWithID("").encode("", stored.toJSONString());
        // The count of 2 is above every limit of 1.
        assertEquals(2, AdShowStatistics.getInstance().getPlatformCount(P));

        PositionConfigBean config = new PositionConfigBean();
        config.setAdConfig(new ArrayList<>(Collections.singletonList(item(P, 1, 0, 5))));

        // P's loader is still built, so its ecpm of 5 heads the chain.
        assertEquals(5, AdLoaderFactory.createLoaderStratifyGroup(params(config, false)).head.getEcpm(), 0);
    }

    @Test
    public void externalLoaderFactoryWinsOverTheComponentAdapter() {
        PositionConfigBean.PositionConfigItem configItem = item(P, 1, 0, 5);
        // The external loader is a DefaultAdLoader built for the same item, so it can be told
        // apart from the loader class registered for P.
        AdLoader external = new DefaultAdLoader(RuntimeEnvironment.getApplication(), new StandInAdSource(), configItem, null, null, "pos");
        // The lambda ignores its arguments and always returns the external loader.
        ServiceLocator.register(ExternalLoaderFactory.class, (context, source, item, listener, params, positionId) -> external);
        try {
            assertSame(external, AdLoaderFactory.createLoader(RuntimeEnvironment.getApplication(), new StandInAdSource(), configItem, null, null, "pos"));
        } finally {
            // Registering null in finally resets the registration, so other tests in the same JVM
            // go through the component adapter again.
            ServiceLocator.register(ExternalLoaderFactory.class, null);
        }
    }

    /**
     * Builds minimal group parameters: preLoad picks Normal or Preload classes, and an AdWorker
     * for "pos" with session "session" completes them.
     */
    private static AdLoaderFactory.LoaderGroupParams params(PositionConfigBean config, boolean preLoad) {
        AdLoaderFactory.LoaderGroupParams params = new AdLoaderFactory.LoaderGroupParams();
        params.preLoad = preLoad;
        params.context = RuntimeEnvironment.getApplication();
        params.positionConfig = config;
        params.adWorker = new AdWorker("pos", null, null);
        params.sessionId = "session";
        return params;
    }
}
