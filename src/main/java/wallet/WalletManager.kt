/*
 * The flow holds 0 until load() reads the stored balance.
 */
package wallet

import config.UserConfig
import kotlinx.coroutines.flow.MutableStateFlow
import storage.FlagStore

/** The wallet's coin balance, saved in the flag store and published through [balanceFlow]. */
object WalletManager {
    const val KEY = "wallet_balance"

    val balanceFlow = MutableStateFlow(0)

    fun load() {
        balanceFlow.value = FlagStore.getInstance().getInt(KEY, 0)
    }

    /** Adds a share of [cents] to the balance, in coins at the coin config's rate. */
    fun addShare(cents: Long) {
        // This reads the stored value, not the flow, and drops any fraction. For example, 155
        // cents at a rate of 10 gives 1550 / 100 = 15 coins.
        val balance = FlagStore.getInstance().getInt(KEY, 0) + (cents * UserConfig.getCoinConfig().getRate() / 100).toInt()
        FlagStore.getInstance().putInt(KEY, balance)
        balanceFlow.value = balance
    }
}
