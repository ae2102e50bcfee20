/*
 * Lists the ad platform SDKs this loader knows; each constant gives the SDK's BuildConfig class
 * name and target version name through StringResolver, plus a target version code.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import strings.codec.core.StringResolver;

/**
 * 接入的各广告平台SDK：其 BuildConfig 类名，以及本SDK要求的目标版本
 */
public enum AdVersion {
    /**
     * Declaration order fixes ordinal() and values(), so inserting a constant shifts both.
     */
    CSJ, GDT, KuaiShou, MOBVISTA, AdTalk, BAIDU, HongYi, OneWay, Plb, Sigmob, TongWan, Tuia, TuiaFox, Vloveplay,
    WangMai, YiXuan, MUSTANG, CSJMediation, TopOn, Bingomobi, Inmobi, MobTech, Qiooh, OPPO, VIVO;

    /** 平台SDK的 BuildConfig 类名 */
    public String getBuildConfigName() {
        return StringResolver.decode("");
    }

    /** 目标版本名 */
    public String getTargetName() {
        return StringResolver.decode("");
    }

    /** 目标版本号：没有要求的最低版本时为0 */
    public int getTargetCode() {
        return 0;
    }
}
