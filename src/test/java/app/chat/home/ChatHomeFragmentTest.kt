/*
 * Tests ChatHomeFragment as opened from MainActivity's home list. openChatHome sets the
 * first-start time and a 250-coin wallet in FlagStore before booting. It waits out the tap guard,
 * pauses frames and opens the chat home, and all timing after that moves only with idle. Tests
 * then check the header, the new user's guide, sign-in, the wallet and task dialogs, and the ad
 * loop. Chats opened from the home are counted as ChatFragments in the activity's fragment
 * manager.
 */
package app.chat.home

import adnetwork.AdNetwork
import android.os.Looper
import android.view.View
import android.widget.TextView
import chatmodel.ChatItem
import app.home.MainActivity
import com.b.w.mobile.ui.core.WalletDialogs
import com.mob.ui.home.welcome.R
import com.mob.ui.home.welcome.WithdrawSwitch
import config.UserConfig
import device.DeviceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import storage.FlagStore
import wallet.WalletManager
import withdraw.WithdrawTaskDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatHomeFragmentTest {
    private lateinit var activity: MainActivity

    /**
     * With the default 0 it runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the chat home from the app's home list, as a new user or one who started the app two days ago. */
    private fun openChatHome(newUser: Boolean): ChatHomeFragment {
        val store = FlagStore.getInstance()
        // Returning users started 2 × 86,400,000 ms ago; new users started now.
        store.putLong(UserConfig.FIRST_START_KEY, System.currentTimeMillis() - if (newUser) 0 else 2 * 86_400_000L)
        // 250 coins, shown as 2.50 by the checks below.
        store.putInt(WalletManager.KEY, 250)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1500) // past the 1 s tap guard, counted from boot
        ShadowChoreographer.setPaused(true) // from here frames come only as the test moves the clock
        activity.onFuncClick("chat")
        // 50 ms lets the transaction commit and a frame lay out the list.
        idle(50)
        return activity.supportFragmentManager.findFragmentById(R.id.fl_chat_container) as ChatHomeFragment
    }

    /**
     * Every ChatFragment now added, so its size counts how many chats were opened.
     */
    private fun openedChat() = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>()

    /**
     * Checks the new user's header, balance and list, then that the guide shows its hand and tip
     * and after a while opens the first chat itself.
     */
    @Test
    fun newUserSeesGuestHeaderBalanceListAndGuideThatAutoTaps() {
        val page = openChatHome(newUser = true)
        val b = page.requireBinding()
        assertEquals("游客", b.tvChatHomeNickname.text)
        // The UID shows the last six digits of the device user id.
        assertEquals("UID:" + DeviceIds.getUserId().toString().takeLast(6), b.tvChatHomeUid.text)
        // Both rows must already be laid out for getChildAt to return them.
        assertEquals(listOf("红包福利群", "红包小助手"), (0 until 2).map {
            b.rvChatHome.getChildAt(it).findViewById<TextView>(R.id.tv_chat_title).text })
        assertEquals(View.VISIBLE, b.guideView.visibility)
        assertEquals(View.GONE, b.ivGuideTip.visibility)
        // The hand and tip appear only after the first 700 ms.
        idle(700)
        assertEquals(View.VISIBLE, b.ivHand.visibility)
        assertEquals(View.VISIBLE, b.ivGuideTip.visibility)
        assertEquals("2.50", b.tvChatHomeWalletNum.text) // 250 coins at 100 a yuan
        assertTrue(openedChat().isEmpty())
        // Two more seconds (2.7 s in all) let the guide tap the first row itself and hide.
        idle(2000)
        assertEquals(View.GONE, b.guideView.visibility)
        assertEquals("group_1", (openedChat().single().requireArguments().getSerializable("chat_item") as ChatItem).roomId)
        // Past the 1 s guard, of two quick taps only the first opens a chat.
        idle(1100)
        // Two taps at once: only the first passes the guard, so the count goes from one to two.
        b.rvChatHome.getChildAt(1).performClick()
        b.rvChatHome.getChildAt(1).performClick()
        idle(50)
        assertEquals(2, openedChat().size)
    }

    /**
     * Signing in through the avatar shows a name from the user id, and a reward ad half a second
     * later opens the first chat.
     */
    @Test
    fun avatarSignsInShowsNameThenRewardAdOpensFirstChat() {
        val page = openChatHome(newUser = false)
        page.requireBinding().ivChatHomeAvatar.performClick()
        idle(50)
        val uid = DeviceIds.getUserId()
        // The name is the id's last four digits, so id 123456789 shows 用户6789.
        assertEquals("用户${uid % 10000}", page.requireBinding().tvChatHomeNickname.text)
        assertTrue(openedChat().isEmpty())
        idle(500)
        assertEquals(1, openedChat().size)
    }

    /**
     * With WithdrawSwitch unset the wallet opens the task dialog, whose action opens the first
     * chat; once the switch is written the wallet dialog opens instead, and the settings icon
     * fires the settings action.
     */
    @Test
    fun walletOpensWalletDialogWhenSwitchOnElseTaskDialogWhoseActionOpensFirstChatAndSettingsOpens() {
        val page = openChatHome(newUser = false)
        page.requireBinding().ivChatHomeWallet.performClick(); idle(50)
        val task = page.childFragmentManager.findFragmentByTag("WithDrawTaskDialog") as WithdrawTaskDialog
        task.requireBinding().btnTaskAction.performClick(); idle(50)
        assertEquals(1, openedChat().size)

        FlagStore.getInstance().write(WithdrawSwitch.KEY, true)
        page.requireBinding().ivChatHomeWallet.performClick(); idle(50)
        val wallet = page.childFragmentManager.findFragmentByTag("wallet") as WalletDialogs
        assertEquals("2.50", wallet.requireBinding().tvWalletBalance.text)

        page.requireBinding().ivChatHomeSetting.performClick()
        assertEquals("com.mob.ui.home.welcome.SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }

    /**
     * A returning user sees an express ad and no guide, and the reward ad's next preload comes 15
     * s after the last.
     */
    @Test
    fun returningUserGetsExpressAdAndRewardAdEvery15sNoGuide() {
        val page = openChatHome(newUser = false)
        val b = page.requireBinding()
        assertEquals(View.VISIBLE, b.flChatHomeExpressRoot.visibility)
        assertEquals(1, b.flChatHomeExpressRoot.childCount)
        assertEquals(View.GONE, b.guideView.visibility)
        assertEquals(View.VISIBLE, b.ivHand.visibility)
        // false right after opening, since the round's ad has just been used.
        assertFalse(page.canShowAd)
        // The next round's preload takes the failing load once the 15 s have passed.
        AdNetwork.failNextLoad += 1020
        idle(14_900)
        // At 14.9 s the failing load is still queued, so no preload has started.
        assertTrue(1020 in AdNetwork.failNextLoad)
        idle(100)
        assertFalse(1020 in AdNetwork.failNextLoad)
    }

    @Test
    fun rewardAdThatFailsWhileShowingLetsTheLoopShowAgain() {
        AdNetwork.failNextShow += 1020
        // A show failure makes the ad showable again at once.
        assertTrue(openChatHome(newUser = false).canShowAd)
    }
}
