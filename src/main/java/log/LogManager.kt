/*
 * Writes debug lines to Android's log under a tag. The companion holds one shared logger tagged
 * App, and tag() makes a new logger on every call.
 */
package log

import android.util.Log

/**
 * The app's logger. tag() gives a logger under another tag; log() writes under the default one.
 */
class LogManager private constructor(private val tag: String) {
    fun d(msg: String) {
        Log.d(tag, msg)
    }

    companion object {
        @JvmStatic
        val logger = LogManager("App")

        @JvmStatic
        fun tag(tag: String) = LogManager(tag)

        @JvmStatic
        fun log(msg: String) = logger.d(msg)
    }
}
