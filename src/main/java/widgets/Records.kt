/*
 * RecordActivity values flow through a room's SendChannel, placed there by a Sender after a delay;
 * send() returns the Job doing it. Switches reads its flag on every call, so a change shows at
 * once.
 */
package widgets

import com.mob.ui.home.welcome.MessageType
import com.mob.ui.home.welcome.PacketStage
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import storage.FlagStore

/**
 * One chat record: the room, what kind of message made it, who sent it, its text, the packet timer
 * when the record is a red packet, and the sender's avatar.
 */
internal data class RecordActivity(
    val roomId: String,
    val type: MessageType,
    val senderId: String,
    val text: String,
    val delayed: DelayedMessage?,
    val avatar: String?,
)

/** A red packet attached to a record: after [delayMs] it reaches [stage]. */
internal data class DelayedMessage(val delayMs: Long, val stage: PacketStage)

/** Puts records into a room's channel after a delay. */
internal interface Sender {
    fun send(channel: SendChannel<RecordActivity>, record: RecordActivity, delayMs: Long): Job
}

/** The private-welcome switch, kept in the flag store; on unless turned off. */
object Switches {
    const val KEY = "private_welcome_switch"

    /**
     * A missing key reads as true, so only a stored false turns the switch off.
     */
    fun isEnabled() = FlagStore.getInstance().read(KEY, true)
}
