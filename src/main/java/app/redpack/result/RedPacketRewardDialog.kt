/*
 * Shows a red packet, decoded from the arguments, as a dialog that cannot be cancelled: the
 * content bounces in, the packet image pulses in scale, and tapping open flips it. After the flip,
 * a type 2 packet starts a reward task through RewardTaskStarter, and this dialog receives the ad
 * callbacks as RewardAdListener. A type 1 packet only reports a direct-reward stat. The dialog
 * closes through the close button or through a TaskCompletedMessage whose task position matches;
 * the second path first hands the packet to onCloseCallback and RedPacketOpener. Both paths go
 * through the overridden dismissAllowingStateLoss, which shrinks and fades the content before
 * removing the dialog.
 */
package app.redpack.result

import imagerequest.ImageRequest
import imageloader.ImageLoaderProvider
import ad.AdFlyweight
import ad.RewardAdListener
import adloader.RewardTaskManager
import adloader.RewardTaskStarter
import aderror.AdError
import base.BaseBindingDialogFragment
import util.StatusBarUtils
import stat.StatEventName
import stat.StatManager
import task.TaskCompletedMessage
import reward.AdRewardEvent
import util.ViewVisibilityUtils
import message.GrowMessage
import message.GrowMessageCodec
import databinding.RedPacketRewardBinding
import util.ToastUtils
import log.LogManager
import eventbus.EventBusProvider
import eventbus.EventSubscriber

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.b.w.mobile.ui.gchat.R
import com.b.w.mobile.ui.core.R as CoreR

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * description: 红包打开动画
 */
class RedPacketRewardDialog : BaseBindingDialogFragment<RedPacketRewardBinding>(), RewardTaskManager, RewardAdListener {

    companion object {
        const val TASK_POSITION_KEY = "task_position"
        const val MSG_KEY = "msg"
        const val USER_NAME_KEY = "user_name"
        const val USER_AVATAR_KEY = "user_avatar"

        /**
         * Encodes the message to a string for the arguments bundle, and onCreate decodes it back
         * with GrowMessageCodec, so the encoding and decoding must stay symmetric.
         */
        fun newInstance(
            taskPosition: String,
            msg: GrowMessage
        ) = RedPacketRewardDialog().apply {
            arguments = Bundle().apply {
                putString(TASK_POSITION_KEY, taskPosition)
                putString(MSG_KEY, GrowMessageCodec.encode(msg).toString())
            }
        }

        /**
         * Stores no message under MSG_KEY, only the task position, name and avatar strings.
         */
        fun newInstanceWithUser(
            taskPosition: String,
            name: String,
            avatar: String
        ) = RedPacketRewardDialog().apply {
            arguments = Bundle().apply {
                putString(TASK_POSITION_KEY, taskPosition)
                putString(USER_NAME_KEY, name)
                putString(USER_AVATAR_KEY, avatar)
            }
        }
    }

    /**
     * When this is null, setupViews sets no avatar, name or packet image, and the end of the flip
     * triggers neither an ad nor a stat.
     */
    private var redPacket: GrowMessage? = null
    /**
     * Compared with TaskCompletedMessage.taskPosition to decide whether a completion closes this
     * dialog, and passed as the stat key for ad and direct-reward reports; missing arguments fall
     * back to "0".
     */
    private var taskPosition: String = "0"
    private var userName: String = ""
    private var userAvatar: String = ""
    /**
     * Invoked only from finishWithCallback, with the packet (possibly null), before the packet is
     * opened and the dialog faded out; the close button path does not invoke it.
     */
    var onCloseCallback: (GrowMessage?) -> Unit = {}

