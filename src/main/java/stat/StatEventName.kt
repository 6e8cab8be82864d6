/*
 * Wraps an event name string. directReward() appends _direct, so reward_ad gives reward_ad_direct,
 * as a new instance on each call.
 */
package stat

/** The name of a reported event; directReward() is the same event for a reward given without an ad. */
class StatEventName private constructor(val name: String) {
    fun directReward() = StatEventName("${name}_direct")

    companion object {
        @JvmField
        val reward_ad = StatEventName("reward_ad")

        @JvmField
        val REDPACK_RESULT_REWARD = StatEventName("redpack_result_reward")
    }
}
