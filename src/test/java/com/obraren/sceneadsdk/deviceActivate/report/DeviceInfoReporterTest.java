/*
 * Runs the device reporters against a local SDK server started by TestSupport.serve with a canned
 * reply, whose recorded request bodies the tests read. The first test reports device info twice
 * and an activation once, counting posts to show that the install-time event goes out only the
 * first time. The second test reports anonymous info and then an error. Bodies are compared as
 * sets where posts can arrive in either order, and the waits poll through TestSupport.await.
 */
package com.obraren.sceneadsdk.deviceActivate.report;

import static com.obraren.sceneadsdk.TestSupport.await;
import static com.obraren.sceneadsdk.TestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReporterTest {

    /**
     * The device info is posted and answered; a changed install time is stored and tracked once;
     * the activation is posted and tracked. Every hidden key is "", so each JSON keeps its last field.
     */
    @Test
    public void deviceInfoInstallTimeAndActivation() throws Exception {
        // try-with-resources closes the server even when an assertion fails, so the next test can
        // start its own.
        try (SdkServerStandIn server = serve("{\"\":{\"ok\":1}}")) {
            Application app = RuntimeEnvironment.getApplication();
            // Setting a known first install time makes the first report see a changed install time
            // and emit the install-time track event.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = 1700000000000L;
            AtomicReference<JSONObject> answer = new AtomicReference<>();
            new DeviceInfoReporter(app).reportDeviceInfo(answer::set, error -> {});
            // Two bodies are awaited, the info post and the track event, which may arrive in
            // either order.
            await(() -> answer.get() != null && server.getRequestBodies().size() == 2);
            assertEquals(1, answer.get().getInt("ok"));
            // the info (last field: the Huawei share switch) and the install-time track event, its properties under the event's ""
            assertEquals(new HashSet<>(Arrays.asList("{\"\":{\"\":false}}", "{\"\":{\"\":{\"\":\"\"}}}")),
                    new HashSet<>(server.getRequestBodies()));

            answer.set(null);
            // The install time is now unchanged, so only the info is posted again.
            new DeviceInfoReporter(app).reportDeviceInfo(answer::set, error -> {});
            await(() -> answer.get() != null);
            // The sleep gives a late track post time to arrive; the count of 3 then shows none was
            // sent.
            Thread.sleep(200);
            assertEquals(3, server.getRequestBodies().size());

            // Activation adds two more posts, the activation itself and its track event, hence the
            // wait for 5.
            new DeviceInfoReporter(app).reportActivation("2024-05-01");
            await(() -> server.getRequestBodies().size() == 5);
            // subList(3, 5) isolates the activation's two bodies from the earlier ones.
            assertEquals(new HashSet<>(Arrays.asList("{\"\":{\"\":\"2024-05-01\"}}", "{\"\":{\"\":{\"\":\"2024-05-01\"}}}")),
                    new HashSet<>(server.getRequestBodies().subList(3, 5)));
        }
    }

    /** The anonymous info is posted; its errors are posted with their info. */
    @Test
    public void anonymousInfoAndError() throws Exception {
        try (SdkServerStandIn server = serve("{\"\":{}}")) {
            Application app = RuntimeEnvironment.getApplication();
            // One reporter instance serves both the info post and the error post.
            AnonymousDeviceInfoReporter reporter = new AnonymousDeviceInfoReporter(app);
            AtomicReference<JSONObject> answer = new AtomicReference<>();
            reporter.reportAnonymousDeviceInfo(answer::set, error -> {});
            await(() -> answer.get() != null);
            // the privacy branch (leave out the sim and extra info) is not observable: with every key hidden
            // (""), the body keeps only its last field, the same with or without the privacy flag

            reporter.reportError(3, "no imei");
            await(() -> server.getRequestBodies().size() == 2);
            // The list holds the info post at 0 and the error post at 1; the error's message is
            // the value the body keeps.
            assertEquals("{\"\":{\"\":false}}", server.getRequestBodies().get(0));
            assertEquals("{\"\":{\"\":\"no imei\"}}", server.getRequestBodies().get(1));
        }
    }
}
