// Stand-in for the SDK's own byte cipher behind its hidden strings: no decoder is
// written here; decode gives its input back.
package com.obraren.sceneadsdk.support;

public final class ByteCipher {

    private ByteCipher() {
    }

    public static byte[] decode(byte[] input) {
        return input;
    }
}
