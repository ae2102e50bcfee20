package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
        AdReflectVersionUtils.VersionInfo target = AdReflectVersionUtils.getTargetVersionInfo("");
        assertEquals(AdVersion.VIVO.getTargetCode(), target.getVersionCode());
        assertEquals(AdVersion.VIVO.getTargetName(), target.getVersionName());
        AdReflectVersionUtils.VersionInfo unknown = AdReflectVersionUtils.getTargetVersionInfo(StandInAdSource.PLATFORM);
        assertEquals(0, unknown.getVersionCode());
        assertNull(unknown.getVersionName());

        // the BuildConfig class name is hidden too: nothing to reflect on, nothing cached
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource(""));
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource(StandInAdSource.PLATFORM));
        assertTrue(AdReflectVersionUtils.reflectVersionInfoCache.isEmpty());
    }
}
