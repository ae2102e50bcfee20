/*
 * Checks that AdCacheStore saves each config and show count and reads it back, and that unreadable
 * stored values come back as null or empty defaults and are reported over the network. Each test
 * starts SdkServerStandIn and points AdCoreContext's net host at it, so any report the store sends
 * ends up in the server's recorded request bodies. Values are written through the store's static
 * save methods and read back through the matching getters. The show-count saves finish in the
 * background, so those reads are polled with TestSupport.await. The last test writes malformed
 * JSON straight into MMKV, under the ID and keys the getters read.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import static com.obraren.sceneadsdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;
import com.obraren.sceneadsdk.stub.server.ServerKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdCacheStoreTest {

    private SdkServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before init, because its host is handed to AdCoreContext
        // here; the canned answer is the JSON object {"": {}}.
        server = SdkServerStandIn.start("{\"\": {}}");
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setNetHost(server.getHost()));
    }

    @After
    public void tearDown() {
        // Each test gets a fresh server, so the request bodies counted in the corrupt-value test
        // hold only that test's reports.
        server.close();
    }

    /** Each config reads back what was saved; every hidden key is "", so they share one slot and the last save wins. */
    @Test
    public void savesAndReadsBackEachConfig() throws Exception {
        GlobalConfigBean global = new GlobalConfigBean();
        // The read-back asserts on configs.get(0), so the list needs one item or the check would
        // throw instead of comparing maxCount.
        global.configs = new ArrayList<>(Collections.singletonList(new GlobalConfigBean.GlobalConfigItem()));
        global.configs.get(0).maxCount = 3;
        AdCacheStore.saveGlobalConfig(global);
        assertEquals(3, AdCacheStore.getGlobalConfig().configs.get(0).maxCount);

        PositionConfigBean position = new PositionConfigBean();
        position.setStgId("stg");
        AdCacheStore.savePositionConfig("pos", position);
        PositionConfigBean cached = AdCacheStore.getPositionConfig("pos");
        assertEquals("stg", cached.getStgId());
        // isCache is true on the bean read from the store, but the instance just saved never had
        // it set, so it marks a cached copy.
        assertTrue(cached.isCache());
        assertEquals("stg", AdCacheStore.getStgIdByPosition("pos"));

        AdCacheStore.saveAdConfig(new AdConfigBean());
        assertTrue(AdCacheStore.getAdConfig() != null);
        // Reading the global config now parses the ad config that was saved into the shared slot,
        // so configs is null rather than the list saved above.
        assertNull("the ad config took the global config's slot", AdCacheStore.getGlobalConfig().configs);

        AdCacheStore.saveStringMap(Collections.singletonMap("k", "v"));
        assertEquals("v", AdCacheStore.getStringMap().get("k"));

        HighEcpmPositionConfigBean highEcpm = new HighEcpmPositionConfigBean();
        highEcpm.successItems = Collections.singletonList(new HighEcpmPositionConfigBean.SuccessPositionConfigItem());
        highEcpm.successItems.get(0).setAdPoolId("pool");
        AdCacheStore.saveHighEcpmPositionConfig(highEcpm);
        assertEquals("pool", AdCacheStore.getHighEcpmPositionConfig().successItems.get(0).getAdPoolId());

        AdSourceIDConfig source = new AdSourceIDConfig();
        source.platform = "csj";
        source.appId = "app-1";
        // The list is serialized with fastjson, encrypted with ServerKeys.rsaEncrypt and stored in
        // that encoded form. Five identical copies of the "csj" source go in, and one lookup under
        // "CSJ" finds them, so the map is keyed by the platform in upper case and duplicates fold
        // into one entry.
        AdCacheStore.saveEncodedAdSourceIds(ServerKeys.rsaEncrypt(JSON.toJSONString(Collections.nCopies(5, source))));
        Map<String, AdSourceIDConfig> sources = AdCacheStore.getAdSourceIdConfigs();
        assertEquals("app-1", sources.get("CSJ").appId);
    }

    /** Show counts default when absent and persist through the background save. */
    @Test
    public void showCountsDefaultAndPersistThroughAsyncSave() throws Exception {
        // Nothing has been saved in the fresh environment, so the getter returns a default object
        // whose map is empty, not null.
        AdCacheStore.PositionShowCount position = AdCacheStore.getPositionShowCount();
        assertTrue(position.adPositionCurrentShowCountMap.isEmpty());
        position.adPositionCurrentShowCountMap.put("pos", 2);
        AdCacheStore.asyncSavePositionShowCount(position);
        // asyncSavePositionShowCount can return before the write lands, so the read is retried
        // until the saved 2 shows up.
        await(() -> Integer.valueOf(2).equals(AdCacheStore.getPositionShowCount().adPositionCurrentShowCountMap.get("pos")));

        AdCacheStore.SourceShowCount source = AdCacheStore.getSourceShowCount();
        assertTrue(source.todaySourcesShowCountMap.isEmpty());
        source.todaySourcesShowCountMap.put("CSJ", 4);
        AdCacheStore.asyncSaveSourceShowCount(source);
        await(() -> Integer.valueOf(4).equals(AdCacheStore.getSourceShowCount().todaySourcesShowCountMap.get("CSJ")));

        AdCacheStore.TypeShowCount type = AdCacheStore.getTypeShowCount();
        assertTrue(type.totalTypeShowCountMap.isEmpty() && type.todayTypeShowCountMapExcludeBingomobi.isEmpty());
        // This map is keyed by Integer, unlike the String-keyed maps above, and it is replaced
        // wholesale rather than filled with put.
        type.totalTypeShowCountMap = new ConcurrentHashMap<>(Collections.singletonMap(7, 9));
        AdCacheStore.asyncSaveTypeShowCount(type);
        await(() -> Integer.valueOf(9).equals(AdCacheStore.getTypeShowCount().totalTypeShowCountMap.get(7)));
    }

    /** A corrupt stored value is reported to the statistics server and reads as null or the default. */
    @Test
    public void corruptValueReportsCacheError() throws Exception {
        // "{corrupt" goes under the key the global config is read from, and "[corrupt" under "pos"
        // for the position config, so both getters meet JSON they cannot parse.
        MMKVUtils.mmkvWithID("").encode("", "{corrupt");
        MMKVUtils.mmkvWithID("").encode("pos", "[corrupt");

        assertNull(AdCacheStore.getGlobalConfig());
        assertNull(AdCacheStore.getPositionConfig("pos"));
        // An unreadable type show count still yields an object whose maps are empty, not null.
        assertTrue(AdCacheStore.getTypeShowCount().todayTypeShowCountMap.isEmpty());
        assertTrue(AdCacheStore.getAdSourceIdConfigs().isEmpty());

        // Reports are sent in the background, so the test waits for at least three bodies. It then
        // looks for the corrupt global value and the position id among them.
        await(() -> server.getRequestBodies().size() >= 3);
        String reports = String.join("\n", server.getRequestBodies());
        assertTrue(reports, reports.contains("\"cacheValue\":\"{corrupt\""));
        assertTrue(reports, reports.contains("\"positionId\":\"pos\""));
    }
}
