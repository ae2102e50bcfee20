/*
 * Covers the parts of the stat pipeline in HandlerStatHelper: a Handler on a new named thread, the
 * Stat built for one event, event names read out of a content JSON, and the upload JSON built from
 * a list of stats. Stats made by createStat feed buildUploadJson, so a Stat whose content is not
 * JSON makes the whole upload null.
 */
package com.obraren.sceneadsdk.statistics.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.base.utils.SessionUtil;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerStatHelperTest {

    /** A handler on its own thread, a stat entity, event names parsed, the upload JSON built. */
    @Test
    public void handlerStatAndUploadJson() throws Exception {
        // The handler is backed by a fresh looper thread named after the argument, not by the main
        // looper.
        Handler handler = HandlerStatHelper.createHandler("stat-thread");
        AtomicReference<String> thread = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        // The latch makes this a real cross-thread wait and makes the thread name recorded there
        // visible to the test thread.
        handler.post(() -> {
            thread.set(Thread.currentThread().getName());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals("stat-thread", thread.get());
        assertNotEquals(Looper.getMainLooper(), handler.getLooper());
        // Quitting the looper ends its thread so it does not outlive the test.
        handler.getLooper().quit();

        Stat stat = HandlerStatHelper.createStat("ad_show", new JSONObject().put("id", 7));
        // The stat carries the current session id, the event name, and the content serialised by
        // JSONObject.toString.
        assertEquals(SessionUtil.getSessionId(), stat.sessionId);
        assertEquals("ad_show", stat.eventName);
        assertEquals("{\"id\":7}", stat.content);
        // statCacheTime comes from the clock at creation, so it is positive; both upload flags
        // start false.
        assertTrue(stat.statCacheTime > 0);
        assertFalse(stat.uploadEnable || stat.uploadSuccess);

        // every hidden key is "": the events sit under "", each event's name under ""
        JSONObject content = new JSONObject("{\"\":[{\"\":\"e1\"},{\"\":\"e2\"}]}");
        assertEquals(Arrays.asList("e1", "e2"), HandlerStatHelper.parseEventNames(content));

        // each event's fields go under "", so the last one, the stat's age in ms, is what stays
        JSONObject upload = HandlerStatHelper.buildUploadJson(Arrays.asList(stat, HandlerStatHelper.createStat("b", null)), 5L);
        JSONArray events = upload.getJSONArray("");
        assertEquals(2, events.length());
        long age = events.getJSONObject(0).getLong("");
        // The age is measured from creation to the build, so only a range from 0 to under 60000 ms
        // is checked.
        assertTrue(age >= 0 && age < 60000);
    }

    /** No content, no events array, an empty array: no names; a stat whose content is not JSON: no upload JSON. */
    @Test
    public void missingEventsAndBadContent() throws Exception {
        // Callers must expect null, never an empty list, for these three inputs.
        assertNull(HandlerStatHelper.parseEventNames(null));
        assertNull(HandlerStatHelper.parseEventNames(new JSONObject().put("x", 1)));
        assertNull(HandlerStatHelper.parseEventNames(new JSONObject().put("", new JSONArray())));

        Stat broken = HandlerStatHelper.createStat("e", null);
        // content is a public field, so it can be corrupted after creation; one unparseable stat
        // is enough to make the result null.
        broken.content = "not json";
        assertNull(HandlerStatHelper.buildUploadJson(Collections.singletonList(broken), 1L));
    }
}
