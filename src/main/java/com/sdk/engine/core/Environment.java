/*
 * Immutable holder of the Context a check runs with; a Session keeps one.
 */
package com.sdk.engine.core;

import android.content.Context;

/**
 * What a check runs in: the caller's context.
 */
public final class Environment {
    private final Context context;

    public Environment(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
