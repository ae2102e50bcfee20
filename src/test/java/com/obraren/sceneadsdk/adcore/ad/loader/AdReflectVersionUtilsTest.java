/*
 * Checks AdReflectVersionUtils' static state: sourceToVersionMap holds one entry,
 * reflectVersionInfoByAdSource returns null without caching when nothing is found, and a
 * VersionInfo already in reflectVersionInfoCache is returned as is.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.adnetwork.StandInAdSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdReflectVersionUtilsTest {

    @Test
    public void versionsAreKnownOnlyUnderTheHiddenName() {
        // every platform name is hidden (""): the map keeps one entry, the last put
        assertEquals(1, AdReflectVersionUtils.sourceToVersionMap.size());

        // the BuildConfig class name is hidden too: nothing to reflect on, nothing cached
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource(""));
        // The platform name P finds nothing either, so it also gives null.
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource(StandInAdSource.PLATFORM));
        // Failed lookups are not stored, so the cache stays empty.
        assertTrue(AdReflectVersionUtils.reflectVersionInfoCache.isEmpty());

        // a version once reflected is given back from the cache
        AdReflectVersionUtils.VersionInfo cached = new AdReflectVersionUtils.VersionInfo();
        // An entry placed in the cache by hand comes back as the same instance, so the lookup
        // reads the cache before trying reflection.
        AdReflectVersionUtils.reflectVersionInfoCache.put("", cached);
        try {
            assertSame(cached, AdReflectVersionUtils.reflectVersionInfoByAdSource(""));
        } finally {
            // The static cache is cleared so later tests start with it empty.
            AdReflectVersionUtils.reflectVersionInfoCache.clear();
        }
    }
}
