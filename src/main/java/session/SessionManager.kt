/*
 * One shared instance holds the user id, which changes only when sync() copies it from
 * AccountManager's current user.
 */
package session

import account.AccountManager

/** The current session: sync() takes the signed-in user's id, or none while signed out. */
class SessionManager private constructor() {
    var userId: Long? = null
        private set

    fun sync() {
        userId = AccountManager.currentUser()?.uid
    }

    companion object {
        private val instance = SessionManager()

        fun getInstance() = instance
    }
}
