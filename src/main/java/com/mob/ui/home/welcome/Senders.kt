/*
 * Two ways to deliver a record into a channel after a delay, both launched in the given scope and
 * returning the Job so a caller can cancel it.
 */
package com.mob.ui.home.welcome

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import widgets.RecordActivity
import widgets.Sender

/** Group chat: many members talk at once, so every send waits out its own delay independently. */
internal class GroupSender(private val scope: CoroutineScope) : Sender {
    override fun send(channel: SendChannel<RecordActivity>, record: RecordActivity, delayMs: Long): Job =
        scope.launch {
            delay(delayMs)
            channel.send(record)
        }
}

/** Private chat: one person writes, so sends queue up and each delay starts after the previous send. */
internal class PrivateSender(private val scope: CoroutineScope) : Sender {
    private val queue = Mutex()

    override fun send(channel: SendChannel<RecordActivity>, record: RecordActivity, delayMs: Long): Job =
        scope.launch {
            // The lock is held through the delay, so a 1000 ms send followed by a 500 ms one
            // arrives at 1000 and then 1500 ms when the first takes the lock first; GroupSender
            // would deliver the second first, at 500 ms.
            queue.withLock {
                delay(delayMs)
                channel.send(record)
            }
        }
}
