/*
 * Builds a Toast with Toast.makeText and passes it to ToastCompat.hookToastHandler before
 * returning that same object, so callers show it as usual.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 生成Toast，并挂上 {@link ToastCompat} 的Handler保护
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        ToastCompat.hookToastHandler(toast);
        return toast;
    }
}
