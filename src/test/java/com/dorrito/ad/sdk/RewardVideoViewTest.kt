/*
 * Exercises RewardVideoView on its own, outside any loader. unit builds an ad unit from the test
 * server for campaign v with a 20-second video and overrides its texts, and setUp records every
 * AdListener callback as a word in heard. Tests bind a unit, drive playback with the main looper
 * and runUntil, then check texts, visibilities, player state and the order of callbacks.
 */
package com.dorrito.ad.sdk

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dorrito.ad.sdk.AdResult.AdSlot.AdUnit
import com.dorrito.ad.server.FBirdAdServer
import common.AdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RewardVideoViewTest {
    private val heard = mutableListOf<String>()
    private lateinit var view: RewardVideoView

    private fun unit(action: String?, ratio: Float): AdUnit {
        FBirdAdServer.campaign("v").seconds = 20
        // p is set from action and h from ratio, overriding what the server gave, so each test
        // controls both.
        return FBirdAdServer.request("v", 7, 1).slot.units[0].apply { title = "t"; desc = "d"; p = action; h = ratio }
    }

    @Before
    fun setUp() {
        view = RewardVideoView(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.setAdListener(object : AdListener {
            override fun onAdClick() { heard += "click" }
            override fun onClose() { heard += "close" }
            override fun onPause() { heard += "pause" }
            override fun onPlayStateChanged(isComplete: Boolean, rewardAmount: Int, rewardName: String) { heard += "ended" }
        })
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun bindShowsTextsActionAndClickableAreaOnlyForARatio() {
        val unit = unit("2", 16f / 9f)
        view.bindAd(unit)
        assertEquals(listOf("t", "d", "立即下载"), listOf(view.titleText, view.descText, view.actionButton).map { it.text.toString() })
        // countdownSeconds follows the campaign's 20 seconds.
        assertEquals(20, view.countdownSeconds)
        assertEquals(unit.i.b.url, view.videoUrl)
        view.adContainer.getChildAt(0).performClick()
        assertEquals(listOf("click"), heard)

        // A NaN h leaves adContainer with a single child, so no clickable area is added without a
        // ratio.
        view.bindAd(unit(null, Float.NaN))
        assertEquals("立即查看", view.actionButton.text.toString())
        assertEquals(1, view.adContainer.childCount)
    }

    @Test
    fun countdownRunsDownThenEndStateOffersReplay() {
        // With endCardFirst on, the end state hides the play and mute controls and shows the cover
        // image and the replay layout.
        view.endCardFirst = true
        view.bindAd(unit(null, Float.NaN))
        view.startPlayback()
        // idle(0) runs only what is already due, so the countdown shows its starting 20 seconds.
        idle(0)
        assertEquals("20秒后可领奖励", view.countdownText.text.toString())
        view.player.runUntil { view.finished }
        idle(1)
        // After playback finishes and one more second runs, the countdown text stands at 0.
        assertEquals("0秒后可领奖励", view.countdownText.text.toString())
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE),
            listOf(view.playControl, view.muteControl, view.coverImage, view.replayLayout).map { it.visibility })
        // Replay shows the click area again, hides itself and reports a click to the listener.
        view.replayLayout.performClick()
        assertEquals(View.VISIBLE to View.GONE, view.clickArea.visibility to view.replayLayout.visibility)
        assertEquals(listOf("ended", "click"), heard)
    }

    @Test
    fun muteTogglesVolumeOnlyWhileThereIsAPlayer() {
        view.bindAd(unit(null, Float.NaN))
        val player = view.player
        view.muteControl.performClick()
        assertEquals(true to 0f, view.muted to player.volume)
        view.muteControl.performClick()
        assertEquals(false to 1f, view.muted to player.volume)
        // After release the mute control does nothing, so muted stays false with no player whose
        // volume could be set.
        view.release()
        view.muteControl.performClick()
        assertEquals(false, view.muted)
    }

    @Test
    fun pauseBeforeTheEndThenCloseReleasesThePlayer() {
        view.bindAd(unit(null, Float.NaN))
        view.startPlayback()
        view.playControl.performClick()
        assertEquals(false, view.player.playWhenReady)
        // Tapping the click area before the end closes the ad and drops the player, which becomes
        // null.
        view.clickArea.performClick()
        assertNull(view.player)
        assertEquals(listOf("pause", "close"), heard)
    }
}
