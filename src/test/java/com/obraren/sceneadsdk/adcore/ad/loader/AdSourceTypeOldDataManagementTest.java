/*
 * Checks that findAdSourceTypeByAdSource maps a loader to an AdSourceType through
 * sourceTypeMappings, keyed first by platform and then by ad type, and returns OTHER when nothing
 * matches. The mapping added for the platform name is removed in finally because the table is
 * static.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static com.obraren.sceneadsdk.adcore.ad.loader.LoaderTestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.adnetwork.StandInAdSource;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.RegisteredAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdSourceTypeOldDataManagementTest {

    @Test
    public void oldDataTypeIsFoundByPlatformAndAdType() {
        // every source's table is put under the hidden name "": the last one, empty, remains
        assertTrue(AdSourceTypeOldDataManagement.sourceTypeMappings.get("").isEmpty());
        // RegisteredAdSource with ad type 6 has no mapping, so it gives OTHER.
        assertEquals(AdSourceType.OTHER, typeOf(new RegisteredAdSource(), 6));

        AdSourceTypeOldDataManagement.sourceTypeMappings.put(StandInAdSource.PLATFORM,
                Collections.singletonMap(1, AdSourceType.SPLASH));
        try {
            // Ad type 1 under P maps to SPLASH, while ad type 2, which is not in the table, gives
            // OTHER.
            assertEquals(AdSourceType.SPLASH, typeOf(new StandInAdSource(), 1));
            assertEquals(AdSourceType.OTHER, typeOf(new StandInAdSource(), 2));
            // A FallbackAdSource built with the mapped platform name still gives OTHER.
            assertEquals(AdSourceType.OTHER, typeOf(new FallbackAdSource(StandInAdSource.PLATFORM), 1));
        } finally {
            AdSourceTypeOldDataManagement.sourceTypeMappings.remove(StandInAdSource.PLATFORM);
        }
    }

    /**
     * The item takes the source's getSourceType as its platform and gets the requested ad type;
     * wrapping it in a DefaultAdLoader gives the lookup what it reads.
     */
    private static AdSourceType typeOf(AdSource source, int adType) {
        PositionConfigBean.PositionConfigItem item = item(source.getSourceType(), 1, 0, 1);
        item.setAdType(adType);
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(
                new DefaultAdLoader(RuntimeEnvironment.getApplication(), source, item, null, null, "pos"));
    }
}
