/*
 * Tests the red packet dialogs over one MainActivity per test. showReward shows
 * RedPacketRewardDialog for a position and records each message passed to its close callback.
 * openedResult pops the started result intent and decodes its extras. RewardServer.reports and
 * submit, with AdNetwork's failure sets, show which rewards were confirmed and let completions and
 * failures be driven by hand. Frames are paused, so idle moves animations and delays along in 16
 * ms steps.
 */
package app.redpack

import adnetwork.AdNetwork
import adloader.RewardTaskStarter
import android.os.Looper
import android.view.View
import app.home.MainActivity
import app.redpack.result.PacketEmptyDialog
import app.redpack.result.RedPacketOpener
import app.redpack.result.RedPacketRewardDialog
import app.redpack.result.RedpackResultActivity
import message.GrowMessage
import message.GrowMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import rewardserver.RewardServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RedPacketDialogsTest {
    // Frames run only as the clock is advanced, so endless animations do not keep idle() busy.
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * Built when JUnit creates the test instance, which happens before pauseFrames, so setup runs
     * with frames still unpaused.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Advances the clock frame by frame, so animations run through. */
    private fun idle(ms: Long = 16) = repeat(maxOf(1, (ms / 16).toInt())) {
        // ms is cut to whole 16 ms steps with at least one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /**
     * Positional arguments: type, nickname, avatar URL, text, state.
     */
    private fun packet(type: Int, name: String = "一路向北的风吹", state: Int = 0) =
        GrowMessage(type, name, "https://cdn.example/a.png", "恭喜发财", state)

    private fun showReward(position: String, msg: GrowMessage): Pair<RedPacketRewardDialog, MutableList<GrowMessage?>> {
        val closed = ArrayList<GrowMessage?>()
        // A null passed to the callback is recorded too, so closed.size counts every close.
        val dialog = RedPacketRewardDialog.newInstance(position, msg).apply { onCloseCallback = { closed.add(it) } }
        dialog.show(activity.supportFragmentManager, "rp")
        idle(100)
        return dialog to closed
    }

    /**
     * Takes the next started intent off the queue; it must target the result activity, and its
     * message extra is decoded back into a GrowMessage.
     */
    private fun openedResult(): Pair<GrowMessage?, Boolean> {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RedpackResultActivity::class.java.name, intent.component!!.className)
        return GrowMessageCodec.decode(intent.getStringExtra(RedPacketOpener.EXTRA_MSG)) to
            intent.getBooleanExtra(RedPacketOpener.EXTRA_HAS_USER, false)
    }

    /**
     * A type 1 packet is confirmed directly for its position, then the dialog closes and opens the
     * result with the user flag set.
     */
    @Test
    fun directRewardIsConfirmedForItsPositionThenClosesAndOpensTheResult() {
        val (dialog, closed) = showReward("7", packet(1))
        val binding = dialog.requireBinding()
        // The seven-character nickname is cut to five plus an ellipsis before the suffix.
        assertEquals("一路向北的…的红包", binding.tvMsg.text.toString())
        // At state 0 the close button appears after about 3.6 s.
        idle(3600)
        assertEquals(View.VISIBLE, binding.btnClose.visibility)
        binding.btnOpen.performClick()
        idle(3000)
        // Type 1 reports as reward_ad_direct, paired with the dialog's position.
        assertEquals("reward_ad_direct" to "7", RewardServer.reports.last())
        assertEquals("一路向北的风吹", closed.single()!!.nickname)
        val (msg, hasUser) = openedResult()
        assertEquals("一路向北的风吹", msg!!.nickname)
        assertTrue(hasUser)
        // Half a second lets the dismissal finish.
        idle(500)
        assertNull(activity.supportFragmentManager.findFragmentByTag("rp"))
    }

    /**
     * A type 2 packet at state 1 goes through the reward ad; a failed load keeps the dialog open
     * and a retry is confirmed.
     */
    @Test
    fun rewardAdPacketGoesThroughTheAdAndAFailedAdKeepsTheDialog() {
        // The next load for the reward slot fails, so the first tap ends in the error toast.
        AdNetwork.failNextLoad.add(RewardTaskStarter.REWARD_SLOT)
        val (dialog, closed) = showReward("8", packet(2, state = 1))
        dialog.requireBinding().btnOpen.performClick()
        idle(3000)
        assertEquals("红包奖励获取失败，请重试", ShadowToast.getTextOfLatestToast())
        assertTrue(closed.isEmpty())
        assertSame(dialog, activity.supportFragmentManager.findFragmentByTag("rp"))
        // Not state 0: no close button; tapping again loads the ad, whose reward is confirmed.
        assertEquals(View.GONE, dialog.requireBinding().btnClose.visibility)
        dialog.requireBinding().btnOpen.performClick()
        idle(3000)
        // The second tap's ad succeeds and reports as reward_ad for position 8.
        assertEquals("reward_ad" to "8", RewardServer.reports.last())
        assertEquals(1, closed.size)
        assertTrue(openedResult().second)
    }

    /**
     * A dialog for a user offers close, and one closed by its task's completion stops its
     * breathing animation.
     */
    @Test
    fun dialogForAUserOffersCloseAndStopsBreathingOnceGone() {
        val dialog = RedPacketRewardDialog.newInstanceWithUser("5", "小明", "https://cdn.example/a.png")
        dialog.show(activity.supportFragmentManager, "user")
        idle(3600)
        assertEquals(View.VISIBLE, dialog.requireBinding().btnClose.visibility)
        dialog.requireBinding().btnClose.performClick()
        idle(500)
        assertNull(activity.supportFragmentManager.findFragmentByTag("user"))
        // Closed by its task's completion while breathing, the packet's scale no longer moves.
        val (breathing, _) = showReward("6", packet(1))
        // 700 ms into the breathing animation.
        idle(700)
        // A completion for this dialog's own position closes it.
        RewardServer.submit("reward_ad", "6", null)
        idle(400)
        assertNull(activity.supportFragmentManager.findFragmentByTag("rp"))
        val image = breathing.requireBinding().ivRedPacket
        val scale = image.scaleX
        idle(200)
        // The scale is unchanged 200 ms later, so the animation stopped with the dialog.
        assertEquals(scale, image.scaleX)
    }

    /**
     * A completion for position 10 does not touch the dialog for position 9: no close and no
     * result page.
     */
    @Test
    fun otherPositionsCompletionLeavesTheDialogOpen() {
        val (_, closed) = showReward("9", packet(1))
        RewardServer.submit("reward_ad", "10", null)
        idle(100)
        assertTrue(closed.isEmpty())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * The empty packet dialog's confirm opens the result without the user flag and closes; cancel
     * only closes.
     */
    @Test
    fun emptyPacketShowsTitleConfirmOpensTheResultWithoutAmountCancelCloses() {
        PacketEmptyDialog.newInstance(packet(1, "ABCDEFGHIJKL")).show(activity.supportFragmentManager, "empty")
        idle(100)
        val dialog = activity.supportFragmentManager.findFragmentByTag("empty") as PacketEmptyDialog
        // A twelve-character nickname is cut to ten plus an ellipsis here, unlike the five kept by
        // the reward dialog.
        assertEquals("ABCDEFGHIJ…的红包已被抢完", dialog.requireBinding().tvTitle.text.toString())
        dialog.requireBinding().btnConfirm.performClick()
        idle()
        assertFalse(openedResult().second)
        assertNull(activity.supportFragmentManager.findFragmentByTag("empty"))

        PacketEmptyDialog.newInstance(packet(1)).show(activity.supportFragmentManager, "empty2")
        idle(100)
        (activity.supportFragmentManager.findFragmentByTag("empty2") as PacketEmptyDialog).requireBinding().btnCancel.performClick()
        idle(500)
        assertNull(activity.supportFragmentManager.findFragmentByTag("empty2"))
        // Cancel started no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
