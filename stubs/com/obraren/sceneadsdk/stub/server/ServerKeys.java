// Stand-in for the SDK server's side of the keys the SDK ships: the RSA public
// key matching sceneadsdk_rsa_private_key in src/main/res/values/sceneadsdk_settings.xml, with which the
// server encrypts what the SDK decrypts (RsaStringDecoder): PKCS#1 v1.5 blocks, Base64.
package com.obraren.sceneadsdk.stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class ServerKeys {

    public static final String RSA_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDArYDORQgoqSB457RwwF1jWGwMX/1qBZejNA3mAtgoQZEMVEhUQesS/FVWfP4+UV92f5SP+iiLvTsglHqwLZZy69hu4KRN56SuMcFEEFMpfKuiqVAiYoZec+3CBTJTn3byJbcoVzGuhdTBKtkdkPFyqF+lVu+VyR1XzG6e4LEAuQIDAQAB";

    private ServerKeys() {
    }

    public static String rsaEncrypt(String text) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(RSA_PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int block = 1024 / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
