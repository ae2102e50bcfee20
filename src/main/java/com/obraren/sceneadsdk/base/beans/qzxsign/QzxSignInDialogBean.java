package com.obraren.sceneadsdk.base.beans.qzxsign;

import java.io.Serializable;

/**
 * 签到弹窗的配置，由启动协议解析后交给签到页面
 */
public class QzxSignInDialogBean implements Serializable {
}
