/*
 * Drives each FBird mediation adapter (reward, interstitial, feed, splash) through load and show
 * against the FBirdAdServer test server, then compares the reporter's ordered event strings with
 * what the mediation host should hear. setUp resets the server and the static native bidding type
 * before every test, since both outlive a single test. Each test sets up a campaign by slot name,
 * loads through a loader wrapped by host, and clicks the views the loader added to the activity's
 * content or to a container. Every assertion reads the shared events list, so the order of reports
 * matters as much as their names.
 */
package com.dorrito.ad.sdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.dorrito.ad.sdk.custom.FBirdCustomFeedLoader
import com.dorrito.ad.sdk.custom.FBirdCustomInterstitialLoader
import com.dorrito.ad.sdk.custom.FBirdCustomRewardLoader
import com.dorrito.ad.sdk.custom.FBirdSplashLoader
import com.dorrito.ad.sdk.view.FBirdAdView
import com.dorrito.ad.server.FBirdAdServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FBirdLoadersTest {
    /**
     * Each report becomes one string: the event name, then its non-list arguments joined by
     * spaces, so callLoadSuccess(2.3) is recorded as "callLoadSuccess 2.3".
     */
    private val events = mutableListOf<String>()
    /**
     * Ads handed over in a list argument land here instead of in events, which is why the feed's
     * success shows as a bare "callLoadSuccess".
     */
    private val loaded = mutableListOf<Any>()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        FBirdAdServer.reset()
        // Static, so a test that sets it to 1 would otherwise leak client bidding into the tests
        // that follow.
        MediationCustomNativeAd.biddingType = 0
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    // Plays the mediation host: loads with a reporter that records each call… as "name args".
    private fun <T : MediationCustomLoader> T.host(bidding: Int = 0): T = apply {
        // Defaults to 0, so a loaded ad is reported without a price; 1 makes the adapters pass
        // one, as the reward and interstitial tests check.
        biddingType = bidding
        reporter = MediationCustomLoader.Reporter { event, args ->
            args.filterIsInstance<List<*>>().forEach { loaded.addAll(it.filterNotNull()) }
            events += (listOf(event) + args.filter { it !is List<*> }).joinToString(" ")
        }
    }

    private fun config(slot: String) = MediationCustomServiceConfig(slot)
    /**
     * Takes the last child, so it relies on the loader adding its ad view after anything already
     * in the parent; the cast throws if that child is anything else.
     */
    private fun adViewIn(parent: ViewGroup) = parent.getChildAt(parent.childCount - 1) as FBirdAdView

    @Test
    fun rewardLoadsWithClampedPriceThenPlaysRewardsAndCloses() {
        // The negative price comes back as 0.0 in callLoadSuccess, so prices below zero are
        // clamped.
        FBirdAdServer.campaign("r").apply { price = -1.5; seconds = 5 }
        val loader = FBirdCustomRewardLoader().host(bidding = 1)
        loader.load(activity, AdSlot(), config("r"))
        loader.showAd(activity)
        val view = adViewIn(activity.findViewById(android.R.id.content)).rewardView
        view.player.runUntil { view.finished }
        // One more simulated second lets main-thread work posted at the end of playback run before
        // the close tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Tapping the click area after playback has finished closes the ad instead of reporting a
        // click.
        view.clickArea.performClick()
        assertEquals(listOf("callLoadSuccess 0.0", "callRewardVideoAdShow", "callRewardVideoComplete",
            "callRewardVideoRewardVerify true 1.0 1", "callRewardVideoAdClosed"), events)
    }

    @Test
    fun rewardVideoPausesWhileItsActivityIsInTheBackground() {
        FBirdAdServer.campaign("r").seconds = 5
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val loader = FBirdCustomRewardLoader().host()
        loader.load(controller.get(), AdSlot(), config("r"))
        loader.showAd(controller.get())
        val player = adViewIn(controller.get().findViewById(android.R.id.content)).rewardView.player
        assertEquals(true, player.playWhenReady)
        // Pausing the hosting activity stops play and resuming starts it again, so the reward view
        // follows its activity's lifecycle.
        controller.pause()
        assertEquals(false, player.playWhenReady)
        controller.resume()
        assertEquals(true, player.playWhenReady)
    }

    @Test
    fun interstitialLoadsWithBiddingPriceShowsClicksAndCloses() {
        FBirdAdServer.campaign("i").price = 2.3
        val loader = FBirdCustomInterstitialLoader().host(bidding = 1)
        loader.load(activity, AdSlot(), config("i"))
        loader.showAd(activity)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val ad = adViewIn(content)
        // Child 0 is the ad's click target and child 1 its close control; closing removes the ad
        // view, which leaves content empty.
        ad.getChildAt(0).performClick()
        ad.getChildAt(1).performClick()
        assertEquals(listOf("callLoadSuccess 2.3", "callInterstitialShow", "callInterstitialAdClick",
            "callInterstitialClosed"), events)
        assertEquals(0, content.childCount)
    }

    @Test
    fun feedLoadsNativeAndExpressAds() {
        FBirdAdServer.campaign("f").price = -3.0
        // With native bidding on, the -3.0 campaign price surfaces as a biddingPrice of 0.0, the
        // same clamp the reward adapter applies.
        MediationCustomNativeAd.biddingType = 1
        FBirdCustomFeedLoader().host().load(activity, AdSlot(), config("f"))
        val native = loaded.single() as MediationCustomNativeAd
        assertEquals(0.0, native.biddingPrice, 0.0)
        assertEquals("FBird f-1" to "立即查看", native.title to native.actionText)
        val tapped = View(activity)
        // The tapped view goes in the second list; its tap reports callAdClick, after the
        // callAdShow already reported for this ad.
        native.registerView(activity, FrameLayout(activity), mutableListOf(), mutableListOf(tapped), null, null)
        tapped.performClick()

        // Turning nativeAd off and expressRender on makes the same campaign come back as an
        // express ad that builds its own view on render().
        val express = FBirdCustomFeedLoader().host().apply { nativeAd = false; expressRender = true }
        express.load(activity, AdSlot(), config("f"))
        val ad = loaded.last() as MediationCustomNativeAd
        ad.render()
        assertEquals(true, ad.expressAd)
        assertEquals(1, (ad.expressView as ViewGroup).childCount)
        // The render reports callAdShow, then callRenderSuccess with -1.0 and -2.0 as its two
        // numbers; no click follows because nothing in the express view is tapped.
        assertEquals(listOf("callLoadSuccess", "callAdShow", "callAdClick", "callLoadSuccess", "callAdShow",
            "callRenderSuccess -1.0 -2.0"), events)
    }

    @Test
    fun splashLoadsShowsAndReportsSkipThenDismiss() {
        val loader = FBirdSplashLoader().host()
        loader.load(activity, AdSlot(), config("s"))
        val container = FrameLayout(activity)
        loader.showAd(container)
        // Skipping reports callSplashAdSkip and then callSplashAdDismiss, and the ad view leaves
        // the container.
        adViewIn(container).skipView.skipButton.performClick()
        assertEquals(listOf("callLoadSuccess", "callSplashAdShow", "callSplashAdSkip", "callSplashAdDismiss"), events)
        assertEquals(0, container.childCount)
    }

    @Test
    fun everyLoaderFailsWith9999OnAnEmptyAnswer() {
        FBirdAdServer.campaign("none").empty = true
        FBirdCustomRewardLoader().host().load(activity, AdSlot(), config("none"))
        FBirdCustomInterstitialLoader().host().load(activity, AdSlot(), config("none"))
        FBirdCustomFeedLoader().host().load(activity, AdSlot(), config("none"))
        FBirdSplashLoader().host().load(activity, AdSlot(), config("none"))
        // All four adapters report the same failure, code 9999 with the same message, whatever the
        // ad type.
        assertEquals(List(4) { "callLoadFail 9999 没有数据返回" }, events)
    }

    @Test
    fun splashMultiShowsLastToFirstAndOnlyTheFirstReports() {
        // A multi value of 3 makes one load hold three ads, titled m-1 to m-3.
        FBirdAdServer.campaign("m").multi = 3
        val loader = FBirdSplashLoader().host()
        loader.load(activity, AdSlot(), config("m"))
        val container = FrameLayout(activity)
        loader.showAd(container)
        // Child 0 is drawn beneath the rest, so m-1, the first ad, is the last child and sits on
        // top.
        val titles = (0 until container.childCount).map { (container.getChildAt(it) as FBirdAdView).adData.title }
        assertEquals(listOf("FBird m-3", "FBird m-2", "FBird m-1"), titles)
        (container.getChildAt(1) as FBirdAdView).skipView.closeView.performClick()
        (container.getChildAt(2) as FBirdAdView).skipView.closeView.performClick()
        // Closing m-2 reports nothing and closing m-1 reports one callSplashAdClicked. Child 2 is
        // read after the first close, so that close leaves all three children in place; otherwise
        // the index would miss.
        assertEquals(listOf("callLoadSuccess", "callSplashAdShow", "callSplashAdClicked"), events)
    }
}
