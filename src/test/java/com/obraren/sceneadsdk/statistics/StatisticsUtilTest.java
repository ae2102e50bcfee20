/*
 * Checks how StatisticsUtil adds the two values of a LaunchParams to a launch JSON string and to a
 * URL, and that input it cannot handle comes back unchanged.
 */
package com.obraren.sceneadsdk.statistics;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.base.common.launch.LaunchParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilTest {

    @Test
    public void adPathIntoJsonAndUrl() throws Exception {
        LaunchParams params = new LaunchParams("f", "s");
        // every key is hidden (""): the nested object sits under "" and the second value overwrites the first
        JSONObject json = new JSONObject(StatisticsUtil.insertAdPathToLaunchJson("{\"a\":1}", params));
        // Fields already in the launch JSON survive the insertion.
        assertEquals(1, json.getInt("a"));
        assertEquals("s", json.getJSONObject("").getString(""));
        // A string that is not JSON is returned exactly as given.
        assertEquals("not json", StatisticsUtil.insertAdPathToLaunchJson("not json", params));

        // The values are appended as extra query parameters after the existing x=1, first value
        // then second.
        assertEquals("http://h/p?x=1&=f&=s", StatisticsUtil.insertAdPathToUrl("http://h/p?x=1", params));
        // An empty url is returned empty, with nothing appended.
        assertEquals("", StatisticsUtil.insertAdPathToUrl("", params));
    }
}
