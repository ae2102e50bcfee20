/*
 * Reaches a field of Toast and a Handler field inside that object by reflection, so
 * hookToastHandler can replace that Handler with a ToastHandlerWrapper built around the original.
 * The lookups run once in the static initializer; if they fail, the fields stay null and each hook
 * call throws inside its try and only prints the stack trace.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

import strings.codec.core.StringResolver;

/**
 * 吐司框兼容不兼容
 */

public class ToastCompat extends Toast {

    private static Field tnField = null;
    private static Field handlerField = null;

    static {
        try {
            tnField = Toast.class.getDeclaredField(StringResolver.resolve(""));
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField(StringResolver.resolve(""));
            handlerField.setAccessible(true);
        } catch (Exception ignored) {
        }

    }

    public static void hookToastHandler(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new ToastHandlerWrapper(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ToastCompat() {
        super(null);
    }
}
