/*
 * Exercises WithdrawRequestBuilder against an SdkServerStandIn from TestSupport.serve, which
 * replies with the given body and records the request bodies in order. The first test sends a
 * plain request and then an encrypted one. It decrypts the second body with the AES key and IV
 * taken from the app's string resources to see what was sent. The second test checks that the
 * builder refuses use before begin and after a request has gone, and that an error reply reaches
 * the error listener as a WithdrawError.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.request;

import static com.obraren.sceneadsdk.TestSupport.await;
import static com.obraren.sceneadsdk.TestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.util.Base64;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.stub.server.SdkServerStandIn;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRequestBuilderTest {

    /**
     * Begin, listeners and put make one request; submitEncrypted sends the withdraw fields
     * AES-encrypted with the key the SDK ships (under "", the account is the field that stays).
     */
    @Test
    public void executeAndSubmitEncrypted() throws Exception {
        try (SdkServerStandIn server = serve("{\"\":{\"ok\":1}}")) {
            Application app = RuntimeEnvironment.getApplication();
            AtomicReference<JSONObject> answer = new AtomicReference<>();
            new WithdrawRequestBuilder(app).begin().setSuccessListener(answer::set).setErrorListener(null)
                    .put("amount", 100).executeRequest();
            await(() -> answer.get() != null);
            assertEquals(1, answer.get().getInt("ok"));
            assertEquals("{\"\":{\"amount\":100}}", server.getRequestBodies().get(0));

            // Cleared so the next await waits for the second answer instead of seeing the first
            // one again.
            answer.set(null);
            new WithdrawRequestBuilder(app).begin().setSuccessListener(answer::set).submitEncrypted("alice@pay", 100, 1.5, 2);
            await(() -> answer.get() != null);
            // The ciphertext travels as a Base64 string under the '' key inside the '' object.
            String content = new JSONObject(server.getRequestBodies().get(1)).getJSONObject("").getString("");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Decrypting with AES/CBC/PKCS5Padding and the UTF-8 bytes of the resource key and IV
            // must give back the plaintext, which pins the mode and padding the builder uses.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(app.getString(R.string.sceneadsdk_aes_key).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(app.getString(R.string.sceneadsdk_aes_iv).getBytes(StandardCharsets.UTF_8)));
            // NO_WRAP decodes a Base64 string that has no line breaks.
            assertEquals("{\"\":\"alice@pay\"}", new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8));
        }
    }

    /** Before begin, and after a request has gone, the builder throws; a server error comes back as WithdrawError 11. */
    @Test
    public void withoutBeginThrowsAndServerErrors() throws Exception {
        try (SdkServerStandIn server = serve("{\"\":500}")) {
            WithdrawRequestBuilder builder = new WithdrawRequestBuilder(RuntimeEnvironment.getApplication());
            // Before begin there is no request being built, so put, executeRequest and
            // setSuccessListener all throw NullPointerException.
            assertThrows(NullPointerException.class, () -> builder.put("a", 1));
            assertThrows(NullPointerException.class, builder::executeRequest);
            assertThrows(NullPointerException.class, () -> builder.setSuccessListener(result -> {}));

            AtomicReference<WithdrawError> error = new AtomicReference<>();
            // Sends the request begun here; the following line shows the builder then holds no
            // request, so a second send throws.
            builder.begin().setErrorListener(error::set).executeRequestAgain();
            assertThrows(NullPointerException.class, builder::executeRequestAgain);
            await(() -> error.get() != null);
            assertEquals(11, error.get().getCode());
            assertEquals("500", error.get().getMessage());
        }
    }
}
