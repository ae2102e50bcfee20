/*
 * Checks that RequestClient sends a MultipartRequest as a multipart POST built from a
 * FileBundleSource. The source is given one real temporary file and one path that was never
 * created. The recorded request must carry the real file as the first part and no part for the
 * missing one, framed by the fixed '******' boundary. The timeouts are put into the
 * ConnectionConfig before the client is built from it.
 */
package com.sdk.engine.ae.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sdk.engine.ae.body.ConnectionConfig;
import com.sdk.engine.ae.connection.Response;
import com.sdk.engine.logsend.header.FileBundleSource;
import com.sdk.engine.net.http.MultipartRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void postsTheFilesAsMultipartParts() throws Exception {
        File log = folder.newFile("a.log");
        FileOutputStream out = new FileOutputStream(log);
        out.write("hello".getBytes("UTF-8"));
        out.close();
        // This file is never written, so it stands for a file that has gone by upload time, and no
        // 'file1' part may appear for it.
        File missing = new File(folder.getRoot(), "gone.log");
        FileBundleSource source = new FileBundleSource(Arrays.asList(log, missing), new byte[0]);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ConnectionConfig config = new ConnectionConfig();
        // Bounds the connect and read phases so that a stalled exchange fails the test instead of
        // hanging it.
        config.put("CONNECT_TIMEOUT", 5000);
        config.put("READ_TIMEOUT", 5000);
        try {
            Response response = new RequestClient(config)
                    .send(new MultipartRequest(server.url("/upload").toString(), Collections.singletonList(source)));

            assertEquals(200, response.getStatusCode());
            // 'OK' is MockWebServer's default reason phrase for a 200 response.
            assertEquals("OK", response.getMessage());
            response.disconnect();
            RecordedRequest recorded = server.takeRequest();
            assertEquals("POST", recorded.getMethod());
            // The header is compared as an exact string, with no space after the semicolon.
            assertEquals("multipart/form-data;boundary=******", recorded.getHeader("Content-Type"));
            String body = recorded.getBody().readUtf8();
            // The part name comes from the part's index, and the filename is the file's own name.
            assertTrue(body.startsWith("--******\r\nContent-Disposition: form-data; name=\"file0\"; filename=\"a.log\"\r\n"));
            // A blank line ends the part headers, followed by the file's five bytes and a CRLF
            // before the next boundary.
            assertTrue(body.contains("\r\n\r\nhello\r\n"));
            assertFalse(body.contains("file1"));
            // The closing delimiter is the boundary followed by two dashes.
            assertTrue(body.endsWith("--******--\r\n"));
        } finally {
            server.shutdown();
        }
    }
}
