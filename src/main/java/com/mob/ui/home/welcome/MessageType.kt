/*
 * Closed set of welcome request kinds, so a when over it needs no else branch.
 */
package com.mob.ui.home.welcome

/**
 * What a welcome handler is asked to send: a greeting on entering, the private welcome on start, or
 * a greeting aimed at a [Recipient].
 */
internal sealed class MessageType {
    object Enter : MessageType()
    object Start : MessageType()
    data class Targeted(val recipient: Recipient) : MessageType()
}
