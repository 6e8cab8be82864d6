/*
 * Single-method callback that reports a changed money amount as a Long.
 */
package app.redpack.result

fun interface MoneyCallback {
    fun onMoneyChanged(money: Long)
}
