/*
 * Tests ChatFragment, the chat room opened from the chat home inside MainActivity. openGroupRoom
 * sets the first-start time in FlagStore to choose a new or returning user, then boots the
 * activity. It opens the chat home and enters the first room, by a tap or through the new user's
 * guide. Rows are read from ChatRoomAdapter.items and laid out on demand by rowView. Once
 * Choreographer is paused, frames and timers move only when idle advances the clock.
 */
package app.chat.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.home.MainActivity
import app.redpack.result.PacketEmptyDialog
import app.redpack.result.RedPacketRewardDialog
import app.redpack.result.RedpackResultActivity
import com.mob.ui.home.welcome.R
import config.UserConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import storage.FlagStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {
    private lateinit var activity: MainActivity
    private lateinit var room: ChatFragment

    /**
     * With the default 0 it runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Read afresh from the room's binding on each use, so it needs room to be set first.
     */
    private val adapter get() = room.requireBinding().rvChatMessages.adapter as ChatRoomAdapter

    /**
     * Up to 200 tries about 10 ms apart; the sleep gives background work time and idle delivers
     * its results on the main thread; gives up with an AssertionError.
     */
    private fun waitFor(cond: () -> Boolean) {
        repeat(200) { if (cond()) return; Thread.sleep(10); idle() }
        throw AssertionError("condition not met")
    }

    /** Opens the group room from the chat home, signed out, as a returning user unless [newUser]. */
    private fun openGroupRoom(newUser: Boolean = false) {
        // A new user started now; a returning user two days ago (2 × 86,400,000 ms).
        FlagStore.getInstance().putLong(UserConfig.FIRST_START_KEY, System.currentTimeMillis() - if (newUser) 0 else 2 * 86_400_000L)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 1.5 s since boot clears the home's 1 s tap guard, so the tap below is not ignored.
        idle(1500)
        activity.onFuncClick("chat")
        idle()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fl_chat_container) as ChatHomeFragment
        ShadowChoreographer.setPaused(true) // from here frames come only as the test moves the clock
        // A new user's guide opens the first room by itself.
        if (newUser) idle(3000) else home.requireBinding().rvChatHome.getChildAt(0).performClick()
        idle()
        // single() fails if no room, or more than one, was opened.
        room = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
    }

    private fun rowView(text: String) = rowView(adapter.items.first { it.text == text })

    private fun rowView(row: ChatRow): View {
        // The row is found by equality in items; it must be present for the view holder lookup to
        // succeed.
        val i = adapter.items.indexOf(row)
        room.requireBinding().rvChatMessages.scrollToPosition(i)
        idle(50) // a frame lays the list out
        // The !! fails if the scrolled-to row was not laid out in that frame.
        return room.requireBinding().rvChatMessages.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Checks the group room's title, its opening messages and Start record, and that the feed's
     * current packet row shows a running countdown.
     */
    @Test
    fun groupRoomListsHandlerRecordsAndFeedMessagesWithCountdown() {
        openGroupRoom()
        assertEquals("红包福利群", room.requireBinding().tvChatRoomTitle.text)
        waitFor { adapter.items.any { it is ChatRow.Message } }
        // Ten more seconds let the handler records and welcome messages queue in after the first
        // feed row.
        idle(10_000)
        val texts = adapter.items.map { it.text }
        assertTrue(texts.containsAll(listOf("欢迎游客进群", "给您的专属新人红包", "@游客 您的专属新人红包已发送，请尽快领取！")))
        assertTrue(adapter.items.any { it is ChatRow.Record && it.record.type == com.mob.ui.home.welcome.MessageType.Start })
        // The feed's current packet is the last message row and shows the countdown.
        val current = adapter.countdownRow!!
        // Type 1 is the packet type the feed loads first (see MessageFeedTest).
        assertEquals(1, current.packet!!.type)
        val countdown = rowView(current.text).findViewById<TextView>(R.id.tv_message_countdown)
        assertEquals(View.VISIBLE, countdown.visibility)
        // Seconds with one decimal; the separator may be a dot or a comma depending on locale,
        // e.g. "31.5".
        assertTrue(countdown.text.matches(Regex("\\d+[.,]\\d")))
    }

    /**
     * The first tap on the bonus packet offers a reward; once it is taken, a second tap offers the
     * empty dialog instead.
     */
    @Test
    fun packetOpensRewardDialogThenEmptyDialogOnceTaken() {
        openGroupRoom()
        rowView("给您的专属新人红包").performClick()
        idle(50)
        val dialog = room.childFragmentManager.findFragmentByTag("RedPacketRewardDialog") as RedPacketRewardDialog
        dialog.binding.btnOpen.performClick()
        // Two seconds let the reward confirmation come back and the result page start.
        idle(2000)
        // The direct reward was confirmed: the packet is taken and its result page opened.
        assertEquals(RedpackResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The taken packet's row text gains the taken prefix.
        assertEquals("[红包已领取] 给您的专属新人红包", rowView("给您的专属新人红包").findViewById<TextView>(R.id.tv_message_text).text)
        rowView("给您的专属新人红包").performClick()
        idle(50)
        assertTrue(room.childFragmentManager.findFragmentByTag("PacketEmptyDialog") is PacketEmptyDialog)
    }

    /**
     * A new user gets the bonus packet once, and when the feed moves on only the newest packet row
     * counts down.
     */
    @Test
    fun newUserGetsTheBonusOnceAndOnlyTheCurrentPacketCountsDown() {
        openGroupRoom(newUser = true)
        waitFor { adapter.items.any { it.text == "给游客的专属新人红包" } }
        val first = adapter.countdownRow!!
        assertEquals(1, adapter.items.count { it.text == "给游客的专属新人红包" })
        // No other row carries the current packet's timestamp, so it was added once.
        assertEquals(1, adapter.items.count { it.packet?.timestamp == first.packet!!.timestamp })
        // Laying the first row out keeps it on screen for the check after the next packet.
        rowView(first)
        // 32 s is the feed's interval for a packet, so the next one has loaded by now.
        idle(32_000)
        val next = adapter.countdownRow!!
        assertTrue(next !== first)
        // The old packet's row, still on screen, drops its countdown; only the new row counts down,
        // drawn once (no change animation draws a second copy over it).
        val list = room.requireBinding().rvChatMessages
        val countdown = { row: View -> row.findViewById<TextView>(R.id.tv_message_countdown).visibility }
        assertEquals(View.GONE, countdown(rowView(first)))
        rowView(next)
        // Scans every attached child, not just the two rows, so a stray copy with a visible
        // countdown would be caught.
        val counting = (0 until list.childCount).map { list.getChildAt(it) }.filter { countdown(it) == View.VISIBLE }
        assertEquals(listOf(next.text), counting.map { it.findViewById<TextView>(R.id.tv_message_text).text.removePrefix("[红包] ") })
    }
}
