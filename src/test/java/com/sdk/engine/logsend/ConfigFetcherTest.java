/*
 * Tests ConfigFetcher. It posts the config version to the URL in 'sdk.updateConfUrl', applies the
 * returned conf to the owner's config, and stores the fetch time under
 * 'last_update_sdk_conf_time'. Each test builds a CacheOwner with config profile 1, privacy
 * consent on, and the URL pointing at an HTTPS MockWebServer, then submits a fetch and waits on a
 * latch that the callback counts down. The tests show that a second fetch within the update period
 * sends nothing, that a failed fetch still stores the time, and that without consent nothing is
 * sent or stored.
 */
package com.sdk.engine.logsend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sdk.engine.core.CacheOwner;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Saved so tearDown can restore the process-wide default factory that setUp replaces.
     */
    private SSLSocketFactory defaultFactory;
    private CacheOwner owner;

    @Before
    public void setUp() throws Exception {
        // The fetch goes over HTTPS: the peer serves a certificate for 127.0.0.1 that the client trusts.
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The default factory is global to HttpsURLConnection, so the client trusts the test
        // certificate without any change to ConfigFetcher.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(cert.certificate()).build().sslSocketFactory());
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        owner = new CacheOwner(RuntimeEnvironment.getApplication(), "t", null);
        owner.getConfig().setProfile(1);
        owner.getSettings().getPrivacy().setEnabled(true);
        // The update URL is itself a config entry, here pointed at this server's randomly chosen
        // port.
        owner.getConfig().update(1, Collections.singletonMap("sdk.updateConfUrl",
                "https://127.0.0.1:" + server.getPort() + "/conf"));
    }

    @After
    public void tearDown() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        server.shutdown();
    }

    private void submitAndWait() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The callback passed to submit counts the latch down, and await fails the test if that
        // does not happen within ten seconds.
        ConfigFetcher.create(owner).submit(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void fetchesAppliesAndWaitsForThePeriod() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"errCode\":10000,\"cost\":3,\"data\":{\"version\":2,\"conf\":{\"sdk.minSendInterval\":\"5\"}}}"));

        submitAndWait();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"version\":1}", request.getBody().readUtf8());
        assertEquals("5", owner.getConfig().get("sdk.minSendInterval"));
        long updated = owner.getStorage().getLong("last_update_sdk_conf_time");
        assertTrue(updated > 0);

        // Within the period the second submit still calls back, but it sends no request and leaves
        // the stored time unchanged.
        submitAndWait();
        assertEquals(1, server.getRequestCount());
        assertEquals(updated, owner.getStorage().getLong("last_update_sdk_conf_time"));
    }

    @Test
    public void failedFetchStillStoresTheTime() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        submitAndWait();
        assertEquals(1, server.getRequestCount());
        // Even a 500 response records the fetch time.
        assertTrue(owner.getStorage().getLong("last_update_sdk_conf_time") > 0);

        // An answer with another errCode applies nothing.
        owner.getConfig().update(1, Collections.singletonMap("sdk.updateConfPeriod", "0"));
        server.enqueue(new MockResponse().setBody("{\"errCode\":1,\"errInfo\":\"no\"}"));
        submitAndWait();
        assertEquals(2, server.getRequestCount());
        // Nothing from this answer is applied, so the key stays unset.
        assertNull(owner.getConfig().get("sdk.minSendInterval"));
    }

    @Test
    public void noFetchWithoutPrivacyConsent() throws Exception {
        owner.getSettings().getPrivacy().setEnabled(false);
        submitAndWait();
        assertEquals(0, server.getRequestCount());
        // Without consent there is no request and no stored time, yet the callback still runs,
        // since submitAndWait returned.
        assertEquals(0, owner.getStorage().getLong("last_update_sdk_conf_time"));
    }
}
