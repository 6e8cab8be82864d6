/*
 * Contract for receiving a withdraw failure as an error code plus message.
 */
package app.ui.base

interface WithdrawErrorCallback {
    fun onWithdrawError(withdrawErrorCode: WithdrawErrorCode, msg: String)
}
