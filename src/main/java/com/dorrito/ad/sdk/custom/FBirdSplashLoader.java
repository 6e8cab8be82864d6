/*
 * Loads FBirdAd splash ads for the mediation custom splash loader and shows them in the host
 * container. load requests one splash ad for the configured slot inside ThreadUtils.runOnWorker.
 * It keeps both the returned list and its first view, then reports success, with a clamped bid
 * price under client bidding. showAd runs through ThreadUtils.runOnMain and, depending on the
 * first view's multi flag, either stacks every ad in the list into the container or shows the
 * single first view. In both cases click, show, skip and dismiss events are routed to the splash
 * callbacks.
 */
package com.dorrito.ad.sdk.custom;

import thread.ThreadUtils;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.dorrito.ad.sdk.FBirdAd;
import com.dorrito.ad.sdk.listener.FBirdAdListener;
import com.dorrito.ad.sdk.listener.FBirdAdLoadListener;
import com.dorrito.ad.sdk.model.FBirdAdConfig;
import com.dorrito.ad.sdk.model.FBirdErrorModel;
import com.dorrito.ad.sdk.view.FBirdAdView;

import java.util.List;

/**
 * 开屏广告加载
 */
public class FBirdSplashLoader extends MediationCustomSplashLoader {

    private Context mContext;
    /**
     * First ad of the latest successful load. Its getMulti value decides how showAd lays out the
     * ads.
     */
    private FBirdAdView fBirdAdView;
    /**
     * The full result list, used only when the multi flag is 1.
     */
    private List<FBirdAdView> adList;

    //是否是竞价
    public boolean isClientBidding() {
        // Bidding type 1 is treated as client bidding.
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        ThreadUtils.runOnWorker(
                new Runnable() {
                    @Override
                    public void run() {
                        mContext = context;
                        String asId = serviceConfig.getADNNetworkSlotId();
                        FBirdAdConfig adConfig = new FBirdAdConfig(context, asId, FBirdAdConfig.TYPE_SPLASH);
                        adConfig.setAdCount(1);
                        adConfig.setShakeAble(false);
                        FBirdAd.loadAd(adConfig, new FBirdAdLoadListener() {
                            @Override
                            public void onAdLoadFail(FBirdErrorModel errorModel) {
                                callLoadFail(errorModel.code, errorModel.message);
                            }

                            @Override
                            public void onAdLoadSuccess(List<FBirdAdView> list) {
                                // Both fields are replaced on every successful load, so a later
                                // load overwrites what an earlier one stored.
                                adList = list;
                                fBirdAdView = list.get(0);
                                if (fBirdAdView != null) {
                                    if (isClientBidding()) {
                                        // A negative price is reported as 0, e.g. -1 becomes 0.
                                        double price = fBirdAdView.getAdData().price < 0 ? 0 : fBirdAdView.getAdData().price;
                                        callLoadSuccess(price);
                                    } else {
                                        callLoadSuccess();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void showAd(final ViewGroup viewGroup) {
        ThreadUtils.runOnMain(
                new Runnable() {
                    @Override
                    public void run() {
                        // With no loaded view or no container, the call does nothing and no splash
                        // callbacks fire.
                        if (fBirdAdView != null && viewGroup != null) {
                            //多个广告依次显示
                            if (fBirdAdView.getMulti() == 1) {
                                // Ads are shown from the end of the list back to index 0, so the
                                // first ad is added last. For example, with three ads the order is
                                // 2, 1, 0. Only index 0 gets the listener, so the callbacks
                                // reflect that ad alone.
                                for (int i = adList.size() - 1; i >= 0; i--) {
                                    FBirdAdView adView = adList.get(i);
                                    //显示开屏广告
                                    adView.show(viewGroup);
                                    // Index 0 is shown once before its listener exists and shown a
                                    // second time after the listener is attached, so the final
                                    // show carries the callbacks.
                                    if (i == 0) {
                                        //最后一层设置回调
                                        adView.setAdListener(new FBirdAdListener() {
                                            @Override
                                            public void onAdClicked() {
                                                callSplashAdClicked();
                                            }

                                            @Override
                                            public void onAdShow() {
                                                callSplashAdShow();
                                            }

                                            @Override
                                            public void onAdSkip() {
                                                callSplashAdSkip();
                                            }

                                            @Override
                                            public void onAdDismiss() {
                                                callSplashAdDismiss();
                                            }
                                        });
                                        //设置监听后再次显示
                                        adView.show(viewGroup);
                                    }
                                }
                            } else {
                                //开屏广告监听,设置监听后都需要显示
                                fBirdAdView.setAdListener(new FBirdAdListener() {
                                    // In the single-ad path the listener is attached before the
                                    // only show, so the first display already reports events.
                                    @Override
                                    public void onAdClicked() {
                                        callSplashAdClicked();
                                    }

                                    @Override
                                    public void onAdShow() {
                                        callSplashAdShow();
                                    }

                                    @Override
                                    public void onAdSkip() {
                                        callSplashAdSkip();
                                    }

                                    @Override
                                    public void onAdDismiss() {
                                        callSplashAdDismiss();
                                    }
                                });
                                //显示开屏广告
                                fBirdAdView.show(viewGroup);
                            }
                        }
                    }
                });
    }
}
