/*
 * Callbacks that a login flow reports: failure, cancel, a changed login state and success.
 */
package account

interface LoginCallback {
    fun onLoginFailed()
    fun onLoginCancel()
    fun onLoginStateChanged()
    fun onLoginSuccess()
}
