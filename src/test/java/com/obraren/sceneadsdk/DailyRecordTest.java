/*
 * Robolectric tests of DailyRecord's once-a-day marker; each test initialises AdCoreContext first,
 * because whether a record takes depends on that.
 */
package com.obraren.sceneadsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyRecordTest {

    @Test
    public void recordsToday() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams());
        // Starts false because each Robolectric test gets a fresh application with empty storage.
        assertFalse(DailyRecord.isRecordedToday());
        DailyRecord.recordToday();
        assertTrue(DailyRecord.isRecordedToday());
    }

    @Test
    public void falseWithNoApp() {
        AdCoreContext.init(null, null);
        DailyRecord.recordToday();
        // With no application given, recording has no effect and the check still reports false.
        assertFalse(DailyRecord.isRecordedToday());
    }
}
