/*
 * Checks PluginController's request rounds and PluginFileManager's record of files. In the main
 * process, each startRequestPlugin round starts a report and asks for the plugin list. That
 * request fails, so nothing is downloaded and the round's callback never runs. The next round
 * uploads the report the previous round left, and that upload is the only body the server
 * receives. Outside the main process neither happens. The controller and file manager are reached
 * through their getters.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import static com.obraren.sceneadsdk.TestSupport.await;
import static com.obraren.sceneadsdk.TestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginControllerTest {

    /**
     * In the main process a round's report is started and the plugin list asked for; the list's
     * host is a hidden string, "", so Volley fails the request: nothing is downloaded, the round is not
     * done and its callback does not run. The next round first uploads the report the last one left.
     */
    @Test
    public void pluginListStopsAtTheHiddenHost() throws Exception {
        try (SdkServerStandIn server = serve("{\"\":{\"\":[{\"name\":\"p\",\"url\":\"http://127.0.0.1:1/p.apk\"}]}}")) {
            Application app = RuntimeEnvironment.getApplication();
            PluginController controller = PluginController.getIns(app);
            AtomicBoolean ran = new AtomicBoolean();
            controller.startRequestPlugin(app, 2, () -> ran.set(true));
            // About half a second of idling the main looper, where Volley delivers its failure,
            // with short sleeps so background work can run.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The first round sends nothing to the server: there was no earlier report to upload.
            assertTrue(server.getRequestBodies().isEmpty());
            assertFalse(controller.isDownloadDone());
            assertFalse(ran.get());
            assertTrue(controller.getPluginDownResultMap().isEmpty());

            controller.startRequestPlugin(app, 2, () -> ran.set(true));
            await(() -> server.getRequestBodies().size() == 1);
            // The report's start time is read from nested "" keys. It must be positive and not
            // later than now.
            long started = new JSONObject(server.getRequestBodies().get(0)).getJSONObject("").getJSONObject("").getLong("");
            assertTrue(started > 0 && started <= System.currentTimeMillis());
            assertFalse(ran.get());
        }
    }

    /** Outside the main process nothing is asked and no report is started, so the next round uploads none. */
    @Test
    public void otherProcessAsksNothing() throws Exception {
        try (SdkServerStandIn server = serve("{\"\":{}}")) {
            Application app = RuntimeEnvironment.getApplication();
            // A process name with ":remote" and this process's pid makes the controller see itself
            // running outside the main process.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                    app.getPackageName() + ":remote", Process.myPid(), null);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));

            PluginController.getIns(app).startRequestPlugin(app, 2, null);
            PluginController.getIns(app).startRequestPlugin(app, 2, null);
            // A fixed wait instead of await, since the check is that no request arrives at all.
            Thread.sleep(300);

            assertTrue(server.getRequestBodies().isEmpty());
        }
    }

    /** deleteFile keeps the plugin file and appends its path to the file list in PluginFileCache. */
    @Test
    public void deleteFileRecordsThePathInTheCache() throws Exception {
        serve("{\"\":{}}").close();
        Application app = RuntimeEnvironment.getApplication();
        File plugin = new File(app.getFilesDir(), "old.apk");
        assertTrue(plugin.createNewFile());

        // Called twice on the same file to show what repeated calls store.
        PluginFileManager.getInstance().deleteFile(plugin);
        PluginFileManager.getInstance().deleteFile(plugin);

        assertTrue(plugin.exists());
        String path = plugin.getAbsolutePath();
        // The path appears twice, joined with no separator: each call appends the full path, and
        // nothing removes duplicates.
        assertEquals(path + path, app.getSharedPreferences("", Context.MODE_PRIVATE).getString("", ""));
    }
}
