package com.obraren.sceneadsdk.support.functions.withdraw.request;

/**
 * 提现请求的回调：由 WithdrawRequestBuilder 实现，结果经它设置的成功、失败 ResultListener 回传
 */
public interface WithdrawCallback {
}
