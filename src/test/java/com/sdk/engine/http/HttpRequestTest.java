/*
 * Runs HttpRequest against a local MockWebServer that is started fresh for each test. A request is
 * made from a base URL, given a path with setUrl and optional form params or a JSON body, and sent
 * by build, which returns an HttpResponse with the status and body. The tests cover refusing an
 * empty path, form encoding with default headers, gzip in both directions, reading the body of an
 * error status, and a null result when nothing is listening.
 */
package com.sdk.engine.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void emptyUrlIsRefused() {
        try {
            // Without a setUrl call the path is empty, so build throws before connecting, as the
            // zero request count shows.
            new HttpRequest(server.url("/").toString()).build();
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void formParamsArePostedWithDefaultHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("done"));
        HttpRequest request = new HttpRequest(server.url("/").toString()).setUrl("conf");
        // A raw map is assigned straight to the field, and LinkedHashMap keeps a before b so the
        // encoded body has a fixed order.
        Map params = new LinkedHashMap();
        params.put("a", "1 2");
        params.put("b", "x&y");
        request.formParams = params;

        HttpResponse response = request.build();

        assertEquals(200, response.getStatusCode());
        assertEquals("done", new String(response.getBody(), "UTF-8"));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST /conf HTTP/1.1", recorded.getRequestLine());
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", recorded.getHeader("Content-Type"));
        // Form URL encoding turns the space into '+' and '&' into %26.
        assertEquals("a=1+2&b=x%26y", recorded.getBody().readUtf8());
    }

    @Test
    public void jsonBodyIsGzippedBothWays() throws Exception {
        // The answer is gzipped and flagged as such, and the body assertion shows it is unzipped
        // before being returned.
        server.enqueue(new MockResponse().setHeader("Content-Encoding", "gzip")
                .setBody(new Buffer().write(gzip("{\"ok\":true}"))));

        HttpResponse response = new HttpRequest(server.url("/").toString()).setUrl("log")
                .setBody("{\"k\":1}").build();

        assertEquals("{\"ok\":true}", new String(response.getBody(), "UTF-8"));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("application/json; charset=UTF-8", recorded.getHeader("Content-Type"));
        assertEquals("gzip", recorded.getHeader("Content-Encoding"));
        // The request body itself is compressed, so it has to be unzipped before it can be
        // compared.
        assertEquals("{\"k\":1}", gunzip(recorded.getBody().readByteArray()));
    }

    @Test
    public void errorStatusBringsTheErrorBodyAndNoPeerGivesNull() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));

        HttpResponse response = new HttpRequest(server.url("/").toString()).setUrl("x").build();

        assertEquals(404, response.getStatusCode());
        // An error status still yields the body the server sent.
        assertEquals("missing", new String(response.getBody(), "UTF-8"));
        String url = server.url("/").toString();
        // After shutdown the port refuses connections, and build is expected to return null
        // instead of throwing.
        server.shutdown();
        assertNull(new HttpRequest(url).setUrl("x").build());
    }

    /**
     * Compresses the text as UTF-8 so the mock answer can carry a gzip body.
     */
    private static byte[] gzip(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Reads the stream to its end one byte at a time and decodes the bytes as UTF-8.
     */
    private static String gunzip(byte[] data) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            bytes.write(b);
        }
        return bytes.toString("UTF-8");
    }
}
