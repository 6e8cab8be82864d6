/*
 * Handles the same events as GroupWelcomeHandler, using a lazily built PrivateSender. Its delay
 * values are shorter: 2000, 4000 and 20000. It differs in only one way. A single-recipient
 * targeted message is not written to the channel directly. It is handed to sendTargeted as a
 * group-recipient message with a random targeted greeting.
 */
package com.mob.ui.home.welcome

import widgets.RecordActivity
import widgets.Sender
import widgets.Switches
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * 私欢迎消息处理程序
 *
 * @param context 上下文
 */
internal class PrivateWelcomeHandler(
    context: Context,
    coroutineScope: CoroutineScope,
    private val outputChannel: Channel<RecordActivity>,
) : WelcomeHandler(context, coroutineScope, outputChannel) {
    /**
     * The PrivateSender is created on the first getSender call and reused after that.
     */
    private val senderHolder = lazy { PrivateSender(coroutineScope) }

    override fun getSender(): Sender = senderHolder.value

    override val firstDelay: Long
        get() = 2000

    override val secondDelay: Long
        get() = 4000

    override val thirdDelay: Long
        get() = 20000

    override suspend fun onMessage(messageType: MessageType) {
        if (messageType == MessageType.Enter) {
            sendText(greetings.random())
        } else if (messageType == MessageType.Start) {
            // Start sends nothing unless Switches.isEnabled() is true.
            if (Switches.isEnabled())
                sendPrivateWelcome()
        } else if (messageType is MessageType.Targeted) {
            when (messageType.recipient) {
                Recipient.AllRecipients,
                Recipient.GroupRecipients -> sendTargeted(messageType, targetedGreetings.random())
                // The recipient is replaced with GroupRecipients, so a single user gets the same
                // greeting path as a group.
                Recipient.SingleRecipient -> sendTargeted(MessageType.Targeted(Recipient.GroupRecipients),
                    targetedGreetings.random())
            }
        }
    }
}