    // 缩放动画 - 设置初始值为1.0不缩放
    private val scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.3f, 1.0f).apply {
        // Writes the animated value, which runs from 1.0 up to 1.3 and back, to both axes of the
        // packet image so it swells and settles.
        addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            binding.ivRedPacket.scaleX = scale
            binding.ivRedPacket.scaleY = scale
            // 动画参数在更新回调中设置
            duration = 800
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            startDelay = 300
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RedPacketRewardBinding {
        return RedPacketRewardBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, every field keeps its default, including a null packet.
        arguments?.let { bundle ->
            taskPosition = bundle.getString(TASK_POSITION_KEY) ?: "0"
            userName = bundle.getString(USER_NAME_KEY) ?: ""
            userAvatar = bundle.getString(USER_AVATAR_KEY) ?: ""
            val msgStr = bundle.getString(MSG_KEY)
            redPacket = GrowMessageCodec.decode(msgStr)
        }
    }

    override val dimAmount: Float get() = 0f

    override val backgroundRes: Int get() = -1

    override val windowAnimationsRes: Int get() = -1

    /**
     * Reapplied on every resume, not only the first, so the status bar style is restored each time
     * the dialog comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtils.setLightStatusBar(requireActivity(), true)
    }

    override fun setupViews() {
        setCanceledOnTouchOutside(false)
        isCancelable = false
        redPacket?.let { data ->
            val url = data.photo
            // Nicknames longer than six characters keep their first five and get an ellipsis:
            // "ABCDEFG" (7) becomes "ABCDE…", while a six-character name is shown whole.
            val name = if (data.nickname.length > 6) data.nickname.substring(0, 5) + "…" else data.nickname
            ImageLoaderProvider.get(binding.ivUserAvatar.context).load(
                ImageRequest.Builder(binding.ivUserAvatar.context)
                    .apply { this.url = url }.target(binding.ivUserAvatar).build()
            )
            binding.tvMsg.text = resources.getString(R.string.red_packet_from, name)
            // Types other than 1 and 2 leave the packet image unchanged.
            if (data.type == 1) {
                binding.ivRedPacket.setImageResource(CoreR.drawable.red_packet_normal)
            } else if (data.type == 2) {
                binding.ivRedPacket.setImageResource(R.drawable.red_packet_reward)
            }
        }
        // Runs at once alongside the coroutine below, which waits 500 ms, the bounce's own length,
        // before starting the pulse.
        startAvatarBounce()
        lifecycleScope.launch {
            delay(500)
            // 开始呼吸效果
            scaleAnimator.start()
            // The close button is offered only when state is 0, or when there is no packet,
            // appearing 500 + 3000 = 3500 ms after setup. Since the dialog is not cancelable, the
            // only other way out is a matching task completion.
            if ((redPacket?.acceptStatus ?: 0) == 0) {
                delay(3000)
                ViewVisibilityUtils.show(binding.btnClose)
            }
        }
        // Opening is the only route to a reward: the end of the flip chooses between an ad and a
        // direct stat by packet type.
        binding.btnOpen.setOnClickListener {
            startFlipAnimation()
        }
        // Dismisses without calling onCloseCallback or opening the packet, unlike a matching task
        // completion.
        binding.btnClose.setOnClickListener {
            ViewVisibilityUtils.hide(binding.btnClose)
            dismissAllowingStateLoss()
        }

        // 订阅任务完成事件
        EventBusProvider.get(EventSubscriber::class.java)
            .subscribe(
                this,
                TaskCompletedMessage::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                isStickyEvent = false
            ) { it: TaskCompletedMessage ->
                if (it.taskPosition == taskPosition) {
                    // Completions reported for another task position leave this dialog open.
                    finishWithCallback()
                }
            }
    }

    override fun onDestroyView() {
        // The breathing loop never ends by itself.
        scaleAnimator.cancel()
        super.onDestroyView()
    }

    /**
     * Reached only from the end of the flip, for a type 2 packet.
     */
    private fun loadRewardAd() {
        // This loading indicator is hidden again by onAdFinished, onAdFailed, onAdError and
        // onAdFallOut.
        showLoading("红包奖励获取中")
        RewardTaskStarter.getInstance().start(
            taskWeight = 2000,
            taskManager = this,
            lifecycleScope = lifecycleScope
        )
    }

    /**
     * Only hides the loading indicator and reports the ad details under reward_ad for this task
     * position; the dialog stays open until a matching TaskCompletedMessage arrives or the close
     * button is used.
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
        hideLoading()
        StatManager.reporter.report(
            StatEventName.reward_ad,
            taskPosition,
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

    override fun getEventSource(): String = "common_pr"

    override fun onAdExposed() {

    }


    /**
     * Failures only show a toast and hide the loading indicator, leaving the dialog open with the
     * open button still wired.
     */
    override fun onAdFailed() {
        LogManager.log("reward onADFailed")
        ToastUtils.show("红包奖励获取失败，请重试")
        hideLoading()
    }

    override fun onAdError(adError: AdError) {
        ToastUtils.show("红包奖励获取失败，请重试")
        hideLoading()
    }

    override fun onAdFallOut(adFlyweight: AdFlyweight) {
        LogManager.log("reward onADFallOut")
        // requireActivity and binding below need the fragment to be attached; requireActivity
        // would throw otherwise.
        if (!isAdded) return
        hideLoading()
        adFlyweight.show(requireActivity(), binding.root, this)
    }

    override fun onAdClosed() {
    }

    private fun startAvatarBounce() {
        // Scale and alpha share one value: the content starts at 0.8, overshoots to 1.1 and
        // settles at 1.0 after 500 ms.
        ValueAnimator.ofFloat(0.8f, 1.1f, 1.0f).apply {
            duration = 500
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.rewardContainer.scaleX = value
                binding.rewardContainer.scaleY = value
                binding.rewardContainer.alpha = value
            }
            start()
        }
    }

    /**
     * Both exit paths route here, so the content shrinks and fades from 1.0 to 0 over 300 ms
     * before removal; the update listener needs the binding to stay valid for that whole time.
     */
    override fun dismissAllowingStateLoss() {
        ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            duration = 300
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.rewardContainer.scaleX = value
                binding.rewardContainer.scaleY = value
                binding.rewardContainer.alpha = value
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // The labelled super call reaches the base class's dismiss; a plain call would
                    // re-enter this override and start another fade.
                    super@RedPacketRewardDialog.dismissAllowingStateLoss()
                    dismissNow()
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {
                    // A cancelled fade removes the dialog at once, skipping the base dismiss.
                    dismissNow()
                }

                override fun onAnimationRepeat(animation: android.animation.Animator) {

                }
            })
            start()
        }
    }

    private fun finishWithCallback() {
        // Order is callback, then opening the packet with requireContext, then the fade; both
        // earlier steps run while the fragment is still attached, which requireContext needs.
        onCloseCallback(redPacket)
        redPacket?.let {
            RedPacketOpener.open(requireContext(), it, true)
        }
        dismissAllowingStateLoss()
    }

    private fun startFlipAnimation() {
        // Stops the pulse and resets the scale to 1, so the flip turns the image at its natural
        // size rather than mid-swell.
        scaleAnimator.cancel()
        binding.ivRedPacket.run {
            scaleX = 1f
            scaleY = 1f
        }
        // Keyframes 0, 90, 180, 270 and 360 degrees turn the image one full turn about its
        // vertical axis, ending face-on again.
        val animator =
            ObjectAnimator.ofFloat(binding.ivRedPacket, "rotationY", 0f, 90f, 180f, 270f, 360f)
                .apply {
                    // 动画参数在更新回调中设置
                    addUpdateListener {
                        duration = 500
                        interpolator = AccelerateDecelerateInterpolator()
                        repeatMode = ValueAnimator.RESTART
                        repeatCount = 0
                        startDelay = 300
                    }
                    addListener(object : android.animation.Animator.AnimatorListener {
                        override fun onAnimationStart(animation: android.animation.Animator) {}
                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            // Type 2 loads a reward ad, type 1 only reports the direct-reward
                            // stat, and any other type or a null packet does nothing after the
                            // flip.
                            redPacket?.let {
                                if (it.type == 2) {
                                    loadRewardAd()
                                } else if (it.type == 1) {
                                    StatManager.reporter
                                        .report(StatEventName.reward_ad.directReward(), taskPosition)
                                }
                            }
                        }

                        override fun onAnimationCancel(animation: android.animation.Animator) {}
                        override fun onAnimationRepeat(animation: android.animation.Animator) {

                        }
                    })
                }
        animator.start()
    }
}
