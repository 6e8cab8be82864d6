/*
 * Drives a home screen that shows a chat list, the user's avatar, nickname and UID, and an
 * animated wallet balance. setupViews starts the data loads, collects the user and balance flows,
 * wires the click handlers and fills the adapter. It also runs a first-run guide that points at
 * the first list item and then clicks it automatically. Tapping an item stacks a ChatFragment on
 * top, which pauses this one. onPause and onResume share isPaused and canShowAd with
 * showInternalAd, which shows reward ads in a loop with 15 s between them while the screen stays
 * resumed.
 */
package app.chat.home

import account.AccountManager
import account.LoginCallback
import ad.AdFlyweight
import ad.RewardAdListener
import aderror.AdError
import adloader.AdLoadListener
import adloader.RewardTaskStarter
import anim.GuideAnimations
import android.animation.ValueAnimator
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.OvershootInterpolator
import androidx.core.app.proto.GetUinfo
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import chatmodel.ChatItem
import com.mob.ui.home.welcome.ChatHomeViewModel
import com.mob.ui.home.welcome.R
import com.mob.ui.home.welcome.WithdrawSwitch
import com.b.w.mobile.ui.core.WalletDialogs
import com.b.w.mobile.ui.core.R as CoreR
import config.UserConfig
import core.BaseActivity
import base.BaseFragment
import core.DialogActionListener
import core.OnItemClickListener
import databinding.FragmentChatHomeBinding
import device.DeviceIds
import eventbus.EventBusProvider
import eventbus.EventSubscriber
import homedata.HomeDataLoader
import imageloader.ImageLoaderProvider
import imagerequest.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import log.LogManager
import login.LoginEvent
import login.LoginHelper
import session.SessionManager
import sound.SoundPlayer
import stat.EventTracker
import transform.AvatarTransform
import util.ViewVisibilityUtils
import wallet.WalletManager
import widget.animateNumber
import withdraw.WithdrawTaskDialog

/**
 * Listens for chat item clicks from the adapter. Several paths below call performClick on the
 * first list child so that they end in the same item click.
 */
class ChatHomeFragment : BaseFragment<FragmentChatHomeBinding>(), OnItemClickListener<ChatItem> {

    override val pageName = "BChatHomeFragment"

    private val userViewModel: ChatHomeViewModel by viewModels()
    /**
     * Built lazily because requireContext only works once the fragment is attached, and its first
     * use is in setupViews.
     */
    private val adapter: ChatHomeAdapter by lazy {
        ChatHomeAdapter(
            requireContext()
        )
    }

