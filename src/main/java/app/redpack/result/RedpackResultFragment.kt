/*
 * Shows the result page of a red packet, built from an encoded GrowMessage and a has-user flag
 * that newInstance puts in the arguments and onCreate reads back. The view setup relies on those
 * two fields, so onCreate must fill them before it runs. It styles the buttons by message type and
 * acceptStatus, collects four view-model flows into the views, and starts the view-model load that
 * fits the message. The action button either posts a withdraw event and closes the activity, or
 * shows a rewarded ad. When a task-completed event comes back for this page's placement, the last
 * collected amount is passed to the host activity.
 */
package app.redpack.result

import adloader.RewardTaskManager
import adloader.RewardTaskStarter
import aderror.AdError
import ad.AdFlyweight
import ad.RewardAdListener
import analytics.ClickStat
import base.BaseFragment
import base.WithdrawMessage
import eventbus.EventBusProvider
import eventbus.EventSubscriber
import redpackdata.RedpackConfig
import sound.SoundPlayer
import stat.StatEventName
import stat.StatManager
import task.TaskCompletedMessage
import reward.AdRewardEvent
import util.AmountFormatter
import util.ViewVisibilityUtils
import message.GrowMessage
import message.GrowMessageCodec
import databinding.RedpackResultBinding
import util.ToastUtils
import com.b.w.mobile.ui.gchat.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the RewardAdListener for the ad shown in requestRewardAd, so ad errors and finishes come
 * back to this fragment.
 */
class RedpackResultFragment : BaseFragment<RedpackResultBinding>(), RewardAdListener {

    companion object Factory {
        const val MSG_KEY = "msg"
        const val HAS_KEY = "has"

        /**
         * The message travels as an encoded string under MSG_KEY and the flag under HAS_KEY;
         * onCreate reverses both with GrowMessageCodec.decode and getBoolean.
         */
        fun newInstance(growMessage: GrowMessage?, hasUsr: Boolean): RedpackResultFragment {
            return RedpackResultFragment().apply {
                arguments = Bundle().apply {
                    // 序列化 GrowMessage，为空时写入 "null"
                    val gms1 = growMessage?.run { GrowMessageCodec.encode(this) }
                    putString(MSG_KEY, gms1.toString())
                    putBoolean(HAS_KEY, hasUsr)
                }
            }
        }
    }

    /**
     * When this is null, every branch keyed on type or acceptStatus falls through and does
     * nothing.
     */
    private var growMessage: GrowMessage? = null

    private var hasUser = false
    /**
     * Set from each non-null amountFlow value and sent by notifyDoubled; stays 0 until the first
     * amount arrives.
     */
    private var rewardAmount = 0L

    private val viewModel: RedpackResultViewModel by viewModels()
    private val adapter by lazy { ResultAdapter(requireContext()) }

    /**
     * Matched against taskPosition in the event subscription and used as the stat label in
     * onAdFinished; it is not reassigned in this class.
     */
    private var placementId = "0"

    override val pageName: String get() {
        return "RedpackResultFragment"
    }

    override fun setupViews() {

        // Runs before the hasUser branch below. When there is no user, that branch sets the same
        // "继续抢红包" text and also sets the listener, which this call never does.
        updateRewardButton()

        // 拼接标题
        binding.titleText.text = buildTitleText()

        binding.recyclerView.adapter = adapter

        binding.closeButton.setOnClickListener(::onCloseClick)

        // With a user, the action goes through onActionClick and branches on type; without one it
        // only closes the activity.
        if (hasUser) {
            ViewVisibilityUtils.show(binding.doubleLabel)
            ViewVisibilityUtils.show(binding.doubleHint)
            ViewVisibilityUtils.show(binding.amountText)
            binding.actionButton.setOnClickListener { onActionClick() }
        } else {
            ViewVisibilityUtils.hide(binding.doubleLabel)
            ViewVisibilityUtils.hide(binding.doubleHint)
            ViewVisibilityUtils.hide(binding.amountText)
            ViewVisibilityUtils.hide(binding.withdrawButton)
            binding.actionText.text = "继续抢红包"
            binding.actionButton.setOnClickListener(::onDoneClick)
        }

        // An acceptStatus other than 0 or 1 leaves the badge text as the layout set it.
        growMessage?.let {
            when (it.acceptStatus) {
                1 -> binding.typeBadge.text = "专"
                0 -> binding.typeBadge.text = "拼"
            }
        }

        // For type 1 or 2 this listener is replaced by updateActionButton as soon as recordsFlow
        // emits.
        binding.withdrawButton.setOnClickListener(::onWithdrawTrackClick)

        observeFlows()

        // Only events whose taskPosition equals placementId lead to notifyDoubled; they are
        // delivered while the fragment is at least STARTED.
        EventBusProvider.get(EventSubscriber::class.java)
            .observe(
                this@RedpackResultFragment,
                TaskCompletedMessage::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) { taskCompletedMessage: TaskCompletedMessage ->
                if (taskCompletedMessage.taskPosition == placementId) {
                    notifyDoubled()
                }
            }

        SoundPlayer.play(com.b.w.mobile.ui.core.R.raw.B2uuu298Buu)

    }

