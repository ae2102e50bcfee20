/*
 * Robolectric tests of the log sender's file handling: each test lays out empty log files of
 * chosen sizes and modification times under the app's files dir, builds a LogFileManager or
 * LogUploader from SenderParams over that folder, and checks what it picks. The manager's private
 * primaryLogPath and secondaryLogPath are read by reflection, so renaming those fields breaks the
 * tests. Together they show that a primary file of 20480 bytes or more counts as full, that
 * listLogFiles(1), (2) and (3) give primary, secondary and all files, oldest first, and that an
 * upload posts every file within sdk.maxFileSize in one request.
 */
package com.sdk.engine.logsend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sdk.engine.core.CacheOwner;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogFileManagerTest {
    /**
     * Prefix of every log file name the manager is expected to use; a full name is this prefix,
     * the queue name given to SenderParams ("prim" or "stat"), an underscore, an index and ".log".
     */
    private static final String STEM = "com_obraren_sceneadsdk_";

    /**
     * Creates an empty file of the given length through RandomAccessFile.setLength, so no data is
     * written, and stamps its modification time in milliseconds; the tests pick sizes on either
     * side of the full-file limit and times that fix the list order.
     */
    private static File file(File dir, String name, long length, long modified) throws Exception {
        File file = new File(dir, name);
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(length);
        out.close();
        file.setLastModified(modified);
        return file;
    }

    /**
     * Reads a private String field of the manager by reflection and keeps only the file name, so
     * the assertions don't depend on the test folder's absolute path.
     */
    private static String path(LogFileManager manager, String field) throws Exception {
        Field f = LogFileManager.class.getDeclaredField(field);
        f.setAccessible(true);
        return new File((String) f.get(manager)).getName();
    }

    @Test
    public void namesRollsOverListsAndSorts() throws Exception {
        // Each test uses its own folder, so files laid out for one test can't shift the index
        // another test expects.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        dir.mkdirs();
        File full = file(dir, STEM + "prim_0.log", 20480, 3000);
        // One byte under the 20480 bytes of prim_0, and the oldest of the three files, so it comes
        // first in every list that holds it.
        File room = file(dir, STEM + "prim_1.log", 20479, 1000);
        // The only secondary file; its time of 2000 puts it between the two primary files in the
        // combined list.
        File stat = file(dir, STEM + "stat_0.log", 10, 2000);
        CacheOwner owner = new CacheOwner(RuntimeEnvironment.getApplication(), "t", null);

        LogFileManager manager = new LogFileManager(
                new SenderParams(owner, "t", "prim", "stat", dir.getPath(), 0, null));

        // _0 holds 20480 bytes, so the primary queue moves on to _1, which still has room.
        assertEquals(STEM + "prim_1.log", path(manager, "primaryLogPath"));
        assertEquals(STEM + "stat_0.log", path(manager, "secondaryLogPath"));
        // Ordered by modification time ascending, not by index: room (1000) before full (3000).
        assertEquals(Arrays.asList(room, full), manager.listLogFiles(1));
        assertEquals(Collections.singletonList(stat), manager.listLogFiles(2));
        // Kind 3 merges both queues into one time order: 1000, 2000, 3000.
        assertEquals(Arrays.asList(room, stat, full), manager.listLogFiles(3));
    }

    @Test
    public void rollsOverPastEveryFullFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "full");
        dir.mkdirs();
        file(dir, STEM + "prim_0.log", 20480, 1000);
        // 30000 bytes is past the limit, so a file over it counts as full just like one exactly at
        // it.
        file(dir, STEM + "prim_1.log", 30000, 1000);
        CacheOwner owner = new CacheOwner(RuntimeEnvironment.getApplication(), "t", null);

        LogFileManager manager = new LogFileManager(
                new SenderParams(owner, "t", "prim", "stat", dir.getPath(), 0, null));

        // Index 2 is chosen although no such file exists yet: the manager names the next file
        // without needing it on disk.
        assertEquals(STEM + "prim_2.log", path(manager, "primaryLogPath"));
    }

    @Test
    public void senderLimitsComeFromTheOwnersConfig() {
        CacheOwner owner = new CacheOwner(RuntimeEnvironment.getApplication(), "t", null);
        // The interval is given in minutes as a string; the sender turns "5" into 5 * 60 * 1000 =
        // 300000 milliseconds.
        owner.getConfig().update(1, Collections.singletonMap("sdk.minSendInterval", "5"));

        LogSender sender = new DefaultLogSender(owner);

        assertEquals(5 * 60 * 1000L, sender.getMinSendInterval());
    }

    @Test
    public void uploadsTheSendableFilesInOneMultipartPost() throws Exception {
        MockWebServer server = new MockWebServer();
        // One empty response, which MockWebServer sends with status 200, is queued for the single
        // request the test expects.
        server.enqueue(new MockResponse());
        // Port 0 lets the system choose a free port on the loopback address; server.url() below
        // picks that port up.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "send");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        file(dir, STEM + "prim_0.log", 10, now);
        file(dir, STEM + "stat_0.log", 10, now);
        file(dir, STEM + "prim_1.log", 101, now);
        CacheOwner owner = new CacheOwner(RuntimeEnvironment.getApplication(), "t", null);
        owner.getSettings().getPrivacy().setEnabled(true);
        Map<String, String> conf = new HashMap<>();
        conf.put("sdk.logUrl", server.url("/log").toString());
        conf.put("sdk.maxFileSize", "100");
        owner.getConfig().update(1, conf);
        SenderParams params = new SenderParams(owner, "t", "prim", "stat", dir.getPath(), 0, null);
        CountDownLatch done = new CountDownLatch(1);

        // submit runs the upload and calls countDown when it finishes; the latch lets the test
        // thread wait for it, up to 10 seconds.
        new LogUploader(new LogFileManager(params), params).submit(done::countDown);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        // One request for two files: both go in the same multipart body, each as a part with its
        // own filename.
        assertEquals(1, server.getRequestCount());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("filename=\"" + STEM + "prim_0.log\""));
        assertTrue(body.contains("filename=\"" + STEM + "stat_0.log\""));
        // prim_1 holds 101 bytes, past sdk.maxFileSize.
        assertFalse(body.contains("prim_1"));
        // The uploader records a send time under the storage key log_last_send_timet once the POST
        // is done.
        assertTrue(owner.getStorage().getLong("log_last_send_timet") > 0);
        server.shutdown();
    }
}
