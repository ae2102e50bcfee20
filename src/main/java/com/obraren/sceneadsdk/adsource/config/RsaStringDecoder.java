/*
 * Decrypts Base64 RSA ciphertext with a PKCS#8 private key kept Base64-encoded in a string
 * resource, returning the plaintext as UTF-8 text.
 */
package com.obraren.sceneadsdk.adsource.config;

import android.util.Base64;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用 SDK 内置的 RSA 私钥解密服务端（以公钥）加密的字符串：Base64 的密文，按密钥长度分块
 */
public class RsaStringDecoder {

    public static String decrypt(String encoded) throws Exception {
        byte[] keyBytes = Base64.decode(AdCoreContext.getContext().getString(R.string.sceneadsdk_rsa_private_key), Base64.DEFAULT);
        // The key is decoded and parsed on every call; a bad key or bad ciphertext surfaces as an
        // exception thrown to the caller.
        RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.decode(encoded, Base64.DEFAULT);
        // Block size is the modulus length in bytes, rounded up: a 2048-bit key gives 256, so a
        // 512-byte input is decrypted as two 256-byte slices whose plaintexts are joined in order.
        int block = (key.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
