/*
 * Builds error code strings by plain concatenation with no padding, so "3" and "201" give "3201".
 */
package com.sdk.engine.logsend.report;

public final class ErrorCodes {
    private ErrorCodes() {
    }

    /**
     * The error class followed by its code, e.g. "3" and "0201" give "30201".
     */
    public static String compose(final String errorClass, final String code) {
        return errorClass + code;
    }
}
