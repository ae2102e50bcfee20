/*
 * Robolectric tests of ZhikeDownloadManager against a local MockWebServer. Each test queues server
 * responses, drives the manager, waits on DownloadUrlUtils state with TestSupport.await, and then
 * checks files, started activities and request counts. The request count is the main proof of
 * which paths touched the network.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import static com.obraren.sceneadsdk.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUrlUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZhikeDownloadManagerTest {

    /**
     * A 64 KiB body, 65,536 bytes, large enough to arrive in several throttled chunks.
     */
    private static final byte[] APK = new byte[64 * 1024];

    static {
        for (int i = 0; i < APK.length; i++) {
            // The cast wraps, so the bytes run 0..127, then -128..-1, and repeat; a file left
            // empty or zero-filled fails assertArrayEquals.
            APK[i] = (byte) i;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private Application app;
    private ZhikeDownloadManager manager;

    @Before
    public void setUp() throws Exception {
        // Loopback address and port 0, so the system picks a free port for each test.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = RuntimeEnvironment.getApplication();
        AdCoreContext.init(app, new SceneAdParams());
        // each test has its own Application: the singletons start again with it
        for (Class<?> type : new Class<?>[]{ZhikeDownloadManager.class, DownloadUrlUtils.class}) {
            // Throws NoSuchFieldException unless both classes keep a static field with exactly
            // this name.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null static field makes the next getInstance build a new object.
            instance.set(null, null);
        }
        // Built only after the reset, so this manager belongs to the current application.
        manager = ZhikeDownloadManager.getInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        // The full http url for a path on this server, the key passed to every manager and
        // DownloadUrlUtils call.
        return server.url(path).toString();
    }

    private static MockResponse apk() {
        // A new response on each call, because MockWebServer consumes each queued response once.
        return new MockResponse().setBody(new Buffer().write(APK));
    }

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    private static void installWithLauncher(Context context, String packageName) {
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        // Registering an activity with a MAIN/LAUNCHER filter gives the package a launchable entry
        // in the shadow package manager.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** The notification's pause button: the action and the url under the (hidden) extra key. */
    private void tapNotificationButton(String url) {
        Intent intent = new Intent("");
        intent.addCategory(app.getPackageName());
        intent.putExtra("", url);
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadLaunchesInstalledAppInstallsDownloadedFileElseDownloads() throws Exception {
        installWithLauncher(app, "com.example.installed");
        manager.download(url("/installed.apk"), "1", "com.example.installed", false);
        // An installed package is launched rather than downloaded, so the next started activity
        // belongs to it.
        assertEquals("com.example.installed", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        String downloadedUrl = url("/downloaded.apk");
        String downloadedPath = DownloadUrlUtils.getFilePath(downloadedUrl);
        new File(downloadedPath).getParentFile().mkdirs();
        // Putting the apk where getFilePath points makes the url count as downloaded without any
        // request.
        Files.write(new File(downloadedPath).toPath(), APK);
        manager.download(downloadedUrl, "2", "com.example.downloaded", false);
        // An existing file goes straight to the installer as a file uri, and
        // InstallReminderManager records which package that path is for.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(downloadedPath)), install.getData());
        assertEquals("com.example.downloaded", InstallReminderManager.getInstance().getInstallAppDataList().stream()
                .filter(data -> data.getFilePath().equals(downloadedPath)).findFirst().get().getPackageName());

        // Only this case needs a response; the two cases above must not reach the server.
        server.enqueue(apk());
        String freshUrl = url("/fresh.apk");
        manager.download(freshUrl, "3", "com.example.fresh", false);
        // Waits on download state rather than sleeping, because the fetch finishes off the main
        // thread.
        await(() -> DownloadUrlUtils.isDownloaded(freshUrl));
        assertArrayEquals(APK, read(DownloadUrlUtils.getFilePath(freshUrl)));
        assertEquals(100, DownloadUrlUtils.getProgress(freshUrl));
        assertEquals("/fresh.apk", server.takeRequest().getPath());
        // One request in the whole test proves that the launched case and the already-downloaded
        // case made none.
        assertEquals(1, server.getRequestCount());
        // A fresh download with the last flag false starts no activity, the installer included.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationButtonPausesResumesAndRetriesFailedDownload() throws Exception {
        // 4096 bytes every 200 ms spreads the 65,536-byte body over 16 chunks, about 3.2 s, which
        // leaves time to tap during the transfer; the second response serves the resumed request.
        server.enqueue(apk().throttleBody(4096, 200, java.util.concurrent.TimeUnit.MILLISECONDS));
        server.enqueue(apk());
        String url = url("/slow.apk");
        manager.download(url, "4", "com.example.slow", true);
        // Waits for the first bytes so that the tap lands mid-download.
        await(() -> DownloadUrlUtils.getSoFarBytes(url) > 0);
        tapNotificationButton(url);
        // After the first tap the url reaches status 2 while the file is still incomplete.
        await(() -> DownloadUrlUtils.getStatus(url) == 2);
        assertFalse(DownloadUrlUtils.isDownloaded(url));
        // The second tap resumes the download and uses the second queued response.
        tapNotificationButton(url);
        await(() -> DownloadUrlUtils.isDownloaded(url));
        assertArrayEquals(APK, read(DownloadUrlUtils.getFilePath(url)));
        // Two requests: the interrupted one and the resumed one.
        assertEquals(2, server.getRequestCount());

        // A 404 first, then a good body for the retry.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(apk());
        String failingUrl = url("/failing.apk");
        manager.download(failingUrl, "5", "com.example.failing", true);
        // The 404 leaves the url at status -2.
        await(() -> DownloadUrlUtils.getStatus(failingUrl) == -2);
        // A tap on a failed download starts it again.
        tapNotificationButton(failingUrl);
        await(() -> DownloadUrlUtils.isDownloaded(failingUrl));
        // Four requests in all: two from the pause case and two from this one.
        assertEquals(4, server.getRequestCount());
        // the notification service's name is a hidden string (""): no notification is posted
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notificationManager).size());
    }

    private static PreDownloadDto dto(String packageName, String url) {
        PreDownloadDto dto = new PreDownloadDto();
        dto.setMPackageName(packageName);
        dto.setMUrl(url);
        return dto;
    }

    @Test
    public void preDownloadSkipsKnownAppsAndDownloadsAtMostTheGivenNumberInTurn() throws Exception {
        installWithLauncher(app, "com.example.installed");
        String downloadedUrl = url("/downloaded.apk");
        new File(DownloadUrlUtils.getFilePath(downloadedUrl)).getParentFile().mkdirs();
        Files.write(new File(DownloadUrlUtils.getFilePath(downloadedUrl)).toPath(), APK);
        String knownUrl = url("/known.apk");
        // The package is installed, so this call launches it rather than downloading, and knownUrl
        // becomes a url the manager has already handled.
        manager.download(knownUrl, "6", "com.example.installed", false);
        // One response each for the two entries expected to reach the network: the 404 for
        // failing, the body for first.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(apk());
        List<PreDownloadDto> dtos = new ArrayList<>();
        dtos.add(dto("com.example.installed", url("/installed.apk")));
        dtos.add(dto("com.example.downloaded", downloadedUrl));
        dtos.add(dto("com.example.known", knownUrl));
        dtos.add(dto("com.example.failing", url("/failing.apk")));
        dtos.add(dto("com.example.first", url("/first.apk")));
        dtos.add(dto("com.example.second", url("/second.apk")));

        // Trace with a limit of 2: the installed package, the file already on disk and knownUrl
        // are skipped; failing is tried and gets the 404, first downloads, and second never starts
        // because both attempts are used.
        manager.preDownload(dtos, 2);
        await(() -> DownloadUrlUtils.isDownloaded(url("/first.apk")));
        // takeRequest returns requests in arrival order, so the failing download was tried before
        // first.
        assertEquals("/failing.apk", server.takeRequest().getPath());
        assertEquals("/first.apk", server.takeRequest().getPath());
        assertEquals(-2, DownloadUrlUtils.getStatus(url("/failing.apk")));
        assertFalse(DownloadUrlUtils.isDownloaded(url("/second.apk")));
        // No third request means second was never attempted.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void appInstallFindsThePlanRecordedForItsDownload() {
        installWithLauncher(app, "com.example.planned");
        String url = url("/planned.apk");
        // This comes first, so the url is already tied to the installed package when a plan is
        // recorded for it.
        manager.download(url, "7", "com.example.planned", false);
        manager.recordDownloadInfo(url, new AdPlanDto());
        // The planned package finds its plan through the download url, while a package with no
        // recorded download finds none.
        assertTrue(manager.handleAppInstall("com.example.planned"));
        assertFalse(manager.handleAppInstall("com.example.other"));
    }
}
