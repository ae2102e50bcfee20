/*
 * Reads device identifiers, turns them into upper-case digests and caches them in static fields,
 * with the public getters synchronized on the class. Each string loader checks its own cache,
 * rereads its source when the cache is empty or holds the "ERR_D" sentinel, and otherwise returns
 * the cached value. A good value therefore lasts for the life of the class, while a failed read is
 * tried again on the next call. Sources are DeviceIdProvider and the android_id secure setting.
 * loadMode picks the digest in hashId, and any exception in a string loader stores "ERR_D".
 */
package com.sdk.engine.logsend.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.sdk.engine.util.DeviceIdProvider;
import com.sdk.engine.util.EngineLog;
import com.sdk.engine.util.StringUtil;
import com.sdk.engine.util.ids.AndroidIds;
import com.sdk.engine.util.digest.PlainDigest;
import com.sdk.engine.util.digest.SecureDigest;

import java.util.List;
import java.util.Locale;

public final class DeviceIds {
    /**
     * The device uid: the secure device id, or "" while it can't be read.
     */
    public static String getDeviceUid() {
        String id = getSecureDeviceId();
        return "ERR_D".equals(id) ? "" : id;
    }

    /**
     * Filled only by loadIdList, through storeIdList with isList true.
     */
    private static List idList;

    /**
     * Private and never reassigned in this class, so hashId always takes its plain-digest branch.
     */
    private static int loadMode = 1;

    /**
     * In these caches "" means not read yet and "ERR_D" means the last read failed; both cause a
     * reread.
     */
    private static String cachedDeviceId = "";

    private static String cachedSerial = "";

    private static String cachedSettingsId = "";

    private static String cachedSecureId = "";

    private static String cachedAndroidId = "";

    public DeviceIds() {
        super();
    }

    public static synchronized String getSecureDeviceId() {
        return loadDeviceId(getLoadMode());
    }

    private static synchronized String loadDeviceId(int loadMode) {
        try {
            String key = "ERR_D";
            if (TextUtils.isEmpty(cachedSecureId) || key.equals(cachedSecureId)) {
                // The raw id from readId goes through normalizeOrFallback: null or "" becomes
                // "ERR_D", an id under five characters is only upper-cased, and a longer one is
                // hashed.
                cachedSecureId = DeviceIdProvider.readId();
                cachedSecureId = normalizeOrFallback(cachedSecureId, key, loadMode);
            }
        } catch (Exception e) {
            EngineLog.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
            cachedSecureId = "ERR_D";
        }

        return cachedSecureId;
    }

    private static String normalizeId(String id, int mode) {
        // Example: "ab1" returns "AB1" unhashed, while "abcde" goes to hashId.
        if (id.length() < 5) {
            return id.toUpperCase(Locale.getDefault());
        } else {
            return hashId(id, mode);
        }
    }

    /**
     * An empty id gives the fallback, any other is normalized.
     */
    private static String normalizeOrFallback(String id, String fallback, int mode) {
        return TextUtils.isEmpty(id) ? fallback : normalizeId(id, mode);
    }

    public static synchronized String getAndroidIdentity(Context mContext) {
        // Delegates without caching, unlike the loaders here.
        return AndroidIds.getIdentity(mContext);
    }

    private static synchronized String loadAndroidId(Context mContext, int loadMode) {
        try {
            String errId = "ERR_D";
            if (TextUtils.isEmpty(cachedAndroidId) || errId.equals(cachedAndroidId)) {
                // With isList false, storeIdList writes the list's first entry, or "", into
                // cachedAndroidId; the next line then normalizes that value in place.
                storeIdList(DeviceIdProvider.readIds(mContext), false);
                cachedAndroidId = normalizeOrFallback(cachedAndroidId, errId, loadMode);
            }
        } catch (Exception e) {
            EngineLog.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
            cachedAndroidId = "ERR_D";
        }

        return cachedAndroidId;
    }

    // Keeps the whole list, or only its first entry as the cached id
    private static void storeIdList(List ids, boolean isList) {
        if (isList) {
            idList = ids;
        } else {
            // The cast assumes String entries; a ClassCastException would land in loadAndroidId's
            // catch and store "ERR_D".
            cachedAndroidId = ids != null && !ids.isEmpty() ? (String) ids.get(0) : "";
        }
    }

    public static synchronized String getSecureSerial() {
        return loadSerial(getLoadMode());
    }

