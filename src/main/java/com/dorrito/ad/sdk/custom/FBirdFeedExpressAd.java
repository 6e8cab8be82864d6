/*
 * Adapts one loaded FBird view to the mediation host's custom native ad in express mode. The
 * constructor sets the bid price and forwards the view's clicks and shows to the host; render
 * shows the view; getExpressView hands it over for the host to place.
 */
package com.dorrito.ad.sdk.custom;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.dorrito.ad.sdk.listener.FBirdAdListener;
import com.dorrito.ad.sdk.view.FBirdAdView;

/**
 * Feed流模板渲染: the FBird view draws the ad itself and is handed to the host as the express view.
 */
public class FBirdFeedExpressAd extends MediationCustomNativeAd {

    private final FBirdAdView fBirdAdView;

    public FBirdFeedExpressAd(Context context, FBirdAdView fBirdAdView) {
        if (isClientBidding()) {
            double price = fBirdAdView.getAdData().getPrice();
            // A negative price is bid as 0; the price is set only when the host uses client
            // bidding.
            setBiddingPrice(price < 0 ? 0 : price);
        }
        this.fBirdAdView = fBirdAdView;
        setExpressAd(true);
        fBirdAdView.setAdListener(new FBirdAdListener() {
            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdShow() {
                callAdShow();
            }
        });
    }

    @Override
    public void render() {
        fBirdAdView.show();
        // The view is laid out by its host: its size is not known yet (-1 = match, -2 = wrap).
        callRenderSuccess(-1, -2);
    }

    @Override
    public View getExpressView() {
        return fBirdAdView;
    }
}
