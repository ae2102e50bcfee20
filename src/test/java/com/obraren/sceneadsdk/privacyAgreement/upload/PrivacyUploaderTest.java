/*
 * Sends privacy versions through the PrivacyUploader singleton to a local SDK server and checks
 * the single body that arrives.
 */
package com.obraren.sceneadsdk.privacyAgreement.upload;

import static com.obraren.sceneadsdk.TestSupport.await;
import static com.obraren.sceneadsdk.TestSupport.serve;
import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyUploaderTest {

    /**
     * The privacy versions are posted to the SDK server; every key is "", so the article id, put last,
     * is the field that stays. A call without a policy version gives the same body, so it is not tested.
     */
    @Test
    public void submitPrivacyInfo() throws Exception {
        // try-with-resources closes the server even if the wait times out.
        try (SdkServerStandIn server = serve("{\"\":{}}")) {
            PrivacyUploader.getInstance().submitPrivacyInfo("1.2", "3.4", "art-9");
            // The post is asynchronous, so await polls until the body is recorded.
            await(() -> server.getRequestBodies().size() == 1);
            assertEquals("{\"\":{\"\":\"art-9\"}}", server.getRequestBodies().get(0));
        }
    }
}
