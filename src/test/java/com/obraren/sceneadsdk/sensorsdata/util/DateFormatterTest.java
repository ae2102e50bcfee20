/*
 * Pins down DateFormatter.formatDate for a valid pattern, a null pattern and an invalid pattern.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    @Test
    public void formatsWithAndWithoutFormat() {
        long noonUtc = 1592222400000L; // 2020-06-15 12:00 UTC
        // Noon UTC stays on the same calendar day in nearly every time zone, so this check does
        // not depend on the default zone.
        assertEquals("2020-06-15", DateFormatter.formatDate(noonUtc, "yyyy-MM-dd"));
        // the fallback format is hidden (""): an empty pattern formats to ""
        assertEquals("", DateFormatter.formatDate(noonUtc, null));
        // A pattern containing letters SimpleDateFormat does not know yields an empty string
        // instead of an exception.
        assertEquals("", DateFormatter.formatDate(noonUtc, "bad pattern q"));
    }
}
