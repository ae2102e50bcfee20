package com.obraren.sceneadsdk.adcore.ad.loader;

import com.example.adnetwork.StandInAdLoader;
import com.example.adnetwork.StandInAdSource;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Test data for the loading tests: config items, stand-in loaders and a fresh SDK init. */
public final class LoaderTestSupport {

    private LoaderTestSupport() {
    }

    /** Inits the SDK with a new SourceManager, the stand-in network registered by its platform name. */
    public static void initSdk(SceneAdParams params) throws Exception {
        // Clearing the singleton through reflection makes the next init build a new SourceManager
        // from the given params instead of keeping one from an earlier test.
        Field instance = SourceManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The platform's source and loader classes are registered before init, so they are known
        // when the sources are set up.
        AdComponentLoaderFactory.register(StandInAdSource.PLATFORM, StandInAdSource.class, StandInAdLoader.class);
        AdCoreContext.init(RuntimeEnvironment.getApplication(), params);
    }

    /**
     * The ad id joins all fields, so item("X", 1, 0, 5) gets "X-1-0-5.0", unique for each
     * combination; adPositionType is always 7.
     */
    public static PositionConfigBean.PositionConfigItem item(String platform, int priority, int weight, double ecpm) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(platform);
        item.setAdId(platform + "-" + priority + "-" + weight + "-" + ecpm);
        item.setPriorityS(priority);
        item.setWeightL(weight);
        item.setThirdEcpm(ecpm);
        item.setAdPositionType(7);
        return item;
    }

    /** A stand-in loader for the item, cached for 30 minutes. */
    public static StandInAdLoader loader(PositionConfigBean.PositionConfigItem item) {
        StandInAdLoader loader = new StandInAdLoader(RuntimeEnvironment.getApplication(), new StandInAdSource(), item, null, null, "pos");
        // Sets the cache expiry that the Javadoc gives as 30 minutes.
        loader.setCacheExpireTime(30);
        return loader;
    }
}
