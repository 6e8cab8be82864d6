// Stand-in for the analytics service behind EventTracker: writes each event to the log.
package stat

import log.LogManager

object EventTracker {
    fun onEvent(name: String) = LogManager.tag("event").d(name)
}
