/*
 * Callback carrying a found flag and the launch URL for an id.
 */
package com.obraren.sceneadsdk.support.functions.launch;

/**
 * 按 id 获取启动链接的结果
 */
public interface LaunchCallback {

    void onResult(boolean hasUrl, String url);
}
