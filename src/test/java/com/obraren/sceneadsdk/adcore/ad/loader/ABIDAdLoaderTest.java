/*
 * Tests bid price notification on StandInAdLoader using the win and loss increments saved in the
 * global config before each test, and tests the S2S path that takes a server price and starts
 * loading. Prices are compared in fen, hundredths of the ecpm unit.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static com.obraren.sceneadsdk.adcore.ad.loader.LoaderTestSupport.item;
import static com.obraren.sceneadsdk.adcore.ad.loader.LoaderTestSupport.loader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.adnetwork.StandInAdLoader;
import com.example.adnetwork.StandInAdSource;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ABIDAdLoaderTest {

    @Before
    public void setUp() {
        // The context is initialised first, and the global config saved next is where the
        // increments 0.1 and 0.5 used in the price checks come from.
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams());
        GlobalConfigBean global = new GlobalConfigBean();
        // A single default item is enough to give configs one entry.
        global.configs = Collections.singletonList(new GlobalConfigBean.GlobalConfigItem());
        global.winEcpmIncrement = 0.1;
        global.lossEcpmIncrement = 0.5;
        AdCacheStore.saveGlobalConfig(global);
    }

    @Test
    public void pricesInFenFromTheConfiguredIncrements() {
        StandInAdLoader winner = loader(item(StandInAdSource.PLATFORM, 0, 0, 10));
        StandInAdLoader loser = loader(item(StandInAdSource.PLATFORM, 0, 0, 8));
        winner.winNotifyUrl = "https://win";
        loser.lossNotifyUrl = "https://loss";

        // Winner 10 against loser 8: the loss price is the lower of 10 less 0.01–0.05 and 8 + 0.1
        // = 8.1, which is 810 fen. The win price is 10 + 0.5 = 10.5, rounded down to 10, which is
        // 1000 fen.
        winner.biddingECPMWin(loser);
        loser.biddingECPMLoss(winner);

        // the lower of own ecpm less 1-5 fen and the loser's ecpm plus 0.1
        assertEquals(810, winner.lossAdLoaderEcpmFen);
        // the winner's ecpm plus 0.5, rounded down to yuan
        assertEquals(1000, loser.winAdLoaderEcpmFen);
        // Each loader reports the notice URL set for its own outcome.
        assertEquals("https://win", winner.getNotice());
        assertEquals("https://loss", loser.getNotice());

        // a loser close by: own ecpm less 1-5 fen
        winner.biddingECPMWin(loader(item(StandInAdSource.PLATFORM, 0, 0, 9.95)));
        assertTrue(winner.lossAdLoaderEcpmFen >= 995 && winner.lossAdLoaderEcpmFen <= 999);
    }

    @Test
    public void s2sPriceIsTakenAndTheLoadStarted() {
        // The item's own ecpm is 1 before the S2S price arrives.
        StandInAdLoader loader = loader(item(StandInAdSource.PLATFORM, 0, 0, 1));
        assertFalse(loader.isLoaded());

        // The S2S price 12.5 replaces the item's ecpm, the token is kept, and the loader reports
        // loaded as soon as the call returns.
        loader.loadAfterInitS2S("token", 12.5, "https://win", "https://loss");

        assertEquals(12.5, loader.getEcpm(), 0);
        assertEquals("token", loader.s2sToken);
        assertTrue(loader.isLoaded());
    }
}
