/*
 * All scheduling runs through one main-looper handler and a single Runnable. requestNext() removes
 * any queued run before loading, so at most one load is ever pending. The callbacks sit in
 * nullable fields until release() clears them.
 */
package messagefeed

import android.os.Handler
import android.os.Looper

/**
 * Drives the chat feed: requestNext() runs the registered load, whose result is the interval (ms)
 * until the next load. A load that throws runs the fallback and tries again after
 * [FALLBACK_INTERVAL_MS]. release() stops the loads, runs the clear callback and drops the callbacks.
 */
object MessageFeed {
    const val SAVED_MESSAGE_KEY = "saved_message"
    const val FALLBACK_INTERVAL_MS = 32_000L

    private val handler = Handler(Looper.getMainLooper())
    private val nextLoad = Runnable { requestNext() }
    private var onLoad: (() -> Long)? = null
    private var onRefresh: (() -> Unit)? = null
    private var onFallback: (() -> Unit)? = null
    private var onSuccess: (() -> Unit)? = null
    private var onClear: (() -> Unit)? = null

    fun registerLoad(block: () -> Long) {
        onLoad = block
    }

    fun registerRefresh(block: () -> Unit) {
        onRefresh = block
    }

    fun registerFallback(block: () -> Unit) {
        onFallback = block
    }

    fun registerSuccess(block: () -> Unit) {
        onSuccess = block
    }

    fun registerClear(block: () -> Unit) {
        onClear = block
    }

    fun requestNext() {
        handler.removeCallbacks(nextLoad)
        // With no load registered nothing is scheduled, which also ends the cycle after release().
        val load = onLoad ?: return
        val interval = try {
            load()
        } catch (e: Exception) {
            onFallback?.invoke()
            FALLBACK_INTERVAL_MS
        }
        // A load that returns 0 or less stops the cycle until requestNext() is called again. For
        // example, a return of 32000 schedules the next load 32 s later.
        if (interval > 0) handler.postDelayed(nextLoad, interval)
    }

    fun release() {
        handler.removeCallbacks(nextLoad)
        onClear?.invoke()
        onLoad = null
        onRefresh = null
        onFallback = null
        onSuccess = null
        onClear = null
    }
}
