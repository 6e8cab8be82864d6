/*
 * Gives three singleton recipient kinds, so each handler's when covers every case without an else.
 */
package com.mob.ui.home.welcome

internal sealed class Recipient {
    object AllRecipients : Recipient()
    object GroupRecipients : Recipient()
    object SingleRecipient : Recipient()
}
