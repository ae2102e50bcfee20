/*
 * Resolves SDK version information for an ad source key in two ways: the target code and name held
 * by the matching AdVersion constant, and the values compiled into that SDK. The compiled values
 * are read by reflection from static fields of the class named by getBuildConfigName. Both lookups
 * go through sourceToVersionMap first. Reflection results, successes and failures alike, are
 * stored in reflectVersionInfoCache, so a later call for the same source returns the stored
 * outcome without reflecting again.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AdReflectVersionUtils {

    /**
     * Names of the static fields read from an SDK's build-config class; the reflection below reads
     * them with getDeclaredField and get(null).
     */
    public static final String versionCodeFieldName = StringResolver.decode("");
    public static final String versionNameFieldName = StringResolver.decode("");

    /**
     * Every lookup starts here: a source key not in this table gets an empty VersionInfo from
     * getTargetVersionInfo and null from reflectVersionInfoByAdSource.
     */
    public static final Map<String, AdVersion> sourceToVersionMap = new HashMap<String, AdVersion>() {{
        put(StringResolver.decode(""), AdVersion.CSJ);
        put(StringResolver.decode(""), AdVersion.GDT);
        put(StringResolver.decode(""), AdVersion.KuaiShou);
        put(StringResolver.decode(""), AdVersion.MOBVISTA);
        put(StringResolver.decode(""), AdVersion.AdTalk);
        put(StringResolver.decode(""), AdVersion.BAIDU);
        put(StringResolver.decode(""), AdVersion.HongYi);
        put(StringResolver.decode(""), AdVersion.OneWay);
        put(StringResolver.decode(""), AdVersion.Plb);
        put(StringResolver.decode(""), AdVersion.Sigmob);
        put(StringResolver.decode(""), AdVersion.TongWan);
        put(StringResolver.decode(""), AdVersion.Tuia);
        put(StringResolver.decode(""), AdVersion.TuiaFox);
        put(StringResolver.decode(""), AdVersion.Vloveplay);
        put(StringResolver.decode(""), AdVersion.WangMai);
        put(StringResolver.decode(""), AdVersion.YiXuan);
        put(StringResolver.decode(""), AdVersion.MUSTANG);
        put(StringResolver.decode(""), AdVersion.CSJMediation);
        put(StringResolver.decode(""), AdVersion.TopOn);
        put(StringResolver.decode(""), AdVersion.Bingomobi);
        put(StringResolver.decode(""), AdVersion.Inmobi);
        put(StringResolver.decode(""), AdVersion.MobTech);
        put(StringResolver.decode(""), AdVersion.Qiooh);
        put(StringResolver.decode(""), AdVersion.OPPO);
        put(StringResolver.decode(""), AdVersion.VIVO);
    }};

    /**
     * Keyed by source. A failed reflection is stored with mVersionCode set to Integer.MAX_VALUE,
     * and the cache check turns that marker back into null.
     */
    public static final Map<String, VersionInfo> reflectVersionInfoCache = new HashMap<>();

    /**
     * A fresh instance holds code 0 and a null name until it is filled in.
     */
    public static final class VersionInfo {

        public int mVersionCode;
        public String mVersionName;

        public int getVersionCode() {
            return mVersionCode;
        }

        public String getVersionName() {
            return mVersionName;
        }
    }

    /**
     * 获取目标的版本号和版本名称
     */
    @NonNull
    public static VersionInfo getTargetVersionInfo(String sourceType) {

        VersionInfo versionInfo = new VersionInfo();

        AdVersion adVersion = sourceToVersionMap.get(sourceType);
        if (adVersion == null) {
            // Unknown sources get the empty instance rather than null, matching @NonNull.
            return versionInfo;
        }

        versionInfo.mVersionCode = adVersion.getTargetCode();
        versionInfo.mVersionName = adVersion.getTargetName();

        return versionInfo;
    }

    /**
     * 用反射获取各个广告商SDK的版本信息
     *
     * 如无法获取，返回 Null
     */
    public static VersionInfo reflectVersionInfoByAdSource(String adSource) {

        AdVersion adVersion = sourceToVersionMap.get(adSource);
        if (adVersion == null) {
            return null;
        }

        // Checked only after the source is known, so unknown keys never enter the cache.
        if (reflectVersionInfoCache.containsKey(adSource)) {
            // 反射失败时缓存的版本号为 Integer.MAX_VALUE，同样返回 null
            VersionInfo cached = reflectVersionInfoCache.get(adSource);
            return cached.mVersionCode == Integer.MAX_VALUE ? null : cached;
        }

        String buildConfigName = adVersion.getBuildConfigName();
        if (TextUtils.isEmpty(buildConfigName)) {
            // Returns before the try block, so nothing is cached and each later call checks again.
            return null;
        }

        VersionInfo versionInfo = new VersionInfo();

        try {
            Class<?> classType = Class.forName(buildConfigName);
            Field mVersionCodeField = classType.getDeclaredField(versionCodeFieldName);
            Field mVersionNameField = classType.getDeclaredField(versionNameFieldName);

            mVersionCodeField.setAccessible(true);
            mVersionNameField.setAccessible(true);

            // get(null) works only for static fields, and the cast unboxes an Integer; any other
            // field shape throws, and the catch turns that into null.
            int versionCode = (int) mVersionCodeField.get(null);
            String versionName = (String) mVersionNameField.get(null);

            versionInfo.mVersionCode = versionCode;
            versionInfo.mVersionName = versionName;

        } catch (Exception e) {
            versionInfo.mVersionCode = Integer.MAX_VALUE;
            LogUtils.loge(StringResolver.decode(""),
                    StringResolver.decode("") + adSource + StringResolver.decode("") + e.getMessage());
            // The finally block still runs after this return, so the failure marker is cached.
            return null;
        } finally {
            reflectVersionInfoCache.put(adSource, versionInfo);
        }
        return versionInfo;
    }

}
