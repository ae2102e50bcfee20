/*
 * Writes multipart/form-data bodies by hand and shuts connections down. writeMultipartBody goes
 * through each MultipartSource, and writeParts hands each stream that is not null to writePart.
 * writePart emits the boundary, a disposition line and a content type, then copies the data. A
 * closing boundary ends the body. The fixed boundary ****** must match the Content-Type that
 * PostRequest sets.
 */
package com.sdk.engine.ae.upload;

import com.sdk.engine.ae.body.MultipartSource;
import com.sdk.engine.util.EngineLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

public final class Uploader {


    private static void writeParts(DataOutputStream dataOutputStream, MultipartSource source) throws IOException {
        // A null stream is skipped but its index is still used up, so names can have gaps (file0,
        // file2). Each source starts again at file0, so two sources both produce a part named
        // file0.
        for (int i = 0; i < source.getPartCount(); i++) {
            InputStream inputStream = source.getPartStream(i);
            if (inputStream != null) {
                writePart(dataOutputStream, "file" + i, source.getFileName(i), inputStream);
            }
        }
    }
    private static void copyStream(OutputStream outputStream, InputStream inputStream) throws IOException {
        try {
            // Copies in chunks of 4096 bytes until read returns -1. The input is closed in finally
            // even if a write fails. The output stays open for the next part.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
        }
    }

    /**
     * Writes the parts of each MultipartSource in attachments, then the closing boundary, and
     * closes outputStream.
     */
    public static void writeMultipartBody(OutputStream outputStream, List attachments) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        try {
            for (Object source : attachments) {
                writeParts(dataOutputStream, (MultipartSource) source);
            }
            // A closing boundary is the boundary with -- added after it.
            dataOutputStream.writeBytes("--******--\r\n");
            dataOutputStream.flush();
        } finally {
            // Closing the DataOutputStream also closes the connection's output stream, so nothing
            // more can be written after this.
            dataOutputStream.close();
        }
    }
    private static void writePart(DataOutputStream dataOutputStream, String key, String fileName, InputStream inputStream) throws IOException {
        // Only the text after the last '/' is kept, so a/b/c.bin becomes c.bin. A name without '/'
        // is used unchanged.
        int lastIndexOf = fileName.lastIndexOf('/');
        if (lastIndexOf != -1) {
            fileName = fileName.substring(lastIndexOf + 1);
        }

        StringBuilder sb = new StringBuilder("--******\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(key)
                .append("\"; filename=\"").append(fileName).append("\"\r\n");


        // writeBytes keeps only the low eight bits of each char, so the headers go out as one byte
        // per character.
        dataOutputStream.writeBytes(sb.toString());

        dataOutputStream.writeBytes("Content-Type: application/octet-stream");
        dataOutputStream.writeBytes("\r\n");

        // This blank line ends the part's headers, and the raw data follows it.
        dataOutputStream.writeBytes("\r\n");


        copyStream(dataOutputStream, inputStream);
        // The CRLF after the data separates it from the next boundary line.
        dataOutputStream.writeBytes("\r\n");
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        try {
            InputStream inputStream;

            // Codes below 400 expose their body through getInputStream. Error codes expose it
            // through getErrorStream, which can be null.
            if (connection.getResponseCode() < 400) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
            }

            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
        } catch (RuntimeException e) {
            // Runtime errors are logged and I/O errors are dropped. In either case disconnect
            // below still runs.
            EngineLog.error("disconnect catch a RuntimeException", e);
        }
        connection.disconnect();
    }
}