    /**
     * Type 2 withdraws and exits and type 1 requests the reward ad; a null message or any other
     * type makes the click do nothing.
     */
    private fun onActionClick() {
        when (growMessage?.type) {
            2 -> {
                // 提现
                withdrawAndExit()
            }
            1 -> {
                // 展示
                requestRewardAd()
            }
        }
    }

    /**
     * Runs again on every records emission, so the withdraw button's text and listener follow the
     * current type.
     */
    private fun updateActionButton() {
        when (growMessage?.type) {
            2 -> {
                // 提现按钮
                binding.withdrawButton.text =
                    getString(R.string.BkBkk2kk64, AmountFormatter.format(RedpackConfig.maxAmount()))
                binding.withdrawButton.setOnClickListener(::onWithdrawClick)
            }
            1 -> {
                // 现金tab
                binding.withdrawButton.text =
                    getString(R.string.Bk2k60kBkk)
                binding.withdrawButton.setOnClickListener(::onCashTabClick)
            }
        }
    }

    /**
     * For type 1, doubling is offered only when acceptStatus is not 1 and there is a user. For
     * example, acceptStatus 0 with a user shows "奖励翻倍" and both badges, while acceptStatus 1 shows
     * the plain background and hides the badges. Type 2 only changes the background.
     */
    private fun updateRewardButton() {

        // 获取奖励按钮
        if (growMessage?.type == 1) {
            if (growMessage?.acceptStatus != 1 && hasUser) {
                // 可以翻倍
                binding.actionText.text = "奖励翻倍"
                binding.actionButton.background = androidx.core.content.res.ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.B2uuu298Buu,
                    requireContext().theme
                )
                ViewVisibilityUtils.show(binding.doubleBadge)
                ViewVisibilityUtils.show(binding.doubleBadgeText)
            } else {
                binding.actionButton.background = androidx.core.content.res.ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.Bff2197ffBf,
                    requireContext().theme
                )
                binding.actionText.text = "继续抢红包"
                ViewVisibilityUtils.hide(binding.doubleBadge)
                ViewVisibilityUtils.hide(binding.doubleBadgeText)
            }
        }
        if (growMessage?.type == 2) {
            binding.actionButton.background = androidx.core.content.res.ResourcesCompat.getDrawable(
                resources,
                R.drawable.Bff2197ffBf,
                requireContext().theme
            )
        }
    }

    /**
     * A packet that is already accepted (acceptStatus 1) closes the activity instead of loading an
     * ad. Otherwise the loading dialog stays up until one of the two callbacks hides it.
     */
    private fun requestRewardAd() {
        if (growMessage?.acceptStatus == 1) {
            requireActivity().finish()
            return
        }
        showLoading("红包奖励获取中")
        RewardTaskStarter.getInstance().start(
            2000,
            taskManager = object : RewardTaskManager {
                override fun onAdFallOut(flyweight: AdFlyweight) {
                    hideLoading()
                    // The fragment is passed as the listener, so onAdError and onAdFinished below
                    // handle the rest of the ad.
                    flyweight.show(requireActivity(), binding.root, this@RedpackResultFragment)
                }

                override fun onAdFailed() {
                    ToastUtils.show("红包奖励获取失败，请重试")
                    hideLoading()
                }
            },
            lifecycleScope = lifecycleScope
        )
    }

    /**
     * Mirrors the onAdFailed path, so a failure while showing and a failure while loading look the
     * same to the user.
     */
    override fun onAdError(error: AdError) {
        ToastUtils.show("红包奖励获取失败，请重试")
        hideLoading()
    }

    override fun onAdDismissed() {
    }

    override fun onAdClosed() {
    }

    private fun closePage() {
        requireActivity().finish()
    }

    /**
     * The four collectors run as child coroutines of one lifecycleScope launch. Each one only
     * writes its own views or fields.
     */
    private fun observeFlows() {

        lifecycleScope.launchWhenCreated {

            launch {
                viewModel.recordsFlow.collect {
                    adapter.setData(it)
                    // Also writes the records back into the message, so growMessage.detail holds
                    // the latest list.
                    growMessage?.detail?.records = it
                    updateActionButton()
                }
            }
            launch {
                viewModel.amountFlow.collect {
                    // Null amounts are skipped, which keeps the previous rewardAmount and text.
                    it?.let {
                        rewardAmount = it.amount
                        binding.amountText.text = AmountFormatter.format(it.amount)
                    }
                }
            }
            launch {
                viewModel.totalFlow.collect {
                    binding.totalText.text = " 共${it / 100}/${it / 100}元"
                }
            }
            launch {
                viewModel.claimedCountFlow.collect {
                    binding.claimedText.text = "已领取${it}/${it}个"
                }
            }
        }
        // Chooses the load: acceptStatus 1 refreshes, acceptStatus 0 goes by user and type, and
        // any other status starts no load here.
        when (growMessage?.acceptStatus) {
            1 -> {
                viewModel.refresh()
            }
            0 -> {
                if (hasUser) {
                    when (growMessage?.type) {
                        1 -> {
                            viewModel.setHasUser(true)
                        }
                        2 -> {
                            // For example, a summary with claimed 3 and total 10 gives
                            // setProgress(3, 10); a missing detail or summary gives (0, 0).
                            viewModel.setProgress(growMessage?.detail?.summary?.claimed?.toInt() ?: 0, growMessage?.detail?.summary?.total?.toInt() ?: 0)
                        }
                    }
                } else {
                    viewModel.setHasUser(false)
                }
            }
        }

    }

    /**
     * The withdraw event is posted before the activity finishes, so the event goes out first.
     */
    private fun withdrawAndExit() {
        EventBusProvider.get(EventSubscriber::class.java)
            .post(
                WithdrawMessage::class.java.name,
                WithdrawMessage("withdraw"),
                0L
            )
        requireActivity().finish()
    }

    /**
     * The value sent is the last one collected from amountFlow, or 0 if none has arrived yet.
     */
    private fun notifyDoubled() {
        // The amount reaches the host only if the activity implements MoneyCallback; otherwise
        // nothing happens.
        if (requireActivity() is MoneyCallback) {
            (requireActivity() as MoneyCallback).onMoneyChanged(rewardAmount)
        }
    }

    // 标题拼接逻辑
    private fun buildTitleText(): String {
        val rawName = growMessage?.nickname ?: ""
        // Names longer than six characters keep their first five plus an ellipsis: "ABCDEFG"
        // becomes "ABCDE…", and a six-character name is kept whole. Only type 1 uses the shortened
        // name; type 2 uses rawName.
        val displayName = if (rawName.length > 6) rawName.substring(0, 5) + "…" else rawName
        return when (growMessage?.type) {
            1 -> resources.getString(R.string.B2iii964iiB, displayName)
            2 -> resources.getString(R.string.Bfff2133fBf, rawName)
            else -> ""
        }
    }

    /**
     * Without arguments, growMessage stays null and hasUser stays false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val feedDetailMessageStr = it.getString(MSG_KEY)
            growMessage = GrowMessageCodec.decode(feedDetailMessageStr)
            hasUser = it.getBoolean(HAS_KEY)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RedpackResultBinding {
        return RedpackResultBinding.inflate(inflater, container, false)
    }

    /**
     * Reports the finished ad's details under placementId as a redpack-result reward stat.
     */
    override fun onAdFinished(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        StatManager.StatReporter.report(
            StatEventName.REDPACK_RESULT_REWARD,
            placementId,
            AdRewardEvent(
                uuid,
                slotId,
                platformId,
                adId,
                price,
                adActivityTime,
                requestId
            )
        )
    }

    private fun onCloseClick(view: View?) {
        requireActivity().finish()
    }

    private fun onWithdrawClick(view: View?) {
        withdrawAndExit()
    }

    /**
     * Posts a plain string event, keyed by the String class name, for the host to switch to the
     * cash tab, then closes the activity.
     */
    private fun onCashTabClick(view: View?) {
        EventBusProvider.get(EventSubscriber::class.java)
            .post(String::class.java.name, "tab_cash", 0L)
        requireActivity().finish()
    }

    private fun onDoneClick(view: View?) {
        requireActivity().finish()
    }

    /**
     * Records the click and posts the same withdraw event as withdrawAndExit, but leaves the
     * activity open.
     */
    private fun onWithdrawTrackClick(view: View?) {
        ClickStat.track("rp_result_withdraw_click")
        EventBusProvider.get(EventSubscriber::class.java)
            .post(
                WithdrawMessage::class.java.name,
                WithdrawMessage("withdraw"),
                0L
            )
    }
}
