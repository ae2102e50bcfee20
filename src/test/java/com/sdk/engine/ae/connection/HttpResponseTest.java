/*
 * Checks that HttpResponse, wrapping a HttpURLConnection to a MockWebServer, reads the status code
 * and reports an empty message when the status line has no reason phrase.
 */
package com.sdk.engine.ae.connection;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpResponseTest {

    @Test
    public void statusLineWithoutMessageGivesEmptyMessage() throws Exception {
        MockWebServer server = new MockWebServer();
        // The status line holds only the protocol and the code, so the connection sees no reason
        // phrase, and HttpResponse is expected to give '' for it.
        server.enqueue(new MockResponse().setStatus("HTTP/1.1 404").setBody("no"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            HttpResponse response = new HttpResponse((HttpURLConnection) server.url("/").url().openConnection());

            assertEquals(404, response.getStatusCode());
            assertEquals("", response.getMessage());
            response.disconnect();
        } finally {
            // Shutting down in finally keeps a failed assertion from leaving the server running.
            server.shutdown();
        }
    }
}
