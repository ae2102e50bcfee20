/*
 * Reads two strings from the platform and passes both through normalize, so a null becomes "" and
 * surrounding whitespace is trimmed.
 */
package com.sdk.engine.util.ids;

import android.content.Context;
import android.provider.Settings;

import com.sdk.engine.util.StringUtil;

public final class AndroidIds {
    private AndroidIds() {
    }

    /**
     * The raw Android id of the device ("" when unset).
     */
    public static String getIdentity(final Context context) {
        return StringUtil.normalize(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    /**
     * The label the app shows under, which tells whose Android id it is.
     */
    public static String getLabel(final Context context) {
        // String.valueOf turns the label CharSequence into text before trimming, so a label of "
        // My App " gives "My App".
        return StringUtil.normalize(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
    }
}
