/*
 * Shows a dialog with a luck level that stays fixed for the day, plus today's date, weekday and
 * lunar date. setupViews first reads or creates the day's level in FlagStore and fills the icons
 * and texts for it. It then writes the date texts from the same Calendar.
 */
package TorbeLia

import lunar.LunarDate
import storage.FlagStore
import base.BaseBindingDialogFragment
import android.view.LayoutInflater
import android.view.ViewGroup
import app.textrows.DialogLuckBinding
import neo.android.ctscroge.tjb.R
import java.util.Calendar
import java.util.Random

class LuckDialogFragment : BaseBindingDialogFragment<DialogLuckBinding>() {

    override val dialogName = "test_luck_dialog"

    override fun setupViews() {
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        val calendar: Calendar = Calendar.getInstance()
        // The month is zero-based, so January keys contain _0_. Each calendar day gets its own
        // key.
        val key = "RANKING_KEY" + calendar[Calendar.YEAR] + "_" + calendar[Calendar.MONTH] + "_" + calendar[Calendar.DAY_OF_MONTH]
        // A stored 0 means no level exists yet. nextInt(3)+3 yields 3, 4 or 5.
        if(FlagStore.getInstance().getInt(key, 0) == 0){
            FlagStore.getInstance().putInt(key, Random().nextInt(3) + 3)
        }
        // The level is read back after the write, so it is normally 3 to 5. Any other value
        // matches no branch and keeps the layout defaults.
        val level: Int = FlagStore.getInstance().getInt(key,5)
        when (level) {
            5 -> {
                binding.luckImage1.setImageResource(R.drawable.luck_icon)
                binding.luckImage2.setImageResource(R.drawable.luck_icon)
                binding.luckImage3.setImageResource(R.drawable.luck_icon)
                binding.titleText.text = "运气爆棚！"
                binding.descText.text = "今天一切顺利，心想事成"
            }
            4 -> {
                binding.luckImage1.setImageResource(R.drawable.luck_icon)
                binding.luckImage2.setImageResource(R.drawable.luck_icon)
                binding.titleText.text = "运气很好！"
                binding.descText.text = "今天努力更容易得到回报哦"
            }
            3 -> {
                binding.luckImage1.setImageResource(R.drawable.luck_icon)
                binding.titleText.text = "运气较好！"
                binding.descText.text = "机会较多，需要及时抓住"
            }
        }

        // 1. 星期
        val weekDays = arrayOf("日", "一", "二", "三", "四", "五", "六")
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives indexes 0 to 6
        // into weekDays.
        val weekIndex = calendar[Calendar.DAY_OF_WEEK] - 1
        val weekString = weekDays[weekIndex]
        // 2.农历
        val lunarCalendar = LunarDate(calendar).toString()
        // Keeps the text after the first 年. If there is no 年, indexOf returns -1 and the whole
        // string is kept.
        val lunar = lunarCalendar.substring(lunarCalendar.indexOf("年") + 1)
        //set
        binding.dayText.text = calendar[Calendar.DAY_OF_MONTH].toString()
        // Adding 1 turns the zero-based month into the shown month.
        binding.monthYearText.text = calendar[Calendar.YEAR].toString() + "年" + (calendar[Calendar.MONTH] + 1).toString() + "月"
        binding.weekText.text = "周$weekString"
        binding.lunarText.text = "农历$lunar"
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogLuckBinding {
        return DialogLuckBinding.inflate(inflater, container, false)
    }

}
