/*
 * Every method has an empty default, so a listener overrides only the events it needs;
 * AdFlyweight's play listener is what calls them.
 */
package ad

import aderror.AdError

/** What a shown ad reports; onAdFinished carries the ids of a rewarded view. */
interface RewardAdListener {
    fun onAdShow() {}
    fun onAdClick() {}
    fun onAdFinished(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {}
    fun onAdError(adError: AdError) {}
    fun onAdDismissed() {}
    fun onAdClosed() {}
}
