/*
 * Contract for one step of the chain that LaunchDispatcher walks in order.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;

/**
 * 启动协议的一个处理者：能处理时执行并返回 true，否则返回 false 交给下一个
 */
public abstract class LaunchHandler {

    public abstract boolean handle(Context context, String launch);
}