    public static synchronized String getSerial(Context mContext) {
        // Returns the first entry of DeviceIdProvider.readIds, normalized, through the
        // cachedAndroidId cache.
        return loadAndroidId(mContext, getLoadMode());
    }

    private static synchronized String loadSerialFor(Context context, int type) {
        try {
            String key = "ERR_D";
            if (TextUtils.isEmpty(cachedDeviceId) || key.equals(cachedDeviceId)) {
                List idList = DeviceIdProvider.readIds(context);
                cachedDeviceId = idList != null && !idList.isEmpty() ? (String) idList.get(0) : "";
                // Unlike loadAndroidId, which reads the same first entry, this always hashes it,
                // even when it is short, and keeps the result in its own cache.
                cachedDeviceId = TextUtils.isEmpty(cachedDeviceId) ? key : hashId(cachedDeviceId, type);
            }
        } catch (Exception e) {
            EngineLog.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
            cachedDeviceId = "ERR_D";
        }

        return cachedDeviceId;
    }

    private static synchronized String loadSerial(int type) {
        try {
            String key = "ERR_D";
            if (TextUtils.isEmpty(cachedSerial) || key.equals(cachedSerial)) {
                cachedSerial = DeviceIdProvider.readId();
                // Same source as loadDeviceId, but always hashed regardless of length, and cached
                // apart from cachedSecureId.
                cachedSerial = TextUtils.isEmpty(cachedSerial) ? key : hashId(cachedSerial, type);
            }
        } catch (Exception e) {
            EngineLog.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
            cachedSerial = "ERR_D";
        }

        return cachedSerial;
    }

    /**
     * Reads the id list while it is missing or empty, and keeps it once it holds ids.
     */
    private static List loadIdList(Context mContext) {
        try {
            // An empty list is reread on every call. After an exception idList keeps its old
            // value, so the result can be null.
            if (idList == null || idList.isEmpty()) {
                storeIdList(DeviceIdProvider.readIds(mContext), true);
            }
        } catch (Exception e) {
            EngineLog.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
        }

        return idList;
    }

    public static synchronized List getIdList(Context mContext) {
        return loadIdList(mContext);
    }

    private static synchronized String loadSettingsId(Context mContext, int type) {
        try {
            String key = "ERR_D";
            if (TextUtils.isEmpty(cachedSettingsId) || key.equals(cachedSettingsId)) {
                String settingsId;
                // A null context yields "", which becomes "ERR_D" and is retried on the next call.
                if (mContext == null) {
                    settingsId = "";
                } else {
                    settingsId = StringUtil.normalize(
                            Settings.Secure.getString(mContext.getContentResolver(), "android_id"));
                }
                cachedSettingsId = settingsId;
                cachedSettingsId = TextUtils.isEmpty(settingsId) ? key : hashId(cachedSettingsId, type);
            }
        } catch (Exception e) {
            EngineLog.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
            cachedSettingsId = "ERR_D";
        }

        return cachedSettingsId;
    }

    private static byte[] toBytes(int val) {
        byte[] byteRet = new byte[4];
        byteRet[0] = (byte) (val & 255);
        byteRet[1] = (byte) (val >> 8 & 255);
        byteRet[2] = (byte) (val >> 16 & 255);
        byteRet[3] = (byte) (val >> 24 & 255);
        return byteRet;
    }

    private static synchronized int getLoadMode() {
        return loadMode;
    }

    public static synchronized String getCachedId(Context mContext) {
        return loadSerialFor(mContext, getLoadMode());
    }

    private static String randomSuffix() {
        String allChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < 2; ++i) {
            stringBuilder.append(allChars.charAt((int) Math.round(Math.random() * 35.0D)));
        }

        return stringBuilder.toString().toUpperCase(Locale.getDefault());
    }

    public static synchronized String getSettingsId(Context mContext) {
        return loadSettingsId(mContext, getLoadMode());
    }

    public static String getAndroidIdLabel(Context mContext) {
        return AndroidIds.getLabel(mContext);
    }

    // Mode 2 selects the secure digest, any other mode the plain one
    private static String hashId(String id, int mode) {
        String hashedValue;
        if (mode == 2) {
            hashedValue = SecureDigest.digest(id);
        } else {
            hashedValue = PlainDigest.digest(id);
        }

        // The digest is upper-cased in the default locale; for ids from loadDeviceId and
        // loadAndroidId, only those of five characters or more reach this step.
        return hashedValue.toUpperCase(Locale.getDefault());
    }
}
