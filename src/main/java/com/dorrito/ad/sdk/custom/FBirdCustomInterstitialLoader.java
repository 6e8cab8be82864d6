/*
 * Adapts a single FBirdAd interstitial to the mediation custom interstitial loader. load requests
 * one interstitial for the configured slot inside ThreadUtils.runOnWorker and keeps the first
 * returned view in fBirdAdView. On success it reports either a bid price or a plain success, then
 * forwards the view's click, show and close events to the mediation callbacks. showAd later
 * displays that stored view through ThreadUtils.runOnMain, so a load must have succeeded before a
 * show can do anything.
 */
package com.dorrito.ad.sdk.custom;

import thread.ThreadUtils;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.dorrito.ad.sdk.FBirdAd;
import com.dorrito.ad.sdk.listener.FBirdAdListener;
import com.dorrito.ad.sdk.listener.FBirdAdLoadListener;
import com.dorrito.ad.sdk.model.FBirdAdConfig;
import com.dorrito.ad.sdk.model.FBirdErrorModel;
import com.dorrito.ad.sdk.view.FBirdAdView;

import java.util.List;

/**
 * 插屏广告加载
 */
public class FBirdCustomInterstitialLoader extends MediationCustomInterstitialLoader {

    /**
     * Written by the load callback and read by showAd. It stays null until a load succeeds with a
     * non-null first view.
     */
    private FBirdAdView fBirdAdView;

    //是否是竞价
    public boolean isClientBidding() {
        // A bidding type of 1 is treated as client bidding, which makes the load report a price
        // along with success.
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        //加载插屏广告
        ThreadUtils.runOnWorker(
                new Runnable() {
                    @Override
                    public void run() {
                        String asId = serviceConfig.getADNNetworkSlotId();
                        FBirdAdConfig adConfig = new FBirdAdConfig(context, asId, FBirdAdConfig.TYPE_INTERSTITIAL);
                        adConfig.setAdCount(1);
                        adConfig.setShakeAble(false);
                        FBirdAd.loadAd(adConfig, new FBirdAdLoadListener() {
                            @Override
                            public void onAdLoadFail(FBirdErrorModel errorModel) {
                                //加载失败
                                callLoadFail(errorModel.code, errorModel.message);
                            }

                            @Override
                            public void onAdLoadSuccess(List<FBirdAdView> list) {
                                // Only the first view is used, matching the one-ad request.
                                fBirdAdView = list.get(0);

                                if (fBirdAdView != null) {
                                    if (isClientBidding()) {
                                        // Negative prices are clamped to zero before they are
                                        // reported, e.g. -1.5 reports 0 while 2.3 reports 2.3.
                                        double price = fBirdAdView.getAdData().price < 0 ? 0 : fBirdAdView.getAdData().price;
                                        callLoadSuccess(price);
                                    } else {
                                        callLoadSuccess();
                                    }

                                    //设置监听
                                    fBirdAdView.setAdListener(new FBirdAdListener() {
                                        @Override
                                        public void onAdClicked() {
                                            callInterstitialAdClick();
                                        }

                                        @Override
                                        public void onAdShow() {
                                            callInterstitialShow();
                                        }

                                        @Override
                                        public void onAdDismiss() {
                                            callInterstitialClosed();
                                        }
                                        @Override
                                        public void onAdClose() {
                                            callInterstitialClosed();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void showAd(final Activity activity) {
        //显示插屏广告
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // A show requested before a successful load finds a null view and does nothing.
                // The null second argument is passed straight to FBirdAdView.show.
                if (fBirdAdView != null) {
                    fBirdAdView.show(activity, null);
                }
            }
        });
    }
}
