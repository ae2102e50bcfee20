package com.obraren.sceneadsdk.debug;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class ADLogPageDebugTest {

    /**
     * Job 32: the first read stores the default log configs; the debug panel hands them to LogConfigManager
     * and shows one switch per config, once however often it is opened; flipping one stores it.
     */
    @Test
    public void defaultsAndSwitchFlip() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams());
        List<LogConfigE> defaults = Arrays.asList(LogConfigE.USER_TAG, LogConfigE.AD_LOAD, LogConfigE.AD_SOURCE);
        assertEquals(new HashSet<>(defaults), new HashSet<>(Arrays.asList(ADLogPageDebug.getEnabledLogConfigs())));
        assertEquals(new HashSet<>(Arrays.asList("USER_TAG", "AD_LOAD", "AD_SOURCE")),
                RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getStringSet("", null));

        new ADLogPageDebug(Robolectric.buildActivity(Activity.class).setup().get());
        new ADLogPageDebug(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<Switch> switches = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), switches);
        assertEquals(14, switches.size());
        // every log tag is hidden (""), so while any config is enabled every switch shows on
        for (Switch item : switches) {
            assertTrue(item.isChecked());
        }
        Switch userTag = switches.get(0);
        assertEquals("USER_TAG\n", userTag.getText().toString());

        userTag.performClick();

        assertEquals(new HashSet<>(Arrays.asList(LogConfigE.AD_LOAD, LogConfigE.AD_SOURCE)),
                new HashSet<>(Arrays.asList(ADLogPageDebug.getEnabledLogConfigs())));
        userTag.performClick();
        assertEquals(new HashSet<>(defaults), new HashSet<>(Arrays.asList(ADLogPageDebug.getEnabledLogConfigs())));
    }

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
