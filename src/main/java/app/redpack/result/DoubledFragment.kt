/*
 * Shows a result screen for a doubled amount. It formats and saves the next amount from
 * AmountSource, shows stored stats for the next round, and runs a timer whose text is built from
 * the time since a stored timestamp. The price given to newInstance travels in the fragment
 * arguments and is read back in onCreate. setupViews fills the views and wires the four buttons,
 * each of which finishes the host activity; withdraw also posts a WithdrawMessage on the event
 * bus. The timer animator is kept in a field so that onDestroyView can cancel it.
 */
package app.redpack.result

import base.BaseFragment
import base.WithdrawMessage
import eventbus.EventBusProvider
import eventbus.EventSubscriber
import databinding.FragmentDoubledBinding
import storage.FlagStore
import util.AmountFormatter
import util.AmountSource
import log.LogManager

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlin.random.Random

class DoubledFragment : BaseFragment<FragmentDoubledBinding>() {
    /**
     * Public field for Java access; it stays 0 when no arguments were set.
     */
    @JvmField
    var price = 0L
    private var countdownAnimator: ValueAnimator? = null
    companion object {
        const val PRICE_KEY = "price"
        /**
         * Putting money in the arguments keeps it with the fragment when the fragment is
         * recreated.
         */
        fun newInstance(money: Long): DoubledFragment {
            return DoubledFragment().apply {
                arguments = Bundle().apply {
                    putLong(PRICE_KEY, money)
                }
            }
        }
    }

    override val pageName: String
        get() = "DoubledFragment"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDoubledBinding {
        return FragmentDoubledBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            price = it.getLong(PRICE_KEY)
        }
    }

    override fun setupViews() {
        binding.tvAmount.text = formatNextAmount()
        binding.btnWithdraw.setOnClickListener { onWithdrawClick(it) }
        binding.btnFinish.setOnClickListener { onFinishClick(it) }
        binding.btnExit.setOnClickListener { onExitClick(it) }
        binding.btnClose.setOnClickListener { onCloseClick(it) }
        refreshStats()
    }

    fun refreshStats() {
        // Falls back to 8 shares and 128 when nothing is stored, which shows as "128元(共8份)".
        val cnt = FlagStore.getInstance().getInt("next_cnt", 8)
        val money = FlagStore.getInstance().getInt("next_mn", 128)
        binding.tvNextStats.text = String.format("%s元(共%s份)", money.toString(), cnt.toString())
        val lastMrpTime = FlagStore.getInstance().getLong("last_mrp_time", 0)
        val currentTimeMillis = System.currentTimeMillis()
        val diffTime = currentTimeMillis - lastMrpTime
        // Under one second, including a stored time later than now, shows a fixed "0.0" and starts
        // no timer.
        if (diffTime < 1000) {
            binding.tvMoney.text = "0.0"
        } else {
            // Whole elapsed seconds become the timer length; for example, 5300 ms gives 5.
            startCountdown((diffTime / 1000).toInt()) {
                binding.tvMoney.text = it
            }
        }
        LogManager.log("lastMrpTime :$lastMrpTime , diffTime $diffTime")
    }

    // Runs 99..0 once per second, shown after the remaining whole seconds.
    fun startCountdown(seconds: Int, showText: (String) -> Unit) {
        // With seconds = 5, max starts at 4 and repeatCount is 4. Five one-second passes then show
        // 4:99..4:00 down to 0:99..0:00, with max dropping by one on each repeat.
        var max = seconds - 1
        countdownAnimator = ValueAnimator.ofInt(99, 0).apply {
            duration = 1000L
            addUpdateListener {
                val value = it.animatedValue as Int
                // Pads the second part to two digits, so 7 shows as "07".
                showText("$max:${if (value < 10) "0$value" else "$value"}")
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {
                    max--
                }
            })
            repeatCount = max
            repeatMode = ValueAnimator.RESTART
            start()
        }
    }

    override fun onDestroyView() {
        // Cancels the animator so its update listener stops writing to the binding after the view
        // is gone.
        countdownAnimator?.cancel()
        super.onDestroyView()
    }

    fun formatNextAmount(): String {
        Random.nextInt(2, 5)
        // Converts the value to Long and stores it through AmountSource.save before formatting it.
        val next = AmountSource.next() * 1L
        AmountSource.save(next)
        return AmountFormatter.format(next)
    }

    private fun onWithdrawClick(it: View) {
        // finish only schedules the end of the activity, so the message below is still posted.
        requireActivity().finish()
        val msg = WithdrawMessage("withdraw")
        EventBusProvider.get(EventSubscriber::class.java).post(WithdrawMessage::class.java.name, msg, 0)
    }

    private fun onFinishClick(it: View) {
        requireActivity().finish()
    }

    private fun onExitClick(it: View) {
        requireActivity().finish()
    }

    private fun onCloseClick(it: View) {
        requireActivity().finish()
    }
}
