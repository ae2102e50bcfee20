/*
 * Ties the log debug panel to what LogUtils writes. Init with debug on loads the stored log
 * configs into LogConfigManager. Each ADLogPageDebug opens a dialog of switches, and clicking a
 * switch changes the enabled configs. The writes helper measures the effect by logging once under
 * the USER_TAG value and checking Robolectric's log buffer.
 */
package com.obraren.sceneadsdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogConfigManager;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ADLogPageDebugTest {

    /**
     * Init hands the stored log configs (the defaults at first) to LogConfigManager, so a debug log is
     * written; the panel shows one switch per config, once however often it is opened; with every switch flipped
     * off no debug log is written, with one flipped on again it is.
     */
    @Test
    public void switchesDecideWhatTheLogWrites() {
        // Starting from no enabled configs makes the later true from writes come from init, not
        // from state left behind by another test.
        LogConfigManager.getInstance().setEnabledConfigs(new LogConfigE[0]);
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setDebug(true));
        // On first init the default config names are also saved to shared preferences; they are
        // compared as a set, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("USER_TAG", "AD_LOAD", "AD_SOURCE")),
                RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getStringSet("", null));
        assertTrue(writes());

        new ADLogPageDebug(Robolectric.buildActivity(Activity.class).setup().get());
        // A second panel is opened before idling; the count of 14 below confirms that repeat
        // openings do not stack extra switches into the latest dialog.
        new ADLogPageDebug(Robolectric.buildActivity(Activity.class).setup().get());
        // Idling runs any queued main-thread work so the dialog is showing before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<Switch> switches = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), switches);
        // There are 14 switches, and the first label holds the config name followed by a newline.
        assertEquals(14, switches.size());
        assertEquals("USER_TAG\n", switches.get(0).getText().toString());
        // every log tag is hidden (""), so while any config is enabled every switch shows on
        for (Switch item : switches) {
            assertTrue(item.isChecked());
            // Each click turns its switch off; after all 14, no config remains enabled.
            item.performClick();
        }
        assertEquals(0, ADLogPageDebug.getEnabledLogConfigs().length);
        assertFalse(writes());

        // Clicking the first switch again re-enables only USER_TAG, which is enough for the probe
        // log to be written.
        switches.get(0).performClick();
        assertEquals(LogConfigE.USER_TAG, ADLogPageDebug.getEnabledLogConfigs()[0]);
        assertTrue(writes());
    }

    /**
     * Clears the buffer first so only this call's output counts; the result says whether anything
     * was logged, without checking level or tag.
     */
    private static boolean writes() {
        ShadowLog.clear();
        LogUtils.logd(LogConfigE.USER_TAG.getValue(), "debug");
        return !ShadowLog.getLogs().isEmpty();
    }

    /**
     * Depth-first walk of the view tree; list order follows child order, which is why index 0 is
     * the USER_TAG switch.
     */
    private static void collect(View view, List<Switch> switches) {
        if (view instanceof Switch) {
            switches.add((Switch) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), switches);
            }
        }
    }
}
