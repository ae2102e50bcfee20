/*
 * Checks that entries written under a name in a MemoryCache come back through load in a new
 * MemoryCache with the same name. It also checks that load falls back to a backup when the copy
 * stored in PrefStore under that name is damaged. The second test also expects that entries given
 * to a with 1 instead of 4 are not found by a later load.
 */
package com.sdk.engine.core.cache.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.engine.core.PrefStore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedEntriesLoadBackInANewCache() {
        MemoryCache cache = new MemoryCache("conf", context);
        assertTrue(cache.a(0, Collections.singletonMap("sdk.updateConfPeriod", "24")));
        assertEquals("24", cache.get("sdk.updateConfPeriod"));

        assertTrue(cache.save(4));

        MemoryCache reloaded = new MemoryCache("conf", context);
        assertTrue(reloaded.load());
        assertEquals("24", reloaded.get("sdk.updateConfPeriod"));
    }

    @Test
    public void damagedCopyFallsBackToTheBackupAndNoBit4WritesNothing() {
        new MemoryCache("conf", context).a(4, Collections.singletonMap("k", "v"));
        // Overwrites the stored copy under 'conf' with text that is not valid JSON, so load must
        // find 'v' somewhere else.
        new PrefStore(context).putString("conf", "{broken");

        MemoryCache reloaded = new MemoryCache("conf", context);
        assertTrue(reloaded.load());
        assertEquals("v", reloaded.get("k"));

        // A different name keeps this case apart from the 'conf' entries above, which share the
        // app's storage.
        new MemoryCache("other", context).a(1, Collections.singletonMap("k", "v"));
        MemoryCache unsaved = new MemoryCache("other", context);
        assertFalse(unsaved.load());
        assertNull(unsaved.get("k"));
    }
}
