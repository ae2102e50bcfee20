/*
 * A LaunchParams that also carries a key fixed at construction. The two-argument constructor
 * copies first and second from another params object through the setters, so empty values become
 * DEFAULT_VALUE.
 */
package com.obraren.sceneadsdk.base.common.launch;

import androidx.annotation.NonNull;

import strings.codec.core.StringResolver;

/**
 * 带key值的 {@link LaunchParams}
 */
public class KeyedLaunchParams extends LaunchParams {

    private final String key;
    
    public KeyedLaunchParams(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getKeyAlias() {
        return key;
    }

    /**
     * A null source leaves the current first and second unchanged.
     */
    public void copyFrom(LaunchParams launchParams) {
        if (launchParams != null) {
            setFirst(launchParams.getFirst());
            setSecond(launchParams.getSecond());
        }
    }

    @NonNull
    @Override
    public String toString() {
        return StringResolver.decode("") + key + StringResolver.decode("") + super.toString();
    }

    public KeyedLaunchParams(String key, LaunchParams other) {
        this.key = key;
        copyFrom(other);
    }
}
