/*
 * Checks SkipCountdownView's five-second skip countdown against the main looper's simulated clock,
 * and how it follows the pause and resume of its attached activity. setUp attaches the view to a
 * live activity controller and counts onSkip calls, and each test moves time with idle and reads
 * the skip button's text.
 */
package com.dorrito.ad.sdk

import android.app.Activity
import android.os.Looper
import common.AdListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SkipCountdownViewTest {
    private var skips = 0
    private lateinit var controller: ActivityController<Activity>
    private lateinit var view: SkipCountdownView

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(Activity::class.java).setup()
        view = SkipCountdownView(controller.get(), null)
        view.setAdListener(object : AdListener {
            override fun onSkip() { skips++ }
        })
        view.attachActivity(controller.get())
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun text() = view.skipButton.text.toString()

    @Test
    fun countsDownEverySecondThenClosesAtZero() {
        idle(0)
        // After idle(0) the button shows 5 seconds; two seconds later it shows 3.
        assertEquals("  5s | 跳过   ", text())
        idle(2)
        assertEquals("  3s | 跳过   ", text())
        // Six seconds have now passed in all, beyond zero at five, so the text becomes 关闭 and
        // onSkip has fired once on its own.
        idle(4)
        assertEquals("关闭" to 1, text() to skips)
        // A pause and resume after the end restarts nothing: the text and the skip count stay as
        // they were.
        controller.pause().resume()
        idle(2)
        assertEquals("关闭" to 1, text() to skips)
    }

    @Test
    fun skipStopsTheCountdown() {
        idle(1)
        // A tap with 4 seconds left reports one skip and freezes the text there; neither later
        // time nor a pause-resume cycle changes it.
        view.skipButton.performClick()
        idle(10)
        assertEquals("  4s | 跳过   " to 1, text() to skips)
        controller.pause().resume()
        idle(10)
        assertEquals("  4s | 跳过   " to 1, text() to skips)
    }

    @Test
    fun backgroundPausesAndForegroundResumesFromTheShownSecond() {
        idle(1)
        controller.pause()
        // While paused, five simulated seconds pass without a tick; on resume the count goes on
        // from the shown 4 seconds, one second per tick.
        idle(5)
        assertEquals("  4s | 跳过   ", text())
        controller.resume()
        idle(0)
        assertEquals("  4s | 跳过   ", text())
        idle(1)
        assertEquals("  3s | 跳过   ", text())
    }
}
