/*
 * startLogin() hands off to SignInService, and the resulting event comes back to
 * handleLoginEvent(). That method maps each status to exactly one callback method; only a success
 * that has user info first records the user in AccountManager.
 */
package login

import account.AccountManager
import account.LoginCallback
import core.BaseActivity
import signin.SignInService

/** Starts the sign-in and turns its LoginEvent into the account's state and the page's callback. */
object LoginHelper {
    fun startLogin() = SignInService.signIn()

    fun handleLoginEvent(activity: BaseActivity, event: LoginEvent, callback: LoginCallback) {
        when (event.status) {
            LoginEvent.Status.SUCCESS -> {
                val user = event.user
                if (user == null) {
                    callback.onLoginFailed()
                } else {
                    // The user is signed in before the callback runs, so the callback already sees
                    // them.
                    AccountManager.signIn(user)
                    callback.onLoginSuccess()
                }
            }
            LoginEvent.Status.FAILED -> callback.onLoginFailed()
            LoginEvent.Status.CANCELLED -> callback.onLoginCancel()
            LoginEvent.Status.STATE_CHANGED -> callback.onLoginStateChanged()
        }
    }
}
