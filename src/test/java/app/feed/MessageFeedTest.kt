/*
 * Tests MessageViewModel's packet feed and GrowMessageCodec. Frames are paused before each test,
 * and idle advances the clock in 16 ms steps, so the countdown and timers run as simulated time
 * passes. The view model loads some data on the IO dispatcher, which waitFor polls for on the wall
 * clock. Values are read from currentMessage, timerText and messages, and the time of the last
 * packet from FlagStore.
 */
package app.feed

import android.os.Looper
import app.feed.MessageViewModel.Companion.LAST_MRP_TIME_KEY
import message.GrowMessage
import message.GrowMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import storage.FlagStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessageFeedTest {
    // Frames run only as the clock is advanced, so endless animations do not keep idle() busy.
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /** Advances the clock frame by frame, so animations run through. */
    private fun idle(ms: Long = 16) = repeat(maxOf(1, (ms / 16).toInt())) {
        // ms is cut to whole 16 ms steps with at least one, so 50 gives 3 steps (48 ms).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /**
     * One packet counts down 32 s and is replaced by the next; stopTimer shows the cleared sample
     * and ends both loading and the countdown.
     */
    @Test
    fun feedLoadsAPacketCountsDownAndLoadsTheNextAfterItsInterval() {
        val vm = MessageViewModel(RuntimeEnvironment.getApplication())
        vm.fetchNextMessage()
        idle(50)
        val first = vm.currentMessage.value!!
        assertEquals(1, first.type)
        assertEquals(32_000L, first.interval)
        // timerText is seconds left; 0.2 s tolerance covers the 16 ms steps.
        assertEquals(32.0, vm.timerText.value!!.toDouble(), 0.2)
        // Loading a packet stores its time under LAST_MRP_TIME_KEY.
        assertTrue(System.currentTimeMillis() - FlagStore.getInstance().getLong(LAST_MRP_TIME_KEY, 0) < 1000)
        idle(16_000)
        assertEquals(16.0, vm.timerText.value!!.toDouble(), 0.2)
        // 16 + 16.1 = 32.1 s, just past the interval, so the next packet has loaded and the
        // countdown restarted.
        idle(16_100)
        val second = vm.currentMessage.value!!
        assertNotSame(first, second)
        assertEquals(32.0, vm.timerText.value!!.toDouble(), 0.2)
        // Stop shows the cleared feed's sample; no further load comes and the countdown text is cleared.
        vm.stopTimer()
        val cleared = vm.currentMessage.value!!
        assertEquals(6, cleared.type)
        // Forty seconds, more than an interval, with no new packet proves the feed stopped.
        idle(40_000)
        assertSame(cleared, vm.currentMessage.value)
        assertEquals("", vm.timerText.value)
    }

    /** The view model loads on the IO dispatcher: waits for it, running the main looper meanwhile. */
    private fun waitFor(done: () -> Boolean) {
        // Five seconds of wall clock at most; on timeout it returns quietly and the assertions
        // that follow fail.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(5) }
    }

    @Test
    fun initialAndWelcomeMessages() {
        val vm = MessageViewModel(RuntimeEnvironment.getApplication())
        vm.loadInitialMessages()
        waitFor { vm.currentMessage.value != null }
        // The initial load gives four messages alternating types 3 and 6.
        assertEquals(listOf(3, 6, 3, 6), vm.messages.value.map { it.type })
        val latest = vm.currentMessage.value!!
        vm.showWelcomeMessage("小明")
        waitFor { vm.messages.value.size == 2 }
        val (welcome, rp) = vm.messages.value
        // The welcome text includes the given name.
        assertEquals("给小明的专属新人红包", welcome.message)
        // The latest packet is the one the feed loaded, read back from the store.
        assertEquals(latest.timestamp, rp.timestamp)
        assertEquals(latest.message, rp.message)
        // Stops the countdown so it does not run on after the test.
        vm.stopTimer()
    }

    @Test
    fun codecRoundTripKeepsEveryFieldAndNullStaysNull() {
        // Positional arguments; the 3 and 8 end up as the detail summary's claimed and total.
        val msg = GrowMessage(2, "晴天", "https://a/b.png", "恭喜发财", 1, 3, 8, 1234L, 9, 32_000L)
        val back = GrowMessageCodec.decode(GrowMessageCodec.encode(msg).toString())!!
        // Comparing encoded forms checks every field without relying on GrowMessage equality.
        assertEquals(GrowMessageCodec.encode(msg).toString(), GrowMessageCodec.encode(back).toString())
        assertEquals(3L, back.detail!!.summary!!.claimed)
        assertEquals(8L, back.detail!!.summary!!.total)
        // The JSON literal null decodes to null.
        assertNull(GrowMessageCodec.decode("null"))
    }
}
