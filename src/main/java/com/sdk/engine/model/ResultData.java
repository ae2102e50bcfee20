/*
 * Single-value wrapper in which a null value is the not-found case.
 */
package com.sdk.engine.model;

/**
 * What Lookup found: the string value, or null when there is none.
 */
public final class ResultData {
    private final String value;

    public ResultData(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
