package com.obraren.sceneadsdk.base.beans.wheel;

import java.io.Serializable;

/**
 * 转盘页面的配置，由启动协议解析后通过 Intent 交给转盘页面
 */
public class WheelConfigBean implements Serializable {
}
