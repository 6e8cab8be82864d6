/*
 * Passes the calendar's day to the lunar library and returns the lunar text. Calendar.MONTH starts
 * at 0, hence the +1.
 */
package lunar

import com.nlf.calendar.Solar
import java.util.Calendar

/**
 * The Chinese lunar date of a calendar day, e.g. "二〇二六年十一月初八".
 */
class LunarDate(private val calendar: Calendar) {
    override fun toString(): String = Solar.fromYmd(
        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
    ).lunar.toString()
}
