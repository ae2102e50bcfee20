package com.obraren.sceneadsdk.base.utils;

import java.util.UUID;

/**
 * 会话标识
 */
public class SessionUtil {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    /** 本次进程的会话 id */
    public static String getSessionId() {
        return SESSION_ID;
    }
}
