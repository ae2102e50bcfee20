/*
 * Static bridge that tries native libraries when the class loads, reads the app's certificate from
 * assets, and reports a status and a state from these. getState and getStatus give their
 * uninitialized answers until a() runs. getDeviceId reads the device id and blanks out the values
 * listed in invalidIds.
 */
package com.sdk.engine.loader;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.engine.model.LibInfo;
import com.sdk.engine.util.IoUtils;
import com.sdk.engine.util.ids.AndroidIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NativeBridge {
    static Class legacyClass;
    static CountDownLatch initLatch;
    private static String libVersion;
    /**
     * Set to 100 by a(). Until then it keeps the int default of 0.
     */
    private static int loadedStatus;
    /**
     * Set to 1 by a(). getStatus returns it when getState is not 1.
     */
    private static int fallbackStatus;
    /**
     * Set only by a(), and both getState and getStatus check it.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final List invalidIds = new LinkedList();
    private static final List libraries = new LinkedList();
    /**
     * Volatile so that other threads see the text a() read. Empty means no certificate.
     */
    static volatile String certificate = "";
    private static Class certHelperClass;
    private static Class certClass;
    private static Class fallbackClass;

    static {
        // An id equal to one of these strings is reported as empty by filterId.
        invalidIds.add("00000000-0000-0000-0000-000000000000");
        invalidIds.add("00000000000000000000000000000000");
        // Libraries are tried in list order, and the first one that loads sets libVersion, so
        // 1.0.30 is preferred over the older versions.
        libraries.add(new LibInfo("1.0.30", "msaoaidsec"));
        libraries.add(new LibInfo("1.0.29", "nllvm1632808251147706677"));
        libraries.add(new LibInfo("1.0.27", "nllvm1630571663641560568"));
        libraries.add(new LibInfo("1.0.26", "nllvm1623827671"));
        // Runs once at class initialization. If no library loads, libVersion stays null.
        loadLibraries();
    }
    private NativeBridge() {
    }

    /**
     * Starts the bridge. No library loads here, so the app's certificate alone decides the state:
     * loadedStatus 100 makes getStatus follow it, and a missing certificate gives status 1.
     */
    private static void a(Context context, int api) {
        // Any failure while reading gives the empty string, which getState treats as no
        // certificate.
        certificate = readCertPem(context);
        loadedStatus = 100;
        fallbackStatus = 1;
        initialized.set(true);
    }

    public static String getLibVersion() {
        return libVersion;
    }
    public static String getDeviceId(Context context) {
        return filterId(readDeviceId(context));
    }

    public static String filterId(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        // An id that is not empty and not in invalidIds is returned unchanged.
        return invalidIds.contains(id) ? "" : id;
    }

    /**
     * Calls the static InitCert(Context, String) of certClass through reflection. The result is
     * false for an empty PEM, a missing method, a result that is not a Boolean, or an invocation
     * error.
     */
    private static boolean verifyCert(Context context, String pem) {
        if (TextUtils.isEmpty(pem)) {
            return false;
        }
        Method method = findInitCertMethod();
        if (method == null) {
            return false;
        }
        try {
            Object o = method.invoke(null, context, pem);
            if (o instanceof Boolean) {
                return (Boolean) o;
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
        return false;
    }

    /**
     * The device's id; with no library this is the id that Android's settings hold.
     */
    private static String readDeviceId(Context context) {
        return AndroidIds.getIdentity(context);
    }

    public static int getStatus() {
        String version = getLibVersion();
        // After a(), status is 100 and the code falls through: with a certificate getState is 1
        // and the result is 0, and without one the result is fallbackStatus, 1. Before a(), the
        // result is loadedStatus, 0. The 1.0.25 version skips this check.
        if (!"1.0.25".equals(version)) {
            // An uninitialized bridge counts as 101, which also returns the loaded status
            int status = initialized.get() ? loadedStatus : 101;
            if (status != 100) {
                return loadedStatus;
            }
        }
        if (getState() == 1) {
            return 0;
        }
        return fallbackStatus;
    }

    public static int getState() {
        if (!initialized.get()) {
            // An uninitialized bridge gives 3, the same state as a missing certificate.
            return 3;
        }
        return TextUtils.isEmpty(certificate) ? 3 : 1;
    }

    private static String readCertPem(Context context) {
        InputStream inputStream = null;
        try {
            String packageName = context.getPackageName();
            // The asset is named with the package name followed by .cert.pem.
            inputStream = context.getAssets().open(packageName + ".cert.pem");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
                // readLine strips line endings, so each line gets its newline back.
                stringBuilder.append('\n');
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            return "";
        } finally {
            // The stream is closed on success and on failure.
            IoUtils.closeQuietly(inputStream);
        }
    }

    private static void loadLibraries() {
        for (LibInfo info : (List<LibInfo>) libraries) {
            try {
                // A missing library throws UnsatisfiedLinkError, which is an Error and is only
                // caught because the catch is for Throwable. The loop then tries the next entry.
                // If none loads, libVersion stays null.
                System.loadLibrary(info.getLibraryName());
                libVersion = info.getVersion();
                return;
            } catch (Throwable e) {
            }
        }
    }

    private static Method findInitCertMethod() {
        try {
            // getDeclaredMethod finds only methods declared on certClass itself, not inherited
            // ones.
            return certClass.getDeclaredMethod("InitCert", Context.class, String.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
