// Stand-in for the mediation SDK's splash adapter base (outside code).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

public abstract class MediationCustomSplashLoader extends MediationCustomLoader {
    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public abstract void showAd(ViewGroup container);

    public final void callSplashAdClicked() { report("callSplashAdClicked"); }

    public final void callSplashAdShow() { report("callSplashAdShow"); }

    public final void callSplashAdSkip() { report("callSplashAdSkip"); }

    public final void callSplashAdDismiss() { report("callSplashAdDismiss"); }
}
