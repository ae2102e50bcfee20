package com.obraren.sceneadsdk.base.utils;

import java.util.Random;

/**
 * 会话标识
 */
public class SessionUtil {

    private static final Random RANDOM = new Random();

    /** 一个非负的随机数 */
    public static int nextRandomInt() {
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }
}
