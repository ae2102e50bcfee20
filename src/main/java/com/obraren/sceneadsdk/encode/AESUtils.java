/*
 * Encrypts one string per call with AES/CBC/PKCS5Padding, using a key and IV read from string
 * resources through AdCoreContext, and returns the ciphertext as single-line Base64.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 敏感字段加密（AES/CBC，Base64），密钥取自 SDK 的设置资源
 */
public class AESUtils {

    public static String encrypt(String text) throws Exception {
        // A new Cipher is made for every call, so concurrent callers share no cipher state.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The resource strings are used as raw UTF-8 bytes, so the key must be 16, 24 or 32 bytes
        // and the IV 16 bytes, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(AdCoreContext.getContext().getString(R.string.sceneadsdk_aes_key).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AdCoreContext.getContext().getString(R.string.sceneadsdk_aes_iv).getBytes(StandardCharsets.UTF_8)));
        // NO_WRAP keeps the Base64 on one line; any failure reaches the caller as a checked
        // exception.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
