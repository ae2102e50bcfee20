package com.obraren.sceneadsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared by the SDK tests: the SDK pointed at the server stand-in, and waiting for the main looper (where Volley delivers). */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server stand-in with one answer and inits the SDK against it. */
    public static SdkServerStandIn serve(String json) throws IOException {
        SdkServerStandIn server = SdkServerStandIn.start(json);
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setAppId("app-1").setNetHost(server.getHost()));
        return server;
    }

    /** Runs the main looper, where Volley delivers, until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline, measured in wall-clock milliseconds.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle, so one that already holds returns without
        // running the looper; otherwise each pass runs queued main-thread work and then sleeps 10
        // ms so background threads can progress.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
