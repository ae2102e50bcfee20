/*
 * Immutable pair of a library name to load and its version label, both stored as given, null
 * included.
 */
package com.sdk.engine.model;

/**
 * A native library that NativeBridge tries to load, and the version it stands for.
 */
public final class LibInfo {
    private final String version;
    private final String libraryName;

    public LibInfo(String version, String libraryName) {
        this.version = version;
        this.libraryName = libraryName;
    }

    public String getVersion() {
        return version;
    }

    public String getLibraryName() {
        return libraryName;
    }
}
