/*
 * report() logs the event under the stat tag, then passes its name, the position and the optional
 * ad ids to RewardServer.submit().
 */
package stat

import log.LogManager
import reward.AdRewardEvent
import rewardserver.RewardServer

/** Reports reward events for a task position to the reward server, which confirms them on the event bus. */
object StatManager {
    @JvmStatic
    val reporter get() = StatReporter

    object StatReporter {
        @JvmStatic
        fun report(event: StatEventName, position: String, reward: AdRewardEvent? = null) {
            LogManager.tag("stat").d("report ${event.name} position=$position reward=$reward")
            RewardServer.submit(event.name, position, reward)
        }
    }
}