    override fun setupViews() {
        ChatHomeViewModel.preload()
        HomeDataLoader.load()
        // Both collectors live as long as lifecycleScope, so the user header and the balance
        // re-render each time their flow emits.
        lifecycleScope.launch {
            AccountManager.userInfoFlow
                .collect { userInfo -> renderUserInfo(userInfo) }
        }
        lifecycleScope.launch {
            WalletManager.balanceFlow.collect {
                animateWalletBalance(it)
            }
        }
        requireBinding().ivChatHomeSetting.setOnClickListener(::onSettingsClick)
        requireBinding().ivChatHomeWallet.setOnClickListener(::onWalletClick)
        requireBinding().ivChatHomeAvatar.setOnClickListener(::onLoginClick)
        requireBinding().rvChatHome.adapter = adapter
        adapter.onItemClickListener = this
        // The list is filled once here and again in reloadData after the login state changes.
        adapter.setData(userViewModel.getChatItems())
        GuideAnimations.createHandAnimator(requireBinding().ivHand).start()
        requireBinding().guideView.setOnClickListener(::onHandClick)
        // The attach listener fires for every child, including views recycled while scrolling.
        // This flag lets the guide logic run only for the first child that attaches.
        var attached = false
        requireBinding().rvChatHome.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                if (!attached) {
                    attached = true
                    // New users get the full guide sequence; everyone else only sees the static
                    // hand.
                    if (UserConfig.isNewUser()) {
                        //第一个item准备就绪，开始引导动画
                        view.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // Timeline from the first layout: the guide appears at 0 ms, and
                                // the hand, tip and sound start at about 700 ms. At about 2700 ms
                                // the guide is clicked for the user, unless clickFirstCard has
                                // already made guideView unclickable.
                                lifecycleScope.launch {
                                    ViewVisibilityUtils.show(requireBinding().guideView)
                                    requireBinding().guideView.showGuide(view)
                                    delay(700)
                                    playGuideAnimation()
                                    SoundPlayer.play(CoreR.raw.guide_tip)
                                    delay(2000)
                                    if (requireBinding().guideView.isClickable) {
                                        requireBinding().guideView.performClick()
                                    }
                                }
                                // Removing the listener inside its first callback means the
                                // coroutine launches only once. Without this, every later layout
                                // of the item would replay the guide.
                                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        })
                    } else {
                        ViewVisibilityUtils.show(requireBinding().ivHand)
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) = Unit
        })
        // LoginEvent arrives through the event bus and goes to LoginHelper, which reports the
        // outcome through the callback below.
        EventBusProvider.get(EventSubscriber::class.java)
            .observe(
                this,
                LoginEvent::class.java.name,
                Lifecycle.State.RESUMED,
                Dispatchers.Main.immediate,
                false
            ) { event: LoginEvent ->
                LoginHelper.handleLoginEvent(requireActivity() as BaseActivity, event, object :
                    LoginCallback {
                    override fun onLoginFailed() {

                    }

                    override fun onLoginCancel() {

                    }

                    override fun onLoginStateChanged() {
                        reloadData()
                    }

                    // After a successful login the data is reloaded. After a 500 ms delay a reward
                    // ad is loaded, and when it finishes the first chat item is clicked.
                    override fun onLoginSuccess() {
                        reloadData()
                        lifecycleScope.launch {
                            delay(500)
                            RewardTaskStarter.getInstance().loadAd(
                                RewardTaskStarter.REWARD_SLOT,
                                listener = object : AdLoadListener {
                                    override fun onAdLoadFailed() {

                                    }

                                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                        adFlyweight.show(
                                            requireActivity(),
                                            requireBinding().root,
                                            object : RewardAdListener {
                                                override fun onAdClick() {
                                                }

                                                override fun onAdFinished(
                                                    uuid: String,
                                                    slotId: Int,
                                                    platformId: Int,
                                                    adId: String,
                                                    price: Long,
                                                    adActivityTime: Long,
                                                    requestId: String
                                                ) {
                                                    requireBinding().rvChatHome.getChildAt(0)
                                                        .performClick()
                                                }

                                                override fun onAdShow() {

                                                }

                                                override fun onAdError(adError: AdError) {

                                                }

                                            }
                                        )
                                    }
                                },
                                scope = lifecycleScope
                            )
                        }
                    }
                })
            }
        // Preloads the reward slot so that a later loadAd, from showInternalAd or the login path,
        // can find an ad waiting.
        RewardTaskStarter.getInstance().preloadAd(RewardTaskStarter.REWARD_SLOT)
    }

    /** Reloads the saved user and wallet, and the chat list. */
    override fun reloadData() {
        HomeDataLoader.load()
        // Repeats the two loading steps from setupViews so the header data and the list follow the
        // new login state.
        adapter.setData(userViewModel.getChatItems())
    }

    /**
     * Set in onPause and cleared in onResume. While it is true, showInternalAd starts no ad.
     */
    private var isPaused = false
    /**
     * False from the moment an internal ad loads until it finishes and 15 s pass, or until it
     * reports an error. This keeps reward ads from overlapping.
     */
    var canShowAd = true

    /**
     * Shows the hand and the tip, then animates the tip's scale and alpha together from 0 to 1
     * over 500 ms. Because of the overshoot interpolator, the scale briefly goes past 1 before it
     * settles.
     */
    private fun playGuideAnimation() {
        ViewVisibilityUtils.show(requireBinding().ivHand)
        ViewVisibilityUtils.show(requireBinding().ivGuideTip)
        ValueAnimator.ofFloat(0f, 1f).run {
            addUpdateListener(::onGuideAnimationUpdate)
            interpolator = OvershootInterpolator()
            duration = 500
            repeatCount = 0
            start()
        }
    }

    /**
     * Holds the time of the last accepted click, which starts the 1 s throttle window. Example:
     * clicks at 5000 ms and 5600 ms open one chat, since the gap of 600 is not over 1000; a click
     * at 6100 ms opens another.
     */
    private var lastShowTime = 0L
    override fun onItemClick(data: ChatItem) {
        if (SystemClock.elapsedRealtime() - lastShowTime > 1000) {
            lastShowTime = SystemClock.elapsedRealtime()
            // Uses add rather than replace and caps this fragment at STARTED. While the chat is
            // open this fragment gets onPause, so internal ads stop. Popping the back stack
            // resumes it, and onResume loads ads again. commitAllowingStateLoss lets the
            // transaction commit even after the state has been saved.
            parentFragmentManager.beginTransaction()
                .add(
                    R.id.fl_chat_container, ChatFragment.newInstance(data),
                    "BChatFragment"
                )
                .setMaxLifecycle(this, Lifecycle.State.STARTED)
                .addToBackStack("BChatFragment")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Guide clicks are disabled first. After that, both onHandClick and the delayed auto-click in
     * setupViews skip, so the card opens only once.
     */
    private fun clickFirstCard() {
        requireBinding().guideView.setClickable(false)
        ViewVisibilityUtils.hide(requireBinding().guideView)
        ViewVisibilityUtils.hide(requireBinding().ivGuideTip)
        requireBinding().rvChatHome.getChildAt(0).performClick()
    }

    /**
     * Does nothing while an earlier ad still holds canShowAd false or while the fragment is
     * paused. onResume is the entry point, and the finish callback re-enters after 15 s.
     */
    private fun showInternalAd() {
        LogManager.tag("chatHome")
            .d("showInternalAd isShowInternalAd=$canShowAd isPause=$isPaused")
        if (canShowAd && !isPaused) {
            RewardTaskStarter.getInstance().loadAd(
                RewardTaskStarter.REWARD_SLOT,
                listener = object : AdLoadListener {
                    override fun onAdLoadFailed() {

                        // canShowAd stays true here, so the next onResume tries again against the
                        // freshly preloaded slot.
                        RewardTaskStarter.getInstance().preloadAd(RewardTaskStarter.REWARD_SLOT)

                    }

                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        // Cleared as soon as the ad loads, so an onResume that happens while it is
                        // on screen cannot start a second one.
                        canShowAd = false
                        RewardTaskStarter.getInstance().preloadAd(RewardTaskStarter.REWARD_SLOT)
                        adFlyweight.show(
                            requireActivity(),
                            requireBinding().root,
                            object : RewardAdListener {
                                override fun onAdClick() {
                                }

                                override fun onAdFinished(
                                    uuid: String,
                                    slotId: Int,
                                    platformId: Int,
                                    adId: String,
                                    price: Long,
                                    adActivityTime: Long,
                                    requestId: String
                                ) {
                                    // Example: if the ad finishes at time t, the next attempt
                                    // comes at t + 15 s. If the fragment is paused by then,
                                    // canShowAd is still reset and the next onResume retries.
                                    lifecycleScope.launch {
                                        delay(15_000)
                                        // 可能还存在的广告 显示完毕后，可以继续显示
                                        canShowAd = true
                                        showInternalAd()
                                    }
                                }

                                override fun onAdShow() {

                                }

                                override fun onAdError(adError: AdError) {
                                    // No finish will come, so the next onResume may show again.
                                    canShowAd = true
                                }

                            }
                        )
                    }
                },
                scope = lifecycleScope
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChatHomeBinding {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        return FragmentChatHomeBinding.inflate(inflater, container, false)
    }

    private fun checkLoginAndNavigate() {
        // Login starts only when no user is present, so tapping the avatar while logged in does
        // nothing.
        if (AccountManager.currentUser() == null) {
            EventTracker.onEvent("chat_home_login")
            LoginHelper.startLogin()
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        // Only users who are not new get the express ad above the list. An ad that loads clears
        // any ad already in the container before it is shown.
        if (!UserConfig.isNewUser()) {
            //显示列表上面的广告
            RewardTaskStarter.getInstance().loadExpressAd(
                1041,
                requireContext().resources.getDimension(CoreR.dimen.express_ad_height).toInt(),
                0,
                object : AdLoadListener {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        // The load ends asynchronously, so the ad is shown only if the fragment
                        // still has an activity.
                        activity?.let {
                            requireBinding().flChatHomeExpressRoot.removeAllViews()
                            ViewVisibilityUtils.show(requireBinding().flChatHomeExpressRoot)
                            adFlyweight.show(it, requireBinding().flChatHomeExpressRoot, null)
                        }
                    }

                    override fun onAdLoadFailed() {

                    }
                },
                lifecycleScope
            )
        }
        // Cleared before showInternalAd runs, because that method does nothing while isPaused is
        // true.
        isPaused = false
        if (!UserConfig.isNewUser()) {
            showInternalAd()
        }
    }

    private fun onGuideAnimationUpdate(animation: ValueAnimator) {
        // The cast holds because the animator was built with ofFloat.
        val scale = animation.animatedValue as Float
        requireBinding().ivGuideTip.scaleX = scale
        requireBinding().ivGuideTip.scaleY = scale
        requireBinding().ivGuideTip.alpha = scale
    }

    /** 点击设置图标 */
    private fun onSettingsClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Builds an implicit intent whose action is the app package name followed by ".SETTINGS".
        // It opens whatever activity declares that action.
        startActivity(Intent("${requireActivity().packageName}.SETTINGS"))
    }

    /** 点击钱包图标 */
    private fun onWalletClick(@Suppress("UNUSED_PARAMETER") v: View) {
        EventTracker.onEvent("home_wallet")
        // Each branch opens a different dialog. The task dialog's action clicks the first chat
        // item, so it starts the same chat flow as a list tap.
        if (WithdrawSwitch.isEnabled()) {
            WalletDialogs.create(false).show(childFragmentManager, "wallet")
        } else {
            WithdrawTaskDialog().apply {
                actionListener = object : DialogActionListener {
                    override fun onAction(activity: FragmentActivity) {
                        this@ChatHomeFragment.requireBinding().rvChatHome.getChildAt(0).performClick()
                    }
                }
            }.show(childFragmentManager, "WithDrawTaskDialog")
        }
    }

    /** 点击头像 **/
    private fun onLoginClick(@Suppress("UNUSED_PARAMETER") v: View) {
        checkLoginAndNavigate()
    }

    /** 点击引导层 */
    private fun onHandClick(v: View) {
        // guideView is clickable only until clickFirstCard runs, so a tap after the auto-click is
        // ignored.
        if (v.isClickable) {
            clickFirstCard()
        }
    }

    private suspend fun renderUserInfo(userInfo: GetUinfo.GetUserInfoResp?) {
        val avatarView = requireBinding().ivChatHomeAvatar
        // A null userInfo leaves the URL null. The request carries the default avatar as its
        // fallback image.
        val avatar = userInfo?.avatar
        val pictureLoader = ImageLoaderProvider.get(avatarView.context)
        val builder = ImageRequest.Builder(avatarView.context)
        builder.url = avatar
        val request = builder.target(avatarView)
        request.transform(AvatarTransform())
        request.fallback(R.drawable.ic_default_avatar)
        pictureLoader.load(request.build())
        requireBinding().tvChatHomeNickname.text =
            if (TextUtils.isEmpty(userInfo?.nickname)) "游客" else userInfo?.nickname
        // 加载UID
        SessionManager.getInstance().sync()
        val uid = DeviceIds.getUserId().toString()
        // Shows only the last six characters of the id, so the id must have at least six. Example:
        // "1234567890" shows as "UID:567890".
        requireBinding().tvChatHomeUid.text = "UID:${uid.substring(uid.length - 6, uid.length)}"
    }

    private suspend fun animateWalletBalance(money: Int) {
        // The view's tag keeps the last raw amount and starts empty, so the first emission counts
        // up from 0.
        val oldMoney = ((requireBinding().tvChatHomeWalletNum.tag as Int?) ?: 0).toFloat()
        val oldAngle = oldMoney / UserConfig.getCoinConfig().getRate()
        // Both ends are divided by the coin rate, while the tag stores the undivided amount.
        // Example: with a rate of 100, a tag of 1000 and money of 3000 animate from 10 to 30 over
        // 700 ms.
        val newAngle = money / UserConfig.getCoinConfig().getRate()
        requireBinding().tvChatHomeWalletNum.animateNumber(oldAngle, newAngle, 700L)
        requireBinding().tvChatHomeWalletNum.tag = money
    }
}
