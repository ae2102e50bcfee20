/*
 * Checks that WithdrawApi's five calls reach the SDK host set through AdCoreContext, and that each
 * answer is unwrapped before it reaches the listener. A MockWebServer dispatcher plays the host.
 * It records every request body, decoding through EncodeUtils any body that does not start with a
 * brace, and it sends back one wrapped answer, encoded again when the request was encoded. The
 * test waits for five answers and then compares the recorded bodies as a set, because the requests
 * may arrive in any order.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.request;

import static com.obraren.sceneadsdk.TestSupport.await;
import static org.junit.Assert.assertEquals;

import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WithdrawApiTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The five withdraw requests are posted to the SDK server and answered; queryOrder goes in mode 1,
     * its body and answer encoded by EncodeUtils. Every key is "", so each body keeps its last field.
     */
    @Test
    public void fiveRequests() throws Exception {
        // A CopyOnWriteArrayList is used because the dispatcher adds to it on the server's thread
        // while the test thread reads it.
        List<String> bodies = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                // A JSON body starts with '{', so anything else is taken as encoded, and the reply
                // is encoded the same way to match.
                boolean encoded = !body.startsWith("{");
                bodies.add(encoded ? EncodeUtils.decode(body) : body);
                String answer = "{\"\":{\"ok\":1}}";
                return new MockResponse().setBody(encoded ? EncodeUtils.encode(answer) : answer);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Setting the server's root URL as the net host before WithdrawApi is built points every
        // request it makes at this dispatcher.
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setNetHost(server.url("/").toString()));

        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        Response.Listener<JSONObject> listener = answers::add;
        // An error is stored as an empty object so the count can still reach five; getInt then
        // throws on the missing 'ok', so an error cannot pass.
        Response.ErrorListener errorListener = error -> answers.add(new JSONObject());
        WithdrawApi api = new WithdrawApi(RuntimeEnvironment.getApplication());
        api.submitWithdraw(2, "13800000000", "alice@pay", listener, errorListener);
        api.fetchWithdrawInfo("user-1", listener, errorListener);
        api.submitAccount("13800000000", "bob@pay", listener, errorListener);
        api.queryRecord("open-1", listener, errorListener);
        api.queryOrder("order-7", listener, errorListener);
        // Blocks until one answer per call has been delivered.
        await(() -> answers.size() == 5);

        for (JSONObject answer : answers) {
            assertEquals(1, answer.getInt("ok"));
        }
        // The bodies are compared as sets because the order in which requests arrive is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("{\"\":{\"\":2}}", "{\"\":{\"\":\"user-1\"}}", "{\"\":{\"\":\"bob@pay\"}}",
                "{\"\":{\"\":\"open-1\"}}", "{\"\":{\"\":\"order-7\"}}")), new HashSet<>(bodies));
    }
}
