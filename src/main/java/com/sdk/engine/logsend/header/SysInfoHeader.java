package com.sdk.engine.logsend.header;

import android.os.Build;
import android.os.Build.VERSION;
import android.util.Base64;

import com.sdk.engine.util.EngineLog;
import com.sdk.engine.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class SysInfoHeader extends HeaderBase {
    public SysInfoHeader() {
        super();
    }

    /**
     * Builds a JSON object of build properties and returns it Base64 encoded. If a put throws, the
     * fields added before it are still encoded.
     */
    private static String buildSysInfo() {
        String baseOS;
        String secPatch;
        int sdkLevel;
        JSONObject jsonObj = new JSONObject();
        try {
            sdkLevel = VERSION.SDK_INT;

            // Older releases lack these build fields, so they are read natively
            if (sdkLevel >= Build.VERSION_CODES.M) {
                baseOS = VERSION.BASE_OS;
                secPatch = VERSION.SECURITY_PATCH;
            } else {
                baseOS = getSystemProperty(1);
                secPatch = getSystemProperty(2);
            }

            jsonObj.put("manufacturer", StringUtil.safeValue(Build.MANUFACTURER));
            jsonObj.put("name", StringUtil.safeValue(Build.PRODUCT));
            jsonObj.put("base_os", StringUtil.safeValue(baseOS));
            jsonObj.put("platform", StringUtil.safeValue(getSystemProperty(3)));
            jsonObj.put("sdk", StringUtil.safeValue(String.valueOf(sdkLevel)));
            jsonObj.put("incremental", StringUtil.safeValue(VERSION.INCREMENTAL));
            jsonObj.put("security_patch", StringUtil.safeValue(secPatch));
            jsonObj.put("kernel_version", StringUtil.safeValue(getKernelVersion()));
        } catch (JSONException e) {
            EngineLog.error("SILog", "getSysInfo meets exception", e);
        }

        // Base64.NO_WRAP leaves the result without line breaks; the bytes come from the
        // platform default charset.
        return Base64.encodeToString(jsonObj.toString().getBytes(), Base64.NO_WRAP);
    }

    /**
     * The kernel release, as the VM reports it.
     */
    private static String getKernelVersion() {
        return System.getProperty("os.version");
    }

    /**
     * The system property for 1 the base OS, 2 the security patch, any other the board platform;
     * "" when it can't be read.
     */
    private static String getSystemProperty(int prop) {
        String key = prop == 1 ? "ro.build.version.base_os"
                : prop == 2 ? "ro.build.version.security_patch" : "ro.board.platform";
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException e) {
            EngineLog.error("SILog", "getprop meets exception", e);
            return "";
        }
    }

    @Override
    public final String describe() {
        return this.toString();
    }

    @Override
    public final String toString() {
        // The JSON is rebuilt on every call, so each call reads the build values again.
        return "#SYSINFO;" + StringUtil.safeValue(buildSysInfo());
    }
}
