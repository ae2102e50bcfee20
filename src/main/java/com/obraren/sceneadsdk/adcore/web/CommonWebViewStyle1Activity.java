package com.obraren.sceneadsdk.adcore.web;

/**
 * 样式 1 的网页页面（启动协议中 type 为 1 时打开）
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {
}
