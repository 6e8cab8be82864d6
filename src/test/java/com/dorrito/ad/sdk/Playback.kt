/*
 * Test helper that drives an ExoPlayer forward under Robolectric's paused main looper until a
 * condition holds.
 */
package com.dorrito.ad.sdk

import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Moves time on in 10 ms steps, each run through on the main thread and the player's own, until [done]. The
 * player loads on a thread of its own, so each step waits a moment for it. Robolectric's sound track takes all
 * that it is given at once, so the media plays out within a few steps.
 */
fun ExoPlayer.runUntil(done: () -> Boolean) {
    val main = shadowOf(Looper.getMainLooper())
    // At most 3000 steps, or 30 simulated seconds; if done never holds the loop simply ends, and
    // the caller's next assertion fails instead.
    repeat(3000) {
        if (done()) return
        main.idleFor(Duration.ofMillis(10))
        shadowOf(playbackLooper).idle()
        main.idle()
        Thread.sleep(1)
    }
}
