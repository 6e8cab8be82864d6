// Stand-in for the mediation SDK's feed adapter base (outside code); the host sets the slot's style.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomLoader {
    public boolean nativeAd = true;
    public boolean expressRender;
    public String adm;
    public String extraData;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public String getAdm() {
        return adm;
    }

    public String getExtraDataNoParse() {
        return extraData;
    }

    public boolean isNativeAd() {
        return nativeAd;
    }

    public boolean isExpressRender() {
        return expressRender;
    }

    /** Hands the ads to the host: each one reports to the loader's reporter from now on. */
    public final void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        for (MediationCustomNativeAd ad : ads) ad.reporter = reporter;
        report("callLoadSuccess", ads);
    }
}
