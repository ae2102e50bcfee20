// Stand-in for blankj utilcode's Utils (not served as a jar): holds the Application that the
// other utilcode stand-ins read; the SDK's init hands it in.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        // Null before init here; utilcode's getApp finds the Application itself.
        return sApp;
    }
}
