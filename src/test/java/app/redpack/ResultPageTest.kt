/*
 * Tests RedpackResultActivity as started by RedPacketOpener. open captures the started intent from
 * the application and builds the activity from it. The page in fl_result_container is first
 * RedpackResultFragment and becomes DoubledFragment after doubling. Wallet effects are read from
 * WalletManager and FlagStore, and withdraw actions are caught as WithdrawMessage events on the
 * bus. Frames are paused, so idle drives the countdowns.
 */
package app.redpack

import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import app.redpack.result.DoubledFragment
import app.redpack.result.RedPacketOpener
import app.redpack.result.RedpackResultActivity
import app.redpack.result.RedpackResultFragment
import base.WithdrawMessage
import config.UserConfig
import com.mob.ui.home.welcome.R
import eventbus.EventBusProvider
import eventbus.EventSubscriber
import kotlinx.coroutines.Dispatchers
import message.GrowMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import storage.FlagStore
import util.AmountFormatter
import util.AmountSource
import wallet.WalletManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ResultPageTest {
    // Frames run only as the clock is advanced, so endless animations do not keep idle() busy.
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /** Advances the clock frame by frame, so animations run through. */
    private fun idle(ms: Long = 16) = repeat(maxOf(1, (ms / 16).toInt())) {
        // ms is cut to whole 16 ms steps with at least one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    private fun open(msg: GrowMessage, hasUser: Boolean): RedpackResultActivity {
        val app = RuntimeEnvironment.getApplication()
        // Started from the application context; the intent is taken off the application's queue to
        // build the activity.
        RedPacketOpener.open(app, msg, hasUser)
        val activity = Robolectric.buildActivity(RedpackResultActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle(100)
        return activity
    }

    /**
     * The container's fragment changes when doubling swaps the page, so it is looked up on each
     * call.
     */
    private fun RedpackResultActivity.page() = supportFragmentManager.findFragmentById(R.id.fl_result_container)

    /**
     * The returned list fills as WithdrawMessage events arrive; the subscription is tied to the
     * activity's lifecycle from CREATED on.
     */
    private fun withdrawEvents(activity: RedpackResultActivity) = ArrayList<WithdrawMessage>().also { list ->
        EventBusProvider.get(EventSubscriber::class.java).observe(activity, WithdrawMessage::class.java.name,
            Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { m: WithdrawMessage -> list.add(m) }
    }

    /**
     * A taken packet with a user pays its share into the wallet, and doubling through the ad shows
     * DoubledFragment at twice the amount and pays it again.
     */
    @Test
    fun userPacketShowsResultAndDoublingThroughTheAdShowsDoubledPage() {
        // 10 coins to a yuan, the rate the wallet checks below rely on.
        FlagStore.getInstance().putInt(UserConfig.COIN_RATE_KEY, 10)
        val before = FlagStore.getInstance().getInt(WalletManager.KEY, 0)
        val activity = open(GrowMessage(1, "好运来", "", "恭喜发财", 0), true)
        val b = (activity.page() as RedpackResultFragment).requireBinding()
        assertEquals("好运来", b.titleText.text.toString())
        assertEquals("拼", b.typeBadge.text.toString())
        assertEquals("奖励翻倍", b.actionText.text.toString())
        assertEquals(View.VISIBLE, b.doubleBadge.visibility)
        val records = b.recyclerView.adapter!!.itemCount
        // Every listed record has been claimed, so the claimed text reads n/n.
        assertTrue(records in 3..8)
        assertEquals("已领取$records/${records}个", b.claimedText.text.toString())
        // Shown in yuan, converted to cents: "1.23" gives 123.
        val amount = (b.amountText.text.toString().toDouble() * 100).toLong()
        // The share went into the wallet in coins (10 a yuan), and doubling adds it once more.
        assertEquals(before + (amount / 10).toInt(), WalletManager.balanceFlow.value)
        b.actionButton.performClick()
        idle(100)
        val doubled = activity.page() as DoubledFragment
        // price is in cents, doubled.
        assertEquals(amount * 2, doubled.price)
        assertEquals(before + 2 * (amount / 10).toInt(), FlagStore.getInstance().getInt(WalletManager.KEY, 0))
    }

    /**
     * A packet that was not taken, with no user, shows no amount or withdraw and offers only to go
     * on, which finishes the activity.
     */
    @Test
    fun notTakenPacketOffersOnlyToGoOnAndClosesThePage() {
        val activity = open(GrowMessage(1, "好运来", "", "恭喜发财", 1), false)
        val b = (activity.page() as RedpackResultFragment).requireBinding()
        assertEquals("专", b.typeBadge.text.toString())
        assertEquals("继续抢红包", b.actionText.text.toString())
        assertEquals(View.GONE, b.amountText.visibility)
        assertEquals(View.GONE, b.withdrawButton.visibility)
        b.actionButton.performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * A group packet with a user shows its claimed count and a withdraw amount, and withdrawing
     * posts one event with source "withdraw" and finishes.
     */
    @Test
    fun groupPacketWithdrawPostsWithdrawMessageAndFinishes() {
        val activity = open(GrowMessage(2, "好运来", "", "恭喜发财", 0, 4, 6), true)
        val b = (activity.page() as RedpackResultFragment).requireBinding()
        assertEquals("已领取4/4个", b.claimedText.text.toString())
        // The withdraw button shows 3000 as formatted by AmountFormatter.
        assertEquals(AmountFormatter.format(3000), b.withdrawButton.text.toString())
        val events = withdrawEvents(activity)
        b.withdrawButton.performClick()
        idle()
        assertEquals("withdraw", events.single().source)
        assertTrue(activity.isFinishing)
    }

    /**
     * The doubled page shows twice the money given, the saved amount, the stored next-round stats
     * and a countdown from the last packet's time, and stops updating once its view is gone.
     */
    @Test
    fun doubledPageDrawsAndSavesAmountShowsStatsAndCountdown() {
        // next_cnt and next_mn show up as the "66元(共5份)" stats line.
        FlagStore.getInstance().putInt("next_cnt", 5)
        FlagStore.getInstance().putInt("next_mn", 66)
        val lastMrp = System.currentTimeMillis() - 10_500
        FlagStore.getInstance().putLong("last_mrp_time", lastMrp)
        val activity = open(GrowMessage(1, "好运来", "", "恭喜发财", 0), true)
        val before = System.currentTimeMillis()
        // 120 doubles to a price of 240.
        activity.onMoneyChanged(120)
        idle(50)
        val after = System.currentTimeMillis()
        val page = activity.page() as DoubledFragment
        val b = page.requireBinding()
        assertEquals(240L, page.price)
        // The shown amount is the one saved under LAST_AMOUNT_KEY.
        assertEquals(AmountFormatter.format(FlagStore.getInstance().getLong(AmountSource.LAST_AMOUNT_KEY, -1)), b.tvAmount.text.toString())
        assertEquals("66元(共5份)", b.tvNextStats.text.toString())
        // 10.5 s plus the test's own run time since the last packet: whole seconds less one.
        val minutes = b.tvMoney.text.split(":")[0].toInt()
        // With 10.6 s elapsed the bounds give 10600 / 1000 − 1 = 9; taking both before and after
        // allows for the time the call itself took.
        assertTrue(b.tvMoney.text.toString(), minutes in (before - lastMrp) / 1000 - 1..(after - lastMrp) / 1000 - 1)
        idle(1000)
        // One second later the first field is one lower.
        assertEquals("${minutes - 1}:", b.tvMoney.text.substring(0, b.tvMoney.text.indexOf(':') + 1))
        val events = withdrawEvents(activity)
        b.btnWithdraw.performClick()
        idle()
        assertEquals(1, events.size)
        assertTrue(activity.isFinishing)
        // Once the page's view is gone, its countdown no longer writes to it.
        activity.supportFragmentManager.beginTransaction().remove(page).commitNow()
        // The view is kept through the binding after removal, so a later write would still change
        // its text.
        val shown = b.tvMoney.text.toString()
        idle(500)
        assertEquals(shown, b.tvMoney.text.toString())
    }
}
