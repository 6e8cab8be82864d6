/*
 * Holds one load request's context, slot id and ad type, fixed at construction, plus an ad count
 * defaulting to 1 and a shake flag that can be changed later.
 */
package com.dorrito.ad.sdk.model;

import android.content.Context;

/**
 * One load request: the context, the FBird slot id, the ad type and how many ads.
 */
public class FBirdAdConfig {
    public static final int TYPE_SPLASH = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_FEED = 4;
    public static final int TYPE_REWARD = 7;

    private final Context context;
    private final String slotId;
    private final int adType;
    private int adCount = 1;
    private boolean shakeAble;

    public FBirdAdConfig(Context context, String slotId, int adType) {
        // This context is also the one every FBirdAdView built from this config is created with.
        this.context = context;
        this.slotId = slotId;
        this.adType = adType;
    }

    public Context getContext() {
        return context;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public boolean isShakeAble() {
        return shakeAble;
    }

    public void setShakeAble(boolean shakeAble) {
        this.shakeAble = shakeAble;
    }
}
