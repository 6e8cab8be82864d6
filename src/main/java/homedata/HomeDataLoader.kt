/*
 * Restores the saved account, then reads the stored balance into WalletManager's flow, in that
 * order.
 */
package homedata

import account.AccountManager
import wallet.WalletManager

/** Loads what the chat home shows from storage: the saved user and the wallet balance. */
object HomeDataLoader {
    fun load() {
        AccountManager.restore()
        WalletManager.load()
    }
}
