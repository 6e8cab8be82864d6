/*
 * Loads feed ads from FBirdAd for a mediation custom native slot and hands them back wrapped for
 * the slot's render mode. load builds a one-ad feed request from the slot id in the service config
 * and runs it inside ThreadUtils.runOnWorker. The load listener turns each returned FBirdAdView
 * into either an FBirdFeedNativeAd (self-rendered) or an FBirdFeedExpressAd (template) and reports
 * the whole list through callLoadSuccess. When FBirdAd reports a failure, its error code and
 * message go to callLoadFail instead.
 */
package com.dorrito.ad.sdk.custom;

import thread.ThreadUtils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.dorrito.ad.sdk.FBirdAd;
import com.dorrito.ad.sdk.listener.FBirdAdLoadListener;
import com.dorrito.ad.sdk.model.FBirdAdConfig;
import com.dorrito.ad.sdk.model.FBirdErrorModel;
import com.dorrito.ad.sdk.view.FBirdAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed广告加载
 */
public class FBirdCustomFeedLoader extends MediationCustomNativeLoader {

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        getAdm();
        getExtraDataNoParse();
        //加载Feed广告
        ThreadUtils.runOnWorker(new Runnable() {
            @Override
            public void run() {
                // The network slot id configured for this custom source becomes the FBirdAd slot
                // id. One ad is requested and shake interaction is turned off.
                String asId = serviceConfig.getADNNetworkSlotId();
                FBirdAdConfig adConfig = new FBirdAdConfig(context, asId, FBirdAdConfig.TYPE_FEED);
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
                        // A null or empty list is reported as a load failure with
                        // FBirdAd.ERROR_NO_AD, so the mediation layer never receives an empty
                        // success list.
                        if (list == null || list.isEmpty()) {
                            //广告数据为空，报错
                            callLoadFail(FBirdAd.ERROR_NO_AD, "\u6ca1\u6709\u6570\u636e\u8fd4\u56de");
                            return;
                        }
                        // Self-rendering is checked first, so if both flags were true the native
                        // wrapper would be used. Each view is wrapped one to one, keeping the list
                        // order.
                        if (isNativeAd()) {
                            //自渲染广告
                            List<FBirdFeedNativeAd> mediationNativeDataList = new ArrayList<>();
                            for (FBirdAdView adView : list) {
                                mediationNativeDataList.add(new FBirdFeedNativeAd(context, adView));
                            }
                            //加载成功
                            callLoadSuccess(mediationNativeDataList);
                        } else if (isExpressRender()) {
                            //模板渲染广告
                            List<FBirdFeedExpressAd> feedExpressAds = new ArrayList<>();
                            for (FBirdAdView adView : list) {
                                feedExpressAds.add(new FBirdFeedExpressAd(context, adView));
                            }
                            //加载成功
                            callLoadSuccess(feedExpressAds);
                        }
                    }
                });
            }
        });
    }

}
