/*
 * Tells whether a context's user storage can be read yet.
 */
package com.sdk.engine.util;

import android.content.Context;
import android.os.UserManager;

public final class ContextChecks {
    private ContextChecks() {
    }

    /**
     * A context is usable once its user is unlocked, so its files and preferences can be read.
     */
    public static boolean isUsable(final Context context) {
        final UserManager users = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // A missing UserManager counts as usable rather than locked.
        return users == null || users.isUserUnlocked();
    }
}
