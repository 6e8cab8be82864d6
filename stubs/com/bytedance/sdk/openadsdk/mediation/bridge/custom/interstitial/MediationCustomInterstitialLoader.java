// Stand-in for the mediation SDK's interstitial adapter base (outside code).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

public abstract class MediationCustomInterstitialLoader extends MediationCustomLoader {
    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public final void callInterstitialAdClick() { report("callInterstitialAdClick"); }

    public final void callInterstitialShow() { report("callInterstitialShow"); }

    public final void callInterstitialClosed() { report("callInterstitialClosed"); }
}
