/*
 * Checks NativeBridge's static device-id lookup and its state and status values. getDeviceId reads
 * the secure ANDROID_ID setting, which the test sets through Robolectric's settings store. An
 * all-zero value and an empty value are both expected to come back as '', while any other value is
 * returned unchanged. The second test calls the static a by reflection and expects the status to
 * move from 0 to 1 while the state stays at 3.
 */
package com.sdk.engine.loader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsFiltered() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "00000000-0000-0000-0000-000000000000");
        assertEquals("", NativeBridge.getDeviceId(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals("", NativeBridge.getDeviceId(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", NativeBridge.getDeviceId(context));
    }

    @Test
    public void statusAndStateFollowInit() throws Exception {
        // Read before the call, so the values after it can be compared with these.
        assertEquals(3, NativeBridge.getState());
        assertEquals(0, NativeBridge.getStatus());

        // Nothing in the engine starts the bridge (the program that loads it does): start it as that does.
        // The app ships no certificate asset, so the started bridge stays in state 3.
        Method init = NativeBridge.class.getDeclaredMethod("a", Context.class, int.class);
        // setAccessible lets the call go through whatever access level the method has.
        init.setAccessible(true);
        // The null receiver works only because the method is static.
        init.invoke(null, context, 35);

        assertEquals(3, NativeBridge.getState());
        assertEquals(1, NativeBridge.getStatus());
    }
}
