/*
 * Calls the network helpers after a default init and pins down what they report here: no
 * connection, no VPN, and an empty network name.
 */
package com.obraren.sceneadsdk.base.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.sensorsdata.util.NetworkTypeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void networkStateThroughHiddenNames() {
        Application app = RuntimeEnvironment.getApplication();
        AdCoreContext.init(app, new SceneAdParams());
        // the service and interface names are hidden (""): no manager is found, no interface matches
        assertFalse(NetworkUtils.isNetworkConnected(app));
        // A null context is answered with false instead of an exception.
        assertFalse(NetworkUtils.isNetworkConnected(null));
        // isVpnActive takes no argument and is expected to report false in this environment.
        assertFalse(NetworkUtils.isVpnActive());
        // every network type name is hidden (""), whatever the type is
        assertEquals("", NetworkTypeHelper.getNetworkName(app));
    }
}
