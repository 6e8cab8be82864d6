/*
 * Chooses the id that records are sent under: the signed-in user's uid, or the device's id while
 * no user is published, always as text.
 */
package account

import device.DeviceIds

/** The account records are sent under: the signed-in user's id, or the device's while signed out. */
object Account {
    val id: String
        get() = (AccountManager.currentUser()?.uid ?: DeviceIds.getUserId()).toString()
}
