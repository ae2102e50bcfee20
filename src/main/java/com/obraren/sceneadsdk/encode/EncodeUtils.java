/*
 * Provides a reversible AES/CBC transport encoding and an HmacSHA256 signature, all keyed from
 * string resources read through AdCoreContext. encode and decode are inverses that share the
 * cipher setup and therefore the same key and IV. All three public methods rethrow any failure as
 * IllegalStateException, so callers handle no checked exceptions.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 传输编码（AES/CBC，Base64）和请求头签名（HmacSHA256），密钥取自 SDK 的设置资源
 */
public class EncodeUtils {

    private static String key(int resId) {
        // Read on every call, so each operation looks the resources up again.
        return AdCoreContext.getContext().getString(resId);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are the UTF-8 bytes of their resources; their lengths must suit AES (16, 24
        // or 32 bytes for the key, 16 for the IV) or init throws.
        cipher.init(mode, new SecretKeySpec(key(R.string.sceneadsdk_encode_key).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key(R.string.sceneadsdk_encode_iv).getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static String encode(String text) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP gives a single line, matching the NO_WRAP decoding in decode.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String text) {
        try {
            // Input must be NO_WRAP Base64 of encode output; bad Base64, bad padding or a
            // different key surfaces as IllegalStateException.
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(JSONObject header) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key(R.string.sceneadsdk_sign_key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            // Signs the exact text of header.toString, so the receiver must sign identical text;
            // different key order or formatting gives a different signature.
            for (byte b : mac.doFinal(header.toString().getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, e.g. -1 gives ff and 10 gives 0a, so
                // the 32-byte MAC yields 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
