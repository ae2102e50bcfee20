/*
 * Holds everything a host app configures for the SDK: its ids, debug and attribution switches, the
 * server host, reward unit, main activity class, per-platform app ids and keys, and keys for
 * platforms added by name. Every setter returns this so calls chain, and every getter returns
 * null, false or nothing found until set. AdCoreContext keeps this object itself, so a setter
 * called after init is seen through getParams.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a host app hands to {@link AdCoreContext#init}: its ids, switches and the server it talks to.
 */
public class SceneAdParams {

    /**
     * The value AdCoreContext.getPrdId and the registered IModuleSceneAdService answer.
     */
    private String prdId;
    /**
     * Read back through AdCoreContext.getAppId.
     */
    private String appId;
    /**
     * When true, AdCoreContext.isDebugMode is true and init applies the stored debug log switches.
     */
    private boolean debug;
    private String netHost;
    private String rewardUnit;
    private boolean enableLocationAttribution;
    /**
     * Bounded to Activity subclasses, so only an Activity class can be set.
     */
    private Class<? extends Activity> mainActivityClass;

    public String getPrdId() {
        return prdId;
    }

    /**
     * Returns this, so setters chain in one expression, e.g. new
     * SceneAdParams().setPrdId(p).setDebug(true).
     */
    public SceneAdParams setPrdId(String prdId) {
        this.prdId = prdId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public SceneAdParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * AdCoreContext.isDebugMode reads this on each call, so changing it after init changes that
     * answer too.
     */
    public SceneAdParams setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** The SDK server's host, e.g. {@code http://127.0.0.1:8080/}. */
    public String getNetHost() {
        return netHost;
    }

    /**
     * Stored as given; nothing here adds or checks a scheme or trailing slash.
     */
    public SceneAdParams setNetHost(String netHost) {
        this.netHost = netHost;
        return this;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    /**
     * Stored as given; nothing here formats or checks it.
     */
    public SceneAdParams setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
        return this;
    }

    public boolean isEnableLocationAttribution() {
        return enableLocationAttribution;
    }

    public SceneAdParams setEnableLocationAttribution(boolean enableLocationAttribution) {
        this.enableLocationAttribution = enableLocationAttribution;
        return this;
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    /**
     * Takes a Class, not an instance, so nothing is created here.
     */
    public SceneAdParams setMainActivityClass(Class<? extends Activity> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
        return this;
    }

    // 各广告平台的应用id与key
    private String tuiaAppKey;
    /**
     * Some platforms take a single value and others a pair, such as an id with a key, a key with a
     * token or a key with a secret, each half kept in its own field and set through its own
     * setter.
     */
    private String gdtAppId;
    private String csjAppId;
    private String csjMediationAppId;
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String tongWanAppKey;
    private String adTalkAppKey;
    private String kuaiShouAppId;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String plbAppKey;
    private String vloveplayerAppId;
    private String vloveplayerApiKey;
    private String hongYiAppId;
    private String mercuryMediaId;
    private String mercuryMediaKey;
    private String oneWayAppId;
    private String baiduAppId;
    private String wangMaiAppKey;
    private String wangMaiApptoken;
    private String kleinAppId;
    private String mustangAppId;
    private String inmobiAppId;
    private String bingomobiAppId;
    private String iqiyiAppId;
    private String umAppKey;
    private String umAppSecret;
    private String mobTechAppKey;
    private String mobTechAppSecret;
    private String oppoAppId;
    private String vivoAppId;
    /**
     * Like every boolean here, this and forceNatureUser start false.
     */
    private boolean enableInnerAttribution;
    private boolean forceNatureUser;
    /** 插件里的广告平台：平台名到其id与key */
    private final Map<String, List<String>> keysByAdSource = new HashMap<>();

    public String getTuiaAppKey() {
        return tuiaAppKey;
    }

    public SceneAdParams setTuiaAppKey(String tuiaAppKey) {
        this.tuiaAppKey = tuiaAppKey;
        return this;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    /**
     * Each platform setter only records its value; none of them initialises a platform.
     */
    public SceneAdParams setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
        return this;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public SceneAdParams setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
        return this;
    }

    public String getCsjMediationAppId() {
        return csjMediationAppId;
    }

    public SceneAdParams setCsjMediationAppId(String csjMediationAppId) {
        this.csjMediationAppId = csjMediationAppId;
        return this;
    }

    public String getMobvistaAppId() {
        return mobvistaAppId;
    }

    public SceneAdParams setMobvistaAppId(String mobvistaAppId) {
        this.mobvistaAppId = mobvistaAppId;
        return this;
    }

    public String getMobvistaAppKey() {
        return mobvistaAppKey;
    }

    /**
     * Independent of the matching id setter; setting one leaves the other as it was.
     */
    public SceneAdParams setMobvistaAppKey(String mobvistaAppKey) {
        this.mobvistaAppKey = mobvistaAppKey;
        return this;
    }

    public String getTongWanAppKey() {
        return tongWanAppKey;
    }

    public SceneAdParams setTongWanAppKey(String tongWanAppKey) {
        this.tongWanAppKey = tongWanAppKey;
        return this;
    }

    public String getAdTalkAppKey() {
        return adTalkAppKey;
    }

    public SceneAdParams setAdTalkAppKey(String adTalkAppKey) {
        this.adTalkAppKey = adTalkAppKey;
        return this;
    }

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public SceneAdParams setKuaiShouAppId(String kuaiShouAppId) {
        this.kuaiShouAppId = kuaiShouAppId;
        return this;
    }

    public String getSigmobAppId() {
        return sigmobAppId;
    }

    /**
     * Set apart from the matching key, so either half can be null on its own.
     */
    public SceneAdParams setSigmobAppId(String sigmobAppId) {
        this.sigmobAppId = sigmobAppId;
        return this;
    }

    public String getSigmobAppKey() {
        return sigmobAppKey;
    }

    public SceneAdParams setSigmobAppKey(String sigmobAppKey) {
        this.sigmobAppKey = sigmobAppKey;
        return this;
    }

    public String getPlbAppKey() {
        return plbAppKey;
    }

    public SceneAdParams setPlbAppKey(String plbAppKey) {
        this.plbAppKey = plbAppKey;
        return this;
    }

    public String getVloveplayerAppId() {
        return vloveplayerAppId;
    }

    public SceneAdParams setVloveplayerAppId(String vloveplayerAppId) {
        this.vloveplayerAppId = vloveplayerAppId;
        return this;
    }

    public String getVloveplayerApiKey() {
        return vloveplayerApiKey;
    }

    public SceneAdParams setVloveplayerApiKey(String vloveplayerApiKey) {
        this.vloveplayerApiKey = vloveplayerApiKey;
        return this;
    }

    public String getHongYiAppId() {
        return hongYiAppId;
    }

    public SceneAdParams setHongYiAppId(String hongYiAppId) {
        this.hongYiAppId = hongYiAppId;
        return this;
    }

    public String getMercuryMediaId() {
        return mercuryMediaId;
    }

    public SceneAdParams setMercuryMediaId(String mercuryMediaId) {
        this.mercuryMediaId = mercuryMediaId;
        return this;
    }

    public String getMercuryMediaKey() {
        return mercuryMediaKey;
    }

    public SceneAdParams setMercuryMediaKey(String mercuryMediaKey) {
        this.mercuryMediaKey = mercuryMediaKey;
        return this;
    }

    public String getOneWayAppId() {
        return oneWayAppId;
    }

    public SceneAdParams setOneWayAppId(String oneWayAppId) {
        this.oneWayAppId = oneWayAppId;
        return this;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public SceneAdParams setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
        return this;
    }

    public String getWangMaiAppKey() {
        return wangMaiAppKey;
    }

    public SceneAdParams setWangMaiAppKey(String wangMaiAppKey) {
        this.wangMaiAppKey = wangMaiAppKey;
        return this;
    }

    public String getWangMaiApptoken() {
        return wangMaiApptoken;
    }

    /**
     * Stored next to the key from setWangMaiAppKey and read through a separate getter.
     */
    public SceneAdParams setWangMaiApptoken(String wangMaiApptoken) {
        this.wangMaiApptoken = wangMaiApptoken;
        return this;
    }

    public String getKleinAppId() {
        return kleinAppId;
    }

    public SceneAdParams setKleinAppId(String kleinAppId) {
        this.kleinAppId = kleinAppId;
        return this;
    }

    public String getMustangAppId() {
        return mustangAppId;
    }

    public SceneAdParams setMustangAppId(String mustangAppId) {
        this.mustangAppId = mustangAppId;
        return this;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public SceneAdParams setInmobiAppId(String inmobiAppId) {
        this.inmobiAppId = inmobiAppId;
        return this;
    }

    public String getBingomobiAppId() {
        return bingomobiAppId;
    }

    public SceneAdParams setBingomobiAppId(String bingomobiAppId) {
        this.bingomobiAppId = bingomobiAppId;
        return this;
    }

    public String getIqiyiAppId() {
        return iqiyiAppId;
    }

    public SceneAdParams setIqiyiAppId(String iqiyiAppId) {
        this.iqiyiAppId = iqiyiAppId;
        return this;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    /**
     * The key and its secret sit in separate fields and are never checked against each other.
     */
    public SceneAdParams setUmAppKey(String umAppKey) {
        this.umAppKey = umAppKey;
        return this;
    }

    public String getUmAppSecret() {
        return umAppSecret;
    }

    public SceneAdParams setUmAppSecret(String umAppSecret) {
        this.umAppSecret = umAppSecret;
        return this;
    }

    public String getMobTechAppKey() {
        return mobTechAppKey;
    }

    public SceneAdParams setMobTechAppKey(String mobTechAppKey) {
        this.mobTechAppKey = mobTechAppKey;
        return this;
    }

    public String getMobTechAppSecret() {
        return mobTechAppSecret;
    }

    /**
     * Like the other secrets here, it is held in a plain field and returned as is by its getter.
     */
    public SceneAdParams setMobTechAppSecret(String mobTechAppSecret) {
        this.mobTechAppSecret = mobTechAppSecret;
        return this;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public SceneAdParams setOppoAppId(String oppoAppId) {
        this.oppoAppId = oppoAppId;
        return this;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public SceneAdParams setVivoAppId(String vivoAppId) {
        this.vivoAppId = vivoAppId;
        return this;
    }

    public boolean isEnableInnerAttribution() {
        return enableInnerAttribution;
    }

    /**
     * Independent of enableLocationAttribution; each switch is set on its own.
     */
    public SceneAdParams setEnableInnerAttribution(boolean enableInnerAttribution) {
        this.enableInnerAttribution = enableInnerAttribution;
        return this;
    }

    public boolean isForceNatureUser() {
        return forceNatureUser;
    }

    /**
     * Calling it again overwrites the earlier value, as with every setter here.
     */
    public SceneAdParams setForceNatureUser(boolean forceNatureUser) {
        this.forceNatureUser = forceNatureUser;
        return this;
    }

    /**
     * Returns null for a source never set, otherwise the fixed-size list built from its keys; add
     * or remove on it throws UnsupportedOperationException.
     */
    public List<String> getKeysByAdSource(String adSource) {
        return keysByAdSource.get(adSource);
    }

    /**
     * Arrays.asList wraps the varargs array without copying, so passing an existing String[] means
     * later writes to that array show in the stored list; calling again for the same source
     * replaces its keys, and no keys at all stores an empty list.
     */
    public SceneAdParams setKeysByAdSource(String adSource, String... keys) {
        // Keys keep the order they were passed in.
        keysByAdSource.put(adSource, Arrays.asList(keys));
        return this;
    }
}
