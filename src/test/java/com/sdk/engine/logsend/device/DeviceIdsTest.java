/*
 * Robolectric tests of the static DeviceIds getters, with the device serial, the Android ID and
 * two IMEIs set through Robolectric's shadows of Build, Settings.Secure and TelephonyManager.
 * setUp clears the class's static caches by reflection, so the six field names must match those in
 * DeviceIds. The tests show that the serial-based ids are the upper-case digest hex of Build's
 * serial, that the phone ids come from the first IMEI, and that a failed IMEI read yields "ERR_D"
 * and is tried again on the next call.
 */
package com.sdk.engine.logsend.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sdk.engine.util.crypto.HashUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {
    private Application app;
    private ShadowTelephonyManager phone;

    /**
     * Reference value for the ids: HashUtil.digestHex of the raw string, upper-cased with
     * Locale.US so the default locale can't change the case mapping.
     */
    private static String md5Upper(String s) {
        return HashUtil.digestHex(s).toUpperCase(Locale.US);
    }

    @Before
    public void setUp() throws Exception {
        // The caches are static and outlive a test; each test starts from empty ones.
        for (String name : new String[] {"cachedDeviceId", "cachedSerial", "cachedSettingsId",
                "cachedSecureId", "cachedAndroidId", "idList"}) {
            Field field = DeviceIds.class.getDeclaredField(name);
            field.setAccessible(true);
            // The fields are static, so Field.set takes null as the instance.
            field.set(null, name.equals("idList") ? null : "");
        }
        app = RuntimeEnvironment.getApplication();
        // The shadow controls what the app's TelephonyManager returns, including whether it holds
        // the phone-state permission.
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Two slots, so getIdList reads an IMEI from each, in slot order: "abc" first, then the
        // 15-digit one.
        phone.setPhoneCount(2);
        phone.setImei(0, "abc");
        phone.setImei(1, "490154203237518");
    }

    @Test
    public void readsEachId() {
        ShadowBuild.setSerial("SN1234567");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        // The three serial-based getters agree: each gives the hash of the serial set above.
        assertEquals(md5Upper("SN1234567"), DeviceIds.getSecureDeviceId());
        assertEquals(md5Upper("SN1234567"), DeviceIds.getSecureSerial());
        assertEquals(md5Upper("SN1234567"), DeviceIds.getDeviceUid());
        // The first IMEI is shorter than 5 characters: upper-cased only where ids are normalized.
        assertEquals("ABC", DeviceIds.getSerial(app));
        // getCachedId hashes the IMEI as read, lower-case "abc", while getSerial returns it
        // upper-cased and unhashed.
        assertEquals(md5Upper("abc"), DeviceIds.getCachedId(app));
        assertEquals(md5Upper("9774d56d682e549c"), DeviceIds.getSettingsId(app));
        // getIdList keeps the raw IMEIs, neither hashed nor upper-cased.
        assertEquals(Arrays.asList("abc", "490154203237518"), DeviceIds.getIdList(app));
        assertEquals("9774d56d682e549c", DeviceIds.getAndroidIdentity(app));
        // The label is the app's package name, not the Android ID.
        assertEquals(app.getPackageName(), DeviceIds.getAndroidIdLabel(app));
    }

    @Test
    public void failedReadGivesErrDAndIsRetried() {
        // Without READ_PHONE_STATE the shadow makes the IMEI read fail, which DeviceIds reports as
        // "ERR_D".
        phone.setReadPhoneStatePermission(false);
        assertEquals("ERR_D", DeviceIds.getSerial(app));
        assertEquals("ERR_D", DeviceIds.getCachedId(app));

        // Granting the permission again brings back the real values, so ERR_D was not kept in the
        // caches.
        phone.setReadPhoneStatePermission(true);
        assertEquals("ABC", DeviceIds.getSerial(app));
        assertEquals(md5Upper("abc"), DeviceIds.getCachedId(app));
    }

    @Test
    public void emptySerialGivesErrDAndNoUid() {
        ShadowBuild.setSerial("");
        assertEquals("ERR_D", DeviceIds.getSecureSerial());
        // The secure device id also rests on the serial, so it fails the same way.
        assertEquals("ERR_D", DeviceIds.getSecureDeviceId());
        // The uid gives an empty string here rather than ERR_D.
        assertEquals("", DeviceIds.getDeviceUid());
    }
}
