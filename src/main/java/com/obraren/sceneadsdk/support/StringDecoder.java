/*
 * Base64-decodes a string, deciphers the bytes through ByteCipher, and builds the text in a
 * charset named by StringResolver.
 */
package com.obraren.sceneadsdk.support;

import android.util.Base64;

import strings.codec.core.StringResolver;

import java.io.UnsupportedEncodingException;

public class StringDecoder {

    /**
     * Base64 解码后解密
     */
    public static String decode(String content) {
        try {
            byte[] bytes = decipher(Base64.decode(content, Base64.DEFAULT));
            return new String(bytes, StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unsupported charset name gives null here, not an exception, so callers must
            // handle null.
            return null;
        }
    }

    public static byte[] decipher(byte[] input) {
        return ByteCipher.decode(input);
    }
}
