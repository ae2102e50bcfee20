/*
 * Checks that the two launch helpers in JumpUtils reach the services fetched from ServiceLocator.
 * Each service interface is registered as a dynamic proxy that appends the invoked method name and
 * its argument array to the shared calls list. The test can then read back, in call order, which
 * method ran and with what. The first helper carries the launch params inside an Intent extra,
 * while the second passes them straight through.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.launch.LaunchParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JumpUtilsTest {

    /**
     * Shared by every proxy registered on this instance; each entry is {method name, argument
     * array}, appended in invocation order, which is what lets the assertions index calls 0 and 1.
     */
    private final List<Object[]> calls = new ArrayList<>();

    /**
     * The proxy handler returns null for every method, so it suits only void methods or callers
     * that ignore the result; a method with a primitive return type would fail when null is
     * unboxed.
     */
    private <T> void register(Class<T> type) {
        ServiceLocator.register(type, type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return null;
                })));
    }

    /** Both jumps reach the service the app handed in, with the launch params. */
    @Test
    public void jumpsReachTheAppsServices() {
        register(ISupportService.class);
        register(ITuiaAdService.class);
        Application app = RuntimeEnvironment.getApplication();
        LaunchParams params = new LaunchParams("module", "position");

        JumpUtils.launchIdiomAnswer(app, params);
        JumpUtils.launchTuia(app, "ad-1", 2, params);

        assertEquals(2, calls.size());
        assertEquals("launchIdiomAnswer", calls.get(0)[0]);
        Object[] idiomArgs = (Object[]) calls.get(0)[1];
        assertSame(app, idiomArgs[0]);
        // The first helper wraps the params in an Intent, so they are taken back out of its extras
        // before their two fields are checked.
        LaunchParams passed = ((Intent) idiomArgs[1]).getParcelableExtra("");
        assertEquals("module", passed.getFirst());
        assertEquals("position", passed.getSecond());
        assertEquals("launchTuia", calls.get(1)[0]);
        // The second helper's arguments arrive unchanged and in declaration order; the proxy
        // receives the int 2 boxed, which is why the expected array holds an autoboxed 2.
        assertArrayEquals(new Object[]{app, "ad-1", 2, params}, (Object[]) calls.get(1)[1]);
    }
}
