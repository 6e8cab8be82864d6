/*
 * Keeps the lucky draw's rule fields in FlagStore and draws the prize numbers. Each DrawRule entry
 * reads and writes one stored string. The view model's properties read these fresh through text()
 * or count(), and drawPrizeNumbers turns the counts into winning numbers.
 */
package TorbeLia

import androidx.lifecycle.ViewModel
import storage.FlagStore

/**
 * The lucky draw's rule, as saved by RecordActivity. Each read takes the saved value, so a rule
 * edited on the record screen shows when the draw page resumes.
 */
class LuckyDrawViewModel : ViewModel() {
    val ruleName get() = DrawRule.RULE_NAME.text()
    val ruleTitle get() = DrawRule.RULE_TITLE.text()
    val firstPrizeName get() = DrawRule.FIRST_PRIZE_NAME.text()
    val secondPrizeName get() = DrawRule.SECOND_PRIZE_NAME.text()
    val firstPrizeCount get() = DrawRule.FIRST_PRIZE_COUNT.count()
    val secondPrizeCount get() = DrawRule.SECOND_PRIZE_COUNT.count()
    val thirdPrizeCount get() = DrawRule.THIRD_PRIZE_COUNT.count()
    val extraCount get() = DrawRule.EXTRA_COUNT.count()
}

/**
 * The fields of the draw rule, each saved in FlagStore under its key, shown under its label.
 */
enum class DrawRule(val key: String, val label: String, val default: String) {
    RULE_NAME("draw_rule_name", "抽奖规则", ""),
    RULE_TITLE("draw_rule_title", "规则名称", "幸运抽奖"),
    FIRST_PRIZE_NAME("draw_first_prize_name", "一等奖名称", "一等奖"),
    SECOND_PRIZE_NAME("draw_second_prize_name", "二等奖名称", "二等奖"),
    FIRST_PRIZE_COUNT("draw_first_prize_count", "一等奖人数", "1"),
    SECOND_PRIZE_COUNT("draw_second_prize_count", "二等奖人数", "2"),
    THIRD_PRIZE_COUNT("draw_third_prize_count", "三等奖人数", "3"),
    EXTRA_COUNT("draw_extra_count", "未中奖人数", "10");

    fun text() = FlagStore.getInstance().getString(key, default)

    /**
     * A stored value that is not a number falls back to the default: "abc" under FIRST_PRIZE_COUNT
     * gives 1.
     */
    fun count() = text().toIntOrNull() ?: default.toInt()

    fun save(value: String) = FlagStore.getInstance().putString(key, value)
}

/**
 * Draws distinct numbers for each prize: list i holds prizeCounts[i] numbers. The pool is
 * 1..(all prizes + extraCount), so extraCount numbers are left without a prize.
 */
fun drawPrizeNumbers(prizeCounts: List<Int>, extraCount: Int): List<List<Int>> {
    // `..` binds weaker than `+`, so counts [1, 2, 3] with extraCount 10 give the pool 1..16.
    val pool = (1..prizeCounts.sum() + extraCount).shuffled().iterator()
    // All numbers come off one shuffled iterator, so none is drawn twice; [1, 2, 3] takes 6 of the
    // 16, e.g. [[9], [4, 15], [2, 11, 7]]. A negative count makes List throw.
    return prizeCounts.map { count -> List(count) { pool.next() } }
}
