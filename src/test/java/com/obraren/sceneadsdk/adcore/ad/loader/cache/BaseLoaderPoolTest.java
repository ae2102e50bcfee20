/*
 * Checks how the loader pools pick a best loader and drop unusable ones. Loaders are built with
 * LoaderTestSupport.item and loader. The traces below show that, in a normal pool, a smaller
 * second number wins, then a smaller third, while the share pool and the high-ecpm pools prefer a
 * larger fourth number. Normal pools are made per test with createNormalPool. The share pool is
 * one shared instance reached through sharePool(), so each test there uses its own type key. The
 * last test also relies on a global config saved through AdCacheStore.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import static com.obraren.sceneadsdk.adcore.ad.loader.LoaderTestSupport.item;
import static com.obraren.sceneadsdk.adcore.ad.loader.LoaderTestSupport.loader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.adnetwork.StandInAdLoader;
import com.example.adnetwork.StandInAdSource;
import com.obraren.sceneadsdk.adcore.ad.loader.DefaultAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BaseLoaderPoolTest {

    private static final String P = "pos";

    @Before
    public void setUp() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setDebug(true));
    }

    @Test
    public void normalPoolGivesBestByPriorityThenWeight() {
        // Trace: light (1,1) and heavy (1,9) tie on the second number, so the smaller third number
        // puts light first. lowPriority (2,0) comes last despite its 50.
        NormalPool pool = BaseLoaderPool.createNormalPool("normal");
        StandInAdLoader lowPriority = loader(item(StandInAdSource.PLATFORM, 2, 0, 50));
        StandInAdLoader heavy = loader(item(StandInAdSource.PLATFORM, 1, 9, 5));
        StandInAdLoader light = loader(item(StandInAdSource.PLATFORM, 1, 1, 5));
        pool.add(P, lowPriority);
        pool.add(P, heavy);
        pool.add(P, light);

        assertSame(light, pool.obtainLoader(P));
        pool.remove(P, light);
        assertSame(heavy, pool.obtainLoader(P));
        pool.remove(P, heavy);
        assertSame(lowPriority, pool.obtainLoader(P));
    }

    @Test
    public void unusableLoadersAreDroppedOrRefused() {
        NormalPool pool = BaseLoaderPool.createNormalPool("unusable");
        StandInAdLoader expired = loader(item(StandInAdSource.PLATFORM, 1, 0, 5));
        // An expire time of 0 makes the loader count as expired when the pool next checks it.
        expired.setCacheExpireTime(0);
        StandInAdLoader shown = loader(item(StandInAdSource.PLATFORM, 2, 0, 5));
        StandInAdLoader usable = loader(item(StandInAdSource.PLATFORM, 3, 0, 5));
        usable.setSessionId("s-usable");
        shown.setSessionId("s-shown");
        pool.add(P, expired);
        pool.add(P, shown);
        pool.add(P, usable);
        // Shown after it was added, so the pool holds a used loader and has to drop it when
        // looking one up.
        shown.show();
        // With a second number of 0 and 99 last, this DefaultAdLoader would rank first if the pool
        // took it. Yet only usable remains below, so the pool never keeps it.
        pool.add(P, new DefaultAdLoader(RuntimeEnvironment.getApplication(), new StandInAdSource(), item(StandInAdSource.PLATFORM, 0, 0, 99), null, null, P));

        assertSame(usable, pool.findLoaderBySession(P, "s-usable"));
        assertNull(pool.findLoaderBySession(P, "s-shown"));
        // Looking up the best loader purges the expired and the shown loaders. That leaves exactly
        // one entry.
        assertSame(usable, pool.obtainLoader(P));
        assertEquals(1, pool.entriesOf(P).size());

        // A new session id does not make a shown loader usable again: adding it back still leaves
        // one entry.
        shown.setSessionId("late");
        pool.add(P, shown);
        assertEquals(1, pool.entriesOf(P).size());
    }

    @Test
    public void shareAndHighEcpmPoolsPreferHigherEcpm() {
        StandInAdLoader cheapFirst = loader(item(StandInAdSource.PLATFORM, 1, 0, 3));
        StandInAdLoader dearLater = loader(item(StandInAdSource.PLATFORM, 5, 0, 9));
        // Only cheapFirst is tied to a worker, and isBound still reports the binding after
        // dearLater has become the best loader for the type.
        cheapFirst.setTargetWorker(new AdWorker("worker-key", null, null), "s");
        BaseLoaderPool.sharePool().putShared("share-type", cheapFirst);
        BaseLoaderPool.sharePool().putShared("share-type", dearLater);
        assertSame(dearLater, BaseLoaderPool.sharePool().get("share-type"));
        assertTrue(BaseLoaderPool.sharePool().isBound("worker-key", "share-type"));
        assertFalse(BaseLoaderPool.sharePool().isBound("other-key", "share-type"));
        // A null type never counts as bound, even for a worker key that is bound elsewhere.
        assertFalse(BaseLoaderPool.sharePool().isBound("worker-key", null));
        StandInAdLoader putOne = loader(item(StandInAdSource.PLATFORM, 2, 0, 4));
        // A plain put also makes the loader what get returns for a new type.
        BaseLoaderPool.sharePool().put("put-type", putOne);
        assertSame(putOne, BaseLoaderPool.sharePool().get("put-type"));

        AdLoaderIndex high = BaseLoaderPool.createHighEcpmPool("7");
        StandInAdLoader cheap = loader(item(StandInAdSource.PLATFORM, 1, 0, 3));
        StandInAdLoader dear = loader(item(StandInAdSource.PLATFORM, 5, 0, 9));
        // Put in cheap-first order, yet the 9 beats the 3, so the order of insertion does not
        // decide.
        high.putHighEcpm(P, cheap);
        high.putHighEcpm(P, dear);
        assertSame(dear, high.get(P));
        assertTrue(high.contains(P));
    }

    /** Loaders of equal ecpm keep one order both ways, so an unusable one is found and purged. */
    @Test
    public void equalEcpmLoadersAreStillPurged() {
        // Both share pool loaders have ecpm 6, so the tie has to be broken the same way on insert
        // and on lookup for the shown one to be found and removed.
        StandInAdLoader shared = loader(item(StandInAdSource.PLATFORM, 1, 0, 6));
        StandInAdLoader sharedKept = loader(item(StandInAdSource.PLATFORM, 2, 0, 6));
        BaseLoaderPool.sharePool().putShared("equal-type", shared);
        BaseLoaderPool.sharePool().putShared("equal-type", sharedKept);
        shared.show();
        assertSame(sharedKept, BaseLoaderPool.sharePool().get("equal-type"));
        assertEquals(1, BaseLoaderPool.sharePool().entriesOf("equal-type").size());

        NormalPool pool = BaseLoaderPool.createNormalPool("equal");
        // Second numbers tie at 0 and only the third differs (0 vs 1), so zero ranks first until
        // it is shown.
        StandInAdLoader zero = loader(item(StandInAdSource.PLATFORM, 0, 0, 6));
        StandInAdLoader zeroKept = loader(item(StandInAdSource.PLATFORM, 0, 1, 6));
        pool.add(P, zero);
        pool.add(P, zeroKept);
        zero.show();
        assertSame(zeroKept, pool.obtainLoader(P));
        assertEquals(1, pool.entriesOf(P).size());
    }

    @Test
    public void addFilteredMovesLoadersAtTheThresholdToTheSharePool() {
        GlobalConfigBean global = new GlobalConfigBean();
        global.configs = Collections.singletonList(new GlobalConfigBean.GlobalConfigItem());
        global.useHighEcpmStrategy = true;
        // atThreshold's 8 equals this threshold and cheap's 3 is below it, so the test pins
        // whether the boundary counts as high.
        global.highEcpmThreshold = 8.0;
        // Saved through AdCacheStore, so the pool reads useHighEcpmStrategy and the threshold from
        // the cached global config.
        AdCacheStore.saveGlobalConfig(global);
        NormalPool fill = BaseLoaderPool.createNormalPool("fill");
        StandInAdLoader cheap = loader(item(StandInAdSource.PLATFORM, 1, 0, 3));
        StandInAdLoader atThreshold = loader(item(StandInAdSource.PLATFORM, 2, 0, 8));
        fill.add("filtered", cheap);
        fill.add("filtered", atThreshold);

        NormalPool pool = BaseLoaderPool.createNormalPool("target");
        // Copies the "filtered" entries of fill into pool, except that a loader at or above the
        // threshold is moved to the share pool instead.
        pool.addFiltered("filtered", fill);

        assertEquals(1, pool.entriesOf("filtered").size());
        assertSame(cheap, pool.obtainLoader("filtered"));
        // The moved loader is found in the share pool under type key "7", and it is flagged as a
        // share-pool cache.
        assertSame(atThreshold, BaseLoaderPool.sharePool().get("7"));
        assertTrue(atThreshold.isAdCodeSharePoolCache());
    }
}
