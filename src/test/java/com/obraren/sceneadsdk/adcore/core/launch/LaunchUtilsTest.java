/*
 * Checks LaunchUtils: how it builds a launch string, records a launch's lucky-draw part, opens the
 * main screen, and puts extras into an intent. It also checks that every LaunchHandler and
 * LaunchDispatcher turn down launches they do not take. Four services are registered as dynamic
 * proxies that record each method called, so each test can assert that no service was touched.
 * Started activities are read from the Robolectric shadow of the application.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.launch.action.AdDownloadAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.ClassLaunchAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.DownloadLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.GeneralDialogLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.IdiomAnswerAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.JddFirstCoinAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.LaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.MainActivityAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.QzxSignInAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.ReflectLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.SignFuliAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.SignInDialogAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.TuiaAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.WebLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.WheelAction;
import com.obraren.sceneadsdk.adcore.core.launch.action.WithdrawLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.action.ZjtxNewUserAction;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchUtilsTest {

    /**
     * Names of every method called on any proxied service, shared by all four proxies.
     */
    private final List<String> serviceCalls = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The main activity class is Activity, so the started intent's component can be matched by
        // that class name.
        AdCoreContext.init(app, new SceneAdParams().setMainActivityClass(Activity.class));
        register(ISupportService.class);
        register(IUserService.class);
        register(IJPushService.class);
        register(ITuiaAdService.class);
    }

    private <T> void register(Class<T> type) {
        // The proxy records the method name and returns null for every call. Registering it
        // replaces whatever service of that type was there before.
        ServiceLocator.register(type, type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    serviceCalls.add(method.getName());
                    return null;
                })));
    }

    /** The lucky-draw part of a launch is recorded and opens the main screen; then the handlers are asked. */
    @Test
    public void launchRecordsPrizeTypeAndPageSourceAndOpensMainScreen() {
        // Every hidden key is "": the launch type and its content share one key, and the content's value is "true".
        String launch = LaunchUtils.makeLaunch("web", "{\"\":\"true\"}");
        // "web" is missing from the result: the content object was put under the same key as the
        // type and replaced it.
        assertEquals("{\"\":{\"\":\"true\"}}", launch);

        LaunchUtils.launch(app, launch);

        // Both the prize type and the page source come from the content's one value, "true".
        assertEquals("true", AdCoreContext.getPrizeType());
        assertEquals("true", StatisticsManager.getPageEnterFrom());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), main.getComponent().getClassName());
        // The launch starts the activity from the application context rather than an activity,
        // which on Android requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The launch type is a JSON object, not the hidden type name: no handler takes it.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(serviceCalls.isEmpty());
    }

    /** A launch with no content records nothing and opens nothing. */
    @Test
    public void launchWithoutLuckyDrawOpensNothing() {
        // Preset so the test can show the launch leaves it unchanged.
        AdCoreContext.setPrizeType("before");

        // The value under "" is a plain string, not an object, so there is no content to record.
        LaunchUtils.launch(app, "{\"\":\"web\"}");

        assertEquals("before", AdCoreContext.getPrizeType());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(serviceCalls.isEmpty());
    }

    /** Each of the 16 handlers turns down a launch it does not take: bad JSON, no type, another type. */
    @Test
    public void handlersTurnDownLaunchesTheyDoNotTake() {
        LaunchHandler[] handlers = {
                new WebLaunchHandler(), new DownloadLaunchHandler(), new WithdrawLaunchHandler(),
                new GeneralDialogLaunchHandler(), new ReflectLaunchHandler(), new AdDownloadAction(),
                new ClassLaunchAction(), new IdiomAnswerAction(), new JddFirstCoinAction(), new MainActivityAction(),
                new QzxSignInAction(), new SignFuliAction(), new SignInDialogAction(), new TuiaAction(),
                new WheelAction(), new ZjtxNewUserAction()
        };
        // Not parsable as JSON, an empty object, and an object of type "web" with an extra field.
        String[] launches = {"not json", "{}", "{\"\":\"web\",\"x\":{\"\":\"1\"}}"};
        for (String launch : launches) {
            for (LaunchHandler handler : handlers) {
                assertFalse(handler.getClass().getSimpleName() + " " + launch, handler.handle(app, launch));
            }
            // The dispatcher also returns false for each of these launches.
            assertFalse(LaunchDispatcher.dispatch(app, launch));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(serviceCalls.isEmpty());
    }

    /** The launch type and url share one hidden key, so the url, when given, is the value left. */
    @Test
    public void injectsLaunchTypeAndBackRoute() throws Exception {
        Intent intent = new Intent();
        // Neither an empty type nor a null intent adds anything, and the null intent does not
        // throw.
        LaunchUtils.injectLaunchTypeToIntent(intent, "", "http://a");
        LaunchUtils.injectLaunchTypeToIntent(null, "web", "http://a");
        assertFalse(intent.hasExtra(""));

        LaunchUtils.injectLaunchTypeToIntent(intent, "web", null);
        assertEquals("web", intent.getStringExtra(""));
        // Type and url go under the same key, so the url written second replaces "web".
        LaunchUtils.injectLaunchTypeToIntent(intent, "web", "http://a");
        assertEquals("http://a", intent.getStringExtra(""));

        // A null back route leaves the existing extra as it was.
        LaunchUtils.injectBackRouteIntoIntent(intent, null);
        assertEquals("http://a", intent.getStringExtra(""));
        // The back route's value under "" is copied to the same "" extra, replacing the url.
        LaunchUtils.injectBackRouteIntoIntent(intent, new JSONObject("{\"\":\"back\"}"));
        assertEquals("back", intent.getStringExtra(""));
    }
}
