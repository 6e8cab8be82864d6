/*
 * Base for room welcome handlers: subclasses choose a sender, the three delays and how onMessage
 * reacts, and call the send helpers, each of which builds a record for roomId from the current
 * account id and text and passes it to the sender for the shared channel.
 */
package com.mob.ui.home.welcome

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import widgets.RecordActivity
import widgets.Sender

/**
 * Turns the room's events into chat records: each send goes through the handler's [Sender] into
 * [outputChannel] after its delay (greetings [firstDelay], the private welcome [secondDelay],
 * targeted greetings [thirdDelay]).
 */
internal abstract class WelcomeHandler(
    protected val context: Context,
    protected val coroutineScope: CoroutineScope,
    private val channel: Channel<RecordActivity>,
) {
    /** The room whose records this handler makes. */
    var roomId: String = ""

    protected val greetings = listOf("欢迎新朋友！", "大家好，新人来了", "欢迎欢迎，热烈欢迎")
    protected val targetedGreetings = listOf("红包马上就来，大家准备好", "新人福利，人人有份", "手快有，手慢无")

    /**
     * Called on every send; PrivateSender queues only within one instance, so returning the same
     * sender each time keeps the room's sends in order.
     */
    abstract fun getSender(): Sender

    abstract val firstDelay: Long
    abstract val secondDelay: Long
    abstract val thirdDelay: Long

    abstract suspend fun onMessage(messageType: MessageType)

    /**
     * roomId is read when a helper is called, so it has to be set before the first send.
     */
    protected fun sendText(text: String) =
        getSender().send(channel, RecordActivity(roomId, MessageType.Enter, account.Account.id, text, null, null), firstDelay)

    protected fun sendPrivateWelcome() =
        getSender().send(channel, RecordActivity(roomId, MessageType.Start, account.Account.id, "你好，我是红包小助手，有红包会第一时间通知你", null, null), secondDelay)

    protected fun sendTargeted(messageType: MessageType.Targeted, text: String) =
        getSender().send(channel, RecordActivity(roomId, messageType, account.Account.id, text, null, null), thirdDelay)
}
