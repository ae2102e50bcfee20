/*
 * Drives main-thread posting in HandlerUtils through Robolectric's paused main looper, where
 * posted work runs only when the test idles the looper. It then checks that background posting
 * runs on a thread other than the main looper's.
 */
package com.obraren.sceneadsdk.base.utils.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HandlerUtilsTest {

    @Test
    public void postsToMainAndBackground() throws Exception {
        List<String> ran = new ArrayList<>();
        HandlerUtils.runOnMainThread(() -> ran.add("posted"));
        // Called with false, this helper ran the runnable at once, ahead of the runnable queued on
        // the line above, which is still waiting for the looper.
        HandlerUtils.runOnMainThreadOrNow(() -> ran.add("now"), false);
        assertEquals(List.of("now"), ran);
        Runnable removed = () -> ran.add("removed");
        HandlerUtils.runOnMainThread(removed);
        // Removing before the looper runs drops the queued runnable, so "removed" never appears in
        // the list.
        HandlerUtils.removeMainCallbacks(removed);
        HandlerUtils.postMainDelayed(() -> ran.add("delayed"), 1000);
        // idle runs only work that is due now; the runnable delayed by 1000 ms stays queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("now", "posted"), ran);
        // Advancing the looper clock by exactly the delay makes the delayed runnable due and runs
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("now", "posted", "delayed"), ran);

        CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the lambda record its thread; countDown before await also makes
        // that write visible to the test thread.
        Thread[] thread = new Thread[1];
        HandlerUtils.postBackgroundDelayed(() -> {
            thread[0] = Thread.currentThread();
            latch.countDown();
        }, 0);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // The background task must run off the main looper's thread.
        assertTrue(thread[0] != Looper.getMainLooper().getThread());
    }
}
