/*
 * Implemented by the owner of a reward task; RewardTaskStarter.start calls either onAdFallOut or
 * onAdFailed once the load ends.
 */
package adloader

import ad.AdFlyweight

/** The side of a reward task that gets its ad: shown by the manager, or a failure. */
interface RewardTaskManager {
    fun onAdFallOut(adFlyweight: AdFlyweight)
    fun onAdFailed()
    /** The scene the ad is requested for. */
    fun getEventSource(): String = "reward"
    fun onAdExposed() {}
}
