/*
 * Checks PluginUtils.downloadPluginFile against a local MockWebServer. The first download gets a
 * body and should save it into the plugin folder under the url's last path segment. The second
 * download of the same bean gets a 404 and should fail. Callback results are turned into
 * CompletableFutures so the test can block on them with a timeout.
 */
package com.obraren.sceneadsdk.adcore.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PluginUtilsTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The plugin download that PluginController runs for each listed plugin: saved into the plugin folder, or failed on a bad answer. */
    @Test
    public void downloadIntoThePluginFolderOrFail() throws Exception {
        // Answers are handed out in the order they were queued: the first download gets the bytes,
        // the second the 404.
        server.enqueue(new MockResponse().setBody("plugin-bytes"));
        server.enqueue(new MockResponse().setResponseCode(404));
        // Port 0 binds to any free port on loopback. The bean's url is built after this, from the
        // port actually bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Application app = RuntimeEnvironment.getApplication();
        PluginListBean bean = new PluginListBean();
        bean.setName("ad-plugin");
        bean.setUrl(server.url("/plugins/ad.apk").toString());

        CompletableFuture<String> first = new CompletableFuture<>();
        PluginUtils.downloadPluginFile(app, bean, callback(first));
        // The callback joins name, path and signature flag with "|", so splitting gives them back
        // in that order.
        String[] saved = first.get(10, TimeUnit.SECONDS).split("\\|");
        // The saved file's name is the url's last segment, "ad.apk", not the plugin name.
        File file = new File(PluginUtils.getPluginFilePath(app), "ad.apk");
        assertEquals("ad-plugin", saved[0]);
        assertEquals(file.getAbsolutePath(), saved[1]);
        assertEquals("false", saved[2]); // not a signed package
        assertEquals("plugin-bytes", new String(Files.readAllBytes(file.toPath())));

        CompletableFuture<String> second = new CompletableFuture<>();
        PluginUtils.downloadPluginFile(app, bean, callback(second));
        // The failure message starts with the HTTP status code.
        assertTrue(second.get(10, TimeUnit.SECONDS).startsWith("fail:404"));
    }

    /**
     * Completes the future once from whichever callback fires, prefixing failures with "fail:".
     */
    private static PluginUtils.DownloadCallback callback(CompletableFuture<String> result) {
        return new PluginUtils.DownloadCallback() {
            @Override
            public void onSuccess(String pluginName, String filePath, boolean isSignature) {
                result.complete(pluginName + "|" + filePath + "|" + isSignature);
            }

            @Override
            public void onFailure(String errorMsg) {
                result.complete("fail:" + errorMsg);
            }
        };
    }
}
