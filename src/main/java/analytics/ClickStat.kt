/*
 * Tracks a click by its event name, logged under LogManager's "click" tag.
 */
package analytics

import log.LogManager

/** Click tracking: each tracked click is written to the "click" log. */
object ClickStat {
    @JvmStatic
    fun track(event: String) = LogManager.tag("click").d(event)
}
