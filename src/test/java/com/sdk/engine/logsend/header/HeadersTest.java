/*
 * Robolectric tests of the log headers' text. CommonHeader.a joins key=value pairs with
 * semicolons, starting with brand and model and carrying the given SDK version, the emulated OS
 * level, the network type with two counters and the package as appId; describe() returns that same
 * text. SessionHeader keeps its message on one line with its stamp, SysInfoHeader sends Build
 * fields as Base64 JSON after a "#SYSINFO;" tag, and SenderTagProvider passes on the tag its
 * supplier gives.
 */
package com.sdk.engine.logsend.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.util.Base64;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.logsend.SenderTagProvider;
import com.sdk.engine.logsend.device.DeviceState;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeadersTest {

    @Test
    public void commonHeaderHoldsTheDeviceAndApp() {
        Application app = RuntimeEnvironment.getApplication();
        CacheOwner owner = new CacheOwner(app, "t", null);
        DeviceState state = new DeviceState(app);
        CommonHeader header = new CommonHeader();

        // The two counters are written after the network type, so 1 and 0 here appear as ",1,0" in
        // the text checked below.
        String text = header.a(owner, "2.1", new AtomicInteger(1), new AtomicInteger(0), state);

        assertTrue(text, text.startsWith("brand=" + Build.BRAND + ";model=" + Build.MODEL + ";"));
        // osVersion is the emulated SDK level, which these tests expect to be 35.
        assertTrue(text, text.contains(";sdkVersion=2.1;osVersion=35;"));
        assertTrue(text, text.contains(";networkType=" + state.getNetType() + ",1,0;"));
        assertTrue(text, text.contains(";appId=" + app.getPackageName() + ";"));
        // describe() returns the same text that a() has just built.
        assertEquals(text, header.describe());
    }

    @Test
    public void sessionHeaderKeepsOneLineAndItsStamp() {
        SessionHeader header = new SessionHeader();
        // Each line break character becomes "-hh-": "\r\n" turns into "-hh--hh-", so the message
        // reads "failed-hh--hh-at upload".
        header.setMessage("failed\r\nat upload");
        String stamp = header.generateStamp();

        // generateStamp gives a 32-character string, and toString carries that same stamp.
        assertEquals(32, stamp.length());
        assertTrue(header.toString(), header.toString().contains(";message=failed-hh--hh-at upload;"));
        assertTrue(header.toString(), header.toString().contains(";stamp=" + stamp + ";"));
    }

    @Test
    public void sysInfoHeaderEncodesTheBuildFields() throws Exception {
        String text = new SysInfoHeader().toString();

        assertTrue(text, text.startsWith("#SYSINFO;"));
        // substring(9) drops the 9 characters of "#SYSINFO;"; the rest decodes with NO_WRAP to a
        // JSON object.
        JSONObject info = new JSONObject(new String(Base64.decode(text.substring(9), Base64.NO_WRAP)));
        assertEquals(Build.MANUFACTURER, info.getString("manufacturer"));
        assertEquals("35", info.getString("sdk"));
        assertEquals(Build.VERSION.SECURITY_PATCH, info.getString("security_patch"));
        // Under Robolectric, kernel_version matches the JVM's os.version property.
        assertEquals(System.getProperty("os.version"), info.getString("kernel_version"));
    }

    @Test
    public void senderTagProviderGivesTheTransportsTag() {
        // a() returns whatever the supplied lambda gives, here "udp".
        assertEquals("udp", new SenderTagProvider(() -> "udp").a());
    }
}
