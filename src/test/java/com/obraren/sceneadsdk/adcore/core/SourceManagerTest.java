/*
 * Checks how SourceManager builds its ad sources from SceneAdParams, services registered in
 * ServiceLocator, plugin platforms and the source ids cached by AdCacheStore. Each test calls
 * LoaderTestSupport.initSdk and then reads SourceManager.getInstance() again. A platform with an
 * adapter and keys gets a real source. One with keys but no adapter gets a PlaceholderAdSource.
 * One with no keys gets nothing. Whether a source is ready shows whether it was preloaded.
 */
package com.obraren.sceneadsdk.adcore.core;

import static com.obraren.sceneadsdk.adcore.ad.loader.LoaderTestSupport.initSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.adnetwork.StandInAdSource;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.RegisteredAdSource;
import com.obraren.sceneadsdk.base.common.launch.LaunchParams;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.stub.server.ServerKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SourceManagerTest {

    private static final String P = StandInAdSource.PLATFORM;

    @After
    public void tearDown() {
        // Clears the service so a later test's initSdk does not build a source from it.
        ServiceLocator.register(ITuiaAdService.class, null);
    }

    @Test
    public void buildsSourcesForTheGivenIdsAndPlaceholdersOtherwise() throws Exception {
        // Must be registered before initSdk, which builds the sources. The source it generates is
        // a StandInAdSource, so it is filed under P.
        ServiceLocator.register(ITuiaAdService.class, new ITuiaAdService() {
            @Override
            public Object generateTuiaFoxAdSource() {
                return new StandInAdSource();
            }

            @Override
            public void launchTuia(Context context, String adId, int requestType, LaunchParams launchParams) {
            }
        });
        initSdk(new SceneAdParams().setGdtAppId("gdt").setTuiaAppKey("tuia"));
        SourceManager manager = SourceManager.getInstance();
        // the built-in platforms' names are hidden, all "": the SDK's own source is put last under that name
        assertTrue(manager.getAdSource("") instanceof RegisteredAdSource);
        assertTrue(manager.getAdSource(P) instanceof StandInAdSource);
        // Two sources: the registered one under "" and the one under P.
        assertEquals(2, manager.getAdSourceList().size());
        // not attributed yet: preloaded at build
        assertTrue(manager.getAdSource("").isReady());

        // With only a vivo id and no tuia key, the P source is not built, and the "" entry becomes
        // a placeholder that is not ready.
        initSdk(new SceneAdParams().setVivoAppId("vivo"));
        assertTrue(SourceManager.getInstance().getAdSource("") instanceof PlaceholderAdSource);
        assertEquals(1, SourceManager.getInstance().getAdSourceList().size());
        assertFalse(SourceManager.getInstance().getAdSource("").isReady());
    }

    @Test
    public void natureUserIsPreloadedOnlyWhenAsked() throws Exception {
        // Forcing a nature user skips the preload at build, so the source stays not ready until
        // preload is called.
        initSdk(new SceneAdParams().setForceNatureUser(true));
        assertFalse(SourceManager.getInstance().getAdSource("").isReady());

        SourceManager.getInstance().preload();
        assertTrue(SourceManager.getInstance().getAdSource("").isReady());
    }

    @Test
    public void pluginSourcesNeedKeysAndAnAdapter() throws Exception {
        initSdk(new SceneAdParams().setKeysByAdSource(P, "app-id").setKeysByAdSource("Unregistered", "key"));
        SourceManager manager = SourceManager.getInstance();
        // P has keys and an adapter; "Unregistered" has keys but no adapter; "NoKeys" has neither.
        // These give the three outcomes asserted below.
        manager.reInitSourceAfterPluginLoaded(Arrays.asList(P, "Unregistered", "NoKeys"));

        assertTrue(manager.getAdSource(P) instanceof StandInAdSource);
        assertTrue(manager.getAdSource("Unregistered") instanceof PlaceholderAdSource);
        assertNull(manager.getAdSource("NoKeys"));
        // Asking for an unknown platform gives a placeholder, not null.
        assertTrue(manager.generateTargetAdSource("Other") instanceof PlaceholderAdSource);

        // personalEnable is passed on to the sources already built, as the StandInAdSource's flag
        // shows.
        manager.personalEnable(false);
        assertFalse(((StandInAdSource) manager.getAdSource(P)).isPersonalEnabled());
    }

    @Test
    public void checkDynamicIdsAddsTheServersPlatforms() throws Exception {
        initSdk(new SceneAdParams());
        // The encoded list only lands in the cache. The manager adds P after checkDynamicIds, not
        // at save time.
        AdCacheStore.saveEncodedAdSourceIds(ServerKeys.rsaEncrypt("[{\"platform\":\"" + P + "\",\"appId\":\"a1\"}]"));
        assertNull(SourceManager.getInstance().getAdSource(P));

        SourceManager.getInstance().checkDynamicIds();

        assertTrue(SourceManager.getInstance().getAdSource(P) instanceof StandInAdSource);
    }
}
