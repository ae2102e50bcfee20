/*
 * Collects device, app, locale, display and network details into fields and renders them as header
 * text through HeaderBase.fields. Method a is the entry point: it reads Build constants, DeviceIds
 * values, the package name, the default locale and time zone, display metrics and network state.
 * It then calls the onPrepare hook, so a subclass can set platform, token, zone or sdkVersion
 * through the protected setters, and returns toString. Fields that neither a nor the setters
 * assign keep their default null on a new instance.
 */
package com.sdk.engine.logsend.header;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.util.EngineLog;
import com.sdk.engine.logsend.device.DeviceIds;
import com.sdk.engine.logsend.device.DeviceState;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonHeader extends HeaderBase {
    private String brand;
    private String model;
    private String buildId;
    private String zone;
    private String tag;
    private String tags;
    private String deviceUid;
    private String release;
    private String androidId;
    private String serialNo;
    private String sdkName;
    private String sdkVersion;
    private String osVersion;
    private String platform;
    private String region;
    private String language;
    private String screenSize;
    private String density;
    private String dpi;
    private String token;
    private String networkType;
    private String carrier;
    private String appId;
    private String imei;
    private String locale;
    private String timezone;

    /**
     * The network: its type, then 1 or 0 for a VPN and for a proxy, e.g. "1,0,0"; and the carrier.
     */
    private void setNetworkInfo(Context mContext, int netType, boolean isVpn, boolean isProxy) {
        networkType = netType + "," + (isVpn ? 1 : 0) + "," + (isProxy ? 1 : 0);
        TelephonyManager phone = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // When the telephony service is missing the carrier is ""; otherwise it is whatever
        // operator name the system reports, which may be empty.
        carrier = phone == null ? "" : phone.getNetworkOperatorName();
    }

    public CommonHeader() {
        super();
    }

    private void setTagList(String tag, List tagList) {
        this.tag = tag;
        StringBuilder tagStrBuilder = new StringBuilder();
        // A null or empty list gives tags ""; otherwise items are joined by '/', e.g. ["a","b"]
        // gives "a/b".
        if (tagList != null && !tagList.isEmpty()) {
            Iterator i = tagList.iterator();

            while (i.hasNext()) {
                String itemTag = (String) i.next();
                if (tagStrBuilder.length() > 0) {
                    tagStrBuilder.append('/');
                }
                tagStrBuilder.append(itemTag);
            }
        }

        tags = tagStrBuilder.toString();
    }

    private static String getDeviceUid() {
        String deviceUid = DeviceIds.getDeviceUid();
        // DeviceIds returns "" when its secure id read failed; this substitutes "errUID_Java" so
        // the header never carries an empty uid.
        return TextUtils.isEmpty(deviceUid) ? "errUID_Java" : deviceUid;
    }

    private static String getTimeZoneName() {
        String tz;
        try {
            // Short form of the standard-time name; daylight saving is ignored.
            tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            EngineLog.warn("LHeader", "catch an exception while get tz", e);
            tz = "";
        }

        return tz;
    }

    @Override
    public final String describe() {
        // Returns the same text as toString, which a subclass may override.
        return this.toString();
    }

    /**
     * Fills the header from the device, the owner's app and the given state, lets a subclass add
     * its part, and returns the header's text. A status above 0 means a VPN, or a proxy, is on.
     */
    public final String a(CacheOwner context, String sdkVer, AtomicInteger vpnStatus,
            AtomicInteger proxyStatus, DeviceState ds) {
        // There is no catch in this method, so a null owner, context or state object throws to the
        // caller.
        Context mContext = context.getContext();
        brand = Build.BRAND;
        model = Build.MODEL;
        buildId = Build.ID;
        release = Build.VERSION.RELEASE;
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
        deviceUid = getDeviceUid();
        // These come from the DeviceIds caches: the hashed android_id setting, the hashed readId
        // value, and the hashed first readIds entry. Repeated calls return the same values once
        // the reads have succeeded.
        androidId = DeviceIds.getSettingsId(mContext);
        serialNo = DeviceIds.getSecureSerial();
        imei = DeviceIds.getCachedId(mContext);
        // Set before onPrepare, so a subclass calling setSdkVersion there overrides it.
        sdkVersion = sdkVer;
        appId = mContext.getPackageName();
        Locale loc = Locale.getDefault();
        locale = loc.toString();
        language = loc.getLanguage();
        region = loc.getCountry();
        timezone = getTimeZoneName();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Width then height in pixels, e.g. "1080x2400".
        screenSize = metrics.widthPixels + "x" + metrics.heightPixels;
        density = String.valueOf(metrics.density);
        dpi = String.valueOf(metrics.densityDpi);
        setNetworkInfo(mContext, ds.getNetType(), vpnStatus.get() > 0, proxyStatus.get() > 0);
        // Runs after every field is filled, so values a subclass sets here win; toString then
        // renders the final state.
        onPrepare(context);
        return toString();
    }

    @Override
    public String toString() {
        return fields("brand", brand, "model", model, "buildId", buildId, "zone", zone, "tag", tag,
                "tags", tags, "deviceUid", deviceUid, "release", release, "androidId", androidId,
                "serialNo", serialNo, "sdkName", sdkName, "sdkVersion", sdkVersion,
                "osVersion", osVersion, "platform", platform, "region", region,
                "language", language, "screenSize", screenSize, "density", density, "dpi", dpi,
                "token", token, "networkType", networkType, "carrier", carrier, "appId", appId,
                "imei", imei, "locale", locale, "timezone", timezone);
    }

    /**
     * Empty by default; it is the subclass hook called near the end of a.
     */
    protected void onPrepare(CacheOwner context) {
    }

    protected final void setPlatform(String platform) {
        this.platform = platform;
    }

    protected final void setToken(String token) {
        this.token = token;
    }

    protected final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    protected final void setZone(String zone) {
        this.zone = zone;
    }
}
