// Stand-in for the mediation SDK's reward video adapter base (outside code).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomLoader {
    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public final void callRewardVideoAdClick() { report("callRewardVideoAdClick"); }

    public final void callRewardVideoAdShow() { report("callRewardVideoAdShow"); }

    public final void callRewardVideoRewardVerify(MediationRewardItem item) {
        report("callRewardVideoRewardVerify", item.rewardVerify(), item.getAmount(), item.getRewardName());
    }

    public final void callRewardVideoComplete() { report("callRewardVideoComplete"); }

    public final void callRewardVideoAdClosed() { report("callRewardVideoAdClosed"); }

    public final void callRewardVideoSkippedVideo() { report("callRewardVideoSkippedVideo"); }
}
