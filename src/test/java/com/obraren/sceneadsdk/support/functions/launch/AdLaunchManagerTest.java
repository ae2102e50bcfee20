/*
 * Drives AdLaunchManager against a local SDK server: loadUrl fetches a launch url by id and caches
 * it, and launch hands the url on or shows a toast. Each test calls start, which boots a server
 * with a canned reply, initialises AdCoreContext with that host and a main activity class, and
 * builds a fresh manager. tearDown closes whichever server is current. Results arrive through
 * callbacks, so load and the local await poll until a value is set.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obraren.sceneadsdk.TestSupport;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdLaunchManagerTest {

    /**
     * Replaced on each start call; tearDown closes only the server current at the end of the test.
     */
    private SdkServerStandIn server;
    private Application app;
    private AdLaunchManager manager;

    private void start(String json) throws Exception {
        server = SdkServerStandIn.start(json);
        app = RuntimeEnvironment.getApplication();
        // Activity.class as the main activity makes the activity started by the launch test easy
        // to recognise.
        AdCoreContext.init(app, new SceneAdParams().setPrdId("p1").setNetHost(server.getHost())
                .setMainActivityClass(Activity.class));
        manager = new AdLaunchManager(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls until the supplier yields non-null, then returns that value; null counts as not ready,
     * so this cannot wait for a null result.
     */
    private static <T> T await(Supplier<T> result) throws InterruptedException {
        TestSupport.await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Wraps both callback values in an array, so a callback that reports false and null still
     * gives await a non-null result.
     */
    private Object[] load(int id) throws InterruptedException {
        Object[][] result = new Object[1][];
        manager.loadUrl(id, (hasUrl, url) -> result[0] = new Object[]{hasUrl, url});
        return await(() -> result[0]);
    }

    /** No id gives no url without a request; the server's url comes back, then from the cache. */
    @Test
    public void loadUrlFromServerThenFromCache() throws Exception {
        start("{\"\":{\"\":\"http://127.0.0.1/page\"}}");

        // Id 0 is answered with no url and no request at all.
        assertArrayEquals(new Object[]{false, null}, load(0));
        assertEquals(0, server.getRequestBodies().size());

        assertArrayEquals(new Object[]{true, "http://127.0.0.1/page"}, load(7));
        // Header and params, product id and launch id each share the hidden key "": the id is the value left.
        assertEquals("{\"\":{\"\":7}}", server.getRequestBodies().get(0));

        assertArrayEquals(new Object[]{true, "http://127.0.0.1/page"}, load(7));
        // The second load of 7 comes from the cache, so the request count stays at 1.
        assertEquals(1, server.getRequestBodies().size());
    }

    /** A server error gives no url and is not cached; an empty url is cached as "no url". */
    @Test
    public void serverErrorAndEmptyUrlGiveNoUrl() throws Exception {
        start("{\"\":500}");
        assertArrayEquals(new Object[]{false, null}, load(3));
        // Errors are not cached, so the repeat load of 3 asks the server again and the count
        // reaches 2.
        assertArrayEquals(new Object[]{false, null}, load(3));
        assertEquals(2, server.getRequestBodies().size());
        // The first server is closed by hand before start replaces it, since tearDown only closes
        // the last one.
        server.close();

        start("{\"\":{\"\":\"\"}}");
        assertArrayEquals(new Object[]{false, null}, load(4));
        assertArrayEquals(new Object[]{false, null}, load(4));
        // An empty url answer is cached, so the second load of 4 makes no request.
        assertEquals(1, server.getRequestBodies().size());
    }

    /** launch(id) hands the url to the launch protocol, or shows a toast when there is none. */
    @Test
    public void launchOpensTheUrlOrShowsToast() throws Exception {
        // The hidden prefix and suffix around the url are "", so a url that is itself a launch JSON is launched.
        start("{\"\":{\"\":\"{\\\"\\\":{\\\"\\\":\\\"true\\\"}}\"}}");

        // Id 0 has no url, so launch shows a toast and starts nothing.
        manager.launch(0);
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        manager.launch(9);
        // Launching with 9 completes asynchronously, so the started activity is polled for.
        Intent main = await(() -> shadowOf(app).peekNextStartedActivity());
        assertEquals(Activity.class.getName(), main.getComponent().getClassName());
        // The value carried by the launched JSON ends up as the prize type in AdCoreContext.
        assertEquals("true", AdCoreContext.getPrizeType());
    }
}
