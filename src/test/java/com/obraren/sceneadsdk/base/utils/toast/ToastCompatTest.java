/*
 * Checks that hooking a Toast with ToastCompat.hookToastHandler leaves it usable: after the hook,
 * the toast still shows and its text reaches Robolectric's toast record.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastCompatTest {

    @Test
    public void hookedToastStillShows() {
        // Toast's field names are hidden (""): the hook finds no field and leaves the toast as it is
        Toast toast = Toast.makeText(RuntimeEnvironment.getApplication(), "hi", Toast.LENGTH_SHORT);
        ToastCompat.hookToastHandler(toast);
        toast.show();
        // The main looper is idled so any work queued by show has run before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }
}
