/*
 * Fires every kind of ad statistic through the AdStatisticController singleton against a local SDK
 * server. It checks that exactly one body, the error statistic's, reaches the server.
 */
package com.obraren.sceneadsdk.statistics.net;

import static com.obraren.sceneadsdk.TestSupport.await;
import static com.obraren.sceneadsdk.TestSupport.serve;
import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.base.common.launch.KeyedLaunchParams;
import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdStatisticControllerTest {

    /**
     * Every statistic is built, but its upload url is a hidden string, "", so none goes out;
     * the error statistic is posted by AdErrorReporter to the SDK server, its fields all under "".
     */
    @Test
    public void statisticsStopAtTheHiddenUrlAndErrorsArePosted() throws Exception {
        try (SdkServerStandIn server = serve("{\"\":{}}")) {
            AdStatisticController controller = AdStatisticController.getInstance(RuntimeEnvironment.getApplication());
            Map<String, Object> extras = new HashMap<>();
            extras.put("pos", "p-1");
            KeyedLaunchParams launchParams = new KeyedLaunchParams("12");
            // Show and click take the keyed params, while the other statistics take the id as a
            // plain string.
            controller.adShowed(launchParams, "csj", "banner", 120, extras);
            controller.adClicked(launchParams, "csj", "banner", 0, extras);
            controller.adDownload("12", "csj", "banner", 120, extras);
            controller.adInstall("12", "csj", "banner", 120, extras);
            // A null extras map is passed here; the test only requires that the call does not
            // throw.
            controller.adVideo("x", "csj", "video", 0, null);
            controller.adPreDownload("12", "app", 0, extras);
            controller.adErrorStat(40020, "12", "3.1", "86", "no fill");

            // Waits for the first body, then sleeps so any late statistic would be counted before
            // the total is asserted.
            await(() -> server.getRequestBodies().size() >= 1);
            Thread.sleep(300);
            assertEquals(1, server.getRequestBodies().size());
            assertEquals("{\"\":{\"\":\"no fill\"}}", server.getRequestBodies().get(0));
        }
    }
}
