/*
 * Exercises the static state of ProductUtils: product-id grouping, the reward unit cached from the
 * init params, and the substitution helpers for the reward unit and the app label. The tests write
 * public static fields and re-run AdCoreContext.init, so they depend on shared state and reset
 * what they need first.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductUtilsTest {

    @Test
    public void mainPrdidByRange() {
        // The three group ids are set by hand so the range checks are deterministic; with
        // SDH_PRD_ID null, an id in that group's range maps to null, as the 17400 case shows.
        ProductUtils.QZX_PRD_ID = "14000";
        ProductUtils.JDD_PRD_ID = "15000";
        ProductUtils.SDH_PRD_ID = null;
        // 14499 and 15099 fall in the ranges of the first two groups and map to their base ids,
        // while 14500 lies outside and comes back unchanged; non-numeric input such as abc or a
        // blank is also returned as is.
        assertEquals("14000", ProductUtils.getMainPrdid("14499"));
        assertEquals("15000", ProductUtils.getMainPrdid("15099"));
        assertEquals(null, ProductUtils.getMainPrdid("17400"));
        assertEquals("14500", ProductUtils.getMainPrdid("14500"));
        assertEquals("abc", ProductUtils.getMainPrdid("abc"));
        assertEquals(" ", ProductUtils.getMainPrdid(" "));
    }

    @Test
    public void rewardUnitFromParamsCachedAndReplaced() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the cache first makes the next read take the unit from the params passed to
        // init.
        ProductUtils.sRewardUnit = null;
        AdCoreContext.init(app, new SceneAdParams().setPrdId("14001").setRewardUnit("U"));
        assertEquals("U", ProductUtils.getRewardUnit());
        AdCoreContext.init(app, new SceneAdParams().setPrdId("900").setRewardUnit("V"));
        // A second init with unit V still yields U, because the first value read stays in
        // sRewardUnit.
        assertEquals("U", ProductUtils.getRewardUnit());
        // isQzx follows the current product id: 900 is outside the group and 14001 is inside it.
        assertFalse(ProductUtils.isQzx());
        AdCoreContext.init(app, new SceneAdParams().setPrdId("14001"));
        assertTrue(ProductUtils.isQzx());

        // the reward-unit key is a hidden string (""): replaceAll("") puts the unit around every char
        assertEquals("U1U0U", ProductUtils.replaceRewardUnit("10"));
        TextView view = new TextView(app);
        view.setText("ab");
        // The TextView overload rewrites the view's text in place, using the same substitution as
        // the String overload.
        ProductUtils.replaceRewardUnit(view);
        assertEquals("UaUbU", view.getText().toString());
    }

    @Test
    public void replaceAppName() {
        Application app = RuntimeEnvironment.getApplication();
        String name = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        // the app-name key is hidden (""): the name goes around every char
        assertEquals(name + "x" + name, ProductUtils.replaceAppName(app, "x"));
        // A null context leaves the text untouched instead of failing.
        assertEquals("x", ProductUtils.replaceAppName(null, "x"));
    }
}
