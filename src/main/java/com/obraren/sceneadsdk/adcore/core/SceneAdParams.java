package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;

/**
 * What a host app hands to {@link AdCoreContext#init}: its ids, switches and the server it talks to.
 */
public class SceneAdParams {

    private String prdId;
    private String appId;
    private boolean debug;
    private String netHost;
    private String rewardUnit;
    private boolean enableLocationAttribution;
    private Class<? extends Activity> mainActivityClass;

    public String getPrdId() {
        return prdId;
    }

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

    public SceneAdParams setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** The SDK server's host, e.g. {@code http://127.0.0.1:8080/}. */
    public String getNetHost() {
        return netHost;
    }

    public SceneAdParams setNetHost(String netHost) {
        this.netHost = netHost;
        return this;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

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

    public SceneAdParams setMainActivityClass(Class<? extends Activity> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
        return this;
    }
}
