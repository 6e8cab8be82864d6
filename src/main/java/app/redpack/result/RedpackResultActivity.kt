/*
 * Shows a packet's result page and swaps in the doubled page when the reward is doubled.
 */
package app.redpack.result

import android.os.Bundle
import com.mob.ui.home.welcome.R
import core.BaseActivity
import message.GrowMessageCodec
import wallet.WalletManager

/** The result page: RedpackResultFragment, then DoubledFragment once the reward was doubled. */
class RedpackResultActivity : BaseActivity(), MoneyCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redpack_result)
        // On recreation the fragment manager restores the result fragment, so the fragment is
        // added only on a first start.
        if (savedInstanceState == null) {
            val msg = GrowMessageCodec.decode(intent.getStringExtra(RedPacketOpener.EXTRA_MSG))
            val hasUser = intent.getBooleanExtra(RedPacketOpener.EXTRA_HAS_USER, false)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_result_container, RedpackResultFragment.newInstance(msg, hasUser))
                .commit()
        }
    }

    /** [money] is the reward before doubling; the wallet gets it once more. */
    override fun onMoneyChanged(money: Long) {
        // Paying the share once more doubles it in the wallet: 50 adds another 50, and the page
        // shows 100.
        WalletManager.addShare(money)
        // The swap is allowed after state was saved, and it may then be lost if the activity is
        // recreated.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_result_container, DoubledFragment.newInstance(money * 2))
            .commitAllowingStateLoss()
    }
}
