/*
 * Provides the bidding behaviour shared by bidding ad loaders, while each platform's subclass
 * supplies the actual load and the two server notifications. In the S2S flow, loadAfterInitS2S
 * stores the token, price and notify URLs, makes that price the loader's current price and signals
 * that the price was obtained. loadADWhenS2SSuccess then starts the timer and hands loading to
 * loadAfterInitNormalOrS2S. When the price comparison ends, biddingECPMWin or biddingECPMLoss
 * records the other loader, computes a price in fen into a field, and only then calls the matching
 * notify hook.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import androidx.annotation.Keep;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 竞价类型广告的数据加载类，把竞价广告类型应该存在的一些功能放在这里。
 * 各家广告自己的具体实现都在其子类里处理
 */
@Keep
public abstract class ABIDAdLoader extends AdLoader {

    @Keep
    public ABIDAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String positionId) {
        super(context, adSource, positionConfigItem, listener, params, positionId);
    }

    /**
     * 是否竞价成功
     */
    @Deprecated
    protected boolean isBiddingSuccess = false;

    /**
     * Filled in by loadAfterInitS2S together with the S2S token and price.
     */
    protected String winNotifyUrl;
    protected String lossNotifyUrl;

    /**
     * s2s流程拿到的token
     */
    protected String s2sToken;
    /**
     * s2s流程拿到的ecpm
     */
    protected Double s2sEcpm;

    protected AdLoader compareGroupAdLoader;

    /**
     * The loader that beat this one; set by biddingECPMLoss and used to work out the winner's
     * price in fen.
     */
    protected AdLoader winEcpmAdLoader;

    /**
     * The loader this one beat; set by biddingECPMWin just before the bid is computed and null
     * before that, in which case the bid compares against this loader's own ecpm.
     */
    protected AdLoader lossAdLoader;

    /**
     * 竞败时计算出的获胜方ECPM（分）
     */
    protected int winAdLoaderEcpmFen;

    /**
     * 竞胜时计算出的报价（分）
     */
    protected int lossAdLoaderEcpmFen;

    @Keep
    @Override
    protected boolean isBiddingModeS2s() {
        // Bidding loaders report the S2S mode unconditionally; a subclass must override this to
        // use another mode.
        return true;
    }

    /**
     * 竞胜：记录比价方，计算报价并通知服务端
     *
     * @see #biddingWinNotifyServer()
     */
    @Override
    @Keep
    protected void biddingECPMWin(AdLoader lossAdLoader) {
        super.biddingECPMWin(lossAdLoader);
        // The base win handling runs first; loaders not in bidding mode stop here, so none of the
        // fields below change and the server hook is not called.
        if (!isBiddingMode()) {
            return;
        }
        isBiddingSuccess = true;
        // Marks the win in the load mode by setting flag 4 and clearing flag 8; biddingECPMLoss
        // does the reverse.
        addLoadMode(4);
        removeLoadMode(8);
        // Must be stored before the bid is computed, because calculateWinEcpmFenWhenWin reads this
        // field to find the price to compare against.
        this.lossAdLoader = lossAdLoader;
        lossAdLoaderEcpmFen = calculateWinEcpmFenWhenWin();
        LogUtils.logd(AD_LOG_TAG, StringResolver.decode("") + getSource().getSourceType() + StringResolver.decode("") + lossAdLoaderEcpmFen + StringResolver.decode(""));

        // Called after the bid is stored, so the subclass hook can read lossAdLoaderEcpmFen.
        biddingWinNotifyServer();
        LogUtils.logd(AD_LOG_TAG, StringResolver.decode("") + getSource().getSourceType() + StringResolver.decode("") + positionId + StringResolver.decode("") + lossAdLoaderEcpmFen);
    }


    /**
     * 竞败：记录获胜方，计算获胜方报价并通知服务端
     *
     * @see #biddingLossNotifyServer()
     */
    @Override
    @Keep
    protected void biddingECPMLoss(AdLoader winEcpmAdLoader) {
        super.biddingECPMLoss(winEcpmAdLoader);
        // Loaders not in bidding mode stop after the base loss handling.
        if (!isBiddingMode()) {
            return;
        }
        isBiddingSuccess = false;

        addLoadMode(8);
        removeLoadMode(4);
        this.winEcpmAdLoader = winEcpmAdLoader;
        // The winner's price comes from its own ecpm plus the configured loss increment;
        // winEcpmAdLoader is dereferenced here, so a null winner throws.
        winAdLoaderEcpmFen = calculateWinEcpmFenWhenLoss(winEcpmAdLoader.getEcpmByProperty());

        LogUtils.logd(AD_LOG_TAG, StringResolver.decode("") + this.winEcpmAdLoader.getEcpmByProperty() + StringResolver.decode("") + winAdLoaderEcpmFen + StringResolver.decode(""));
        LogUtils.logd(AD_LOG_TAG, StringResolver.decode("") + getSource().getSourceType() + StringResolver.decode("") + winAdLoaderEcpmFen + StringResolver.decode(""));

        // Runs after winAdLoaderEcpmFen is set, so the hook sees the winner's price.
        biddingLossNotifyServer();

        LogUtils.logd(AD_LOG_TAG, StringResolver.decode("") + getSource().getSourceType() + StringResolver.decode("") + positionId + StringResolver.decode("") + winAdLoaderEcpmFen);

        // After the server has been notified, the loss is also recorded as a failed load.
        loadFailStat(StringResolver.decode(""));
    }


    /**
     * S2S 取价成功后开始计时并加载广告
     */
    @Override
    protected void loadADWhenS2SSuccess() {
        LogUtils.logd(AD_LOG_TAG, StringResolver.decode("") + getSource().getSourceType() + StringResolver.decode("") + positionId + StringResolver.decode(""));
        // The timer starts before the subclass load, so the load time counts from this point.
        startCountTime();
        loadAfterInitNormalOrS2S();
    }

    /**
     * 初始化平台SDK成功之后
     */
    protected abstract void loadAfterInitNormalOrS2S();

    /**
     * 通知S2S竞胜
     */
    @Keep
    protected abstract void biddingWinNotifyServer();

    /**
     * 通知S2S竞败
     */
    @Keep
    protected abstract void biddingLossNotifyServer();

    /**
     * 计算竞败时获胜方的ECPM（分）：获胜方ecpm加上配置的增量后向下取整
     */
    @Keep
    protected int calculateWinEcpmFenWhenLoss(double winEcpm) {
        BigDecimal lossEcpmIncrement = AdLoaderConfig.getInstance().getLossEcpmIncrement();
        BigDecimal biWinECPM = BigDecimal.valueOf(winEcpm).add(lossEcpmIncrement);
        // The value is truncated toward zero to whole units before it is multiplied by 100, so the
        // result is always a multiple of 100. For example, a winner at 12.34 with an increment of
        // 0.5 gives 12.84, which is cut to 12 and returned as 1200 fen.
        return biWinECPM.setScale(0, RoundingMode.DOWN).multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * 计算竞胜时的报价（分）：取自身ecpm减去1~5分随机值，与比价方ecpm加配置增量两者中的较小值
     */
    @Keep
    protected int calculateWinEcpmFenWhenWin() {
        BigDecimal winEcpmIncrement = AdLoaderConfig.getInstance().getWinEcpmIncrement();
        // Math.random() lies in [0, 1), so this is a whole number from 1 to 5, later taken as that
        // many hundredths off this loader's own price.
        double randomDecrementFen = Math.floor(Math.random() * 5 + 1);
        // 没有比价方时使用自身的ecpm
        double compareEcpm = lossAdLoader != null ? lossAdLoader.getEcpmByProperty() : getEcpmByProperty();
        BigDecimal bdDecWinECPM = BigDecimal.valueOf(getEcpmByProperty() - randomDecrementFen * 0.01);
        // The bid is the lower of the two candidates. For example, an own price of 10.00 with a
        // draw of 3 gives about 9.97, and a compared price of 9.50 with an increment of 0.20 gives
        // about 9.70. Roughly 970 fen is returned, with intValue dropping any fraction of a fen.
        BigDecimal bdWinECPM = bdDecWinECPM.min(BigDecimal.valueOf(compareEcpm + winEcpmIncrement.doubleValue()));
        return bdWinECPM.multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * S2S 流程拿到价格后保存竞价信息、设置当前ecpm，并通知取价成功
     *
     * @param s2sToken s2s token
     * @param s2sEcpm s2sEcpm
     */
    @Keep
    protected void loadAfterInitS2S(String s2sToken, Double s2sEcpm, String winNotifyUrl, String lossNotifyUrl) {
        this.s2sToken = s2sToken;
        this.s2sEcpm = s2sEcpm;
        this.winNotifyUrl = winNotifyUrl;
        this.lossNotifyUrl = lossNotifyUrl;
        // The S2S price becomes this loader's current price before success is signalled.
        setCurADSourceEcpmPrice(s2sEcpm);
        resetLoadAdTimeOutHandler();
        // Success is signalled last, after the timeout handler is reset, so whatever it triggers
        // sees the stored token, URLs and price.
        biddingS2SGetPriceSuccess();
    }

    /**
     * 是否支持计算ECPM
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
