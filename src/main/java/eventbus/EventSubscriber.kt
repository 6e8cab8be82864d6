/*
 * Keeps observers in a map keyed by event name. observe() adds one and removes it again on its
 * owner's ON_DESTROY. post() waits on the main looper, records the event as its name's last one,
 * and hands it to a snapshot of that name's observers. deliver() launches in the owner's
 * lifecycleScope with the observer's context and runs the block only once the owner is at least in
 * the observer's state. The launch is cancelled, and the event dropped, if the owner is destroyed
 * first.
 */
package eventbus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Named events for lifecycle owners. An observer gets an event once its owner is at least in the
 * given state, on the given dispatcher, and is dropped when the owner is destroyed. A sticky
 * observer also gets the last event posted under its name before it subscribed.
 */
class EventSubscriber internal constructor() {
    private class Observer(
        val owner: LifecycleOwner,
        val state: Lifecycle.State,
        val context: CoroutineContext,
        val block: (Any) -> Unit
    )

    private val observers = HashMap<String, MutableList<Observer>>()
    private val lastEvents = HashMap<String, Any>()
    private val handler = Handler(Looper.getMainLooper())

    fun <T> observe(
        owner: LifecycleOwner,
        name: String,
        state: Lifecycle.State,
        context: CoroutineContext,
        isStickyEvent: Boolean,
        block: (T) -> Unit
    ) {
        /**
         * A destroyed owner would never send ON_DESTROY again, so an observer added now would
         * never be removed.
         */
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        @Suppress("UNCHECKED_CAST")
        val observer = Observer(owner, state, context) { block(it as T) }
        observers.getOrPut(name) { ArrayList() }.add(observer)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) observers[name]?.remove(observer)
        })
        if (isStickyEvent) lastEvents[name]?.let { deliver(observer, it) }
    }

    fun <T> subscribe(
        owner: LifecycleOwner,
        name: String,
        state: Lifecycle.State,
        context: CoroutineContext,
        isStickyEvent: Boolean,
        block: (T) -> Unit
    ) = observe(owner, name, state, context, isStickyEvent, block)

    /** Sends [event] under [name] to its observers after [delay] ms. */
    fun post(name: String, event: Any, delay: Long) {
        handler.postDelayed({
            // The event is recorded before delivery, so a sticky observer that subscribes later
            // still sees it. The last post under a name replaces the one before.
            lastEvents[name] = event
            observers[name]?.toList()?.forEach { deliver(it, event) }
        }, delay)
    }

    private fun deliver(observer: Observer, event: Any) {
        observer.owner.lifecycleScope.launch(observer.context) {
            observer.owner.lifecycle.whenStateAtLeast(observer.state) { observer.block(event) }
        }
    }
}
