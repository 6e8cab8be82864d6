/*
 * Wraps one loaded NetworkAd. load asks AdNetwork for an ad and wraps it, and show plays it,
 * passing the player's events on to a RewardAdListener.
 */
package ad

import adnetwork.AdNetwork
import adnetwork.NetworkAd
import aderror.AdError
import android.app.Activity
import android.view.ViewGroup

/** One loaded ad, ready to be shown once. */
class AdFlyweight internal constructor(private val ad: NetworkAd) {
    val slotId get() = ad.slotId

    /**
     * With a null listener the ad still plays, but nothing is reported.
     */
    fun show(activity: Activity, container: ViewGroup, listener: RewardAdListener?) {
        AdNetwork.play(activity, container, ad, object : AdNetwork.PlayListener {
            override fun onShow() {
                listener?.onAdShow()
            }

            override fun onClick() {
                listener?.onAdClick()
            }

            override fun onReward(activeTime: Long) {
                // A reward reports the ad's own ids and price, together with the viewing time the
                // player passes.
                listener?.onAdFinished(ad.uuid, ad.slotId, ad.platformId, ad.adId, ad.price, activeTime, ad.requestId)
            }

            override fun onError(code: Int, message: String) {
                listener?.onAdError(AdError(code, message))
            }

            override fun onClose() {
                listener?.onAdClosed()
            }
        })
    }

    internal companion object {
        /**
         * Returns null when AdNetwork returns no ad; a height and width of 0 are passed on as they
         * are.
         */
        fun load(slotId: Int, scene: String, height: Int = 0, width: Int = 0): AdFlyweight? =
            AdNetwork.load(AdNetwork.Request(slotId, scene, height, width))?.let { AdFlyweight(it) }
    }
}
