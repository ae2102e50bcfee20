/*
 * Checks the defaults of the four Sensors stores and that each value written through one instance
 * is read back through a fresh one, so values live in persistent storage rather than in instance
 * fields. Because the stores share one slot, write order matters: a later string write replaces
 * the JSON stored before it.
 */
package com.obraren.sceneadsdk.sensorsdata.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SensorsStoresTest {

    @Test
    public void persistedAcrossInstances() throws Exception {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams());
        // Before anything is written, the flag reads true and the JSON store returns an empty
        // object.
        assertTrue(new SensorsFlagStore().isFlag());
        assertEquals(0, new SensorsJsonStore().getJson().length());

        // all four stores share one hidden file and key (""): each write replaces the last
        new SensorsFlagStore().setFlag(false);
        assertFalse(new SensorsFlagStore().isFlag());

        new SensorsStringStore().setValue("v");
        assertEquals("v", new SensorsStringStore().getValue());

        new SensorsJsonStore().setJson(new JSONObject().put("k", 1));
        assertEquals(1, new SensorsJsonStore().getJson().getInt("k"));
        new SensorsStringStore().setValue("{bad");
        // A string that is not valid JSON makes getJson return null rather than throw.
        assertEquals(null, new SensorsJsonStore().getJson());

        new SensorsTimeStore().setCachedTime(1234L);
        // Worked example: 1234 written as a long comes back unchanged through a new instance.
        assertEquals(1234L, new SensorsTimeStore().getCachedTime());
    }
}
