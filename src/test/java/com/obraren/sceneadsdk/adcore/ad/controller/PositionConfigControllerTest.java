/*
 * Runs PositionConfigController against a local server that TestSupport.serve starts with one
 * fixed JSON answer. Each result, whether it comes through a listener or a ResultCallback, lands
 * in an AtomicReference, and the test waits on the main looper until that reference is set. The
 * tests check that position-level fields are stamped onto every item and that configs are cached
 * in AdCacheStore and served from there on failure. They also check the error codes returned when
 * there is no cache, and the global, ad, policy, high-ecpm and product-list loaders. A test that
 * needs a second answer closes the first server before serving again, so each request sees only
 * the latest answer.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.TestSupport;
import com.obraren.sceneadsdk.adcore.ad.data.AdConfigData;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.ResultCallback;
import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PositionConfigControllerTest {

    /**
     * Top-level stgId, vAdPosId, adPositionType 3 and showLimit 5 are expected to be copied onto
     * the one item in adConfig and the one in bidConfigs, with showLimit arriving as maxShowCount.
     */
    private static final String POSITION = "{\"stgId\":\"stg-1\",\"vAdPosId\":\"v-1\",\"adPositionType\":3,\"showLimit\":5,"
            + "\"adConfig\":[{\"adPlatform\":\"A\",\"adId\":\"a-1\"}],\"bidConfigs\":[{\"adPlatform\":\"B\",\"adId\":\"b-1\"}]}";

    /**
     * Holds the last server started; it is null when a test points the SDK at an unreachable host
     * instead, which is why tearDown checks it.
     */
    private SdkServerStandIn server;

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
    }

    /** Starts the stand-in with one answer and points the SDK at it. */
    private PositionConfigController serve(String json) throws Exception {
        server = TestSupport.serve(json);
        return PositionConfigController.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, where Volley delivers, until a result has come. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // The wait ends only when the value is non-null, so a callback that stored null would keep
        // the looper running until TestSupport.await gives up.
        TestSupport.await(() -> result.get() != null);
        return result.get();
    }

    /** The listener's answer: the config, or the failure's code and message. */
    private static Object loadPosition(PositionConfigController controller) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // prod-1 and site-1 are the product and position ids that later show up on every stamped
        // item; site-1 is also the key the config is cached under.
        controller.loadPositionConfig("prod-1", "site-1", new IPositionConfigListener() {
            @Override
            public void onGetConfigSuccess(PositionConfigBean positionConfig) {
                result.set(positionConfig);
            }

            @Override
            public void onGetConfigFail(int code, String msg) {
                // A failure is stored as "code:msg", so tests can match a prefix such as "500:"
                // or, with an empty message, the exact string "-1:".
                result.set(code + ":" + msg);
            }
        });
        return await(result);
    }

    /**
     * Adapts any ResultCallback to the shared reference; a failure becomes "fail:" plus the
     * message, so a null message reads "fail:null".
     */
    private static <T> ResultCallback<T> into(AtomicReference<Object> result) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onFail(String msg) {
                result.set("fail:" + msg);
            }
        };
    }

    @Test
    public void loadPositionConfigStampsItemsAndCaches() throws Exception {
        // The position sits under the key "" of the answer, which is where the controller reads
        // the config from.
        PositionConfigBean config = (PositionConfigBean) loadPosition(serve("{\"\": " + POSITION + "}"));
        // The config came from the server, not from the cache, so it is not marked local.
        assertFalse(config.isLocalCacheConfig());
        for (PositionConfigBean.PositionConfigItem item : new PositionConfigBean.PositionConfigItem[]{config.getAdConfig().get(0), config.getBidConfigs().get(0)}) {
            assertEquals("prod-1", item.getAdProductID());
            assertEquals("site-1", item.getAdPositionID());
            assertEquals("stg-1", item.getStgId());
            assertEquals("v-1", item.getVAdPosId());
            assertEquals(3, item.getAdPositionType());
            assertEquals(5, item.getMaxShowCount());
        }
        // A successful load is saved under its position id, here site-1.
        assertEquals("stg-1", AdCacheStore.getPositionConfig("site-1").getStgId());
        // Closed before serving the next answer so the next load cannot reach the old server.
        server.close();

        // usePreStg: the cached config is served and the answer is not cached
        PositionConfigBean pre = (PositionConfigBean) loadPosition(serve("{\"\": {\"usePreStg\": true, \"stgId\": \"stg-new\","
                + " \"adConfig\": [{\"adPlatform\": \"C\"}]}}"));
        // With usePreStg true, the cached stg-1 config with platform A comes back instead of
        // stg-new with C, and the cache still holds stg-1.
        assertEquals("stg-1", pre.getStgId());
        assertEquals("A", pre.getAdConfig().get(0).getAdPlatform());
        assertEquals("stg-1", AdCacheStore.getPositionConfig("site-1").getStgId());
    }

    @Test
    public void failureServesTheCachedConfigMarkedLocal() throws Exception {
        PositionConfigBean cached = new PositionConfigBean();
        cached.setStgId("cached-stg");
        cached.setAdConfig(new ArrayList<>(Collections.singletonList(new PositionConfigBean.PositionConfigItem())));
        PositionConfigController controller = serve("{\"\": 500}");
        // The cache is filled before loading, so the 500 answer falls back to it instead of
        // reporting a failure.
        AdCacheStore.savePositionConfig("site-1", cached);

        PositionConfigBean config = (PositionConfigBean) loadPosition(controller);
        assertTrue(config.isLocalCacheConfig());
        // The cached item had no stgId of its own and now reads cached-stg, so stamping also runs
        // on the local path.
        assertEquals("cached-stg", config.getAdConfig().get(0).getStgId());
    }

    /** Without a cache: the server's code, or -1 when the answer can't be read or nothing answers. */
    @Test
    public void failureWithoutCacheGivesTheCode() throws Exception {
        // A 500 under the key is passed on as the listener's code; the message after the colon is
        // not checked.
        assertTrue(((String) loadPosition(serve("{\"\": 500}"))).startsWith("500:"));
        server.close();

        // A body that cannot be parsed as JSON gives code -1.
        assertTrue(((String) loadPosition(serve("not json"))).startsWith("-1:"));
        server.close();

        // server is set to null so tearDown skips closing it; port 1 on loopback is expected to
        // refuse the connection, so the request fails at the network and also gives -1.
        server = null;
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setNetHost("http://127.0.0.1:1/"));
        assertTrue(((String) loadPosition(PositionConfigController.getInstance(RuntimeEnvironment.getApplication()))).startsWith("-1:"));
    }

    /** An empty config passes only with a strategy id. */
    @Test
    public void emptyConfigNeedsAStrategyId() throws Exception {
        // A config holding only stgId counts as empty but is still delivered as a success.
        PositionConfigBean config = (PositionConfigBean) loadPosition(serve("{\"\": {\"stgId\": \"stg-2\"}}"));
        assertTrue(config.isEmpty());
        assertEquals("stg-2", config.getStgId());
        server.close();

        // Without stgId the empty config fails with code -1 and an empty message, giving exactly
        // "-1:".
        assertEquals("-1:", loadPosition(serve("{\"\": {\"vAdPosId\": \"v-2\"}}")));
    }

    @Test
    public void loadsAdGlobalAndPolicyConfigs() throws Exception {
        // The server returns the same answer to every request, so one configs array feeds all
        // three loaders.
        PositionConfigController controller = serve("{\"\": {\"configs\": [{\"adPositionType\": 2, \"maxCount\": 4}]}}");
        AtomicReference<Object> global = new AtomicReference<>();
        AtomicReference<Object> ad = new AtomicReference<>();
        AtomicReference<Object> policy = new AtomicReference<>();
        controller.loadGlobalConfig(into(global));
        controller.loadAdConfig(into(ad));
        controller.loadPolicyConfig(into(policy));
        // The global config is parsed into typed GlobalConfigBean fields, so maxCount reads 4
        // directly.
        assertEquals(4, ((GlobalConfigBean) await(global)).configs.get(0).maxCount);
        // kept for the loaders, without the host saving it
        assertEquals(4, AdCacheStore.getGlobalConfig().configs.get(0).maxCount);
        // the ad and policy configs keep the server's keys, through the cache too
        assertEquals(4, ((AdConfigData) await(ad)).getJSONArray("configs").getJSONObject(0).getIntValue("maxCount"));
        // The policy result is an AdConfigBean; saving it and reading it back gives an equal
        // object with its single configs entry intact.
        AdCacheStore.saveAdConfig((AdConfigBean) await(policy));
        assertEquals(await(policy), AdCacheStore.getAdConfig());
        assertEquals(1, AdCacheStore.getAdConfig().getJSONArray("configs").size());
        server.close();

        AtomicReference<Object> failed = new AtomicReference<>();
        // A 500 answer makes loadGlobalConfig call onFail rather than deliver a config.
        serve("{\"\": 500}").loadGlobalConfig(into(failed));
        assertTrue(((String) await(failed)).startsWith("fail:"));
    }

    @Test
    public void loadHighEcpmConfigStampsPoolItems() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // A single success pool with id pool-1, name Pool and stgId stg-3, holding one ad item.
        serve("{\"\": {\"successItems\": [{\"adPoolId\": \"pool-1\", \"adPoolName\": \"Pool\", \"stgId\": \"stg-3\","
                + " \"adConfig\": [{\"adPlatform\": \"A\"}]}]}}").loadHighEcpmConfig(into(result));
        HighEcpmPositionConfigBean config = (HighEcpmPositionConfigBean) await(result);
        HighEcpmPositionConfigBean.SuccessPositionConfigItem pool = config.successItems.get(0);
        // The pool id becomes the pool's cpAdPosId and each item's position id and vAdPosId, and
        // the pool name becomes the item's AdPosName; no product id is involved, so it stays null.
        assertEquals("pool-1", pool.getCpAdPosId());
        PositionConfigBean.PositionConfigItem item = pool.getAdConfig().get(0);
        assertEquals("pool-1", item.getAdPositionID());
        assertEquals("pool-1", item.getVAdPosId());
        assertEquals("Pool", item.getAdPosName());
        assertEquals("stg-3", item.getStgId());
        assertNull(item.getAdProductID());
    }

    /** The list sits under the hidden key "" of the answer's data; without it the callback fails. */
    @Test
    public void loadAdProdListNeedsTheList() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // Both list entries, including the empty object, are kept; each entry is read by key as a
        // JSON object.
        serve("{\"\": {\"\": [{\"adPosId\": \"p-1\"}, {}]}}").loadAdProdList(into(result));
        assertEquals(2, ((List<?>) await(result)).size());
        assertEquals("p-1", ((List<AdProdID2PosAdIDBean>) result.get()).get(0).getString("adPosId"));
        server.close();

        AtomicReference<Object> missing = new AtomicReference<>();
        // An answer without the list key ends in onFail with a null message.
        serve("{\"\": {\"other\": 1}}").loadAdProdList(into(missing));
        assertEquals("fail:null", await(missing));
    }
}
