/*
 * Holds the screen's message state and drives a 32-second countdown shown as text. On creation it
 * registers five callbacks with MessageFeed, each of which replaces currentMessage; the load
 * callback also restarts the countdown and marks the message shown. loadInitialMessages fills
 * messages with samples, then asks the feed for the next message on the main thread. stopTimer
 * releases the feed and cancels the countdown.
 */
package app.feed

import base.LotteryViewModel
import message.GrowMessage
import message.GrowMessageSource
import messagefeed.MessageFeed
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Application
import android.view.animation.LinearInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.Formatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class MessageViewModel(
    application: Application
) : LotteryViewModel(
    application
) {

    companion object {
        const val TIMER_STEPS = 32
        /**
         * 32 steps times 1000 gives 32000 ms, so the animator spends a tenth of a second on each
         * integer value from 320 down to 0.
         */
        const val TIMER_DURATION_MS = (TIMER_STEPS * 1000).toLong()

        const val LAST_MRP_TIME_KEY = "last_mrp_time"
    }

    var messages = MutableStateFlow<ArrayList<GrowMessage>>(arrayListOf())
    var currentMessage = MutableStateFlow<GrowMessage?>(null)

    init {
        loadMessageSources()
    }

    var timerText = MutableLiveData("")

    // Counts down from 32.0 to 0.0 in steps of 0.1 and publishes the formatted value.
    val timerAnimator = ValueAnimator.ofInt(32 * 10, 0).apply {
        duration = TIMER_DURATION_MS
        interpolator = LinearInterpolator()
        addUpdateListener {
            val phase = it.animatedValue
            // For example, an animated value of 157 gives 15.7; Formatter uses the default locale,
            // so the decimal separator can differ.
            val msg = Formatter().format("%.1f", (phase as Int) * 0.1f).toString()
            timerText.postValue(msg)
        }

        addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Android also calls this after a cancel, so cancelling clears the text as
                    // well.
                    timerText.postValue("")
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

            }
        )
    }

    fun loadMessageSources() {
        MessageFeed.apply {
            registerLoad {
                GrowMessageSource.loadLatest().let { msg ->
                    currentMessage.value = msg

                    restartTimer()
                    GrowMessageSource.markShown()
                    // The lambda's result is the loaded message's interval, which is handed back
                    // to MessageFeed.
                    msg.interval
                }
            }

            registerRefresh {
                currentMessage.value = GrowMessageSource.loadDefault()
            }

            registerFallback {
                currentMessage.value = GrowMessageSource.fetchStored(SAVED_MESSAGE_KEY)
            }

            registerSuccess {
                currentMessage.value = GrowMessageSource.firstSample()
            }

            registerClear {
                currentMessage.value = GrowMessageSource.secondSample()
            }
        }
    }

    fun loadInitialMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            // Two samples alternate twice; the list is set from the IO dispatcher before the next
            // message is requested on Main.
            val last = arrayListOf(
                GrowMessageSource.firstSample(),
                GrowMessageSource.secondSample(),
                GrowMessageSource.firstSample(),
                GrowMessageSource.secondSample()
            )

            messages.value = last

            withContext(Dispatchers.Main) {
                fetchNextMessage()
            }
        }
    }

    fun showWelcomeMessage(name: String) {
        GrowMessageSource.welcomeMessage(name).also { next ->
            val mrp = GrowMessageSource.latestRp()
            viewModelScope.launch(Dispatchers.IO) {
                messages.value = arrayListOf(next, mrp)
            }
        }
    }

    fun fetchNextMessage() {
        MessageFeed.requestNext()
    }

    fun restartTimer() {
        // Any active state, including paused, is cancelled first so that the countdown begins
        // again at 32.0.
        if (timerAnimator.isStarted || timerAnimator.isRunning || timerAnimator.isPaused)
            timerAnimator.cancel().also { timerAnimator.start() }
        else
            timerAnimator.start()
    }

    fun stopTimer() {
        // The feed is released before the countdown is cancelled, and that cancel clears timerText
        // through onAnimationEnd.
        MessageFeed.release()
        timerAnimator.cancel()
    }
}
