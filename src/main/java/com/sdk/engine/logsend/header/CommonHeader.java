package com.sdk.engine.logsend.header;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.util.Log2;
import com.sdk.engine.logsend.device.DeviceIds;
import com.sdk.engine.logsend.device.DeviceState;

import java.util.Iterator;
import java.util.List;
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

    private native void a(Context mContext, int netType, boolean isVpn, boolean isProxy);

    public CommonHeader() {
        super();
    }

    /**
     * Keeps the single tag and joins the list with '/', e.g. ["a","b"] becomes "a/b"; a null or
     * empty list gives "" rather than null.
     */
    private void setTagList(String tag, List tagList) {
        this.tag = tag;
        StringBuilder tagStrBuilder = new StringBuilder();
        if (tagList != null && !tagList.isEmpty()) {
            Iterator i = tagList.iterator();

            while (i.hasNext()) {
                String itemTag = (String) i.next();
                // The separator goes before every item but the first, so there is no leading or
                // trailing slash.
                if (tagStrBuilder.length() > 0) {
                    tagStrBuilder.append('/');
                }
                tagStrBuilder.append(itemTag);
            }
        }

        tags = tagStrBuilder.toString();
    }

    private static String getDeviceUid() {
        String deviceUid = DeviceIds.c();
        // An empty uid is replaced by a fixed marker, so the header never carries an empty uid.
        return TextUtils.isEmpty(deviceUid) ? "errUID_Java" : deviceUid;
    }

    private static String getTimeZoneName() {
        String tz;
        try {
            // Short form (TimeZone.SHORT) of the standard-time name; daylight saving is ignored.
            tz = TimeZone.getDefault().getDisplayName(false, 0);
        } catch (AssertionError e) {
            Log2.warn("LHeader", "catch an exception while get tz", e);
            tz = "";
        }

        return tz;
    }

    @Override
    public final String describe() {
        // Same text as toString().
        return this.toString();
    }

    public final native String a(CacheOwner context, String sdkVer, AtomicInteger vpnStatus,
            AtomicInteger browser, DeviceState ds);

    @Override
    public native String toString();

    /**
     * Hook for subclasses; it does nothing by default.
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
