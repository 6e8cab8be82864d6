package com.mob.ui.home.welcome

import storage.FlagStore

/** Whether withdrawing is open: the wallet dialog when on, the withdraw task when off. */
object WithdrawSwitch {
    const val KEY = "withdraw_switch"

    fun isEnabled() = FlagStore.getInstance().read(KEY, false)
}
