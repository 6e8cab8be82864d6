/*
 * Dialog showing the wallet balance. create stores whether it is cancelable in the arguments;
 * setupViews reads that flag, converts the current balance with the coin rate and wires the close
 * button.
 */
package com.b.w.mobile.ui.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseBindingDialogFragment
import config.UserConfig
import databinding.DialogWalletBinding
import wallet.WalletManager

/** The wallet dialog: the balance in yuan (coins over the coin rate). */
class WalletDialogs : BaseBindingDialogFragment<DialogWalletBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogWalletBinding.inflate(inflater, container, false)

    override fun setupViews() {
        // requireArguments throws when the dialog was not made through create, since nothing else
        // sets the arguments.
        isCancelable = requireArguments().getBoolean(CANCELABLE_KEY)
        val yuan = WalletManager.balanceFlow.value / UserConfig.getCoinConfig().getRate()
        // Formatted with two decimal places in the default locale.
        binding.tvWalletBalance.text = String.format("%.2f", yuan)
        binding.btnWalletClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val CANCELABLE_KEY = "cancelable"

        fun create(cancelable: Boolean) = WalletDialogs().apply {
            arguments = Bundle().apply { putBoolean(CANCELABLE_KEY, cancelable) }
        }
    }
}
