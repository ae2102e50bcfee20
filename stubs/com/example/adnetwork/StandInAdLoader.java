// Stand-in for an ad network's own bidding loader (an ABIDAdLoader subclass): it has no
// ad to fetch, so loading marks it loaded; win/loss notices are kept instead of sent
// to the network's server. Used by tests and the example.
package com.example.adnetwork;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class StandInAdLoader extends ABIDAdLoader {

    private boolean loaded;
    private String notice;

    public StandInAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String positionId) {
        super(context, adSource, positionConfigItem, listener, params, positionId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        loaded = true;
    }

    @Override
    protected void biddingWinNotifyServer() {
        notice = winNotifyUrl;
    }

    @Override
    protected void biddingLossNotifyServer() {
        notice = lossNotifyUrl;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The notice url the network would be called at after the bidding. */
    public String getNotice() {
        return notice;
    }

    /** The ad is shown: it can't be shown again. */
    public void show() {
        hasTransferShow = true;
    }
}
