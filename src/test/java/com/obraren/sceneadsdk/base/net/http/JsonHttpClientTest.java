/*
 * Calls JsonHttpClient.postJson with a local MockWebServer as the net host. It expects the call to
 * throw IllegalArgumentException synchronously, before any callback runs and before the server
 * sees a request.
 */
package com.obraren.sceneadsdk.base.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class JsonHttpClientTest {

    /**
     * JUnit creates a new instance for each test method, so tearDown only has to shut down this
     * one server.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The signed header goes out under a hidden header name, "": OkHttp refuses it before any request is sent. */
    @Test
    public void postJsonStopsAtTheHiddenHeaderName() throws Exception {
        // Binding to the loopback address on port 0 lets the OS pick a free port; server.url then
        // reports the real one.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/").toString();
        // The server url is set as the net host, so any request the client did make would land on
        // this server.
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdId("p1").setNetHost(url));
        try {
            JsonHttpClient.postJson(RuntimeEnvironment.getApplication(), url, new JSONObject().put("a", 1),
                    response -> fail("no response expected"), error -> fail("no error callback expected"));
            fail("expected the empty header name to be refused");
        } catch (IllegalArgumentException e) {
            // The message comes from OkHttp's header-name validation.
            assertEquals("name is empty", e.getMessage());
        }
        // A count of 0 confirms the exception was thrown before anything reached the network.
        assertEquals(0, server.getRequestCount());
    }
}
