package com.obraren.sceneadsdk.support.functions.withdraw.request;

/**
 * 提现请求的构建者
 */
public interface WithdrawCallback {
}
