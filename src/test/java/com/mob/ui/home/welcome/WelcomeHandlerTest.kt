/*
 * Checks the group and private welcome handlers: each onMessage call turns a message type into
 * RecordActivity records sent into the unbounded out channel, at once or after a delay. The
 * handlers run on a Main-dispatcher scope, so under Robolectric their delays pass only when
 * advance moves the main looper. drain then collects whatever has been sent so far without
 * suspending. tearDown cancels the scope and clears the shared user info so that neither outlives
 * a test.
 */
package com.mob.ui.home.welcome

import android.os.Looper
import androidx.core.app.proto.GetUinfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.FlagStore
import user.UserInfoHolder
import widgets.DelayedMessage
import widgets.RecordActivity
import widgets.Switches
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeHandlerTest {
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Unlimited capacity, so a handler's send never suspends waiting for the test to drain.
     */
    private val out = Channel<RecordActivity>(Channel.UNLIMITED)
    private val context = org.robolectric.RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        scope.cancel()
        UserInfoHolder.userInfo.value = null
    }

    private fun drain() = generateSequence { out.tryReceive().getOrNull() }.toList()

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun groupSingleTargetQueuesWelcomePacketAndReminderAtOnce() {
        // The logged-in user's nickname fills the texts, and the uid, as a string, becomes every
        // record's senderId.
        UserInfoHolder.userInfo.value = GetUinfo.GetUserInfoResp(1234567890L, "小明", "")
        val handler = GroupWelcomeHandler(context, scope, out).apply { roomId = "group_1" }
        runBlocking { handler.onMessage(MessageType.Targeted(Recipient.SingleRecipient)) }
        val records = drain()
        assertEquals(listOf("欢迎小明进群", "给您的专属新人红包", "@小明 您的专属新人红包已发送，请尽快领取！"), records.map { it.text })
        // Only the middle record carries a delayed follow-up: 40000 ms, then stage Third.
        assertEquals(DelayedMessage(40000L, PacketStage.Third), records[1].delayed)
        assertEquals(MessageType.Targeted(Recipient.SingleRecipient), records[1].type)
        assertTrue(records.all { it.roomId == "group_1" && it.senderId == "1234567890" })
    }

    @Test
    fun groupEnterAndStartWaitTheirDelaysAndStartNeedsTheSwitch() {
        val handler = GroupWelcomeHandler(context, scope, out)
        runBlocking { handler.onMessage(MessageType.Enter) }
        // Enter waits exactly 4000 ms: at 3999 nothing has been sent, and one more millisecond
        // releases it.
        advance(3999)
        assertTrue(drain().isEmpty())
        advance(1)
        assertEquals(MessageType.Enter, drain().single().type)

        runBlocking { handler.onMessage(MessageType.Start) }
        advance(10000)
        assertEquals(MessageType.Start, drain().single().type)

        // With the switch written false, Start sends nothing even after its full wait.
        FlagStore.getInstance().write(Switches.KEY, false)
        runBlocking { handler.onMessage(MessageType.Start) }
        advance(10000)
        assertTrue(drain().isEmpty())
    }

    @Test
    fun privateSingleTargetIsSentAsGroupTargetAfterItsQueue() {
        val handler = PrivateWelcomeHandler(context, scope, out)
        runBlocking {
            handler.onMessage(MessageType.Enter)
            handler.onMessage(MessageType.Targeted(Recipient.SingleRecipient))
        }
        // Enter goes out within 2000 ms.
        advance(2000)
        assertEquals(MessageType.Enter, drain().single().type)
        // The private sender queues: the targeted line waits its 20000 after the greeting went out.
        advance(19999)
        assertTrue(drain().isEmpty())
        advance(1)
        val targeted = drain().single()
        // A single-recipient target from the private handler goes out as a group-recipients target
        // with no delayed follow-up.
        assertEquals(MessageType.Targeted(Recipient.GroupRecipients), targeted.type)
        assertNull(targeted.delayed)
    }
}
