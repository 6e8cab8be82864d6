/*
 * Wraps one FBirdAdView as a self-rendered mediation native ad. The constructor copies the ad's
 * text, icon, image and source into the mediation fields and sets a bid price under client
 * bidding. It also forwards the view's click and show events to callAdClick and callAdShow.
 * registerView then shows the FBirdAd view and binds the host's click and creative views to it, so
 * taps on the host layout count as ad clicks.
 */
package com.dorrito.ad.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.dorrito.ad.sdk.listener.FBirdAdListener;
import com.dorrito.ad.sdk.view.FBirdAdView;

import java.util.List;

/**
 * Feed流自渲染
 */
public class FBirdFeedNativeAd extends MediationCustomNativeAd {

    private Context mContext;
    private FBirdAdView fBirdAdView;

    public FBirdFeedNativeAd(Context context, FBirdAdView fBirdAdView) {
        //竞价广告
        if (isClientBidding()) {
            double price = fBirdAdView.getAdData().getPrice();
            // Negative prices are clamped to zero, so -2 bids 0, while non-negative prices pass
            // through unchanged.
            setBiddingPrice(price < 0 ? 0 : price);
        }

        this.fBirdAdView = fBirdAdView;
        this.mContext = context;
        setActionText(fBirdAdView.getAdData().callButton);
        setDescription(fBirdAdView.getAdData().desc);
        setIconUrl(fBirdAdView.getAdData().iconUrl);//图标的图片网络地址
        setTitle(fBirdAdView.getAdData().title);
        setExpressAd(false);//是否是模板渲染
        setAdImageMode(3);
        setImageUrl(fBirdAdView.getAdData().imgUrl);
        setSource(fBirdAdView.getAdData().source);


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
    public void registerView(@Nullable Activity activity, @Nullable ViewGroup container, @Nullable
            List<View> clickViews, @Nullable List<View> creativeViews, @Nullable List<View> otherViews, @Nullable MediationViewBinder viewBinder) {
        super.registerView(activity, container, clickViews, creativeViews, otherViews, viewBinder);

        // The base registration always runs first. If either list is null, the ad is neither shown
        // nor bound.
        if (clickViews == null || creativeViews == null) {
            return;
        }

        // Creative views are appended into the caller's own click list so they also forward
        // clicks, and show runs before bindAdToView.
        clickViews.addAll(creativeViews);
        //显示广告
        fBirdAdView.show();
        //绑定自渲染的View，对该View的点击就是对广告View的点击
        fBirdAdView.bindAdToView(clickViews);
    }
}
