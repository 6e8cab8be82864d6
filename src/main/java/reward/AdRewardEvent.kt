package reward

/** The ids of one rewarded ad view, as the ad reports them, sent with a reward report. */
data class AdRewardEvent(
    val uuid: String,
    val slotId: Int,
    val platformId: Int,
    val adId: String,
    val price: Long,
    val adActivityTime: Long,
    val requestId: String
)
