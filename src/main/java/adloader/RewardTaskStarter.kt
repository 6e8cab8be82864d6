/*
 * Loads ads for slots through AdFlyweight and reports them to a listener in the caller's coroutine
 * scope. One shared instance keeps at most one preloaded ad per slot. loadAd and start take that
 * ad out, so each preloaded ad serves a single request, while loadExpressAd always loads a new
 * one.
 */
package adloader

import ad.AdFlyweight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Loads ads by slot. A preloaded ad is kept per slot and handed to the next load of that slot.
 */
class RewardTaskStarter private constructor() {
    private val preloaded = HashMap<Int, AdFlyweight>()

    fun preloadAd(slotId: Int) {
        // A slot that already holds an ad is not loaded again; a failed preload leaves the slot
        // empty.
        if (slotId !in preloaded) AdFlyweight.load(slotId, "preload")?.let { preloaded[slotId] = it }
    }

    fun loadAd(slotId: Int, listener: AdLoadListener, scope: CoroutineScope) {
        // If the scope is cancelled before the coroutine runs, neither callback is called.
        scope.launch {
            val ad = preloaded.remove(slotId) ?: AdFlyweight.load(slotId, "load")
            if (ad != null) listener.onAdLoaded(ad) else listener.onAdLoadFailed()
        }
    }

    /** An ad drawn in the page, [height] px high and [width] px wide (0: the container's width). */
    fun loadExpressAd(slotId: Int, height: Int, width: Int, listener: AdLoadListener, scope: CoroutineScope) {
        scope.launch {
            val ad = AdFlyweight.load(slotId, "express", height, width)
            if (ad != null) listener.onAdLoaded(ad) else listener.onAdLoadFailed()
        }
    }

    /** Runs a reward task: loads the reward slot's ad within [taskWeight] ms and hands it to [taskManager]. */
    fun start(taskWeight: Int, taskManager: RewardTaskManager, lifecycleScope: CoroutineScope) {
        lifecycleScope.launch {
            // A timeout and a failed load both yield null, and both end in onAdFailed.
            val ad = withTimeoutOrNull(taskWeight.toLong()) {
                preloaded.remove(REWARD_SLOT) ?: AdFlyweight.load(REWARD_SLOT, taskManager.getEventSource())
            }
            if (ad != null) taskManager.onAdFallOut(ad) else taskManager.onAdFailed()
        }
    }

    companion object {
        const val REWARD_SLOT = 1020

        private val instance = RewardTaskStarter()

        @JvmStatic
        fun getInstance() = instance
    }
}
