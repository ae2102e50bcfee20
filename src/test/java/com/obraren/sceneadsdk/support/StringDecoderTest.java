/*
 * Checks that StringDecoder.decode returns null, rather than throwing, for Base64 content it
 * cannot turn into a string.
 */
package com.obraren.sceneadsdk.support;

import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringDecoderTest {

    @Test
    public void decodeWithHiddenCharset() {
        // The input is valid Base64 of abc, so the null cannot come from the Base64 step.
        String content = Base64.encodeToString("abc".getBytes(), Base64.DEFAULT);
        // the charset name is hidden (""): no such charset, so decode gives null
        assertNull(StringDecoder.decode(content));
    }
}
