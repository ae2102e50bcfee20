/*
 * Runs the SDK end to end inside a Robolectric application, with SdkServerStandIn answering every
 * request with CONFIG. It registers the adapter classes for the platform in
 * StandInAdSource.PLATFORM and initialises AdCoreContext with the server's host. It then loads the
 * global config and then the position config, each through an asynchronous callback that fills an
 * AtomicReference, which await polls while draining the main looper. The position config feeds
 * AdLoaderFactory.createLoaderStratifyGroup, whose chains of loaders are printed and added to the
 * normal pool under "pos-1", and the pool's pick is printed last. Each step needs the one before
 * it, so a failed position config ends the run early.
 */
package com.obraren.sceneadsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.example.adnetwork.StandInAdLoader;
import com.example.adnetwork.StandInAdSource;
import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.LoaderChain;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.BaseLoaderPool;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.net.ResultCallback;
import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The SDK in a host app: Robolectric is the Android host, the server stand-in is the SDK's server.
 * Run: mvn -B -q test -Dtest=ExampleHostApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostApp {

    // One answer for every path: the SDK's paths are hidden strings, so they are all "".
    private static final String CONFIG = "{\"\": {\"adPositionType\":7,"
            + "\"configs\":[{\"adPositionType\":7,\"cacheExpireTime\":30,\"maxCount\":2}],"
            + "\"bidConfigs\":[{\"adPlatform\":\"StandInNetwork\",\"adId\":\"bid-1\",\"thirdEcpm\":12}],"
            + "\"adConfig\":[{\"adPlatform\":\"StandInNetwork\",\"adId\":\"waterfall-1\",\"priorityS\":1,\"thirdEcpm\":5}]}}";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // SdkServerStandIn is closed by try-with-resources on every exit from this block,
        // including the early return below and any exception.
        try (SdkServerStandIn server = SdkServerStandIn.start(CONFIG)) {
            // The source and loader classes are registered under the platform name before init, so
            // AdComponentLoaderFactory.tryCreateAdSource and createLoader can build them by
            // reflection for config items naming that platform.
            AdComponentLoaderFactory.register(StandInAdSource.PLATFORM, StandInAdSource.class, StandInAdLoader.class);
            // The SDK's network is pointed at the server's host, so the config requests below
            // reach it; the same product id "10001" is passed to loadPositionConfig later.
            AdCoreContext.init(app, new SceneAdParams().setPrdId("10001").setNetHost(server.getHost())
                    .setKeysByAdSource(StandInAdSource.PLATFORM, "example-app-id"));
            SourceManager.getInstance().reInitSourceAfterPluginLoaded(Collections.singletonList(StandInAdSource.PLATFORM));
            System.out.println("server: " + server.getHost());

            // Holds the GlobalConfigBean or a "failed: ..." string; null means no answer yet, and
            // that is what await polls for.
            AtomicReference<Object> global = new AtomicReference<>();
            PositionConfigController.getInstance(app).loadGlobalConfig(new ResultCallback<GlobalConfigBean>() {
                @Override
                public void onSuccess(GlobalConfigBean bean) {
                    global.set(bean);
                }

                @Override
                public void onFail(String msg) {
                    global.set("failed: " + msg);
                }
            });
            // Waits at most ten seconds; if neither callback has run by then, global stays null
            // and fastjson prints it as null.
            await(global);
            System.out.println("global config: " + JSON.toJSONString(global.get()));

            AtomicReference<Object> position = new AtomicReference<>();
            // Asks for position "pos-1" of product "10001"; success stores the bean and failure
            // stores a string with the code, so the stored value's type tells which callback ran.
            PositionConfigController.getInstance(app).loadPositionConfig("10001", "pos-1", new IPositionConfigListener() {
                @Override
                public void onGetConfigSuccess(PositionConfigBean positionConfig) {
                    position.set(positionConfig);
                }

                @Override
                public void onGetConfigFail(int code, String msg) {
                    position.set("failed: " + code + " " + msg);
                }
            });
            await(position);
            System.out.println("position config: " + JSON.toJSONString(position.get()));
            // Stops unless success arrived, because both a failure string and a timeout (null)
            // fail the instanceof test; the try block still closes the server.
            if (!(position.get() instanceof PositionConfigBean)) {
                return;
            }

            // Gathers what the loader groups are built from: the application, the loaded position
            // config, a fixed session id and an AdWorker for the same position "pos-1".
            AdLoaderFactory.LoaderGroupParams params = new AdLoaderFactory.LoaderGroupParams();
            params.context = app;
            params.positionConfig = (PositionConfigBean) position.get();
            params.sessionId = "session-1";
            params.adWorker = new AdWorker("pos-1", new AdWorkerParams(), null);
            // The returned chain may be null, in which case the loop prints nothing; chains link
            // through getNextChain, and each chain's loaders link from head through getNextLoader.
            LoaderChain chain = AdLoaderFactory.createLoaderStratifyGroup(params);
            for (LoaderChain ch = chain; ch != null; ch = ch.getNextChain()) {
                System.out.println("chain " + ch.getClass().getSimpleName() + ":");
                for (AdLoader loader = ch.head; loader != null; loader = loader.getNextLoader()) {
                    System.out.println("  " + describe(loader));
                    // Every loader of every chain goes into the one normal pool under "pos-1", so
                    // obtainLoader below chooses among all of them.
                    BaseLoaderPool.normalPool().add("pos-1", loader);
                }
            }
            // describe prints "none" when the pool has nothing to return for the position.
            System.out.println("best loader from the normal pool: " + describe(BaseLoaderPool.normalPool().obtainLoader("pos-1")));
        }
    }

    /**
     * Prints one line per loader. The base AdLoader.getEcpm falls back to the item's thirdEcpm
     * while no bid price is set, so unless the loader class overrides it, the waterfall item in
     * CONFIG would show ecpm=5.0 priority=1.
     */
    private static String describe(AdLoader loader) {
        return loader == null ? "none" : loader.getClass().getSimpleName() + " " + loader.getSource().getSourceType()
                + " ecpm=" + loader.getEcpm() + " priority=" + loader.getPriorityS();
    }

    /**
     * Polls until a callback has stored a value or ten seconds have passed, whichever comes first;
     * on timeout it returns silently and leaves the reference null.
     */
    private static void await(AtomicReference<Object> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Tasks posted to the Robolectric main looper run only when it is idled, so each round
            // drains it; the 20 ms sleep gives the network thread time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
