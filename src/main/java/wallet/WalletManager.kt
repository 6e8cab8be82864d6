package wallet

import kotlinx.coroutines.flow.MutableStateFlow
import storage.FlagStore

/** The wallet's coin balance, saved in the flag store and published through [balanceFlow]. */
object WalletManager {
    const val KEY = "wallet_balance"

    val balanceFlow = MutableStateFlow(0)

    fun load() {
        balanceFlow.value = FlagStore.getInstance().getInt(KEY, 0)
    }
}
