package lunar

import com.nlf.calendar.Lunar
import java.util.Calendar

/**
 * The Chinese lunar date of a calendar day, e.g. "二〇二六年十一月初八".
 */
class LunarDate(private val calendar: Calendar) {
    override fun toString(): String = Lunar.fromDate(calendar.time).toString()
}
