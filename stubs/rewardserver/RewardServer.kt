// Stand-in for the stat/reward server behind stat.StatManager: takes a reward report and confirms it by
// posting task.TaskCompletedMessage for the report's position on the event bus.
package rewardserver

import eventbus.EventBusProvider
import eventbus.EventSubscriber
import reward.AdRewardEvent
import task.TaskCompletedMessage

object RewardServer {
    /** The reports taken, in order: event name to position. */
    val reports = ArrayList<Pair<String, String>>()

    fun submit(event: String, position: String, reward: AdRewardEvent?) {
        reports.add(event to position)
        EventBusProvider.get(EventSubscriber::class.java)
            .post(TaskCompletedMessage::class.java.name, TaskCompletedMessage(position), 0L)
    }
}
