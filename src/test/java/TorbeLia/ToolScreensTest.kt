/*
 * Drives MainActivity's tool screens under Robolectric. Each test opens a screen through
 * onFuncClick and finds it as the fragment now in fl_chat_container. It then taps buttons, moves
 * the main looper's clock with idle, and checks views, toasts, started intents and FlagStore
 * values. All tests share one activity per test instance, built by the controller field.
 * drawPrizeNumbers and PackageWhitelist are also called directly, with no UI.
 */
package TorbeLia

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.home.MainActivity
import com.mob.ui.home.welcome.R
import lunar.LunarDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import storage.FlagStore
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    /**
     * setup takes the activity through create, start and resume; the controller is kept so the
     * draw test can later pause and resume the same activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * Idling after onFuncClick lets the fragment transaction commit before the container is read;
     * the !! fails the test if the alias put nothing there.
     */
    private fun open(alias: String): Fragment {
        activity.onFuncClick(alias)
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fl_chat_container)!!
    }

    /**
     * Runs everything due now, then moves the clock in 50 ms steps; ms is cut to whole steps, so
     * 520 gives 10 steps (500 ms) and anything under 50 advances nothing.
     */
    private fun idle(ms: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        repeat((ms / 50).toInt()) { looper.idleFor(Duration.ofMillis(50)) }
    }

    /**
     * A missing id fails with a null dereference rather than an assertion message.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Checks the luck dialog's date fields against the current calendar, that the stored level for
     * today fixes the title and number of images, and that reopening the same day does not reroll
     * it.
     */
    @Test
    fun dailyLuckShowsTheDateAndOneLevelADay() {
        val page = open("luck")
        page.requireView().findViewById<Button>(R.id.show_button).performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("TestLuckDialog") as LuckDialogFragment
        val view = dialog.requireView()
        // Read in the default zone; the date checks assume the run does not cross midnight between
        // showing the dialog and this read.
        val now = Calendar.getInstance()
        assertEquals(now[Calendar.DAY_OF_MONTH].toString(), text(view, R.id.day_text))
        assertEquals("${now[Calendar.YEAR]}年${now[Calendar.MONTH] + 1}月", text(view, R.id.month_year_text))
        // DAY_OF_WEEK is 1 for Sunday, so subtracting one indexes the string from 日; Wednesday is
        // 4 and picks 三.
        assertEquals("周" + "日一二三四五六"[now[Calendar.DAY_OF_WEEK] - 1], text(view, R.id.week_text))
        val lunar = text(view, R.id.lunar_text)
        // The lunar text is passed as the message so a failure shows it; it must start with 农历,
        // have something after that prefix and carry no year part.
        assertTrue(lunar, lunar.startsWith("农历") && lunar.length > 3 && !lunar.contains("年"))
        // The key uses the zero-based month, unlike the displayed one: 15 March 2026 gives
        // "RANKING_KEY2026_2_15".
        val key = "RANKING_KEY" + now[Calendar.YEAR] + "_" + now[Calendar.MONTH] + "_" + now[Calendar.DAY_OF_MONTH]
        val level = FlagStore.getInstance().getInt(key, 0)
        assertTrue(level in 3..5)
        val title = mapOf(5 to "运气爆棚！", 4 to "运气很好！", 3 to "运气较好！")[level]
        assertEquals(title, text(view, R.id.title_text))
        // One image per level above 2, so level 3 shows one image and level 5 shows all three.
        val shown = listOf(R.id.luck_image1, R.id.luck_image2, R.id.luck_image3)
            .count { view.findViewById<android.widget.ImageView>(it).drawable != null }
        assertEquals(level - 2, shown)

        view.findViewById<Button>(R.id.close_button).performClick()
        // Half a second lets the dismissal finish before the button is tapped again.
        idle(500)
        page.requireView().findViewById<Button>(R.id.show_button).performClick()
        idle()
        val again = activity.supportFragmentManager.findFragmentByTag("TestLuckDialog") as LuckDialogFragment
        assertEquals(title, text(again.requireView(), R.id.title_text))
        // The same key and level after reopening show the day's value is kept, not drawn afresh.
        assertEquals(level, FlagStore.getInstance().getInt(key, 0))
        // The lunar date belongs to the calendar's own day, even where China is already on the next one.
        val evening = Calendar.getInstance(TimeZone.getTimeZone("Pacific/Pago_Pago")).apply { set(2026, Calendar.DECEMBER, 15, 20, 0) }
        // Pago Pago is UTC−11, so 20:00 on 15 December there is 07:00 UTC on the 16th and 15:00 on
        // the 16th in China (UTC+8); the expected day belongs to the 15th.
        assertTrue(LunarDate(evening).toString().endsWith("冬月初七"))
    }

    /**
     * Walks through refusing a draw without a rule, saving one in RecordActivity, and three draws
     * that fill first, second and third prize in order.
     */
    @Test
    fun luckyDrawNeedsARuleThenDrawsEachPrizeInTurn() {
        val page = open("lucky_draw")
        val view = page.requireView()
        val draw = view.findViewById<Button>(R.id.draw_button)
        draw.performClick()
        // With no saved rule the first tap only shows this toast.
        assertEquals("请配置规则", ShadowToast.getTextOfLatestToast())

        view.findViewById<Button>(R.id.record_button).performClick()
        // nextStartedActivity takes the record button's intent off the queue; Robolectric does not
        // launch it, so the activity is built from it by hand.
        val started = shadowOf(activity).nextStartedActivity
        val record = Robolectric.buildActivity(RecordActivity::class.java, started).setup().get()
        record.inputs.getValue(DrawRule.RULE_NAME).setText("年会抽奖")
        record.inputs.getValue(DrawRule.RULE_TITLE).setText("公司年会")
        record.inputs.getValue(DrawRule.FIRST_PRIZE_COUNT).setText("2")
        record.inputs.getValue(DrawRule.SECOND_PRIZE_COUNT).setText("3")
        record.inputs.getValue(DrawRule.THIRD_PRIZE_COUNT).setText("4")
        record.inputs.getValue(DrawRule.EXTRA_COUNT).setText("1")
        // save must finish the activity for the rule to count as stored.
        record.save()
        assertTrue(record.isFinishing)
        // The rule fields below only show the saved rule after this pause and resume.
        controller.pause().resume()
        idle()
        assertEquals("年会抽奖", text(view, R.id.rule_input))
        assertEquals("公司年会", text(view, R.id.rule_name_text))

        val drawn = ArrayList<Int>()
        // Each pair is the prize count entered above and the view that must show that many numbers
        // after one tap; a second of idle lets each draw finish.
        for ((stage, prize) in listOf(2 to R.id.first_prize_text, 3 to R.id.second_prize_text, 4 to R.id.third_prize_text)) {
            draw.performClick()
            idle(1000)
            val numbers = text(view, prize).split(",").map { it.toInt() }
            assertEquals(stage, numbers.size)
            drawn += numbers
        }
        assertEquals("重新开始抽奖", draw.text.toString())
        // 2 + 3 + 4 = 9 numbers, all distinct and within 1..10, the prize total plus the one
        // extra.
        assertEquals(9, drawn.toSet().size)
        assertTrue(drawn.all { it in 1..10 })
    }

    @Test
    fun drawPrizeNumbersGivesDistinctNumbersPerPrizeFromTheWidenedPool() {
        // Counts 1, 2 and 3 with 4 extra give a pool of 6 + 4 = 10, so six distinct numbers come
        // from 1..10.
        val result = drawPrizeNumbers(listOf(1, 2, 3), 4)
        assertEquals(listOf(1, 2, 3), result.map { it.size })
        val all = result.flatten()
        assertEquals(6, all.toSet().size)
        assertTrue(all.all { it in 1..10 })
        // With no extra the pool is exactly as large as the prize, so all of 1..5 are drawn.
        assertEquals((1..5).toSet(), drawPrizeNumbers(listOf(5), 0)[0].toSet())
    }

    /**
     * Checks the koi draw's input checks in order (empty, zero, out of range), then a valid draw
     * and the settings button's intent.
     */
    @Test
    fun koiLotteryChecksTheCountThenAnnouncesAWinner() {
        val view = open("koi").requireView()
        val input = view.findViewById<TextView>(R.id.people_number_input)
        val draw = view.findViewById<Button>(R.id.draw_button)
        draw.performClick()
        assertEquals("参与人数不能为空", ShadowToast.getTextOfLatestToast())
        input.text = "0"
        draw.performClick()
        assertEquals("参与人数不能为0", ShadowToast.getTextOfLatestToast())
        // 99999999999 exceeds Int.MAX_VALUE (2147483647), and this input must be refused as
        // invalid.
        input.text = "99999999999"
        draw.performClick()
        assertEquals("参与人数无效", ShadowToast.getTextOfLatestToast())
        input.text = "7"
        draw.performClick()
        // 2.1 s lets the draw run to its result before the number is read.
        idle(2100)
        val winner = text(view, R.id.number_text).toInt()
        assertTrue(winner in 1..7)
        assertEquals("恭喜${winner}号，抽中锦鲤", text(view, R.id.result_text))

        view.findViewById<Button>(R.id.settings_button).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.mob.ui.home.welcome.SETTINGS", intent.action)
        // Resolving through the package manager checks the manifest maps this action to
        // SettingsActivity, not just that an intent was fired.
        val resolved = activity.packageManager.resolveActivity(intent, 0)!!
        assertEquals(app.home.SettingsActivity::class.java.name, resolved.activityInfo.name)
        val settings = Robolectric.buildActivity(app.home.SettingsActivity::class.java, Intent(intent)).setup().get()
        // The settings screen's content root's first child must be a TextView carrying this label.
        assertEquals("红包群聊 1.0", (settings.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun packageWhitelistMatchesNameAndPosition() {
        // A name is allowed only with the number listed for it; assertNotEquals(true, …) passes
        // for both false and null.
        assertTrue(PackageWhitelist.isAllowed("com.njnhb.odunahuo", 3))
        assertTrue(PackageWhitelist.isAllowed("cn.cdnzolcl.rntrainwzolcl", 2))
        assertNotEquals(true, PackageWhitelist.isAllowed("cn.cdnzolcl.rntrainwzolcl", 3))
        assertNotEquals(true, PackageWhitelist.isAllowed("com.other", 2))
    }
}
