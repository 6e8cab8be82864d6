/*
 * Handles welcome events for a group room by sending through a lazily built GroupSender and the
 * inherited send helpers. onMessage picks the action from the message type. Enter sends a random
 * greeting, and Start sends the private welcome when the switch is on. Targeted types are split by
 * recipient. A single recipient gets three records pushed straight into outputChannel. The delays
 * supplied to the base class are 4000, 10000 and 40000.
 */
package com.mob.ui.home.welcome

import account.Account
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import text.Formatter
import user.UserInfoHolder
import widgets.DelayedMessage
import widgets.RecordActivity
import widgets.Sender
import widgets.Switches

/**
 * 群欢迎消息处理程序
 *
 * @param context 上下文
 */
internal class GroupWelcomeHandler(
    context: Context,
    coroutineScope: CoroutineScope,
    private val outputChannel: Channel<RecordActivity>,
) : WelcomeHandler(context, coroutineScope, outputChannel) {
    /**
     * The GroupSender is built on the first getSender call and then reused.
     */
    private val senderHolder = lazy { GroupSender(coroutineScope) }

    override fun getSender(): Sender = senderHolder.value

    override val firstDelay: Long
        get() = 4000

    override val secondDelay: Long
        get() = 10000

    override val thirdDelay: Long
        get() = 40000

    /**
     * Enter, Start and Targeted are checked in that order, and any other message type does
     * nothing.
     */
    override suspend fun onMessage(messageType: MessageType) {
        if (messageType == MessageType.Enter) {
            sendText(greetings.random())
        } else if (messageType == MessageType.Start) {
            // When Switches.isEnabled() is false, Start sends nothing at all.
            if (Switches.isEnabled())
                sendPrivateWelcome()
        } else if (messageType is MessageType.Targeted) {
            when (messageType.recipient) {
                Recipient.AllRecipients,
                Recipient.GroupRecipients -> sendTargeted(messageType, targetedGreetings.random())
                // This branch skips sendTargeted and writes records directly to outputChannel, in
                // this order: welcome, packet, then reminder.
                Recipient.SingleRecipient -> {
                    // Uses "游客" when there is no user info or its nickname is null.
                    val nickname = UserInfoHolder.userInfo.value?.nickname ?: "游客"
                    val account = Account
                    // trySend returns without suspending, and its result is not read here.
                    outputChannel.trySend(
                        RecordActivity(roomId,
                            MessageType.Enter,
                            account.id,
                            Formatter.format("欢迎", nickname, "进群"),
                            null,
                            null))
                    // This record keeps the targeted type and carries a 40000L delay, which equals
                    // thirdDelay, together with PacketStage.Third.
                    outputChannel.trySend(RecordActivity(roomId,
                        messageType,
                        account.id,
                        "给您的专属新人红包",
                        DelayedMessage(
                            40000L,
                            PacketStage.Third
                        ),
                        null))
                    // Like the first record, this one is typed Enter with no delay, yet it is sent
                    // after the delayed packet record.
                    outputChannel.trySend(RecordActivity(roomId,
                        MessageType.Enter,
                        account.id,
                        Formatter.format("@", nickname, " 您的专属新人红包已发送，请尽快领取！"),
                        null,
                        null))
                }
            }
        }
    }
}
