/*
 * Tests two static helpers of Uploader. writeMultipartBody receives an inline MultipartSource of
 * three parts and must write each part that has a stream, using the last path segment of its file
 * name while the part name keeps the part's index. disconnect receives a FakeConnection, whose
 * input and error streams record being closed. It must close the input stream for a success code
 * and the error stream for a 404, and disconnect the connection in both cases.
 */
package com.sdk.engine.ae.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.engine.ae.body.MultipartSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploaderTest {

    @Test
    public void writesEachPartUnderItsShortNameAndSkipsNullStreams() throws Exception {
        MultipartSource source = new MultipartSource() {
            @Override
            public int getPartCount() {
                return 3;
            }

            @Override
            public InputStream getPartStream(int index) {
                // Part 1 has no stream and must be skipped, so the expected body goes from file0
                // to file2, keeping the source index instead of a running count.
                return index == 1 ? null : new ByteArrayInputStream(("part" + index).getBytes());
            }

            @Override
            public String getFileName(int index) {
                // A name with directories checks that only 'a.txt' reaches the filename field.
                return index == 0 ? "logs/day/a.txt" : "b.bin";
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        Uploader.writeMultipartBody(out, Collections.singletonList(source));

        // Each part's header block ends with this content type and a blank line.
        String part = "Content-Type: application/octet-stream\r\n\r\n";
        assertEquals("--******\r\nContent-Disposition: form-data; name=\"file0\"; filename=\"a.txt\"\r\n" + part + "part0\r\n"
                + "--******\r\nContent-Disposition: form-data; name=\"file2\"; filename=\"b.bin\"\r\n" + part + "part2\r\n"
                + "--******--\r\n", out.toString());
    }

    @Test
    public void disconnectClosesTheStreamOfTheStatus() throws Exception {
        FakeConnection ok = new FakeConnection(204);
        FakeConnection refused = new FakeConnection(404);

        Uploader.disconnect(ok);
        Uploader.disconnect(refused);

        // 204 is below 400, so only the input stream must be closed; 404 is not, so only the error
        // stream must be closed.
        assertTrue(ok.input.closed && !ok.error.closed && ok.disconnected);
        assertTrue(refused.error.closed && !refused.input.closed && refused.disconnected);
    }

    /**
     * Overrides close to set a flag, so the test can tell which stream disconnect closed.
     */
    private static final class TrackedStream extends ByteArrayInputStream {
        boolean closed;

        TrackedStream() {
            super(new byte[0]);
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    /**
     * Only the members disconnect may touch have behaviour, and connect does nothing, so no
     * network is used.
     */
    private static final class FakeConnection extends HttpURLConnection {
        final TrackedStream input = new TrackedStream();
        final TrackedStream error = new TrackedStream();
        final int code;
        boolean disconnected;

        FakeConnection(int code) throws IOException {
            super(new URL("http://127.0.0.1/"));
            this.code = code;
        }

        @Override
        public int getResponseCode() {
            return code;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            // Like a real HttpURLConnection, a status of 400 or more makes getInputStream throw,
            // so the error stream has to be used for those codes.
            if (code >= 400) {
                throw new IOException("status " + code);
            }
            return input;
        }

        @Override
        public InputStream getErrorStream() {
            return error;
        }

        @Override
        public void disconnect() {
            disconnected = true;
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public void connect() {
        }
    }
}
