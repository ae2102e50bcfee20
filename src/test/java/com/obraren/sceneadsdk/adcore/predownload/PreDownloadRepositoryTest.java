/*
 * Checks that PreDownloadRepository fetches the preload config from the server and that
 * PreDownloadDto.parse turns it into download entries. Only entries with a complete launch param
 * are kept, sorted by their sort value in ascending order. It also checks that a request made
 * after the server has closed reaches the failure callback. Volley delivers on the main looper, so
 * the helper polls with TestSupport.await until a callback has fired.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import static com.obraren.sceneadsdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.ResultCallback;
import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreDownloadRepositoryTest {

    /**
     * Entries 1 and 2 are complete. Entry 3 has a launch but no param, and entry 4 has no launch.
     * Parsing keeps only 2 (sort 1) then 1 (sort 3).
     */
    private static final String CONFIG = "{\"\": {\"list\": ["
            + "{\"id\": 1, \"sort\": 3, \"adSourceId\": \"src-1\", \"launch\": {\"typeId\": 5,"
            + " \"param\": {\"packageName\": \"com.example.one\", \"downloadUrl\": \"http://127.0.0.1/one.apk\", \"appName\": \"One\"}}},"
            + "{\"id\": 2, \"sort\": 1, \"adSourceId\": \"src-2\", \"launch\": {\"typeId\": 6,"
            + " \"param\": {\"packageName\": \"com.example.two\", \"downloadUrl\": \"http://127.0.0.1/two.apk\", \"appName\": \"Two\"}}},"
            + "{\"id\": 3, \"sort\": 0, \"launch\": {\"typeId\": 7}},"
            + "{\"id\": 4, \"sort\": 2}]}}";

    /** Asks for the config and runs the main looper, where Volley delivers, until the answer has come. */
    private static Object getPreloadConfig() throws InterruptedException {
        // Holds either the PreloadConfig or a "fail:" string, hence Object.
        AtomicReference<Object> result = new AtomicReference<>();
        PreDownloadRepository.getInstance().getPreloadConfig(RuntimeEnvironment.getApplication(), new ResultCallback<PreloadConfig>() {
            @Override
            public void onSuccess(PreloadConfig config) {
                result.set(config);
            }

            @Override
            public void onFail(String msg) {
                result.set("fail:" + msg);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void preloadConfigFromServerParsesToSortedDownloadsAndFailsWhenServerIsGone() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start(CONFIG);
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setNetHost(server.getHost()));
        List<PreDownloadDto> dtos;
        try {
            dtos = PreDownloadDto.parse((PreloadConfig) getPreloadConfig());
        } finally {
            // Closed in finally, so the server is gone even if parsing throws, and the second
            // request below has nowhere to go.
            server.close();
        }
        assertEquals(2, dtos.size());
        PreDownloadDto first = dtos.get(0);
        // Entry 2 comes first because its sort, 1, is below entry 1's 3. Its fields come from the
        // launch param and its typeId.
        assertEquals(2, first.getId());
        assertEquals("com.example.two", first.getMPackageName());
        assertEquals("http://127.0.0.1/two.apk", first.getMUrl());
        assertEquals("Two", first.getMAppName());
        assertEquals("src-2", first.getResourceId());
        assertEquals(6, first.getTypeId());
        assertEquals("com.example.one", dtos.get(1).getMPackageName());

        // The same singleton asked again after close reaches onFail, so the earlier success is not
        // handed back from a cache.
        assertTrue(String.valueOf(getPreloadConfig()).startsWith("fail:"));
    }
}
