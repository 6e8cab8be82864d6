/*
 * The result of an ad load: the loaded ad, or a failure without detail.
 */
package adloader

import ad.AdFlyweight

interface AdLoadListener {
    fun onAdLoaded(adFlyweight: AdFlyweight)
    fun onAdLoadFailed()
}
