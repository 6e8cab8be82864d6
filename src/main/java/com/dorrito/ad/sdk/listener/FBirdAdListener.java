/*
 * Callbacks for a shown ad, all with empty defaults so a listener overrides only the events it
 * needs.
 */
package com.dorrito.ad.sdk.listener;

/**
 * Events of a shown ad; each ad type fires the ones it has.
 */
public interface FBirdAdListener {
    default void onAdClicked() {
    }

    default void onAdShow() {
    }

    default void onAdReward(boolean isComplete, int rewardAmount, String rewardName) {
    }

    default void onAdVideoPlayFinish() {
    }

    default void onAdDismiss() {
    }

    default void onAdClose() {
    }

    default void onAdSkip() {
    }
}
