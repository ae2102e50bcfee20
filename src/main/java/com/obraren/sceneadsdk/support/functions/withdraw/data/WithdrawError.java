/*
 * Immutable pair of a numeric error code and a message, both set once in the constructor and only
 * read afterwards.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.data;

/**
 * 提现请求的错误
 */
public class WithdrawError {
    private final int code;
    private final String message;

    public WithdrawError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
