// Stand-in for the ad network behind ad.* and adloader.*: an ad loads at once from the request; a shown
// ad reports show, then (rewarded slots) the reward with the request's ids, then close. A load or a show
// fails only when a caller asked for it (failNextLoad, failNextShow).
package adnetwork

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.util.UUID

class NetworkAd(
    val slotId: Int,
    val uuid: String,
    val requestId: String,
    val adId: String,
    val platformId: Int,
    val price: Long,
    val height: Int,
    val width: Int
)

object AdNetwork {
    class Request(val slotId: Int, val scene: String, val height: Int, val width: Int)

    interface PlayListener {
        fun onShow()
        fun onClick()
        fun onReward(activeTime: Long)
        fun onError(code: Int, message: String)
        fun onClose()
    }

    const val PLATFORM_ID = 1

    /** Slots whose next load fails. */
    val failNextLoad = HashSet<Int>()
    /** Slots whose next shown ad reports an error instead of playing. */
    val failNextShow = HashSet<Int>()

    fun load(request: Request): NetworkAd? {
        if (failNextLoad.remove(request.slotId)) return null
        val requestId = "${request.scene}-${UUID.randomUUID()}"
        return NetworkAd(request.slotId, UUID.randomUUID().toString(), requestId, "${request.slotId}:$requestId",
            PLATFORM_ID, 0L, request.height, request.width)
    }

    /** An ad with a height is drawn in the container and stays; any other is a rewarded view played through. */
    fun play(activity: Activity, container: ViewGroup, ad: NetworkAd, listener: PlayListener) {
        if (failNextShow.remove(ad.slotId)) return listener.onError(-1, "show failed")
        val view = View(activity).apply { setOnClickListener { listener.onClick() } }
        val width = if (ad.width > 0) ad.width else ViewGroup.LayoutParams.MATCH_PARENT
        if (ad.height > 0) {
            container.addView(view, ViewGroup.LayoutParams(width, ad.height))
            listener.onShow()
            return
        }
        val start = System.currentTimeMillis()
        container.addView(view, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT))
        listener.onShow()
        listener.onReward(System.currentTimeMillis() - start)
        container.removeView(view)
        listener.onClose()
    }
}
