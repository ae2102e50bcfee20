/*
 * Base for per-platform loaders. It holds the context, source, config item, listener, params and
 * position id fixed at construction, plus state the SDK sets as the loader moves through chains,
 * pools and bidding. Price, priority, weight, position type and ad type all come from the config
 * item, except that a bid price set through setCurADSourceEcpmPrice overrides the configured
 * thirdEcpm. Subclasses override the capability flags and the bidding hooks, which do nothing
 * here.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;
import android.os.SystemClock;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.StatisticsReporter;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.launch.KeyedLaunchParams;

/**
 * 一个广告源在一个广告位上的加载器：保存配置、价格、缓存与竞价状态。
 * 各广告平台的加载在其子类里实现
 */
public abstract class AdLoader {

    public static final String AD_LOG_TAG = StringResolver.resolve("");

    protected final Context context;
    protected final AdSource source;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    protected final IAdListener listener;
    protected final AdWorkerParams params;
    public final String positionId;

    /** 同一瀑布流组内第一个CSJ广告位的adId */
    public String targetCSJPrimeId;
    /** CSJ瀑布流组唯一标识 */
    public int randomCsjSeqId;

    /**
     * One statistics bean per loader, created with it and never replaced; StatisticsReporter
     * writes the filter stage and status into it.
     */
    private final StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
    /**
     * Link to the next loader in the same chain, settable only from this package; null ends the
     * chain.
     */
    private AdLoader nextLoader;
    private AdLoader succeedLoader;
    private AdWorker targetWorker;
    private String sessionId;
    private PositionConfigBean limitConfig;
    private KeyedLaunchParams sceneAdRequest;
    private long requestConfigTimeCost;
    private boolean needRecordShowCount;
    private int cacheExpireTime;
    private long cacheTime;
    private int impressionOrder;
    private int cacheQuoteCount;
    /**
     * A bit set of load modes; see addLoadMode and removeLoadMode.
     */
    private int loadMode;
    private long loadStartTime;
    /**
     * Null until a bid price is set; while it is null, getEcpmByProperty falls back to the config.
     */
    private Double curADSourceEcpmPrice;
    private boolean cache;
    private boolean adCodeSharePoolCache;
    private boolean highEcpmPoolCache;
    private boolean vADPosIdRequest;
    protected boolean hasTransferShow;

    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String positionId) {
        this.context = context;
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.listener = listener;
        this.params = params;
        this.positionId = positionId;
    }

    public AdSource getSource() {
        return source;
    }

    public String getPositionId() {
        return positionId;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    /** 同一次请求中加载成功并已交付的加载器 */
    public AdLoader getSucceedLoader() {
        return succeedLoader;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    /**
     * Sets the worker and the session in one call; setSessionId changes only the session and
     * leaves the worker as it is.
     */
    public void setTargetWorker(AdWorker targetWorker, String sessionId) {
        this.targetWorker = targetWorker;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLimitConfig(PositionConfigBean limitConfig) {
        this.limitConfig = limitConfig;
    }

    public void setSceneAdRequest(KeyedLaunchParams sceneAdRequest) {
        this.sceneAdRequest = sceneAdRequest;
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        this.requestConfigTimeCost = requestConfigTimeCost;
    }

    public void setNeedRecordShowCount(boolean needRecordShowCount) {
        this.needRecordShowCount = needRecordShowCount;
    }

    /** 缓存有效时长（分钟） */
    public int getCacheExpireTime() {
        return cacheExpireTime;
    }

    public void setCacheExpireTime(int cacheExpireTime) {
        this.cacheExpireTime = cacheExpireTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
    }

    public void addCacheQuoteCount() {
        cacheQuoteCount++;
    }

    /**
     * These getters read the config item on every call, so the item must be non-null, and any
     * change to it shows up at once.
     */
    public int getPriorityS() {
        return positionConfigItem.getPriorityS();
    }

    public int getWeightL() {
        return positionConfigItem.getWeightL();
    }

    public int getPositionType() {
        return positionConfigItem.getAdPositionType();
    }

    public int getAdType() {
        return positionConfigItem.getAdType();
    }

    /** 当前价格：竞价得到的价格，没有时为配置的ecpm */
    public double getEcpmByProperty() {
        // Example: thirdEcpm 5 with no bid price gives 5.0; after setCurADSourceEcpmPrice(8.0) it
        // gives 8.0; setting null again gives 5.0; a missing thirdEcpm gives 0.
        if (curADSourceEcpmPrice != null) {
            return curADSourceEcpmPrice;
        }
        Double thirdEcpm = positionConfigItem.getThirdEcpm();
        return thirdEcpm != null ? thirdEcpm : 0;
    }

    /**
     * The base returns the property-based price; subclasses may override this method.
     */
    public double getEcpm() {
        return getEcpmByProperty();
    }

    public void setCurADSourceEcpmPrice(Double curADSourceEcpmPrice) {
        this.curADSourceEcpmPrice = curADSourceEcpmPrice;
    }

    /**
     * Capability defaults are no own ECPM calculation, with preloading and caching supported;
     * platform subclasses override these.
     */
    public boolean isSupportCalculateECPM() {
        return false;
    }

    public boolean isSupportPreLoad() {
        return true;
    }

    public boolean isSupportCache() {
        return true;
    }

    /** 是否已展示过（展示过的广告不可再用） */
    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    /** 变成缓存 */
    public AdLoader toCache() {
        // Marks this same loader as a cache entry and returns it for chaining; no copy is made, so
        // the flag stays on this object.
        cache = true;
        return this;
    }

    public boolean isAdCodeSharePoolCache() {
        return adCodeSharePoolCache;
    }

    public void setAdCodeSharePoolCache() {
        adCodeSharePoolCache = true;
    }

    public boolean isHighEcpmPoolCache() {
        return highEcpmPoolCache;
    }

    public void setHighEcpmPoolCache() {
        highEcpmPoolCache = true;
    }

    public void setVADPosIdRequest() {
        vADPosIdRequest = true;
    }

    /**
     * isBiddingMode is false unless a subclass overrides one of these two methods; the base counts
     * only server-to-server bidding as bidding.
     */
    protected boolean isBiddingModeS2s() {
        return false;
    }

    protected boolean isBiddingMode() {
        return isBiddingModeS2s();
    }

    /**
     * OR-ing keeps the modes already set. For example, adding 1 and then 4 gives 5, and removing 1
     * from that leaves 4.
     */
    protected void addLoadMode(int mode) {
        loadMode |= mode;
    }

    protected void removeLoadMode(int mode) {
        loadMode &= ~mode;
    }

    /** 竞胜，子类处理比价方 */
    protected void biddingECPMWin(AdLoader lossAdLoader) {
    }

    /** 竞败，子类处理获胜方 */
    protected void biddingECPMLoss(AdLoader winEcpmAdLoader) {
    }

    protected void loadFailStat(String message) {
        // Records status -1 with the message on this loader's own statistics bean.
        StatisticsReporter.reportStatus(statisticsAdBean, -1, message);
    }

    protected void startCountTime() {
        // Both store the load start as elapsedRealtime, which keeps counting through deep sleep
        // and ignores wall-clock changes, so timings stay consistent.
        loadStartTime = SystemClock.elapsedRealtime();
    }

    protected void resetLoadAdTimeOutHandler() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    /** S2S 取价成功：开始加载广告 */
    protected void biddingS2SGetPriceSuccess() {
        // Getting a price leads straight to loading; a subclass puts its load in
        // loadADWhenS2SSuccess, which is empty here.
        loadADWhenS2SSuccess();
    }

    protected void loadADWhenS2SSuccess() {
    }
}
