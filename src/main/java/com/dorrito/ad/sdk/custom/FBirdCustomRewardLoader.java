/*
 * Bridges a single FBirdAd rewarded video into the mediation custom reward loader. load requests
 * one rewarded ad for the configured slot inside ThreadUtils.runOnWorker and stores the first
 * view. It then reports success, with a clamped bid price under client bidding, and wires the
 * view's events to the reward callbacks. Reward events are wrapped in a MediationRewardItem built
 * from the amount and name the FBirdAd listener supplies. showAd displays the stored view directly
 * on the calling thread, so it expects load to have succeeded first.
 */
package com.dorrito.ad.sdk.custom;

import thread.ThreadUtils;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.dorrito.ad.sdk.FBirdAd;
import com.dorrito.ad.sdk.listener.FBirdAdListener;
import com.dorrito.ad.sdk.listener.FBirdAdLoadListener;
import com.dorrito.ad.sdk.model.FBirdAdConfig;
import com.dorrito.ad.sdk.model.FBirdErrorModel;
import com.dorrito.ad.sdk.view.FBirdAdView;

import java.util.List;
import java.util.Map;

public class FBirdCustomRewardLoader extends MediationCustomRewardVideoLoader {
    /**
     * Written by the load callback and read by showAd.
     */
    private FBirdAdView fBirdAdView;

    //是否是竞价
    public boolean isClientBidding() {
        // Bidding type 1 means client bidding, and only then is a price passed to callLoadSuccess.
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        //加载激励视频广告
        ThreadUtils.runOnWorker(new Runnable() {
            @Override
            public void run() {
                String asId = serviceConfig.getADNNetworkSlotId();
                FBirdAdConfig adConfig = new FBirdAdConfig(context, asId, FBirdAdConfig.TYPE_REWARD);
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
                        // The request asks for one ad, so only index 0 is taken.
                        fBirdAdView = list.get(0);

                        if (fBirdAdView != null) {
                            if (isClientBidding()) {
                                // A negative price is reported as 0, e.g. -0.8 becomes 0. Any
                                // non-negative price is passed as is.
                                double price = fBirdAdView.getAdData().price < 0 ? 0 : fBirdAdView.getAdData().price;
                                callLoadSuccess(price);
                            } else {
                                callLoadSuccess();
                            }
                            //设置监听
                            fBirdAdView.setAdListener(new FBirdAdListener() {
                                @Override
                                public void onAdClicked() {
                                    callRewardVideoAdClick();
                                }

                                @Override
                                public void onAdShow() {
                                    callRewardVideoAdShow();
                                }

                                @Override
                                public void onAdReward(final boolean isComplete, final int rewardAmount, final String rewardName) {
                                    // The item always reports the reward as verified, whatever
                                    // isComplete says. It converts the integer amount to float
                                    // (e.g. 10 becomes 10.0f) and carries no custom data.
                                    final MediationRewardItem item = new MediationRewardItem() {
                                        @Override
                                        public boolean rewardVerify() {
                                            return true;
                                        }

                                        @Override
                                        public float getAmount() {
                                            return rewardAmount;
                                        }

                                        @Override
                                        public String getRewardName() {
                                            return rewardName;
                                        }

                                        @Override
                                        public Map<String, Object> getCustomData() {
                                            return null;
                                        }
                                    };
                                    callRewardVideoRewardVerify(item);
                                }

                                @Override
                                public void onAdVideoPlayFinish() {
                                    callRewardVideoComplete();
                                }

                                // Dismiss is left empty, so only onAdClose reports the close to
                                // the mediation layer.
                                @Override
                                public void onAdDismiss() {
                                }
                                @Override
                                public void onAdClose() {
                                    callRewardVideoAdClosed();
                                }
                                // Skips map to callRewardVideoSkippedVideo, separately from the
                                // completion callback fired by onAdVideoPlayFinish.
                                @Override
                                public void onAdSkip() {
                                    callRewardVideoSkippedVideo();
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
        // Runs on whichever thread calls showAd and relies on a successful load having already set
        // fBirdAdView.
        fBirdAdView.show(activity, null);
    }

}
